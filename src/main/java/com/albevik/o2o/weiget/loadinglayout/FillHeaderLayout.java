/*
 * Extends the header loading view so the inner frame sits below the status bar, using the height
 * from FillStatusImpl. The content size reported to the library includes that extra height.
 */
package com.albevik.o2o.weiget.loadinglayout;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.roger.match.library.MatchTextView;
import com.albevik.o2o.R;
import com.albevik.o2o.core.base.FillStatusImpl;

public class FillHeaderLayout extends DefaultHeaderLayout {

	/**
	 * These fields hide the parent's private ones; inherited methods such as reset keep using the
	 * parent's copies, which refer to the same views.
	 */
	private FrameLayout mInnerLayout;
	private MatchTextView matchTextView;
	int fontSize;
	private int statusBarHeight;

	public FillHeaderLayout(Context context) {
		// The parent constructor has already inflated the header layout into this view.
		super(context);
		mInnerLayout = findViewById(R.id.fl_inner);
		matchTextView = findViewById(R.id.matchTextView);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
		lp.gravity = Gravity.BOTTOM;
		statusBarHeight=new FillStatusImpl(context).getStatusHeight();
		lp.topMargin = statusBarHeight;

		fontSize =context.getResources().getDimensionPixelOffset(R.dimen.default_header_txt_size);
		reset();
	}

	@Override
	public int getContentSize() {
		// The frame starts statusBarHeight pixels down, so both are counted: a 120 px frame under
		// a 60 px bar gives 180.
		return mInnerLayout.getHeight()+statusBarHeight;
	}
}
