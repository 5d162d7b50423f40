/*
 * Connects a pull-to-refresh list with a surrounding SwipeRefreshLayout so that the swipe layout
 * handles the top refresh. The two-argument constructor installs this helper as the list's header
 * layout, whose loading callbacks do nothing and report size 0. When the view's parent is a
 * SwipeRefreshLayout, the constructor also routes that layout's refresh gesture to the list's
 * refresh listener. swipeEnabled, which the list sets through its parent listener, decides whether
 * a swipe may start. authRefresh, swipeRefreshing and swipeRefreshComplete drive the spinner from
 * code.
 */
package com.albevik.o2o.test.pullandswipe;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class SwipeRefreshHelper extends LoadingLayoutBase {

    Context context;
    PullToRefreshAdapterViewBase pullToRefreshAdapterViewBase;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set by the list's ParentListener; when false, canChildScrollUp reports true, so the swipe
     * layout ignores pulls.
     */
    boolean swipeEnabled = true;

    /**
     * 记录当前的模式
     */
    int mode;

    /**
     * Leaves the list and swipe layout unset; authRefresh, setMode and the swipe methods rely on
     * the two-argument constructor.
     */
    public SwipeRefreshHelper(Context context) {
        super(context);
    }

    public SwipeRefreshHelper(Context context, View view) {
        super(context);
        this.context = context;
        if (view instanceof PullToRefreshAdapterViewBase) {
            pullToRefreshAdapterViewBase = (PullToRefreshAdapterViewBase) view;
            initPullToRefreshView();
        }
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof SwipeRefreshLayout) {
            swipeRefreshLayout = (SwipeRefreshLayout) viewParent;
            swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            pullToRefreshAdapterViewBase.swipeCallRefreshListener();
                        }
                    });
            swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {

                @Override
                public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                    // Answering true claims the child can still scroll up, which stops the swipe
                    // gesture, so swiping works only while swipeEnabled is true.
                    return !swipeEnabled;
                }
            });
        }
    }

    /**
     * 初始化原始的下拉刷新控件
     */
    private void initPullToRefreshView() {
        // BOTH keeps pulling active at both ends, and setHeaderLayout(this) makes this helper,
        // whose callbacks are empty, the list's header.
        pullToRefreshAdapterViewBase.setMode(PullToRefreshAdapterViewBase.Mode.BOTH);
        pullToRefreshAdapterViewBase.setHeaderLayout(this);
        pullToRefreshAdapterViewBase.setParentListener(new PullToRefreshAdapterViewBase.ParentListener() {
            @Override
            public void enabled(boolean enabled) {
                swipeEnabled = enabled;
            }
        });
    }


    public void authRefresh() {
        ViewTreeObserver vto = pullToRefreshAdapterViewBase.getViewTreeObserver();
        // The refresh waits for a pre-draw pass where the list has a height above 0, because
        // before layout there is nothing to show the spinner over.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = pullToRefreshAdapterViewBase.getHeight();
                if (height > 0) {
                    swipeRefreshing();
                    pullToRefreshAdapterViewBase.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning false cancels the current drawing pass; the listener stays registered
                // until a pass sees a height above 0.
                return false;
            }
        });
    }

    /**
     * Mode 1 disables the swipe layout entirely, and mode 2 limits the list to pulling from the
     * start; any other value is only stored.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (mode == 1) {
            swipeRefreshLayout.setEnabled(false);
        } else if (mode == 2) {
            if(pullToRefreshAdapterViewBase != null) {
                pullToRefreshAdapterViewBase.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    @Override
    public int getContentSize() {
        return 0;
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

    @Override
    public void pullToRefresh() {
    }

    @Override
    public void releaseToRefresh() {
    }

    @Override
    public void refreshing() {
    }

    @Override
    public void onPull(float scaleOfLayout) {
    }

    @Override
    public void reset() {
    }


    public void swipeRefreshComplete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Shows the spinner and calls the list's refresh listener directly, as a user swipe would;
     * swipeRefreshComplete hides the spinner again.
     */
    public void swipeRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
        pullToRefreshAdapterViewBase.swipeCallRefreshListener();
    }
}
