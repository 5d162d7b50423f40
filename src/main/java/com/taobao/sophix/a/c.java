/*
 * Installs one process-wide uncaught exception handler. On a crash it raises a counter stored
 * under "happ_crash_num", calls the patch manager's internal d(), and then passes the exception to
 * the earlier default handler.
 */
package com.taobao.sophix.a;

import com.taobao.sophix.SophixManager;

public class c implements Thread.UncaughtExceptionHandler{

    private static c instance = new c();
    private volatile boolean installed = false;
    private volatile boolean crashed = false;
    private int crashCount;
    private Thread.UncaughtExceptionHandler previousHandler;

    private c() {
        crashCount = com.taobao.sophix.d.e.a(SophixManager.getInstance().internal().a_7, "happ_crash_num", 0);
        // This is taken once, when the static instance is built, so calling a() again never makes
        // the handler its own predecessor.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    static void a() {
        instance.installed = true;
        Thread.setDefaultUncaughtExceptionHandler(instance);
        com.taobao.sophix.d.b.b("CrashHandler", "crash handler is set..." + instance.crashCount);
    }

    static boolean b() {
        return instance.installed;
    }

    static boolean c() {
        return instance.crashed;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        crashed = true;
        com.taobao.sophix.d.e.b(SophixManager.getInstance().internal().a_7, "happ_crash_num", ++crashCount);
        SophixManager.getInstance().internal().d();
        com.taobao.sophix.d.b.d("CrashHandler", "crash is found, just clean patch, " + crashCount);
        // The previous default is restored before delegating, so any further uncaught exception
        // goes straight to it and is not counted again.
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        previousHandler.uncaughtException(t, e);
    }
}
