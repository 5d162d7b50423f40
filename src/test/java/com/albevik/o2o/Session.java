package com.albevik.o2o;

import android.content.Intent;
import android.widget.EditText;

import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.ui.user.activity.LoginActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stand-in server, a user logged in through the login screen, and the share sheet.
 * Seed users: 13800000000 (pay password 123456, balance 100) and 13900000000, both 123456.
 */
public final class Session {
    public static final String MOBILE = "13800000000";
    public static final String PASSWORD = "123456";

    public static StubServer server() {
        AppLauncher.startServer();
        return AppLauncher.server;
    }

    /**
     * Forgets a user left over from an earlier test (AppCache keeps it in a static field), and turns
     * ButterKnife's taps back on: a test that ends right after a tap drops the task that would.
     */
    public static void reset() {
        server();
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        if (AppCache.isLogin()) AppCache.logout();
    }

    public static void login() {
        login(MOBILE, PASSWORD);
    }

    public static void login(String mobile, String password) {
        reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        AppLauncher.waitFor(AppCache::isLogin);
    }

    /** Waits for the share sheet the app opens (others started before are passed over): its ACTION_SEND's title and text. */
    public static void assertShared(String title, String text) {
        Intent[] sheet = new Intent[1];
        AppLauncher.waitFor(() -> {
            while ((sheet[0] = shadowOf(TDApplication.application).getNextStartedActivity()) != null)
                if (Intent.ACTION_CHOOSER.equals(sheet[0].getAction())) return true;
            return false;
        });
        Intent send = sheet[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Runs the step; returns what reached the main thread's uncaught-exception handler (a crash on a device), or null. */
    public static Throwable crashIn(Runnable step) {
        Throwable[] crash = {null};
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler was = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            step.run();
        } finally {
            main.setUncaughtExceptionHandler(was);
        }
        return crash[0];
    }
}
