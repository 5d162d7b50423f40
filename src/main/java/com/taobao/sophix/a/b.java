/*
 * Collects helpers for the patch manager: a device description string, delivery of patch results
 * to callbacks, and a check of whether this is the app's main process. The main-process check
 * keeps the names it finds in static fields that persist between calls. The callback helpers read
 * the current mode from SophixManager's internal state on every call.
 */
package com.taobao.sophix.a;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.sophix.SophixManager;

import java.util.List;

public class b {

    private static final String TAG = "ControlFlow";
    private static String curProcess;
    private static String mainProcess;

    public static String a() {
        // Produces text such as osversion=10,manufacturer=X,brand=Y,model=Z,os=android; the
        // capacity of 32 is only a starting size and grows as needed.
        StringBuilder sb = new StringBuilder(32);
        sb.append("osversion").append("=").append(Build.VERSION.RELEASE).append(",");
        sb.append("manufacturer").append("=").append(Build.MANUFACTURER).append(",");
        sb.append("brand").append("=").append(Build.BRAND).append(",");
        sb.append("model").append("=").append(Build.MODEL).append(",");
        sb.append("os").append("=").append("android");
        return sb.toString();
    }


    /**
     * 回调接口
     */
    public static void a(com.taobao.sophix.aidl.b callback, int code, String info) {
        // Delegates with a handling cost of 0.
        a(callback, code, info, 0);
    }

    /**
     * 回调接口
     */
    public static void a(com.taobao.sophix.aidl.b callback, int code, String info, int handlePatchCost) {
        if (callback != null) {
            // The mode reaches the callback as the ordinal of the value returned by j(). An
            // exception from this callback is logged and does not stop delivery to the second
            // callback below.
            int mode = SophixManager.getInstance().internal().j().ordinal();
            try {
                callback.a(mode, code, info, handlePatchCost);
            } catch (Exception e) {
                com.taobao.sophix.d.b.b(TAG, "handlePatchCallback exception", e, new Object[0]);
            }
        }
        // Skipped when it is the same object as callback, so one callback is not called twice; its
        // exceptions are dropped.
        if (SophixManager.getInstance().internal().b_4 != null && SophixManager.getInstance().internal().b_4 != callback) {
            try {
                SophixManager.getInstance().internal().b_4.a(SophixManager.getInstance().internal().j().ordinal(), code, info, handlePatchCost);
            } catch (Exception exception) {
                // ignore
            }
        }
    }

    public static boolean a(Context context) {
        // Starts as true, so the method answers true whenever the running process name cannot be
        // found.
        boolean isMainProcess = true;
        try {
            curProcess = b(context);
            mainProcess = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.processName;
        } catch (Throwable e) {
            // on failure the process is treated as the main process
        }
        com.taobao.sophix.d.b.b(TAG, "check is main process or not. ", "curProcess", curProcess, "mainProcess", mainProcess);
        // Only a found name is compared: curProcess "app:push" against mainProcess "app" gives
        // false, while a null or empty name keeps the default true.
        if (!TextUtils.isEmpty(curProcess)) {
            isMainProcess = curProcess.equals(mainProcess);
        }
        return isMainProcess;
    }

    /**
     * Finds this pid among running app processes; null when ActivityManager or its process list is
     * unavailable, or no entry matches.
     */
    private static String b(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
            if (appList != null) {
                // The first entry whose pid matches gives the name, and the loop stops there.
                for (ActivityManager.RunningAppProcessInfo process : appList) {
                    if (process.pid == pid) {
                        processName = process.processName;
                        break;
                    }
                }
            }
        }
        return processName;
    }

}
