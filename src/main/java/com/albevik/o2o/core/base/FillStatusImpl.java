package com.albevik.o2o.core.base;

import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * Pads the top of the seat view by the status bar's height, so a tab's content starts below the status bar
 * it draws under (API 19 and later).
 */
public class FillStatusImpl {
    private Context context;
    private View seat;

    public FillStatusImpl(Context context) {
        this(context, null);
    }

    public FillStatusImpl(Context context, View seat) {
        this.context = context;
        this.seat = seat;
    }

    public int getStatusHeight() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public void fill() {
        if (seat != null) {
            seat.setPadding(seat.getPaddingLeft(), getStatusHeight(), seat.getPaddingRight(), seat.getPaddingBottom());
        }
    }
}
