/*
 * Drives the 我的 tab of MainActivity and the screens it leads to under Robolectric: login,
 * registration, password reset, pay password, settings, feedback, nickname, avatar, system
 * messages and the call centre. Each test checks toasts, view state and which activity a tap
 * starts. A screen is brought up by open, which taps a view and passes the started Intent to
 * AppLauncher.launch. Results go back with receiveResult. registered posts straight to the
 * server's API to create accounts, and receiveSms broadcasts a text message so the app can fill in
 * a code by itself. tap idles the main looper so posted work runs before each assertion.
 */
package com.albevik.o2o.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.albevik.o2o.AppCache;
import com.albevik.o2o.R;
import com.albevik.o2o.Session;
import com.albevik.o2o.TDApplication;
import com.albevik.o2o.core.utils.AesUtil;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.ui.MainActivity;
import com.albevik.o2o.ui.finded.fragment.CommunityFragment;
import com.albevik.o2o.ui.main.fragment.FindFragment;
import com.albevik.o2o.ui.order.activity.MyOrderListActivity;
import com.albevik.o2o.ui.service.Screens;
import com.albevik.o2o.ui.service.activity.MyBYActivity;
import com.albevik.o2o.ui.shop.ShopTest;
import com.albevik.o2o.ui.shop.activity.ShopCartActivity;
import com.albevik.o2o.ui.user.activity.AboutMeActivity;
import com.albevik.o2o.ui.user.activity.AddressActivity;
import com.albevik.o2o.ui.user.activity.BalanceActivity;
import com.albevik.o2o.ui.user.activity.CouponActivity;
import com.albevik.o2o.ui.user.activity.FeedbackActivity;
import com.albevik.o2o.ui.user.activity.GiftActivity;
import com.albevik.o2o.ui.user.activity.LoginActivity;
import com.albevik.o2o.ui.user.activity.RegisterActivity;
import com.albevik.o2o.ui.user.activity.SettingActivity;
import com.albevik.o2o.ui.user.activity.SysMsgActivity;
import com.albevik.o2o.ui.user.activity.UpdatePwdActivity;
import com.albevik.o2o.ui.user.activity.UpdateUserInfoActivity;
import com.albevik.o2o.ui.user.wallet.WalletTest;
import com.albevik.o2o.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.GenericRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab, the account jobs and the hotline. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    @Test
    public void loginFromTheMineTabReloadsTheCommunityFeed() {
        Session.reset();
        MainActivity main = main();
        // The find tab is opened first so its CommunityFragment exists, and its feed is taken
        // before login so the reload can be observed afterwards.
        main.findViewById(R.id.find_view).performClick();
        PullToRefreshListView feed = communityFeed(main);
        main.findViewById(R.id.mine_view).performClick();
        main.findViewById(R.id.mine_login).performClick();
        // Robolectric does not start the next activity itself: getNextStartedActivity takes the
        // Intent, and AppLauncher.launch brings the screen up.
        Intent request = shadowOf(main).getNextStartedActivity();
        LoginActivity login = (LoginActivity) AppLauncher.launch(request);
        type(login, R.id.et_phone, Session.MOBILE);
        type(login, R.id.et_pwd, Session.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        AppLauncher.waitFor(login::isFinishing);
        assertTrue(AppCache.isLogin());

        // The login screen's result is handed back to MainActivity by hand; after that, the feed
        // is expected to fill.
        shadowOf(main).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        AppLauncher.waitFor(() -> feed.getRefreshableView().getAdapter().getCount() > 0);
        assertEquals(View.GONE, main.findViewById(R.id.mine_login).getVisibility());
    }

    @Test
    public void aPushIdThatCannotBeSentAfterTheLoginIsLeftAlone() throws Exception {
        Session.login();
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // OkGo's private okHttpClient is swapped for a copy whose interceptor throws
        // ConnectException on every request, so bindCid's send fails. The original client is put
        // back in finally, or later tests would inherit the broken one.
        Screens.field(OkGo.getInstance(), "okHttpClient", client.newBuilder().addInterceptor(chain -> {
            throw new ConnectException("down");
        }).build());
        try {
            // settle runs inside the block so the failing callback runs there too. Session.crashIn
            // must then report nothing.
            assertNull(Session.crashIn(() -> {
                Api.bindCid();
                AppLauncher.settle();
            }));
        } finally {
            Screens.field(OkGo.getInstance(), "okHttpClient", client);
        }
    }

    @Test
    public void loginChecksTheNumberAndPasswordLengthsAndShowsTheServersRefusal() {
        Session.reset();
        LoginActivity login = (LoginActivity) open(main(), R.id.mine_login);
        // "1380000000" has only ten digits, so the number check fails before the password is
        // looked at.
        type(login, R.id.et_phone, "1380000000");
        type(login, R.id.et_pwd, Session.PASSWORD);
        tap(login, R.id.btn_login);
        assertEquals("手机号填写不正确", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, Session.MOBILE);
        type(login, R.id.et_pwd, "12345");
        tap(login, R.id.btn_login);
        assertEquals("登录密码不能小于6位", ShadowToast.getTextOfLatestToast());
        // "654321" passes both local checks, so the request reaches the server, which refuses it.
        // The app stays logged out and the screen stays open.
        type(login, R.id.et_pwd, "654321");
        tap(login, R.id.btn_login);
        AppLauncher.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppCache.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithTheTextedCodeReturnsToLoginWithTheNumber() {
        Session.reset();
        LoginActivity login = (LoginActivity) open(main(), R.id.mine_login);
        login.findViewById(R.id.btn_reg).performClick();
        Intent request = shadowOf(login).getNextStartedActivity();
        RegisterActivity reg = (RegisterActivity) AppLauncher.launch(request);
        String mobile = newNumber();
        type(reg, R.id.et_phone, mobile);
        Button send = reg.findViewById(R.id.btn_send_sms);
        send.performClick();
        // Sending the code starts a countdown: the button is disabled and reads 60.
        AppLauncher.waitFor(() -> !send.isEnabled());
        assertEquals("60重新获取", send.getText().toString());
        // idleFor advances the main looper's clock, so one second of the countdown's delayed posts
        // runs and the label drops to 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59重新获取", send.getText().toString());

        // The code is never typed. It reaches et_vf only from the broadcast text, so this checks
        // that the screen pulls the code out of the message.
        receiveSms("【社区O2O】您的注册验证码是" + Session.server().lastSmsCode(mobile) + "，5分钟内有效。");
        assertEquals(Session.server().lastSmsCode(mobile), ((EditText) reg.findViewById(R.id.et_vf)).getText().toString());
        type(reg, R.id.et_pwd, "abc123");
        reg.findViewById(R.id.btn_reg).performClick();
        AppLauncher.waitFor(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The register screen's result is returned to login, which fills et_phone with the new
        // number.
        shadowOf(login).receiveResult(request, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertEquals(mobile, ((EditText) login.findViewById(R.id.et_phone)).getText().toString());

        // Sixty more seconds let the countdown run out, which re-enables the button with its
        // default label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
    }

    @Test
    public void registerNeedsTheCodeAndAnyServerRefusalIsShown() {
        Session.reset();
        LoginActivity login = (LoginActivity) open(main(), R.id.mine_login);
        RegisterActivity reg = (RegisterActivity) open(login, R.id.btn_reg);
        type(reg, R.id.et_phone, newNumber());
        type(reg, R.id.et_pwd, "abc123");
        tap(reg, R.id.btn_reg);
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        // No code was requested for this number, so the server refuses "000000" and the screen
        // stays open.
        type(reg, R.id.et_vf, "000000");
        tap(reg, R.id.btn_reg);
        AppLauncher.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void forgottenLoginPasswordIsResetWithTheTextedCode() throws IOException {
        Session.reset();
        // The account's password is Session.PASSWORD, as registered posts it.
        String mobile = registered();
        LoginActivity login = (LoginActivity) open(main(), R.id.mine_login);
        UpdatePwdActivity reset = (UpdatePwdActivity) open(login, R.id.btn_rmb);
        assertEquals("登录密码", ((TextView) reset.findViewById(R.id.title)).getText().toString());
        type(reset, R.id.et_phone, mobile);
        Button getCode = reset.findViewById(R.id.btn_getcode);
        getCode.performClick();
        AppLauncher.waitFor(() -> !getCode.isEnabled());
        // Either 60s or 59s is accepted, since a second may pass before the check.
        assertTrue(getCode.getText().toString().matches("(60|59)s"));
        // This message carries only "验证码 " and the code, and et_vf is never typed, so the reset
        // screen must take the code from the SMS.
        receiveSms("验证码 " + Session.server().lastSmsCode(mobile));
        type(reset, R.id.et_pwd, "newpass1");
        type(reset, R.id.et_pwd2, "newpass1");
        reset.findViewById(R.id.btn_commit).performClick();
        AppLauncher.waitFor(reset::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // Logging in with the new password confirms that the reset reached the server.
        Session.login(mobile, "newpass1");
        assertEquals(mobile, AppCache.getUser().getMobile());
    }

    @Test
    public void passwordFormChecksEachFieldInTurn() {
        Session.reset();
        LoginActivity login = (LoginActivity) open(main(), R.id.mine_login);
        UpdatePwdActivity reset = (UpdatePwdActivity) open(login, R.id.btn_rmb);
        // The checks come in a fixed order. Get code checks an empty number, then its format.
        // Commit checks the number, the code, an empty password, its length, and then whether the
        // two entries match; each step fills one more field.
        tap(reset, R.id.btn_getcode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_phone, "1380000");
        tap(reset, R.id.btn_getcode);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_phone, "");
        tap(reset, R.id.btn_commit);
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_phone, "1380000");
        tap(reset, R.id.btn_commit);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_phone, Session.MOBILE);
        tap(reset, R.id.btn_commit);
        assertEquals("请填写短信验证码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_vf, "123456");
        tap(reset, R.id.btn_commit);
        assertEquals("请填写登录密码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_pwd, "abc12");
        tap(reset, R.id.btn_commit);
        assertEquals("登录密码不能小于6位", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_pwd, "abc123");
        type(reset, R.id.et_pwd2, "abc124");
        tap(reset, R.id.btn_commit);
        assertEquals("重复密码不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payPasswordIsSetFromSettingsWithSixDigits() throws IOException {
        String mobile = registered();
        Session.login(mobile, Session.PASSWORD);
        SettingActivity setting = (SettingActivity) open(main(), R.id.mine_setting);
        UpdatePwdActivity pay = (UpdatePwdActivity) open(setting, R.id.btn_update_pay_pwd);
        assertEquals("支付密码", ((TextView) pay.findViewById(R.id.title)).getText().toString());
        type(pay, R.id.et_phone, mobile);
        tap(pay, R.id.btn_getcode);
        // The wait covers both the server having a code for the number and the button having
        // entered its countdown.
        AppLauncher.waitFor(() -> Session.server().lastSmsCode(mobile) != null && !pay.findViewById(R.id.btn_getcode).isEnabled());
        type(pay, R.id.et_vf, Session.server().lastSmsCode(mobile));
        type(pay, R.id.et_pwd, "12345");
        type(pay, R.id.et_pwd2, "12345");
        tap(pay, R.id.btn_commit);
        // Five digits are refused; the pay password must have exactly six.
        assertEquals("支付密码为只能为6位", ShadowToast.getTextOfLatestToast());
        // Seven digits are typed but the field reads back "654321", so et_pwd keeps at most six
        // characters.
        type(pay, R.id.et_pwd, "6543210");
        type(pay, R.id.et_pwd2, "654321");
        assertEquals("654321", ((EditText) pay.findViewById(R.id.et_pwd)).getText().toString());
        tap(pay, R.id.btn_commit);
        AppLauncher.waitFor(pay::isFinishing);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutFromSettingsOpensLoginAndTheMineTabOffersLogin() {
        Session.login();
        MainActivity main = main();
        SettingActivity setting = (SettingActivity) open(main, R.id.mine_setting);
        assertEquals(View.GONE, main.findViewById(R.id.mine_login).getVisibility());
        // The logout button clears AppCache's login and starts LoginActivity, and the main
        // screen's tab switches back to offering login.
        LoginActivity login = (LoginActivity) open(setting, R.id.btn_logout);
        assertFalse(AppCache.isLogin());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_login).getVisibility());
        // Back on this login screen does not finish it. It starts MainActivity instead.
        login.onBackPressed();
        assertFalse(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineTabOffersLoginWhenLoggedOutAndOpensEachRowWhenLoggedIn() throws IOException {
        Session.reset();
        MainActivity main = main();
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mine_user).getVisibility());
        // When logged out, the order row leads to login, while settings opens directly.
        assertOpens(main, R.id.mine_order, LoginActivity.class);
        assertOpens(main, R.id.mine_setting, SettingActivity.class);

        String mobile = registered();
        Session.login(mobile, Session.PASSWORD);
        assertEquals(View.GONE, main.findViewById(R.id.mine_login).getVisibility());
        // A new account's default nickname is "用户" plus the number's last four digits, and its
        // balance is 0.00.
        assertEquals("用户" + mobile.substring(7), ((TextView) main.findViewById(R.id.mine_nick)).getText().toString());
        assertEquals("余额：￥0.00", ((TextView) main.findViewById(R.id.mine_money)).getText().toString());
        int[] rows = {R.id.mine_order, R.id.mine_coupon, R.id.mine_address, R.id.mine_balance, R.id.mine_gift,
                R.id.mine_by, R.id.mine_cart, R.id.mine_msg, R.id.mine_info, R.id.mine_setting};
        Class<?>[] screens = {MyOrderListActivity.class, CouponActivity.class, AddressActivity.class,
                BalanceActivity.class, GiftActivity.class, MyBYActivity.class, ShopCartActivity.class,
                SysMsgActivity.class, UpdateUserInfoActivity.class, SettingActivity.class};
        // rows and screens are paired by index, so the two arrays must keep the same length and
        // order.
        for (int i = 0; i < rows.length; i++) assertOpens(main, rows[i], screens[i]);
    }

    @Test
    public void settingsShowAndClearTheCacheAndOpenAboutAndThePasswordScreens() throws Exception {
        Session.login();
        // Glide and its disk cache are singletons that outlive a test: let them open this test's cache directory.
        for (Field single : new Field[]{Glide.class.getDeclaredField("glide"), DiskLruCacheWrapper.class.getDeclaredField("wrapper")}) {
            single.setAccessible(true);
            single.set(null, null);
        }
        File cache = new File(TDApplication.application.getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        // 2048 bytes make the cache size nonzero. The pattern needs a first digit of 1 to 9 before
        // KB, such as "（2KB）" or "（2.00KB）".
        Files.write(new File(cache, "leftover").toPath(), new byte[2048]);
        // Opened by itself: the main screen's pictures would still be loading into the cache while it is cleared.
        SettingActivity setting = (SettingActivity) AppLauncher.launch(new Intent(TDApplication.application, SettingActivity.class));
        TextView clear = setting.findViewById(R.id.btn_clear);
        assertTrue(clear.getText().toString().matches("清理缓存\n（[1-9][.\\d]*KB）"));
        tap(setting, R.id.btn_clear);
        assertEquals("正在清理中..", ShadowToast.getTextOfLatestToast());
        // The label reads 0B right after the tap's idle, so the size is recomputed once the clear
        // has run.
        assertEquals("清理缓存\n（0B）", clear.getText().toString());

        Activity about = open(setting, R.id.btn_about);
        assertTrue(about instanceof AboutMeActivity);
        // The about screen shows "版本 " followed by Utils.getVersionName.
        assertEquals("版本 " + Utils.getVersionName(about), ((TextView) about.findViewById(R.id.version)).getText().toString());
        Activity login = open(setting, R.id.btn_update_login_pwd);
        assertEquals("登录密码", ((TextView) login.findViewById(R.id.title)).getText().toString());
        Activity pay = open(setting, R.id.btn_update_pay_pwd);
        assertEquals("支付密码", ((TextView) pay.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void feedbackIsSentFromSettingsButNotEmpty() {
        Session.login();
        SettingActivity setting = (SettingActivity) open(main(), R.id.mine_setting);
        FeedbackActivity feedback = (FeedbackActivity) open(setting, R.id.btn_ida);
        assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.title)).getText().toString());
        // Text of spaces alone is refused like empty text, so the input is checked without its
        // blanks.
        type(feedback, R.id.et_feed, "   ");
        tap(feedback, R.id.btn_submit);
        assertEquals("还是说些什么吧", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_feed, "希望增加夜间保洁服务");
        tap(feedback, R.id.btn_submit);
        AppLauncher.waitFor(feedback::isFinishing);
        assertEquals("感谢您反馈的宝贵建议。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nicknameIsChangedAndTheMineTabShowsIt() throws IOException {
        Session.login(registered(), Session.PASSWORD);
        MainActivity main = main();
        UpdateUserInfoActivity info = (UpdateUserInfoActivity) open(main, R.id.mine_info);
        // Saving with the nickname empty shows the prompt, and the screen stays open.
        tap(info, R.id.btn_right);
        assertEquals("您是不是忘记些点什么了？", ShadowToast.getTextOfLatestToast());
        type(info, R.id.nick, "楼下老王");
        tap(info, R.id.btn_right);
        AppLauncher.waitFor(info::isFinishing);
        assertEquals("楼下老王", ((TextView) main.findViewById(R.id.mine_nick)).getText().toString());
    }

    @Test
    public void avatarPickedOnTheMineTabIsUploadedAndShown() throws IOException {
        Session.login(registered(), Session.PASSWORD);
        MainActivity main = main();
        // The face path is kept so the wait can end once the upload has answered and AppCache
        // holds a new path.
        String before = AppCache.getUser().getFace();
        byte[] picked = pickAvatar(main, R.id.mine_face);
        AppLauncher.waitFor(() -> !before.equals(AppCache.getUser().getFace()));
        assertShows(main.findViewById(R.id.mine_face), picked);
    }

    @Test
    public void avatarPickedInTheDrawerIsUploadedAndShownOnTheMineTab() throws IOException {
        Session.login(registered(), Session.PASSWORD);
        // The main screen is launched directly instead of through main(), which would first switch
        // to the mine tab; profile_image is the drawer's avatar.
        MainActivity main = (MainActivity) AppLauncher.launch(new Intent(TDApplication.application, MainActivity.class));
        String before = AppCache.getUser().getFace();
        byte[] picked = pickAvatar(main, R.id.profile_image);
        AppLauncher.waitFor(() -> !before.equals(AppCache.getUser().getFace()));
        tap(main, R.id.mine_view);
        assertShows(main.findViewById(R.id.mine_face), picked);
    }

    @Test
    public void systemMessagesArePagedAndCleared() throws IOException {
        Session.login(registered(), Session.PASSWORD);
        SysMsgActivity msgs = (SysMsgActivity) open(main(), R.id.mine_msg);
        PullToRefreshListView lv = msgs.findViewById(R.id.lv);
        ListView list = lv.getRefreshableView();
        // A new account starts with exactly one message, the welcome.
        AppLauncher.waitFor(() -> rows(list) == 1);
        // Skipping the list's header views gives the first message row.
        TextView first = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.content);
        assertEquals("欢迎加入，新人礼券已放入您的账户。", first.getText().toString());
        // Pulling up asks for the next page. There is none, so the toast appears and the row count
        // stays 1.
        pullUp(lv);
        AppLauncher.waitFor(() -> "没有更多消息了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(list));
        // left while a pull reloads them: the late answer finds no released view
        ActivityController<SysMsgActivity> again = Robolectric.buildActivity(SysMsgActivity.class).setup();
        AppLauncher.waitFor(() -> rows(again.get().findViewById(android.R.id.list)) == 1);
        // Settling first lets the initial load finish, so the pull starts a new reload. That
        // reload's answer arrives only after destroy, when crashIn must report nothing.
        AppLauncher.settle();
        ShopTest.pull(again.get().findViewById(R.id.lv), true);
        again.pause().stop().destroy();
        assertNull(Session.crashIn(AppLauncher::settle));

        // btn_right clears all messages on the server, and the list then has no rows.
        tap(msgs, R.id.btn_right);
        AppLauncher.waitFor(() -> "消息已清空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(list));
    }

    @Test
    public void callCentreDialsTheHotline() {
        Session.reset();
        Activity call = open(main(), R.id.btn_call);
        assertEquals("4001234567", ((TextView) call.findViewById(R.id.phone)).getText().toString());
        tap(call, R.id.btn_call);
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The hotline shown on the screen is dialed as a tel: URI with ACTION_DIAL, which opens
        // the dialer without placing the call.
        assertEquals("tel:4001234567", dial.getDataString());
    }

    // ---- helpers

    private static void assertOpens(Activity from, int id, Class<?> screen) {
        // getNextStartedActivity takes each started Intent off Robolectric's queue, so each check
        // sees only the start caused by its own tap.
        tap(from, id);
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the picker's opener and answers as the picker does with one picked picture. */
    private static byte[] pickAvatar(MainActivity main, int id) throws IOException {
        File png = new File(TDApplication.application.getCacheDir(), "picked.png");
        // Each pixel is coloured x * y, so the 120×120 image is not uniform; pixel (10, 20), for
        // example, gets 200. This lets a byte comparison tell it apart from other pictures.
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) for (int y = 0; y < 120; y++) img.setRGB(x, y, x * y);
        ImageIO.write(img, "png", png);
        tap(main, id);
        // The tap must start the image picker's ImageGridActivity. Its answer is then faked with
        // RESULT_CODE_ITEMS and a list holding one ImageItem that points at the PNG.
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        ImageItem item = new ImageItem();
        item.path = png.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(main).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // The file's bytes are returned so assertShows can compare them with what the server
        // serves.
        return Files.readAllBytes(png.toPath());
    }

    /** The view shows the picture Glide loaded from the user's avatar, and the server serves the picked picture there. */
    private static void assertShows(ImageView face, byte[] picked) throws IOException {
        // The expected URL is the server base plus the user's new face path.
        String url = Server.getBaseUrl() + AppCache.getUser().getFace();
        // The wait requires all of these: the view's tag is Glide's GenericRequest for that URL,
        // the request holds a loaded resource, and the drawable shown is a GlideBitmapDrawable
        // with that resource's exact bitmap.
        AppLauncher.waitFor(() -> face.getTag() instanceof GenericRequest && url.equals(glide(face.getTag(), "model"))
                && glide(face.getTag(), "resource") != null && face.getDrawable().getCurrent() instanceof GlideBitmapDrawable
                && ((GlideBitmapDrawable) face.getDrawable().getCurrent()).getBitmap() == ((GlideBitmapDrawable) ((Resource<?>) glide(face.getTag(), "resource")).get()).getBitmap());
        // A plain OkHttpClient fetches the URL, and the served bytes must equal the picked file
        // byte for byte.
        try (okhttp3.Response served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(picked, served.body().bytes());
        }
    }

    private static Object glide(Object request, String field) {
        try {
            // The model and resource fields of GenericRequest are private, so they are read by
            // reflection. A reflection failure becomes an AssertionError that fails the test.
            Field model = GenericRequest.class.getDeclaredField(field);
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int rows(ListView list) {
        // For example, a count of 3 with one header and one footer gives 1 row.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void pullUp(PullToRefreshListView lv) {
        long t = SystemClock.uptimeMillis();
        float x = lv.getWidth() / 2f, y = lv.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The touch goes down at the middle, moves 60 pixels up, then moves to the top edge and
        // lifts there, which pulls the list upward.
        float[] ys = {y, y - 60, 0, 0};
        for (int i = 0; i < actions.length; i++) lv.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], x, ys[i], 0));
        idle();
    }

    private static MainActivity main() {
        Intent intent = new Intent(TDApplication.application, MainActivity.class);
        MainActivity main = (MainActivity) AppLauncher.launch(intent);
        // The mine tab is selected and the looper idled, so its views are ready for the tests.
        main.findViewById(R.id.mine_view).performClick();
        idle();
        return main;
    }

    /** Taps the view and brings up the screen it starts. */
    private static Activity open(Activity from, int id) {
        tap(from, id);
        return AppLauncher.launch(shadowOf(from).getNextStartedActivity());
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs the posted work, so toasts and started activities are in
        // place before the next assertion.
        idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PullToRefreshListView communityFeed(MainActivity main) {
        // Idling first lets pending fragment transactions commit. The CommunityFragment is
        // searched for among FindFragment's child fragments.
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof CommunityFragment) return c.getView().findViewById(R.id.lv);
                }
            }
        }
        throw new AssertionError("no community page");
    }

    private static String newNumber() {
        // Locale.US keeps the digits ASCII whatever the default locale is; for example, 42 becomes
        // "13700000042".
        return String.format(Locale.US, "137%08d", new Random().nextInt(100000000));
    }

    /** A fresh account (password 123456), registered straight with the stand-in server. */
    private static String registered() throws IOException {
        Session.server();
        String mobile = newNumber();
        // The code request carries the number encrypted with AesUtil as secret_key and type
        // "register"; the server's answer is not checked.
        post("/api/n_send_sms", "mobile", mobile, "secret_key", AesUtil.encrypt(mobile), "type", "register");
        // The code sent to this number is read back and posted with Session.PASSWORD to complete
        // the registration.
        post("/api/register", "mobile", mobile, "passwd", Session.PASSWORD, "sms_code", Session.server().lastSmsCode(mobile));
        return mobile;
    }

    private static void post(String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // fields are name and value pairs taken two at a time, so an odd count makes fields[i + 1]
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        // The response is closed without being read or checked.
        new OkHttpClient().newCall(new Request.Builder().url(Server.getBaseUrl() + path).post(form.build()).build()).execute().close();
    }

    /** The phone's SMS_RECEIVED broadcast of one text message (a GSM SMS-DELIVER PDU, UCS-2 text). */
    private static void receiveSms(String text) {
        // UCS-2 text is written as UTF-16BE, two bytes per character. A 20-character message, for
        // example, gives 40 bytes.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] head = {0x00, 0x04, 0x08, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, 0x08,
                0x52, 0x10, 0x11, 0x21, 0x43, 0x00, 0x23, (byte) body.length};
        pdu.write(head, 0, head.length);
        pdu.write(body, 0, body.length);
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
        TDApplication.application.sendBroadcast(sms);
        // Idling lets the app's SMS receivers run before the caller checks what they filled in.
        idle();
    }
}
