/*
 * Converts dp to pixels and reads the display size and the status bar height from the context's
 * resources.
 */
package com.albevik.o2o.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and unit helpers.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds a non-negative result to the nearest pixel: 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * [0] width and [1] height of the display in px.
     */
    public static int[] getDispSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, and the method then returns
        // 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
