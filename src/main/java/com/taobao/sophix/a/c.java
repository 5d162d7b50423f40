package com.taobao.sophix.a;

import com.taobao.sophix.SophixManager;

/**
 * Singleton crash handler that chains to the handler that was default when the singleton was
 * created.
 */
public class c implements Thread.UncaughtExceptionHandler{

    private static c e_2 = new c();
    private volatile boolean b_4 = false;
    private volatile boolean a = false;
    private int c;
    private Thread.UncaughtExceptionHandler d;

    /**
     * Runs once at class initialization, reading the saved crash count and the current default
     * handler.
     */
    private c() {
        c = com.taobao.sophix.d.e.a(SophixManager.getInstance().internal().a_7, "happ_crash_num", 0);
        d = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Marks the singleton installed and makes it the default handler.
     */
    static void a() {
        e_2.b_4 = true;
        Thread.setDefaultUncaughtExceptionHandler(e_2);
        com.taobao.sophix.d.b.b("CrashHandler", "crash handler is set..." + e_2.c);
    }

    static boolean b() {
        return e_2.b_4;
    }

    static boolean c() {
        return e_2.a;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        a = true;
        com.taobao.sophix.d.e.b(SophixManager.getInstance().internal().a_7, "happ_crash_num", ++c);
        SophixManager.getInstance().internal().d();
        com.taobao.sophix.d.b.d("CrashHandler", "crash is found, just clean patch, " + c);
        // Restores the earlier handler and forwards the crash to it, so previous crash behaviour
        // still runs.
        Thread.setDefaultUncaughtExceptionHandler(d);
        d.uncaughtException(t, e);
    }
}
