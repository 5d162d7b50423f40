/*
 * Opens BrowserActivity and the picture preview straight from intents and drives the pages through
 * the object each registers as window.android, found by searching the window's views for the
 * WebView. Sharing is checked through Session.assertShared, and the login screen through
 * MainScreenTest's intent helpers. One test makes only the share request fail by swapping OkGo's
 * OkHttpClient and puts it back in finally. The preview test pauses Robolectric's Choreographer so
 * its zoom advances only as frames() moves the clock.
 */
package com.albevik.o2o.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.albevik.o2o.R;
import com.albevik.o2o.Session;
import com.albevik.o2o.TDApplication;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.ui.finded.impl.BaseJavaScriptInterface;
import com.albevik.o2o.ui.lease.activity.LeaseDetailActivity;
import com.albevik.o2o.ui.main.activity.ImagePreview2Activity;
import com.albevik.o2o.ui.service.Screens;
import com.albevik.o2o.ui.user.activity.LoginActivity;
import com.lzy.okgo.OkGo;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.time.Duration;

import static com.albevik.o2o.ui.MainScreenTest.assertOpens;
import static com.albevik.o2o.ui.MainScreenTest.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web page and its share, a page's picture full screen, and sharing's error paths. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /** The invite page as the main screen's popup opens it. */
    private static BrowserActivity invitePage() {
        return (BrowserActivity) AppLauncher.launch(new Intent(TDApplication.application, BrowserActivity.class)
                .putExtra("url", Server.getBaseUrl() + "/page/invite").putExtra("title", "邀请规则"));
    }

    private static WebView webView(View view) {
        // Depth-first search: the first WebView in child order is returned, or null when the tree
        // has none.
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What the page's script calls as window.android. */
    private static BaseJavaScriptInterface script(Activity page) {
        // The interface is cast to BaseJavaScriptInterface, so each screen tested here must
        // register that type under the name android.
        return (BaseJavaScriptInterface) shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("android");
    }

    @Test
    public void theBrowserShowsThePageSharesFromItAndGoesBack() {
        Session.login();
        BrowserActivity page = invitePage();
        assertEquals("邀请规则", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The shadow records the URL the WebView last loaded, which must be the url extra as
        // given.
        assertEquals(Server.getBaseUrl() + "/page/invite", shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl());

        script(page).callShare("2");
        Session.assertShared("邀请好友得礼券", "注册即送新人现金券\n" + Server.getBaseUrl() + "/page/invite?uid=1");

        page.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void sharingFromThePageWithNoUserOpensTheLoginScreenAndAFailedRequestSaysSo() throws Exception {
        Session.reset();
        BrowserActivity page = invitePage();
        script(page).callShare("1");
        assertOpens(LoginActivity.class, nextIntent());

        Session.login();
        script(page).callShare("1");
        Session.assertShared("邀请好友得礼券", "注册即送新人现金券\n" + Server.getBaseUrl() + "/page/invite?uid=1");
        // Only the share request fails: the login's own fire-and-forget request may still be on its way.
        OkHttpClient working = OkGo.getInstance().getOkHttpClient();
        // A client built from the working one keeps its settings and adds an interceptor that
        // throws ConnectException for paths ending in /n_share only.
        Screens.field(OkGo.getInstance(), "okHttpClient", working.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("/n_share")) throw new ConnectException("down");
            return chain.proceed(chain.request());
        }).build());
        try {
            script(page).callShare("1");
            AppLauncher.waitFor(() -> "打开分享失败，请重试。".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally so the failing client can't reach later tests, even when the
            // wait fails.
            Screens.field(OkGo.getInstance(), "okHttpClient", working);
        }
    }

    /** Runs the animation frames of that many milliseconds. */
    private static void frames(int millis) {
        // Steps of 16 ms until millis is reached: frames(100) runs 7 steps, t = 0 to 96, and moves
        // the clock 112 ms.
        for (int t = 0; t < millis; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    @Test
    public void aPagesPictureOpensFullScreenZoomsInAndBackZoomsOut() {
        Session.login();
        Activity detail = AppLauncher.launch(new Intent(TDApplication.application, LeaseDetailActivity.class).putExtra("id", 1).putExtra("type", 0));
        // The lease detail page's script reports a picture tap, which opens ImagePreview2Activity.
        script(detail).callImgClick("/img/villa1.png");
        Intent preview = nextIntent();
        assertOpens(ImagePreview2Activity.class, preview);

        ShadowChoreographer.setPaused(true);   // frames wait for the clock, so the zoom can be watched
        Activity picture = AppLauncher.launch(preview);
        View image = picture.findViewById(R.id.rootView);
        frames(ImagePreview2Activity.ANIMATE_DURATION / 2);
        // Halfway through, the picture is between hidden and full: scale inside (0, 1) and alpha
        // below 1.
        assertTrue(image.getScaleX() > 0f && image.getScaleX() < 1f && image.getAlpha() < 1f);
        // ANIMATE_DURATION plus 50 ms leaves room for the last frame of the zoom-in.
        frames(ImagePreview2Activity.ANIMATE_DURATION + 50);
        assertEquals(1f, image.getScaleX(), 0.001f);
        assertEquals(1f, image.getAlpha(), 0.001f);

        picture.onBackPressed();
        // Back starts the zoom-out instead of finishing at once; the activity finishes only after
        // the fade reaches alpha 0.
        assertFalse(picture.isFinishing());
        frames(ImagePreview2Activity.ANIMATE_DURATION + 50);
        assertTrue(image.getScaleX() < 1f);
        assertEquals(0f, image.getAlpha(), 0.001f);
        assertTrue(picture.isFinishing());
    }
}
