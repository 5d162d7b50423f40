/*
 * Stateless static helpers: string and mobile-number checks, a login gate that sends the user to
 * LoginActivity, package-manager lookups for installed packages and this app's version, and
 * formatting of byte counts and Unix-second timestamps.
 */
package com.albevik.o2o.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.albevik.o2o.AppCache;
import com.albevik.o2o.ui.user.activity.LoginActivity;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small static helpers.
 */
public class Utils {

    /**
     * True for null and "" (no trimming).
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Opens the login screen and returns false when nobody is logged in.
     */
    public static boolean checkLogin(Activity activity) {
        // AppCache.isLogin decides. When it is false, the login screen is started from the given
        // activity and false is returned, so the caller can drop the action it was about to run.
        if (AppCache.isLogin()) return true;
        LoginActivity.start(activity);
        return false;
    }

    /**
     * 11 digits starting with 1.
     */
    public static boolean isMobileNO(String mobile) {
        // matches needs the whole string to fit, so "12345678901" passes, while 10 or 12 digits,
        // spaces or a leading + fail.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    public static boolean findPackage(Context context, String pkg) {
        try {
            // Flags 0 asks for basic info only. An uninstalled pkg throws NameNotFoundException,
            // which becomes false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        try {
            // Returns an empty string when this app's own package lookup throws
            // NameNotFoundException.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int versionCode(WeakReference<Context> ref) {
        try {
            Context context = ref.get();
            // Returns 0 when the lookup throws NameNotFoundException.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Byte count as text, e.g. 1536 gives "1.50KB".
     */
    public static String getPrintSize(long size) {
        // Thresholds are powers of 1024. Each branch divides by its unit as a double and keeps two
        // decimals, so 1048575 gives "1024.00KB" just below the MB step, and 5368709120 gives
        // "5.00GB".
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.2fKB", size / 1024.0);
        if (size < 1024 * 1024 * 1024) return String.format(Locale.US, "%.2fMB", size / 1048576.0);
        return String.format(Locale.US, "%.2fGB", size / 1073741824.0);
    }

    /**
     * Unix time in seconds as "yyyy-MM-dd HH:mm".
     */
    public static String simpleFormatDataTime(String seconds) {
        // Seconds are multiplied by 1000 because Date takes milliseconds; the text uses the
        // device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
