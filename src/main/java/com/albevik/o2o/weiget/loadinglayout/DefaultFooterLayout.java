/*
 * Renders a pull-to-refresh loading view whose MatchTextView draws the fixed text "Loading" in
 * step with how far the user pulls. The library drives it through onPull, releaseToRefresh and
 * reset, which move the text view's progress between 0 and 1. The label setters and the pull and
 * refreshing hooks are empty, so the text never changes.
 */
package com.albevik.o2o.weiget.loadinglayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.roger.match.library.MatchTextView;
import com.albevik.o2o.R;

public class DefaultFooterLayout extends LoadingLayoutBase {

	private FrameLayout mInnerLayout;
	private MatchTextView matchTextView;
    int fontSize;

	@SuppressLint("InflateParams")
	public DefaultFooterLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.default_header_loadinglayout, this);
		mInnerLayout = findViewById(R.id.fl_inner);
		matchTextView = findViewById(R.id.matchTextView);
		// The params object is edited in place before the first layout pass, so the TOP gravity
		// takes effect without calling setLayoutParams.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
		lp.gravity = Gravity.TOP;
		 fontSize =context.getResources().getDimensionPixelOffset(R.dimen.default_header_txt_size);
		// reset must run after fontSize is read, because it applies that size to the text.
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
		// Scales above 1 are ignored, so over-pulling keeps the last progress set: 0.9 followed by
		// 1.3 stays at 0.9.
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
			matchTextView.setText("Loading");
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
