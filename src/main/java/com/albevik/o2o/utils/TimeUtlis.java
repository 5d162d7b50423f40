package com.albevik.o2o.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting. friendlyFormat takes milliseconds; timeStamp2Str and str2TimeStamp use Unix
 * seconds.
 */
public class TimeUtlis {

    /**
     * "刚刚", "n分钟前", "n小时前", "n天前" (under 30 days), else "yyyy-MM-dd".
     */
    public static String friendlyFormat(String millis) {
        long time = Long.parseLong(millis);
        long diff = (System.currentTimeMillis() - time) / 1000;
        if (diff < 60) return "刚刚";
        if (diff < 3600) return diff / 60 + "分钟前";
        if (diff < 86400) return diff / 3600 + "小时前";
        if (diff < 86400 * 30) return diff / 86400 + "天前";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static String timeStamp2Str(String seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * Parses date with pattern; returns Unix seconds as text, or "" when it does not parse.
     */
    public static String str2TimeStamp(String date, String pattern) {
        try {
            return String.valueOf(new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }
}
