// Stand-in for the pull-to-refresh library's PullToRefreshAdapterViewBase: pull-to-refresh around a list-like view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    /** Told on each touch whether the list is at its top, so an enclosing refresh layout may take the pull. */
    public interface ParentListener {
        void enabled(boolean enabled);
    }

    private ParentListener mParentListener;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void setParentListener(ParentListener listener) {
        mParentListener = listener;
    }

    /** Starts a pull-down refresh from code: calls the refresh listener as a release at the top would. */
    public void swipeCallRefreshListener() {
        callRefreshListener(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mParentListener != null) mParentListener.enabled(isReadyForPullStart());
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListAdapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) return true;
        View first = mRefreshableView.getChildAt(0);
        return mRefreshableView.getFirstVisiblePosition() == 0
                && (first == null || first.getTop() >= mRefreshableView.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListAdapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) return true;
        int last = mRefreshableView.getLastVisiblePosition();
        View lastChild = mRefreshableView.getChildAt(last - mRefreshableView.getFirstVisiblePosition());
        return last >= mRefreshableView.getCount() - 1
                && (lastChild == null || lastChild.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom());
    }
}
