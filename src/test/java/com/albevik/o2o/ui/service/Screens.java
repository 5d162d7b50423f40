package com.albevik.o2o.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albevik.o2o.R;
import com.albevik.o2o.Session;
import com.albevik.o2o.TDApplication;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the tests of this package share: the main screen, taps, and what a tap starts. */
public final class Screens {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** The main screen once the service tab has its banner and categories. */
    static MainActivity main() {
        MainActivity main = open(new Intent(TDApplication.application, MainActivity.class));
        ViewGroup cv = main.findViewById(R.id.cv);
        AppLauncher.waitFor(() -> cv.getChildCount() == 2 && pager(main).getAdapter() != null);
        return main;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs what taps left queued (ButterKnife re-enables clicks in a posted task); destroys the screens. */
    static void closeAll() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        opened.clear();
    }

    static ViewPager pager(Activity main) {
        return find(main.findViewById(R.id.banner), ViewPager.class, v -> true);
    }

    /** Waits for the request's answer. */
    @SuppressWarnings("unchecked")
    static <T> T await(Observable<T> request) {
        Object[] answer = {null};
        request.subscribe(a -> answer[0] = a);
        AppLauncher.waitFor(() -> answer[0] != null);
        return (T) answer[0];
    }

    /** Reads a field (after setting it, if a value is given). */
    public static Object field(Object target, String name, Object... value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        if (value.length > 0) field.set(target, value[0]);
        return field.get(target);
    }

    static byte[] fetch(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    /** Registers a new number with the SMS code the server made, and returns it. */
    static String register() {
        String mobile = "137" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
        await(Api.getVfCode(mobile, "register"));
        assertEquals(200, await(Api.register(mobile, Session.PASSWORD, Session.server().lastSmsCode(mobile))).getCode());
        return mobile;
    }

    static void drain() {
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(TDApplication.application).getNextStartedActivity() != null) ;
    }

    /** The activity started since the last drain, or null. */
    static Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(TDApplication.application).getNextStartedActivity();
    }

    /** Checks that the Intent opens that screen, and returns it. */
    static Intent opens(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks the view; returns the activity it started, or null. */
    static Intent click(View view) {
        drain();
        view.performClick();
        return started();
    }

    /** Taps the clickable view that holds the given text. */
    static Intent tap(View root, String label) {
        View view = text(root, label);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return click(view);
    }

    static TextView text(View root, String label) {
        return find(root, TextView.class, v -> label.equals(v.getText().toString()));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static <T> T find(View view, Class<T> type, Predicate<T> test) {
        if (type.isInstance(view) && test.test(type.cast(view))) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, test);
                if (found != null) return found;
            }
        }
        return null;
    }
}
