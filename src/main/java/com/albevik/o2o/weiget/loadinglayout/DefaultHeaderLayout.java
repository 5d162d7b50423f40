/*
 * Provides the header form of the loading view: a MatchTextView anchored to the bottom of the
 * header whose drawing progress follows the pull distance. The inner frame can be pushed down by a
 * status bar height, passed as a top margin to the two-argument constructor or through the setter
 * pair. setStatusBarHeight(int) stores the height, and
 * setStatusBarHeight(FrameLayout.LayoutParams) applies it.
 */
package com.albevik.o2o.weiget.loadinglayout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.roger.match.library.MatchTextView;
import com.albevik.o2o.R;

public class DefaultHeaderLayout extends LoadingLayoutBase {

	private FrameLayout mInnerLayout;
	private MatchTextView matchTextView;
    int fontSize;
    private int statusBarHeight;
	/**
	 * Sets the top margin only when the stored height is positive, so 0 keeps the margin from the
	 * layout file.
	 */
	public void setStatusBarHeight(FrameLayout.LayoutParams lp) {
		if (statusBarHeight>0){
			lp.topMargin=statusBarHeight;
		}
	}
	/**
	 * Only stores the value; it changes nothing on screen until setStatusBarHeight(LayoutParams)
	 * is called with the inner frame's params.
	 */
	public void setStatusBarHeight(int statusBarHeight) {
		this.statusBarHeight=statusBarHeight;
	}


	public DefaultHeaderLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.default_header_loadinglayout, this);
		mInnerLayout = findViewById(R.id.fl_inner);
		matchTextView = findViewById(R.id.matchTextView);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
		lp.gravity = Gravity.BOTTOM;
		// The field is still 0 here, so this call leaves the inflated margin as it is.
		setStatusBarHeight(lp);
		fontSize =context.getResources().getDimensionPixelOffset(R.dimen.default_header_txt_size);
		reset();
	}
	
	public DefaultHeaderLayout(Context context,int statusBarHeight) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.default_header_loadinglayout, this);
		mInnerLayout = findViewById(R.id.fl_inner);
		matchTextView = findViewById(R.id.matchTextView);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
		lp.gravity = Gravity.BOTTOM;
		lp.topMargin=statusBarHeight;
		fontSize =context.getResources().getDimensionPixelOffset(R.dimen.default_header_txt_size);
		reset();
	}

	@Override
	public int getContentSize() {
		return mInnerLayout.getHeight();
	}

	@Override
	public void pullToRefresh() {
	}

	@Override
	public void releaseToRefresh() {
		matchTextView.setProgress(1.0f);
	}

	@Override
	public void onPull(float scaleOfLayout) {
		// Scales above 1 are ignored, so the text stays at the last progress set below 1.
		if (scaleOfLayout>1.0f){
            return;
        }
		matchTextView.setProgress(scaleOfLayout);
	}


	@Override
	public void refreshing() {
	}

	@Override
	public void reset() {
		if (matchTextView!=null){
			matchTextView.setText("downton");
			matchTextView.setTextSize(fontSize);
			matchTextView.setTextColor(Color.WHITE);
			matchTextView.setProgress(0f);
		}
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
	}
}
