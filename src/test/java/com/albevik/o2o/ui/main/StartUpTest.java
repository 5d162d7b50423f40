/*
 * Drives the app's start screens under Robolectric: the splash, the ad screen and the guide pages.
 * Every test resets the session first. The splash helper runs the splash screen and returns the
 * intent it starts next. Whether that intent leads to the guide, the ad screen or the main screen
 * depends on the stored "inited" flag and on whether the ad request succeeds. The ad and guide
 * tests then launch that screen and check its taps, countdown and teardown.
 */
package com.albevik.o2o.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.albevik.o2o.R;
import com.albevik.o2o.Session;
import com.albevik.o2o.TDApplication;
import com.albevik.o2o.bean.resp.AdResp;
import com.albevik.o2o.core.utils.SPUtil;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.ui.MainActivity;
import com.albevik.o2o.ui.main.activity.AdMainActivity;
import com.albevik.o2o.ui.main.activity.CoopenActivity;
import com.albevik.o2o.ui.main.activity.StartPagerNextActivity;
import com.albevik.o2o.ui.service.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, ad screen, guide pages (the whole first run is StartTest's). */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * The lambda can only capture effectively final locals, so the intent is passed out through a
     * one-element array. The condition is true once the application's shadow has recorded a
     * started activity, and that intent is returned.
     */
    private static Intent nextIntent() {
        Intent[] next = new Intent[1];
        AppLauncher.waitFor(() -> (next[0] = shadowOf(TDApplication.application).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The splash, once it has moved on. */
    private static Intent splash() {
        // setup() runs the splash through its lifecycle. The helper then waits for the screen it
        // starts and requires the splash to be finishing, so each caller gets the hand-off and
        // never a splash left open.
        Activity splash = Robolectric.buildActivity(CoopenActivity.class).setup().get();
        Intent next = nextIntent();
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void theFirstRunOpensTheGuideWithTheAdHandedOn() {
        Session.reset();
        Intent guide = splash();
        assertOpens(StartPagerNextActivity.class, guide);
        // The guide receives the ad as extras, a "showAd" flag plus a parcelable AdResp.DataBean,
        // rather than fetching it again.
        assertTrue(guide.getBooleanExtra("showAd", false));
        assertEquals("/img/ad1.png", guide.<AdResp.DataBean>getParcelableExtra("ad").getImg());
    }

    @Test
    public void aFailedAdRequestStillMovesOnToTheMainScreen() throws Exception {
        Session.reset();
        SPUtil.put(TDApplication.application, "inited", 1);
        // The static, private Api.baseUrl is swapped by reflection for a local port nothing
        // listens on, so the ad request fails. The splash must still hand over to MainActivity.
        Field base = Api.class.getDeclaredField("baseUrl");
        base.setAccessible(true);
        Object url = base.get(null);
        base.set(null, "http://127.0.0.1:1");
        try {
            assertOpens(MainActivity.class, splash());
        } finally {
            // Restored in finally so that later tests in the same JVM reach the real server even
            // if the assertion fails.
            base.set(null, url);
        }
    }

    @Test
    public void theAdScreenShowsTheAdOpensItsLinkAndCountsDownToTheMainScreen() throws Exception {
        Session.reset();
        // A stored "inited" marks the guide as already seen, so the splash picks the ad screen
        // instead of StartPagerNextActivity.
        SPUtil.put(TDApplication.application, "inited", 1);
        Intent adIntent = splash();
        assertOpens(AdMainActivity.class, adIntent);

        Activity ad = AppLauncher.launch(adIntent);
        ImageView image = ad.findViewById(R.id.ad_banner);
        AppLauncher.waitFor(() -> image.getDrawable() != null);
        image.performClick();
        Intent link = nextIntent();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Server.getBaseUrl() + "/page/invite", link.getDataString());
        // show_time is 3 s: the ring runs out and the main screen follows
        assertOpens(MainActivity.class, nextIntent());
        assertTrue(ad.isFinishing());

        // A second ad screen from the same intent. Tapping the countdown view skips at once, so
        // the next started activity is read without waiting.
        Activity skipped = AppLauncher.launch(adIntent);
        skipped.findViewById(R.id.time).performClick();
        assertOpens(MainActivity.class, shadowOf(TDApplication.application).getNextStartedActivity());
        assertTrue(skipped.isFinishing());

        // Back leaves the app: the countdown goes with the screen and opens nothing later.
        ActivityController<AdMainActivity> left = Robolectric.buildActivity(AdMainActivity.class, adIntent).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // After back and full destruction, the countdown's Rx subscription, read by reflection,
        // must be unsubscribed so that it cannot start MainActivity later.
        assertTrue(((Subscription) Screens.field(left.get(), "subscription")).isUnsubscribed());
    }

    @Test
    public void theGuidesLastPageOpensTheMainScreenAndTheNextStartSkipsTheGuide() {
        Session.reset();
        Intent intent = new Intent(TDApplication.application, StartPagerNextActivity.class).putExtra("showAd", false);
        Activity guide = AppLauncher.launch(intent);
        View go = guide.findViewById(R.id.btn_go);
        ViewPager pager = find(guide.findViewById(R.id.banner));
        // The go button stays hidden on page 5 and shows only on page 6. Each page change is
        // followed by idling the main looper so the pager's page callbacks run before visibility
        // is read.
        pager.setCurrentItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, go.getVisibility());
        pager.setCurrentItem(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, go.getVisibility());

        go.performClick();
        assertOpens(MainActivity.class, nextIntent());
        assertTrue(guide.isFinishing());
        assertTrue(SPUtil.contains(guide, "inited"));
        assertOpens(AdMainActivity.class, splash());
    }

    /**
     * Depth-first search of the banner view's tree for the first ViewPager, because the banner
     * wraps its pager. Returns null when none is found.
     */
    private static ViewPager find(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ViewPager found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
