/*
 * Sets up a horizontal LinearLayoutManager with a LinearSnapHelper and re-applies scale and alpha
 * to every visible child after each layout and scroll. When scrolling stops, it asks the snap
 * helper which view is centred and reports that view with its adapter position. The effect setters
 * only store values, which show on the next layout or scroll.
 */
package com.albevik.o2o.weiget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal card gallery that snaps a card to the centre; cards away from the centre shrink and
 * fade down to the base scale and alpha.
 */
public class GalleryRecyclerView extends RecyclerView {

    public interface OnViewSelectedListener {
        void onSelected(View view, int position);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private boolean canAlpha;
    private boolean canScale;
    private float baseScale = 1f;
    private float baseAlpha = 1f;
    private OnViewSelectedListener listener;

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    public void setCanAlpha(boolean canAlpha) {
        this.canAlpha = canAlpha;
    }

    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    public void setBaseScale(float baseScale) {
        this.baseScale = baseScale;
    }

    public void setBaseAlpha(float baseAlpha) {
        this.baseAlpha = baseAlpha;
    }

    public void setOnViewSelectedListener(OnViewSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyEffect();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyEffect();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Reporting waits for the idle state, when the snap has finished moving. findSnapView
        // gives null when there is nothing to snap to, and then nothing is reported.
        if (state == SCROLL_STATE_IDLE && listener != null) {
            View view = snapHelper.findSnapView(getLayoutManager());
            if (view != null) {
                listener.onSelected(view, getChildAdapterPosition(view));
            }
        }
    }

    private void applyEffect() {
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // d is the distance of the child's centre from the list's centre, measured in child
            // widths and capped at 1; Math.max keeps a zero width from dividing by zero.
            float offset = Math.abs((child.getLeft() + child.getRight()) / 2f - center);
            float d = Math.min(1f, offset / Math.max(1, child.getWidth()));
            if (canScale) {
                // Scale runs linearly from full size at the centre to baseScale at one child width
                // or more away: baseScale 0.8 and a child half a width off centre give 1 - 0.2 *
                // 0.5 = 0.9.
                float scale = 1f - (1f - baseScale) * d;
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            if (canAlpha) {
                // Alpha uses the same falloff towards baseAlpha, and the two effects can be
                // switched on separately.
                child.setAlpha(1f - (1f - baseAlpha) * d);
            }
        }
    }
}
