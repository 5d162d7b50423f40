package com.albevik.o2o.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.albevik.o2o.R;
import com.albevik.o2o.TDApplication;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.ui.MainActivity;
import com.albevik.o2o.ui.main.activity.StartPagerNextActivity;
import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a device would, under Robolectric: starts the stand-in server (unless one already
 * listens), opens the manifest's launcher activity, runs the main looper through the splash and, on
 * a first run, the guide pages to the main screen, and writes a PNG of each screen to
 * target/screens/. Start it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class AppLauncher {
    public static StubServer server;

    /** The app's background work (Rx's io and new-thread schedulers: its requests) runs here, counted, so that settle() can wait for it. */
    private static final AtomicInteger busy = new AtomicInteger();

    static {
        ExecutorService pool = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        });
        Scheduler counted = Schedulers.from(task -> {
            busy.incrementAndGet();
            pool.execute(() -> {
                try {
                    task.run();
                } finally {
                    busy.decrementAndGet();
                }
            });
        });
        RxJavaHooks.setOnIOScheduler(scheduler -> counted);
        RxJavaHooks.setOnNewThreadScheduler(scheduler -> counted);
    }

    public static void startServer() {
        if (server != null) return;
        try {
            server = StubServer.start(URI.create(Server.getBaseUrl()).getPort());
        } catch (RuntimeException e) {
            if (!(e.getCause() instanceof BindException)) throw e;
        }
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until every request the app has made has landed, and what it started in turn as well. */
    public static void settle() {
        waitFor(() -> {
            if (busy.get() > 0) return false;
            shadowOf(Looper.getMainLooper()).idle();
            return busy.get() == 0;
        });
    }

    /** Waits for the next activity that the app starts, and brings it up. */
    public static Activity next() {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(TDApplication.application).getNextStartedActivity()) != null);
        return launch(intent[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The launcher activity of the manifest, up to the main screen. */
    public static Activity startApp() {
        startServer();
        Activity activity = launch(TDApplication.application.getPackageManager().getLaunchIntentForPackage(TDApplication.application.getPackageName()));
        shot(activity);
        while (!(activity instanceof MainActivity)) {
            if (activity instanceof StartPagerNextActivity) {
                ViewPager pager = find(activity.findViewById(R.id.banner), ViewPager.class);
                for (int page = 2; page <= 6; page++) {
                    pager.setCurrentItem(page);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                shot(activity);
                activity.findViewById(R.id.btn_go).performClick();
            }
            activity = next();
            shot(activity);
        }
        return activity;
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether Glide still loads a picture into a view of the tree. */
    private static boolean loading(View view) {
        if (view.getTag() instanceof Request && ((Request) view.getTag()).isRunning()) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (loading(((ViewGroup) view).getChildAt(i))) return true;
        return false;
    }

    private static int shots;

    /** Writes what the activity shows, once its pictures are loaded, to target/screens/NN-Name.png. */
    public static void shot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() == 0) return;
        waitFor(() -> !loading(view));
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName())))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void run() {
        Activity main = startApp();
        ViewGroup categories = main.findViewById(R.id.cv);
        waitFor(() -> categories.getChildCount() > 0);
        long settle = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > settle);
        shot(main);
    }
}
