// Stand-in for the pull-to-refresh library's LoadingLayoutBase: a header or footer told how far the list is pulled.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class LoadingLayoutBase extends FrameLayout {

    public LoadingLayoutBase(Context context) {
        super(context);
    }

    /** Pull distance in px past which a release starts a refresh; also where the layout rests while refreshing. */
    public abstract int getContentSize();

    public abstract void pullToRefresh();

    public abstract void releaseToRefresh();

    public abstract void refreshing();

    public abstract void reset();

    public abstract void onPull(float scaleOfLayout);

    public void setPullLabel(CharSequence pullLabel) {
    }

    public void setRefreshingLabel(CharSequence refreshingLabel) {
    }

    public void setReleaseLabel(CharSequence releaseLabel) {
    }
}
