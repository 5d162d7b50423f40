/*
 * Opens MainActivity from the intent MainActivity.start fires, then drives its tabs, dialogs,
 * drawer and share sheet and checks the intents, toasts and views that result. The nextIntent and
 * assertOpens helpers, also used by WebPagesTest, read intents from the application's shadow, so
 * every intent taken is consumed. Tests that change the server's version put it back in finally,
 * because the server from Session.server() is kept between tests. Most tests start with
 * Session.reset or Session.login so no user is left over from an earlier test.
 */
package com.albevik.o2o.ui;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.albevik.o2o.Conf;
import com.albevik.o2o.R;
import com.albevik.o2o.Session;
import com.albevik.o2o.TDApplication;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.event.NavTabEvent;
import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.test.xwalk.XwalkActivity;
import com.albevik.o2o.ui.main.fragment.FindFragment;
import com.albevik.o2o.ui.main.fragment.LeaseFragment;
import com.albevik.o2o.ui.main.fragment.Service2Fragment;
import com.albevik.o2o.ui.main.fragment.ShopFragment;
import com.albevik.o2o.ui.main.fragment.UserFragment;
import com.albevik.o2o.ui.user.activity.BalanceActivity;
import com.albevik.o2o.ui.user.activity.CallCenterActivity;
import com.albevik.o2o.ui.user.activity.GiftActivity;
import com.albevik.o2o.ui.user.activity.LoginActivity;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, upgrade, popup, exit, outside intents, drawer and coupon share. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Set by main() and kept so a test can hand the same activity a new intent through
     * controller.newIntent.
     */
    private static ActivityController<MainActivity> controller;

    /** The main screen as MainActivity.start(context, extras) opens it. */
    private static MainActivity main(Intent extras) {
        // The intent start() fires is taken back by nextIntent and handed to Robolectric, so the
        // activity is created from the extras start() put in, not from a hand-built intent.
        MainActivity.start(TDApplication.application, extras);
        controller = Robolectric.buildActivity(MainActivity.class, nextIntent()).setup();
        idle();
        return controller.get();
    }

    static Intent nextIntent() {
        // A one-element array lets the lambda store the intent, since a lambda can only read
        // effectively final locals.
        Intent[] next = new Intent[1];
        // Each call consumes the intent it returns from the shadow's queue; it keeps waiting while
        // none has been started.
        AppLauncher.waitFor(() -> (next[0] = shadowOf(TDApplication.application).getNextStartedActivity()) != null);
        return next[0];
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        // Compares class names, so the intent must carry an explicit component; an implicit intent
        // has a null component and throws here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * On each poll every shown dialog is scanned and the last one that has the type, is showing
     * and passes which is kept; T[] can't be created generically, so an Object array holds it and
     * the cast happens on return.
     */
    static <T extends Dialog> T dialog(Class<T> type, Predicate<T> which) {
        Object[] found = new Object[1];
        AppLauncher.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (type.isInstance(d) && d.isShowing() && which.test(type.cast(d))) found[0] = d;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /**
     * At most one tab fragment may be added and visible: a second one fails the assertEquals, and
     * null comes back when none is.
     */
    private static Fragment shownTab(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getFrgList()) {
            if (f.isAdded() && !f.isHidden()) {
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }

    private static int icon(MainActivity main, int id) {
        // Reads the resource id the ImageView's drawable was loaded from, so selected and
        // unselected icons are told apart by resource.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int pagerItem(Fragment tab) {
        // The tab's own ViewPager page, checked to be 1 after ACTION_OPEN_ACT and after
        // NavTabEvent(3).
        return ((ViewPager) tab.getView().findViewById(R.id.viewpager)).getCurrentItem();
    }

    @Test
    public void theFiveTabsSwitchWithTheirIconsAndColours() {
        Session.reset();
        MainActivity main = main(null);
        // With no extras the service tab is shown first, which the last row of tabs returns to.
        assertTrue(shownTab(main) instanceof Service2Fragment);
        // Each row holds the tab's clickable view, its icon, its label and the icon resource it
        // shows when selected; fragments[i] is the fragment that row opens.
        int[][] tabs = {
                {R.id.find_view, R.id.img_find, R.id.text_find, R.mipmap.ic_discovery_p},
                {R.id.lease_view, R.id.img_lease, R.id.text_lease, R.mipmap.ic_lease_p},
                {R.id.shop_view, R.id.img_shop, R.id.text_shop, R.mipmap.ic_shopping_p},
                {R.id.mine_view, R.id.img_mine, R.id.text_mine, R.mipmap.ic_user_p},
                {R.id.service_view, R.id.img_service, R.id.text_service, R.mipmap.ic_service_p}};
        Class<?>[] fragments = {FindFragment.class, LeaseFragment.class, ShopFragment.class, UserFragment.class, Service2Fragment.class};
        int light = main.getResources().getColor(R.color.default_text_color_light);
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i][0]).performClick();
            idle();
            assertEquals(fragments[i], shownTab(main).getClass());
            assertEquals(tabs[i][3], icon(main, tabs[i][1]));
            assertEquals(light, ((TextView) main.findViewById(tabs[i][2])).getCurrentTextColor());
            // (i + 4) % 5 is the tab clicked just before: for i = 0 it is row 4, the service tab
            // shown at start, and for i = 1 it is row 0, the find tab.
            int[] left = tabs[(i + 4) % 5];
            assertNotEquals(left[3], icon(main, left[1]));
            // The tab just left goes back to the label colour 0xFF606060 and to an icon other than
            // its selected one.
            assertEquals(0xFF606060, ((TextView) main.findViewById(left[2])).getCurrentTextColor());
        }
    }

    /**
     * Robolectric binds services with no binder: bind the downloader's own service in-process. Conf's
     * directories, made once per JVM, are made again on this test's storage, as on a device's start.
     */
    private static void bindDownloader() {
        // The directory is rebuilt on this test's external storage, so the download lands where
        // the ShadowStatFs stats are registered below.
        Conf.DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/o2o/download";
        Application app = TDApplication.application;
        // The service is created and its binder taken directly; registering it on the application
        // shadow makes the downloader's bindService receive that binder.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
    }

    /** Taps 马上更新 in the upgrade dialog of a new main screen. */
    private static MainActivity updateNow() {
        MainActivity main = main(null);
        // Among shown MaterialDialogs the upgrade dialog is the one titled 升级提示; its text must
        // name 9.9, the version the server was given.
        MaterialDialog upgrade = dialog(MaterialDialog.class, d -> d.getTitleView().getText().toString().equals("升级提示"));
        assertTrue(upgrade.getContentView().getText().toString().contains("最新版本：9.9"));
        upgrade.getActionButton(DialogAction.POSITIVE).performClick();
        return main;
    }

    /** The downloader hands its messages to the main thread 10 ms apart: the clock moves on while waiting. */
    private static void waitForDownload(BooleanSupplier done) {
        AppLauncher.waitFor(() -> {
            // Moving the clock 10 ms on each poll lets every message the downloader posted come
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return done.getAsBoolean();
        });
    }

    /** The downloader's service outlives a test under Robolectric, so one test holds both downloads. */
    @Test
    public void aNewerVersionIsDownloadedAndOpensTheInstallerAndAFailedDownloadSaysSo() throws Exception {
        Session.reset();
        // Version 99 makes each new main screen offer the upgrade; finally puts back 1 / 1.0 for
        // the tests after this one.
        Session.server().setVersion("99", "9.9", "新功能");
        try {
            bindDownloader();
            MainActivity full = updateNow();    // no free space on the device
            waitForDownload(() -> "下载安装包失败，请重试。".equals(ShadowToast.getTextOfLatestToast()));
            // A failed download must also close the dialog held in materialDialog.
            assertFalse(full.materialDialog.isShowing());

            // Registering 100 blocks, all free and available, for the download directory gives the
            // second attempt room to save the file.
            ShadowStatFs.registerStats(Conf.DOWNLOAD_DIR, 100, 100, 100);
            MainActivity main = updateNow();
            Intent[] next = new Intent[1];
            waitForDownload(() -> (next[0] = shadowOf(TDApplication.application).getNextStartedActivity()) != null);
            Intent install = next[0];
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.albevik.o2o.fileProvider", install.getData().getAuthority());
            assertFalse(main.materialDialog.isShowing());
            File apk = new File(Conf.DOWNLOAD_DIR, "com.albevik.o2o_9.9.apk");
            assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("o2o stand-in package"));
            // Querying the content URI checks that the provider maps it to the saved file: same
            // display name and same byte length.
            try (Cursor file = main.getContentResolver().query(install.getData(), null, null, null, null)) {
                assertTrue(file.moveToFirst());
                assertEquals(apk.getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
                assertEquals(apk.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
            }
        } finally {
            // Unbinding in finally happens even when an assertion fails, so a later test doesn't
            // find the downloader still bound.
            FileDownloader.getImpl().unBindService();
            Session.server().setVersion("1", "1.0", "修复若干问题");
        }
    }

    @Test
    public void theSameVersionAsksNothingAndManualDownloadOpensTheLink() {
        Session.reset();
        main(null);
        // Waiting for the activity popup shows that the main screen has finished starting before
        // the absence of an upgrade dialog is checked.
        dialog(Dialog.class, d -> d.findViewById(R.id.btn_close) != null);
        AppLauncher.settle();   // the version check has been answered
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof MaterialDialog);

        Session.server().setVersion("99", "9.9", "新功能");
        try {
            main(null);
            // The negative button of the upgrade dialog downloads by hand: it sends the user to
            // the package URL instead of downloading in the app.
            dialog(MaterialDialog.class, d -> true).getActionButton(DialogAction.NEGATIVE).performClick();
            Intent link = nextIntent();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(Uri.parse(Server.getBaseUrl() + "/app/o2o.apk"), link.getData());
        } finally {
            Session.server().setVersion("1", "1.0", "修复若干问题");
        }
    }

    @Test
    public void theActivityPopupOpensTheInvitePageAndCloses() {
        Session.reset();
        main(null);
        Dialog popup = dialog(Dialog.class, d -> d.findViewById(R.id.btn_close) != null);
        // Tapping the popup's picture, not its close button, opens BrowserActivity with the url
        // and title extras.
        popup.findViewById(R.id.bg).performClick();
        Intent page = nextIntent();
        assertOpens(BrowserActivity.class, page);
        assertEquals(Server.getBaseUrl() + "/page/invite", page.getStringExtra("url"));
        assertEquals("邀请规则", page.getStringExtra("title"));
        popup.findViewById(R.id.btn_close).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsExits() {
        Session.reset();
        MainActivity main = main(null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
        // Real time is waited on, not Robolectric's clock: 2200 ms puts the next press outside the
        // two-second window, so it warns again instead of exiting.
        long later = System.currentTimeMillis() + 2200;
        AppLauncher.waitFor(() -> System.currentTimeMillis() > later);
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
        // The second press counts as a new first press: the warning shows and the activity stays
        // open.
        assertFalse(main.isFinishing());

        // System.exit would end the test's JVM: a security manager turns it into an exception.
        SecurityManager before = System.getSecurityManager();
        // The empty checkPermission overrides allow everything else, including putting the old
        // manager back in finally; only checkExit throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The third press follows the second within the window and exits with status 0, which
            // the SecurityException message carries.
            main.dispatchKeyEvent(back);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The activity was finished before exit was attempted.
        assertTrue(main.isFinishing());
    }

    @Test
    public void theActionAndNavTabEventsOpenTheLeaseTabAndTheActivities() {
        Session.reset();
        Intent open = new Intent().putExtra("action", MainActivity.ACTION_OPEN_ACT);
        MainActivity main = main(open);
        assertTrue(shownTab(main) instanceof FindFragment);
        assertEquals(1, pagerItem(shownTab(main)));

        // As the asserts below show, NavTabEvent(2) selects the lease tab with its selected icon,
        // and NavTabEvent(3) the find tab at page 1.
        EventBus.getDefault().post(new NavTabEvent(2));
        idle();
        assertTrue(shownTab(main) instanceof LeaseFragment);
        assertEquals(R.mipmap.ic_lease_p, icon(main, R.id.img_lease));
        EventBus.getDefault().post(new NavTabEvent(3));
        idle();
        assertTrue(shownTab(main) instanceof FindFragment);
        assertEquals(1, pagerItem(shownTab(main)));

        main.findViewById(R.id.service_view).performClick();
        idle();
        // After a move to the service tab, a new intent with the same extras must bring back the
        // find tab's page 1 through onNewIntent.
        controller.newIntent(new Intent(main, MainActivity.class).putExtras(open));
        idle();
        assertTrue(shownTab(main) instanceof FindFragment);
        assertEquals(1, pagerItem(shownTab(main)));
    }

    @Test
    public void theLockedDrawersRowsOpenTheirScreensAndTheAvatarPicker() {
        Session.login();
        MainActivity main = main(null);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer can't be opened by a swipe, so its rows are reached here by clicking them
        // directly.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        int[] rows = {R.id.btn_gift, R.id.btn_balance, R.id.btn_call, R.id.user_address};
        Class<?>[] screens = {GiftActivity.class, BalanceActivity.class, CallCenterActivity.class, XwalkActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            idle();
            Intent intent = nextIntent();
            assertOpens(screens[i], intent);
            // Each screen is launched from its intent and must stay open for the logged-in user.
            assertFalse(AppLauncher.launch(intent).isFinishing());
        }

        main.findViewById(R.id.profile_image).performClick();
        idle();
        // The avatar picker is started for a result, so it is read from the activity's result
        // queue and not from the application's.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertOpens(ImageGridActivity.class, pick.intent);
        assertEquals(11002, pick.requestCode);
    }

    @Test
    public void theServiceTabsShareButtonSharesTheCoupon() {
        Session.login();
        MainActivity main = main(null);
        View share = main.findViewById(R.id.btn_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // The share sheet is a PopupWindow, read from the application's shadow.
        PopupWindow sheet = shadowOf(TDApplication.application).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.btn_wx).performClick();
        assertFalse(sheet.isShowing());
        // The chooser wraps an ACTION_SEND carrying the coupon's title and the invite link with
        // uid=1.
        Session.assertShared("邀请好友得礼券", "注册即送新人现金券\n" + Server.getBaseUrl() + "/page/invite?uid=1");
        boolean loaded = false;
        // Loading the share content shows a ProgressDialog; one must have been shown and must now
        // be closed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) {
                loaded = true;
                assertFalse(d.isShowing());
            }
        }
        assertTrue(loaded);
    }

    @Test
    public void sharingWithNoUserOpensTheLoginScreenInstead() {
        Session.reset();
        MainActivity main = main(null);
        main.findViewById(R.id.btn_share).performClick();
        shadowOf(TDApplication.application).getLatestPopupWindow().getContentView().findViewById(R.id.btn_wx_circle).performClick();
        assertOpens(LoginActivity.class, nextIntent());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
