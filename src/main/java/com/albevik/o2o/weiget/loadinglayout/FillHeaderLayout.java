package com.albevik.o2o.weiget.loadinglayout;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.roger.match.library.MatchTextView;
import com.albevik.o2o.R;
import com.albevik.o2o.core.base.FillStatusImpl;

public class FillHeaderLayout extends DefaultHeaderLayout {

	private FrameLayout mInnerLayout;
	private MatchTextView matchTextView;
	int fontSize;
	private int statusBarHeight;

	public FillHeaderLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.default_header_loadinglayout, this);
		mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
		matchTextView = (MatchTextView)findViewById(R.id.matchTextView);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
		lp.gravity = Gravity.BOTTOM;
		// Status bar height always becomes the top margin, even when it is zero.
		statusBarHeight=new FillStatusImpl(context).getStatusHeight();
		lp.topMargin = statusBarHeight;

		fontSize =context.getResources().getDimensionPixelOffset(R.dimen.default_header_txt_size);
		reset();
	}

	@Override
	public int getContentSize() {
		// Includes the margin above the inner frame, e.g. 120 px content plus a 60 px status bar
		// gives 180.
		return mInnerLayout.getHeight()+statusBarHeight;
	}
}
