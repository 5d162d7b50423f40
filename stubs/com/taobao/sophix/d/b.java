// Stand-in for the Sophix SDK's logger (d.b): writes to android.util.Log.
package com.taobao.sophix.d;

import android.util.Log;

import java.util.Arrays;

public class b {
    public static void b(String tag, String msg, Throwable t, Object... args) {
        Log.e(tag, text(msg, args), t);
    }

    public static void b(String tag, String msg, Object... args) {
        Log.i(tag, text(msg, args));
    }

    public static void d(String tag, String msg, Object... args) {
        Log.w(tag, text(msg, args));
    }

    private static String text(String msg, Object[] args) {
        return args.length == 0 ? msg : msg + " " + Arrays.toString(args);
    }
}
