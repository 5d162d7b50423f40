/*
 * Exercises the service tab of MainActivity against the test server: each test sets the session,
 * opens the main screen through Screens, then taps tab cells, banners or header buttons and checks
 * the Intent each one starts. Some tests change private state by reflection with Screens.field:
 * OkGo's HTTP client is swapped for one that always fails, the server's state object is locked to
 * stall its answers, or a banner is added to its list. Each change is undone in a finally block or
 * by leaving the synchronized block, so later tests see the normal server.
 */
package com.albevik.o2o.ui.service;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.albevik.o2o.R;
import com.albevik.o2o.Session;
import com.albevik.o2o.TDApplication;
import com.albevik.o2o.bean.ServiceCateItemBean;
import com.albevik.o2o.bean.resp.ShopListResp;
import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.ui.DebugActivity;
import com.albevik.o2o.ui.MainActivity;
import com.albevik.o2o.ui.finded.activity.ActDetailActivity;
import com.albevik.o2o.ui.lease.activity.LeaseDetailActivity;
import com.albevik.o2o.ui.main.fragment.LeaseFragment;
import com.albevik.o2o.ui.service.activity.ServiceCateActivity;
import com.albevik.o2o.ui.service.activity.ServiceDetailActivity;
import com.albevik.o2o.ui.service.activity.ServiceListActivity;
import com.albevik.o2o.ui.service.activity.VoiceActivity;
import com.albevik.o2o.ui.shop.activity.ShopDetailActivity;
import com.albevik.o2o.ui.shop.activity.VegetablesActivity;
import com.albevik.o2o.ui.user.activity.LoginActivity;
import com.albevik.o2o.ui.user.activity.OpenDoorActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ConnectException;
import java.util.List;

import okhttp3.OkHttpClient;

import static com.albevik.o2o.ui.service.Screens.*;
import static org.junit.Assert.*;

