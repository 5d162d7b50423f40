/*
 * Robolectric tests cover the wallet screen, its recharge dialog, the balance records and gift
 * cards, and hold static helpers that the other tests in this package call. Server state is built
 * with post, a direct OkHttp form POST to Server.getBaseUrl, while Session.server() completes
 * payments and supplies SMS codes. UserInfoService is never run by itself: the wallet starts it,
 * and runUserInfoService builds it from the captured intent, so each test chooses when the fetched
 * balance lands. PayHelper's static testResult field is set by reflection to decide a payment's
 * outcome. It is reset in finally, because as a static it would carry into later tests.
 */
package com.albevik.o2o.ui.user.wallet;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.albevik.o2o.AppCache;
import com.albevik.o2o.R;
import com.albevik.o2o.Session;
import com.albevik.o2o.TDApplication;
import com.albevik.o2o.core.pay.PayHelper;
import com.albevik.o2o.core.pay.PayResult;
import com.albevik.o2o.core.pay.PayTypeEnum;
import com.albevik.o2o.core.utils.AesUtil;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.service.UserInfoService;
import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.ui.user.activity.BalanceActivity;
import com.albevik.o2o.ui.user.activity.GiftActivity;
import com.rey.material.widget.RadioButton;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet, recharge, balance records and gift cards. Each test uses a new user. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** The cached balance at once, then the one UserInfoService fetched, counted up to. */
    @Test
    public void walletShowsTheCachedBalanceThenTheFetchedOne() {
        freshUser();
        // The server balance becomes 25 while the cached user still holds 0, so the first text
        // shows the cache.
        rechargeOnServer("25");
        BalanceActivity wallet = openWallet();
        TextView money = wallet.findViewById(R.id.money);
        assertEquals("￥0.00", money.getText().toString());

        List<String> shown = new ArrayList<>();
        // The watcher records every text the view gets, so the counting up can be checked after
        // the fact.
        money.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        runUserInfoService();
        AppLauncher.waitFor(() -> "￥25.00".equals(money.getText().toString()));
        assertEquals("25.00", AppCache.getUser().getMoney());
        // At least one text differs from both the start and the end value, which proves the
        // balance counted up rather than jumped.
        assertTrue(shown.stream().anyMatch(text -> !text.equals("￥0.00") && !text.equals("￥25.00")));
        // A closed wallet hears no later user update (a login, a gift card).
        Robolectric.buildActivity(BalanceActivity.class).setup().destroy();
        AppCache.saveUser(AppCache.getUser());
    }

    /** Alipay through the stand-in stays unpaid: the balance stays, nothing is refetched. */
    @Test
    public void rechargeLeftUnpaidKeepsTheBalance() {
        freshUser();
        BalanceActivity wallet = openWallet();
        runUserInfoService();
        MaterialDialog dialog = rechargeDialog(wallet, "25", R.id.rd_ali);
        clickPositive(dialog);
        AppLauncher.waitFor(() -> "在线支付在此不可用，未付款".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // No UserInfoService was started, so nothing is refetched after the unpaid recharge.
        assertNull(shadowOf(TDApplication.application).getNextStartedService());
        assertEquals("￥0.00", ((TextView) wallet.findViewById(R.id.money)).getText().toString());
    }

    /** A WeChat recharge that a test sets paid refetches the balance. */
    @Test
    public void rechargePaidByWeChatRefetchesTheBalance() throws Exception {
        freshUser();
        // A package named as WeChat is installed, so the WeChat check in the dialog passes.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(TDApplication.application.getPackageManager()).installPackage(weChat);
        BalanceActivity wallet = openWallet();
        runUserInfoService();
        AppLauncher.settle();   // the balance before paying can't land after the one paid
        // Status 200 with WxPay makes PayHelper report the payment as paid.
        setPayResult(new PayResult(200, PayTypeEnum.WxPay));
        try {
            clickPositive(rechargeDialog(wallet, "30.5", R.id.rd_wx));
            // The service start shows the app saw the payment as paid. Completing it on the server
            // then makes the refetch see 30.5.
            AppLauncher.waitFor(() -> shadowOf(TDApplication.application).peekNextStartedService() != null);
            assertNotNull(Session.server().completePayment(null));
            runUserInfoService();
        } finally {
            setPayResult(null);
        }
        TextView money = wallet.findViewById(R.id.money);
        // 30.5 is shown with two decimals as ￥30.50.
        AppLauncher.waitFor(() -> "￥30.50".equals(money.getText().toString()));
    }

    /** The amount and the method are checked in the dialog; WeChat Pay needs the WeChat app. */
    @Test
    public void rechargeChecksTheAmountAndTheMethod() {
        freshUser();
        BalanceActivity wallet = openWallet();
        MaterialDialog dialog = rechargeDialog(wallet, "", 0);
        TextInputLayout field = (TextInputLayout) dialog.findViewById(R.id.text_input_layout);
        EditText amount = (EditText) dialog.findViewById(R.id.money);
        // Each pair is an input and its expected error, run in order on the same dialog. The third
        // has a valid amount but no method chosen.
        for (String[] check : new String[][]{{"", "请输入充值金额"}, {"1.234", "金额小数点最多保留两位"}, {"10", "请选择下面的付款方式"}}) {
            amount.setText(check[0]);
            clickPositive(dialog);
            // Errors appear on the TextInputLayout, not as toasts, and the dialog stays open.
            assertEquals(check[1], field.getError().toString());
        }
        assertTrue(dialog.isShowing());
        ((RadioButton) dialog.findViewById(R.id.rd_wx)).setChecked(true);
        clickPositive(dialog);
        // No WeChat package is installed in this test, so choosing WeChat Pay only shows the
        // toast.
        AppLauncher.waitFor(() -> "您的手机尚未安装微信客户端，无法使用微信支付。".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 记录 opens the balance records, ten a page; pulling up adds the next page, then no more. */
    @Test
    public void balanceRecordsArePaged() {
        freshUser();
        // Eleven recharges of 1.00 to 11.00 give eleven records, one more than a page.
        for (int n = 1; n <= 11; n++) rechargeOnServer(n + ".00");
        BalanceActivity wallet = openWallet();
        wallet.findViewById(R.id.btn_right).performClick();
        Activity records = AppLauncher.next();
        assertEquals("余额记录", ((TextView) records.findViewById(R.id.title)).getText().toString());
        ListView list = records.findViewById(android.R.id.list);
        // Ten records plus a non-record row at position 0 make 11.
        AppLauncher.waitFor(() -> list.getCount() == 11);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("余额充值", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // The newest record comes first, so position 1 is the 11.00 recharge.
        assertEquals("+11.00", ((TextView) first.findViewById(R.id.money)).getText().toString());

        pullUp(list, records.findViewById(R.id.lv));
        // The second page holds the one remaining record, so the count becomes 12.
        AppLauncher.waitFor(() -> list.getCount() == 12);
        AppLauncher.settle();   // the page's load is over too, so the list takes the next pull
        View last = list.getAdapter().getView(11, null, list);
        // Position 11 is the oldest recharge, 1.00.
        assertEquals("+1.00", ((TextView) last.findViewById(R.id.money)).getText().toString());
        pullUp(list, records.findViewById(R.id.lv));
        AppLauncher.waitFor(() -> "没有更多记录了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getCount());
    }

    /** Empty → nothing; a card redeemed once into the cached balance, to the cent; used or unknown → the server's message. */
    @Test
    public void giftCardIsRedeemedOnce() {
        String mobile = freshUser();
        rechargeOnServer("2.12");
        // Logging in again makes the cached user carry the 2.12 balance, which the redemption adds
        // to: 2.12 + 20 = 22.12.
        Session.login(mobile, "123456");
        GiftActivity.start(host());
        Activity gift = AppLauncher.next();
        EditText code = gift.findViewById(R.id.coupon_edt);
        ShadowToast.reset();
        // A code of blanks sends nothing, so no toast appears.
        code.setText("  ");
        gift.findViewById(R.id.btn_post).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // The padded code is accepted, so surrounding spaces are trimmed.
        code.setText(" GIFT20 ");
        gift.findViewById(R.id.btn_post).performClick();
        AppLauncher.waitFor(() -> "兑换成功，金额￥20.0".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("22.12", AppCache.getUser().getMoney());
        // The same code again is refused with the server's message.
        gift.findViewById(R.id.btn_post).performClick();
        AppLauncher.waitFor(() -> "该礼品卡已被使用".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("NOSUCHCARD");
        gift.findViewById(R.id.btn_post).performClick();
        AppLauncher.waitFor(() -> "礼品卡无效".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static BalanceActivity openWallet() {
        while (shadowOf(TDApplication.application).getNextStartedService() != null) ;
        BalanceActivity.start(host());
        BalanceActivity wallet = (BalanceActivity) AppLauncher.next();
        assertEquals("我的小金库", ((TextView) wallet.findViewById(R.id.title)).getText().toString());
        return wallet;
    }

    /** The screen (user centre, order) that starts these screens. */
    static Activity host() {
        // Each call builds a new bare Activity, so every screen is started from an empty caller.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the UserInfoService the screen started, as the device would. */
    private static void runUserInfoService() {
        Intent intent = shadowOf(TDApplication.application).getNextStartedService();
        // The intent must carry USER_INFO under "KEY", or the wrong service request would be run.
        assertEquals(UserInfoService.USER_INFO, intent.getStringExtra("KEY"));
        // The service is created and started with flags 0 and start id 1.
        Robolectric.buildService(UserInfoService.class, intent).create().startCommand(0, 1);
    }

    private static MaterialDialog rechargeDialog(BalanceActivity wallet, String amount, int method) {
        wallet.findViewById(R.id.btn_recharge).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.money)).setText(amount);
        // A method of 0 leaves every payment radio unchecked.
        if (method != 0) ((RadioButton) dialog.findViewById(method)).setChecked(true);
        return dialog;
    }

    private static void clickPositive(MaterialDialog dialog) {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setPayResult(PayResult result) throws Exception {
        // The field is private and static, so reflection sets it with a null target, and null
        // clears it.
        Field field = PayHelper.class.getDeclaredField("testResult");
        field.setAccessible(true);
        field.set(null, result);
    }

    /** Scrolls the list to its end and pulls it up as a finger would. */
    static void pullUp(ListView list, View lv) {
        // Selecting the last item scrolls the list to its end, and the 50 ms idle lets that take
        // effect before the drag.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The drag starts at 80% of the view's height and moves up by 60%: for a height of 1000,
        // from 800 to 200.
        float x = lv.getWidth() / 2f, from = lv.getHeight() * 0.8f, by = lv.getHeight() * -0.6f;
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten moves 10 ms apart, then the release at 120 ms, read as a steady upward finger.
        for (int i = 1; i <= 10; i++)
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + by * i / 10, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, from + by, 0));
    }

    /** A recharge paid on the gateway's side, behind the app's back. */
    static void rechargeOnServer(String amount) {
        // The recharge is created on the server and then completed there, so the balance rises
        // without the app.
        post("/api/payment/recharge", "code", "alipay", "amount", amount);
        assertNotNull(Session.server().completePayment(null));
    }

    /** Adds an address in 阳光小区 on the server for the user logged in. */
    static void addAddress(String isDefault) {
        post("/api/my_addr/add", "contact", "王五", "mobile", "13612345678", "addr", "8栋301", "comm_id", "1", "is_default", isDefault);
    }

    /** Registers a new number and logs it in through the login screen. */
    static String freshUser() {
        Session.reset();
        // "136" plus eight digits from the clock in microseconds, modulo 100000000, so successive
        // calls give different numbers.
        String mobile = String.format("136%08d", (System.nanoTime() / 1000) % 100000000);
        // Registration needs an SMS code first. The request carries the mobile encrypted with
        // AesUtil, and the code is read back from Session.server().
        post("/api/n_send_sms", "mobile", mobile, "secret_key", AesUtil.encrypt(mobile), "type", "register");
        post("/api/register", "mobile", mobile, "passwd", "123456", "sms_code", Session.server().lastSmsCode(mobile));
        Session.login(mobile, "123456");
        return mobile;
    }

    /** A form POST to the stand-in (with the token when logged in); returns the body. */
    static String post(String path, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        // The token goes first when a user is logged in, so requests act for that user.
        if (AppCache.isLogin()) form.add("token", AppCache.getUser().getToken());
        // keyValues must come in key, value pairs.
        for (int n = 0; n < keyValues.length; n += 2) form.add(keyValues[n], keyValues[n + 1]);
        // try-with-resources closes the response after its body is read.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(Server.getBaseUrl() + path).post(form.build()).build()).execute()) {
            return response.body().string();
        } catch (IOException e) {
            // IOException is wrapped unchecked so callers, including lambdas, need not declare it.
            throw new UncheckedIOException(e);
        }
    }
}
