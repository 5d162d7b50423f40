// Stand-in for the pull-to-refresh library's PullToRefreshBase: pulling the content past its ends shows a loading layout and asks for a refresh.
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /**
     * Only two modes exist here; the library's Mode also has DISABLED, PULL_FROM_END and
     * MANUAL_REFRESH_ONLY, while PULL_FROM_START is the default in both.
     */
    public enum Mode {PULL_FROM_START, BOTH}

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int RESET = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

    T mRefreshableView;
    private LoadingLayoutBase mHeader, mFooter;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mListener;
    private OnRefreshListener2<T> mListener2;
    private int mState = RESET;
    private boolean mDragging, mFromStart;
    private float mStartY;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView);
        setHeaderLayout(new TextLoadingLayout(context, Gravity.BOTTOM));
        setFooterLayout(new TextLoadingLayout(context, Gravity.TOP));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * Both listeners can be set at once, and callRefreshListener then calls only the single-method
     * one; in the library, setting either listener clears the other.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener2 = listener;
    }

    public void setHeaderLayout(LoadingLayoutBase layout) {
        if (mHeader != null) removeView(mHeader);
        mHeader = layout;
        addView(layout);
    }

    public void setFooterLayout(LoadingLayoutBase layout) {
        if (mFooter != null) removeView(mFooter);
        mFooter = layout;
        addView(layout);
    }

    public void onRefreshComplete() {
        if (mState == REFRESHING) {
            mState = RESET;
            mHeader.reset();
            mFooter.reset();
            scrollSmoothlyTo(0);
        }
    }

    /** Calls the refresh listener as a pull from the start would, without moving anything. */
    void callRefreshListener(boolean fromStart) {
        if (mListener != null) {
            mListener.onRefresh(this);
        } else if (mListener2 != null) {
            if (fromStart) mListener2.onPullDownToRefresh(this);
            else mListener2.onPullUpToRefresh(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        mRefreshableView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        // The loading layouts are as tall as the farthest pull: half the view, as the pull moves at half the finger's speed.
        int pullSpec = MeasureSpec.makeMeasureSpec(h / 2, MeasureSpec.EXACTLY);
        mHeader.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), pullSpec);
        mFooter.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), pullSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left, h = bottom - top;
        mRefreshableView.layout(0, 0, w, h);
        mHeader.layout(0, -mHeader.getMeasuredHeight(), w, 0);
        mFooter.layout(0, h, w, h + mFooter.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // While refreshing, touches pass through to the content so it can scroll; the
                // library by default intercepts and swallows them until the refresh completes.
                if (mState == REFRESHING || mDragging) break;
                float dy = ev.getY() - mStartY;
                if (dy > mTouchSlop && isReadyForPullStart()) {
                    mDragging = true;
                    mFromStart = true;
                } else if (dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
                    mDragging = true;
                    mFromStart = false;
                }
                if (mDragging) {
                    mStartY = ev.getY();
                    if (mAnimator != null) mAnimator.cancel();
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pull(ev.getY() - mStartY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mState == RELEASE && (mListener != null || mListener2 != null)) {
                    startRefreshing();
                } else {
                    mState = RESET;
                    loadingLayout().reset();
                    scrollSmoothlyTo(0);
                }
                break;
        }
        return true;
    }

    private LoadingLayoutBase loadingLayout() {
        return mFromStart ? mHeader : mFooter;
    }

    private void pull(float dy) {
        LoadingLayoutBase layout = loadingLayout();
        int distance = Math.min(layout.getHeight(), Math.round(Math.abs(dy) / 2f));
        if (mFromStart ? dy < 0 : dy > 0) distance = 0;
        scrollTo(0, mFromStart ? -distance : distance);
        int size = layout.getContentSize();
        if (size <= 0) size = Math.max(1, layout.getHeight() / 2);
        layout.onPull(distance / (float) size);
        int state = distance >= size ? RELEASE : PULL;
        if (state != mState) {
            mState = state;
            if (state == RELEASE) layout.releaseToRefresh();
            else layout.pullToRefresh();
        }
    }

    private void startRefreshing() {
        mState = REFRESHING;
        LoadingLayoutBase layout = loadingLayout();
        layout.refreshing();
        int size = layout.getContentSize();
        scrollSmoothlyTo(mFromStart ? -size : size);
        callRefreshListener(mFromStart);
    }

    private void scrollSmoothlyTo(int y) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(getScrollY(), y).setDuration(200);
        mAnimator.addUpdateListener(a -> scrollTo(0, (Integer) a.getAnimatedValue()));
        mAnimator.start();
    }

    /** Loading layout used until the app sets its own: one line of text. */
    static class TextLoadingLayout extends LoadingLayoutBase {
        private final TextView mText;

        TextLoadingLayout(Context context, int gravity) {
            super(context);
            mText = new TextView(context);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            mText.setPadding(0, pad, 0, pad);
            mText.setGravity(Gravity.CENTER);
            addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
            reset();
        }

        @Override
        public int getContentSize() {
            return mText.getHeight();
        }

        @Override
        public void pullToRefresh() {
            mText.setText("Pull to refresh");
        }

        @Override
        public void releaseToRefresh() {
            mText.setText("Release to refresh");
        }

        @Override
        public void refreshing() {
            mText.setText("Loading...");
        }

        @Override
        public void reset() {
            mText.setText("Pull to refresh");
        }

        @Override
        public void onPull(float scaleOfLayout) {
        }
    }
}