/** The service tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabTest {
    /**
     * closeAll first runs queued main-looper tasks, so work posted by a tap finishes within this
     * test.
     */
    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void theTabShowsABlockPerCategoryAndRoutesEachChild() {
        Session.login();
        MainActivity main = main();
        // main() already waited for the banner pager's adapter, so getAdapter is not null here.
        assertEquals(4 + 2, pager(main).getAdapter().getCount());
        ViewGroup cv = main.findViewById(R.id.cv);
        // 家政服务 has 5 children: a grid and a 6th "更多" cell; 生活服务 has 2: a ViewBuild row.
        assertEquals(6, find(cv.getChildAt(0), RecyclerView.class, v -> true).getAdapter().getItemCount());
        // The row container holds one view per child of the second category, two here.
        assertEquals(2, ((ViewGroup) cv.getChildAt(1).findViewById(R.id.rt_frame_linearLayout)).getChildCount());
        // The tip on this cell is visible, and the same child starts nothing when tapped below.
        assertEquals(View.VISIBLE, ((View) text(cv, "月嫂").getParent()).findViewById(R.id.txt_tip).getVisibility());

        Intent list = opens(ServiceListActivity.class, tap(cv, "日常保洁"));
        assertEquals("11", list.getStringExtra("pid"));
        assertEquals("5", list.getStringExtra("type"));
        Intent detail = opens(ServiceDetailActivity.class, tap(cv, "家电清洗"));
        assertEquals(103, detail.getIntExtra("id", 0));
        assertEquals("3", detail.getStringExtra("type"));
        assertEquals(12, detail.getIntExtra("cate_id", 0));
        assertNull(tap(cv, "月嫂"));
        opens(ServiceCateActivity.class, tap(cv, "更多"));
        // The block's icon opens the same category screen as the "更多" cell.
        opens(ServiceCateActivity.class, click(cv.getChildAt(0).findViewById(R.id.item_icon)));

        assertEquals(21, opens(VegetablesActivity.class, tap(cv, "送菜上门")).getIntExtra("pid", 0));
        Intent row = opens(ServiceCateActivity.class, click(cv.getChildAt(1).findViewById(R.id.left_relativelayout)));
        // The row passes its whole category, children included, as the "data" extra.
        assertEquals(2, ((ServiceCateItemBean) row.getParcelableExtra("data")).getChildrens().size());
    }

    @Test
    public void aFailedLoadShowsTheErrorPageAndATapLoadsAgain() throws Exception {
        Session.reset();
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // The interceptor throws on every request, so the first load fails with a connection
        // error; the original client is kept to be put back.
        field(OkGo.getInstance(), "okHttpClient", client.newBuilder().addInterceptor(chain -> {
            throw new ConnectException("down");
        }).build());
        MainActivity main;
        try {
            main = open(new Intent(TDApplication.application, MainActivity.class));
            // text() returns null until the status view shows the error text, which keeps waitFor
            // polling.
            AppLauncher.waitFor(() -> text(main.findViewById(R.id.status_view), "网络异常\n点击重试") != null);
        } finally {
            // Restored in finally, so a timeout still leaves OkGo working for the retry below and
            // for later tests.
            field(OkGo.getInstance(), "okHttpClient", client);
        }
        // Tapping the error view retries with the restored client, and the tab then fills as
        // main() expects.
        main.findViewById(R.id.status_view).performClick();
        ViewGroup cv = main.findViewById(R.id.cv);
        AppLauncher.waitFor(() -> cv.getChildCount() == 2 && pager(main).getAdapter() != null);
    }

    @Test
    public void leavingBeforeTheCategoriesArriveIsSafe() throws Exception {
        Session.reset();
        // field with no value only reads the server's private st object, whose monitor stalls the
        // answers.
        Object state = field(Session.server(), "st");
        assertNull(Session.crashIn(() -> {
            synchronized (state) {   // the server answers nothing meanwhile
                // The screen is opened and destroyed while the lock is held, so no category answer
                // arrives before it is gone.
                open(new Intent(TDApplication.application, MainActivity.class));
                closeAll();
            }
            // settle runs after the lock is released, so the delayed answers reach the destroyed
            // screen; assertNull expects crashIn to report no crash.
            AppLauncher.settle();
        }));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachBannerOpensWhatItsTypeSays() throws Exception {
        Session.login();
        // The seed's home banners lack a lease one without a villa (pid 0): add one.
        List<JsonObject> banners = (List<JsonObject>) field(field(Session.server(), "st"), "banners");
        JsonObject lease = JsonParser.parseString("{loc:'1',banner:'/img/ban6.png',type:4,pid:0,title:'别墅租售'}").getAsJsonObject();
        banners.add(lease);
        MainActivity main;
        try {
            main = main();
        } finally {
            // Removed once main() has loaded, so the extra banner does not stay in the server's
            // list for other tests.
            banners.remove(lease);
        }
        assertEquals("1", opens(ActDetailActivity.class, clickBanner(main, 1)).getStringExtra("aid"));
        assertEquals(12, opens(ServiceDetailActivity.class, clickBanner(main, 2)).getIntExtra("cate_id", 0));
        opens(LeaseDetailActivity.class, clickBanner(main, 3));
        assertEquals("有机大米", ((ShopListResp.DataBean) opens(ShopDetailActivity.class, clickBanner(main, 4)).getParcelableExtra("data")).getName());
        // The added lease banner with pid 0 starts no activity; the main screen switches to its
        // lease tab instead, which the fragment check confirms.
        assertNull(clickBanner(main, 5));
        Fragment tab = null;
        // The last visible fragment in the manager's list is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible()) tab = f;
        assertTrue(tab instanceof LeaseFragment);
    }

    @Test
    public void theVoiceEntryAsksForALoginFirst() {
        Session.reset();
        MainActivity main = main();
        opens(LoginActivity.class, click(main.findViewById(R.id.btn_by)));
        Session.login();
        // The voice button reads the session at tap time, so logging in on the same open screen
        // lets the next tap through.
        opens(VoiceActivity.class, click(main.findViewById(R.id.btn_by)));
    }

    @Test
    public void theVisitorPassNeedsALoginAndAVerifiedUser() {
        Session.reset();
        View door = main().findViewById(R.id.btn_opendoor);
        opens(LoginActivity.class, click(door));
        // A new user has no address yet, so the server does not count them as verified.
        Session.login(register(), Session.PASSWORD);
        // The unverified user gets a dialog holding a tip view instead of the pass screen.
        assertNull(click(door));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing() && tip.findViewById(R.id.tip) != null);
        Session.login();
        opens(OpenDoorActivity.class, click(door));
    }

    @Test
    public void aLongPressOnTheLogoOpensTheDebugScreen() {
        Session.reset();
        MainActivity main = main();
        // Clears activities started while loading, so started() returns only what the long press
        // starts.
        drain();
        main.findViewById(R.id.logo).performLongClick();
        opens(DebugActivity.class, started());
    }

    /** Turns the banner to image n (1-based) and taps it; returns what it started, or null. */
    private static Intent clickBanner(MainActivity main, int n) {
        ViewPager pager = pager(main);
        // Jumps without smooth scrolling, then waits for layout so the page views have their final
        // positions.
        pager.setCurrentItem(n, false);
        AppLauncher.waitFor(() -> !pager.isLayoutRequested());
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager lays pages side by side and scrolls to the current one, so the visible
            // page is the child whose left edge equals scrollX.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return click(pager.getChildAt(i));
        }
        throw new AssertionError("no page " + n);
    }
}
