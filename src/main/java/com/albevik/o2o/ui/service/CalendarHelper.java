/*
 * Opens date and time pickers that are dark themed, use the second picker style and take the
 * caller's accent color, then shows them through the given FragmentManager under the given tag.
 * The chosen value is delivered only to the listener the caller passes in. Both pickers start from
 * the current clock reading.
 */
package com.albevik.o2o.ui.service;

import android.app.FragmentManager;
import android.support.annotation.ColorInt;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

/**
 * 日期选择工具
 */
public class CalendarHelper {
    public static void showData(DatePickerDialog.OnDateSetListener callBack, FragmentManager manager, String tag, @ColorInt int color) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(callBack, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dpd.setThemeDark(true);
        dpd.setAccentColor(color);
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        // Sets the minimum date to today, so days before today cannot be chosen.
        dpd.setMinDate(now);
        dpd.show(manager, tag);
    }

    public static void showTime(TimePickerDialog.OnTimeSetListener callback, FragmentManager manager, String tag, @ColorInt int color) {
        Calendar now = Calendar.getInstance();
        // Starts the picker two hours ahead of now and wraps past midnight, so at 23:xx it opens
        // at 1:xx; the final true selects 24-hour mode.
        TimePickerDialog tpd = TimePickerDialog.newInstance(callback,
                (now.get(Calendar.HOUR_OF_DAY) + 2) % 24,
                now.get(Calendar.MINUTE),
                true
        );
        tpd.setAccentColor(color);
        tpd.setThemeDark(true);
        tpd.setVersion(TimePickerDialog.Version.VERSION_2);
        tpd.show(manager, tag);
    }

}
