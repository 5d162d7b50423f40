/*
 * Satisfies LoadingLayoutBase with a content size of 0 and a method for each pull state that does
 * nothing, giving a pull-to-refresh view a header or footer that reports no size and reacts to
 * nothing.
 */
package com.albevik.o2o.weiget.loadinglayout;

import android.content.Context;

import com.handmark.pulltorefresh.library.LoadingLayoutBase;

/**
 * Pull-to-refresh header or footer that shows nothing.
 */
public class EmptyLoadingLayout extends LoadingLayoutBase {

	public EmptyLoadingLayout(Context context) {
		super(context);
	}

	@Override
	public int getContentSize() {
		return 0;
	}

	@Override
	public void pullToRefresh() {
	}

	@Override
	public void releaseToRefresh() {
	}

	@Override
	public void onPull(float scaleOfLayout) {
	}

	@Override
	public void refreshing() {
	}

	@Override
	public void reset() {
	}
}
