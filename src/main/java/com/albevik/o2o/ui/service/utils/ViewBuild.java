/*
 * Builds, in code, a horizontal row with a 128dp square image on the left and a column of
 * equal-height tiles on the right, each tile centring a small icon above a white 12sp label. A
 * ViewListener fills in the image and each tile's content, and the ext value is passed to it
 * unchanged. The setters only store values, so they must be called before buildViews, which reads
 * them when it runs.
 */
package com.albevik.o2o.ui.service.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albevik.o2o.R;
import com.albevik.o2o.core.utils.DensityUtil;

public class ViewBuild {
    /**
     * Shared instance returned by getInstance; it keeps whichever Context first created it, and
     * later contexts passed to getInstance are ignored.
     */
    private static ViewBuild viewBuild;
    /**
     * Opaque value passed unchanged to both listener callbacks.
     */
    int ext;
    ViewListener viewListener;
    Context context;
    /**
     * Left, top, right, bottom margins in pixels for the outer row; all zero until setMargin is
     * called.
     */
    int[] margin = {0, 0, 0, 0};

    public static ViewBuild getInstance(Context context) {
        if (viewBuild == null) {
            viewBuild = new ViewBuild(context);
        }
        return viewBuild;
    }

    public ViewBuild(Context context) {
        this.context = context;
    }

    public ViewBuild setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
        return this;
    }

    Context getContext() {
        return context;
    }

    public ViewBuild setExt(int ext) {
        this.ext = ext;
        return this;
    }

    public ViewBuild setMargin(int left, int top, int right, int bottom) {
        this.margin = new int[]{left, top, right, bottom};
        return this;
    }

    /**
     * Each call creates a new view tree; items sets the number of tiles, and with zero the column
     * is added empty.
     */
    public View buildViews(int items) {

        int mWidth = DensityUtil.getDispSize(getContext())[0];
        // Width and height are both 128dp in pixels, so the image is square and its height sets
        // the height of the row.
        int width = DensityUtil.dip2px(getContext(), 128);
        int height = width;

        LinearLayout grid = new LinearLayout(getContext());
        grid.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layparams.setMargins(margin[0], margin[1], margin[2], margin[3]);
        grid.setLayoutParams(layparams);

        ImageView mImageView = new ImageView(getContext());
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setId(R.id.left_relativelayout);
        mImageView.setBackgroundColor(0xFF3C435D);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        grid.addView(mImageView, params);
        // The image is already attached to the row when the callback runs, so the listener can
        // load content into it but its size is fixed here.
        if (viewListener != null) {
            viewListener.displayView(mImageView, ext);
        }

        int marginTop = DensityUtil.dip2px(getContext(), 6);
        LinearLayout viewGroup = new LinearLayout(getContext());
        viewGroup.setId(R.id.rt_frame_linearLayout);
        viewGroup.setOrientation(LinearLayout.VERTICAL);
        // Match-parent width after the fixed-width image lets the column take the rest of the
        // row's width.
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lllp.leftMargin = DensityUtil.dip2px(getContext(), 6);


        for (int i = 0; i < items; i++) {
            // Zero height with weight 1 splits the column's height evenly; for example, 3 tiles
            // with two 6dp gaps each get a third of what remains after 12dp.
            LinearLayout.LayoutParams frame_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
            RelativeLayout itemFrame = new RelativeLayout(getContext());
            itemFrame.setBackgroundColor(0xFF3C435D);
            // The gap goes only between tiles, never above the first one.
            if (i != 0) {
                frame_lp.topMargin = marginTop;
            }
            itemFrame.setLayoutParams(frame_lp);
            ImageView icon = new ImageView(getContext());
            TextView tag = new TextView(getContext());
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tag.setTextColor(0xFFFFFFFF);

            // The callback runs before the icon gets its 20x15dp layout params, so any size the
            // listener sets on the icon is replaced.
            if (viewListener != null) {
                viewListener.displayImageLoad(icon, tag, itemFrame, i, ext);
            }

            LinearLayout iconTagFrame = new LinearLayout(getContext());
            iconTagFrame.setOrientation(LinearLayout.VERTICAL);
            iconTagFrame.setGravity(Gravity.CENTER_HORIZONTAL);
            RelativeLayout.LayoutParams iconTagFrameRLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconTagFrameRLP.addRule(RelativeLayout.CENTER_IN_PARENT);
            ViewGroup.LayoutParams iconParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(getContext(), 20),
                    DensityUtil.dip2px(getContext(), 15));
            icon.setLayoutParams(iconParams);
            iconTagFrame.addView(icon);

            ViewGroup.LayoutParams tagLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconTagFrame.addView(tag, tagLP);
            itemFrame.addView(iconTagFrame, iconTagFrameRLP);
            viewGroup.addView(itemFrame);
        }
        lllp.rightMargin = DensityUtil.dip2px(getContext(), 6);
        grid.addView(viewGroup, lllp);
        return grid;
    }


    /**
     * Callbacks through which the caller supplies content; position is the tile's zero-based
     * index.
     */
    public interface ViewListener {
        void displayView(View view, int ext);
        void displayImageLoad(ImageView icon, TextView title, View itemFrame, int position, int ext);
    }
}
