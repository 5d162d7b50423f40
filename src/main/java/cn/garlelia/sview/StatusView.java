/*
 * Overlays a content view with one of three placeholders: loading, network error or empty. Each
 * placeholder is inflated once and centred at child index 0, so the content child declared in XML
 * sits at index 1. setStatus swaps which placeholder is attached and shows or hides the content.
 * At SUCCESS it detaches the placeholder and makes the content visible. While the view is
 * clickable, clicks go to the listener except during LOADING.
 */
package cn.garlelia.sview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class StatusView extends RelativeLayout {
    /**
     * showView is the placeholder now attached, or null after SUCCESS removed it.
     */
    View loadingView, netErrView, emptyView, showView;
    RelativeLayout.LayoutParams ralp;
    /**
     * Matches the loading view attached in the constructor, so clicks are ignored until the status
     * changes.
     */
    ViewStatus currStatus = ViewStatus.LOADING;
    Listener listener;

    public StatusView setListener(Listener listener) {
        this.listener = listener;
    return this;
    }

    public interface Listener {
        void onErrClick(View view);
    }

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading, null);
        netErrView = LayoutInflater.from(getContext()).inflate(R.layout.layout_neterr, null);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, null);
        // 添加点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    Log.i("aaaaaa", currStatus + "");
                    // NET_ERR and EMPTY clicks reach the listener; after SUCCESS the view is set
                    // not clickable.
                    if (currStatus != ViewStatus.LOADING) {
                        Log.i("aaaaaa", "111111111" + currStatus + "");
                        listener.onErrClick(view);
                    }
                }
            }
        });
        setView(loadingView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A layout adds its content child after the constructor, so it is hidden here while the
        // loading view shows.
        setContentView(GONE);
    }

    public void setStatus(ViewStatus status) {
        if (status == ViewStatus.LOADING) {
            setClickable(true);
            setView(loadingView);
            setContentView(GONE);
        } else if (status == ViewStatus.NET_ERR) {
            setClickable(true);
            setView(netErrView);
            setContentView(GONE);
        } else if (status == ViewStatus.EMPTY) {
            setClickable(true);
            setView(emptyView);
            setContentView(GONE);
        } else if (status == ViewStatus.SUCCESS) {
            setClickable(false);
            // Runs before the placeholder is removed, while the content is still at index 1;
            // afterwards the content shifts to index 0.
            setContentView(VISIBLE);
            removeView(showView);
            showView = null;
        }
        currStatus = status;
    }

    private void setView(View view) {
        // Re-sending the current status, e.g. NET_ERR twice, keeps the attached view instead of
        // adding it again.
        if (view != showView) {
            if (showView != null) {
                removeView(showView);
            }
            ralp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ralp.addRule(CENTER_IN_PARENT);
            // Index 0 keeps the placeholder before the content, which setContentView expects at
            // index 1.
            addView(view, 0, ralp);
            showView = view;
        }
    }

    private void setContentView(int visibility) {
        // A count of 1 means only the placeholder is attached, so there is no content child to
        // change.
        if (getChildCount() != 1) {
            getChildAt(1).setVisibility(visibility);
        }
    }

}
