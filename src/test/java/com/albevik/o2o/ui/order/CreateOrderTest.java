/*
 * Drives the order form, its coupon picker and the online payment screen under Robolectric,
 * against the server that Session and Api reach. Each test logs in a fresh user, reaches
 * CreateOrderActivity from a service page, the vegetable basket or the shopping cart, fills it and
 * submits. The tests then check toasts, the live total and the payment screen it opens. The
 * helpers wait on main-loop work with waitFor and idle the main looper before each tap. Several of
 * them are package-private and are reused by MyOrdersTest through a static import.
 */
package com.albevik.o2o.ui.order;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.albevik.o2o.AppCache;
import com.albevik.o2o.R;
import com.albevik.o2o.Session;
import com.albevik.o2o.bean.AddressBean;
import com.albevik.o2o.bean.NewOrderBean;
import com.albevik.o2o.bean.box.Goods;
import com.albevik.o2o.bean.resp.AddressResp;
import com.albevik.o2o.bean.resp.CouponResp;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.ui.MainActivity;
import com.albevik.o2o.ui.finded.impl.JavaScriptInterface;
import com.albevik.o2o.ui.order.activity.CreateOrderActivity;
import com.albevik.o2o.ui.order.activity.OnlinePayActivity;
import com.albevik.o2o.ui.service.activity.ServiceDetailActivity;
import com.albevik.o2o.ui.shop.ShopCartHelper;
import com.albevik.o2o.ui.shop.activity.ShopCartActivity;
import com.albevik.o2o.ui.shop.activity.VegetablesActivity;
import com.albevik.o2o.ui.user.activity.UpdatePwdActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rey.material.widget.RadioButton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;

import static com.albevik.o2o.start.AppLauncher.next;
import static com.albevik.o2o.start.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fill and submit an order, coupons, the live price, payment. */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderTest {

    /**
     * Runs before every test so that a debounce flag left by the previous test cannot swallow the
     * first taps.
     */
    @Before
    public void setUp() throws Exception {
        enableTaps();
    }

    /** ButterKnife re-enables taps on the next main-loop turn; one left pending by an earlier test drops them all. */
    static void enableTaps() throws Exception {
        // The static "enabled" field of ButterKnife's DebouncingOnClickListener is set to true by
        // reflection, which clears a pending disable left by another test.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @Test
    public void anInterviewIsBookedWithPeriodTimeAndAddress() {
        freshUser(false);
        // Type "4" with button btn_1 books an interview. No page answer is passed, because this
        // form shows no price or count row.
        CreateOrderActivity form = fromDetail(104, "4", "住家保姆", 13, R.id.btn_1, null);   // 预约面试
        assertEquals("面试时间", text(form, R.id.service_time));
        assertEquals("面试地址", text(form, R.id.service_address));
        assertEquals(View.GONE, form.findViewById(R.id.number_layout).getVisibility());
        // The period choices are exclusive: clicking one unchecks the other.
        radio(form, "4-6个月").performClick();
        assertFalse(radio(form, "1-3个月").isChecked());
        ((EditText) form.findViewById(R.id.edit_note)).setText("下午方便");
        pickTime(form);
        pickAddress(form);
        tap(form, R.id.btn_create);
        waitFor(form::isFinishing);
        assertEquals("您已预约成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anHourlyServiceChecksDurationTimeAddressInTurnThenPays() {
        freshUser(false);
        CreateOrderActivity form = fromDetail(101, "5", "日常保洁", 11, R.id.btn_1, "50#0.00");   // 单次预约
        // Submitting checks the fields in a fixed order: duration, then time, then address. Each
        // missing field gives its own toast, and the next field is filled only after its toast has
        // been checked.
        assertEquals("请选择服务时长", submitAndToast(form));
        tap(form, R.id.service_longtime_layout);
        // Row 1 of the duration dialog is 2.5 hours. At the page's price of 50 this makes 50 × 2.5
        // = 125.00, with freight 0.00.
        tapRow(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class), 1);
        assertEquals("2.5个小时", text(form, R.id.edit_servic_longtime));
        assertEquals("订单总额：￥125.00", text(form, R.id.money_amount));
        assertEquals("请选择服务时间", submitAndToast(form));
        pickTime(form);
        assertEquals("请选择服务地址", submitAndToast(form));
        pickAddress(form);
        tap(form, R.id.btn_create);
        Activity pay = next();
        assertTrue(form.isFinishing());
        assertEquals("日常保洁订单", text(pay, R.id.title2));
        assertEquals("￥125.00", text(pay, R.id.money));
    }

    @Test
    public void aCashCouponTakesItsFaceValueOffTheTotal() {
        freshUser(false);
        CreateOrderActivity form = fromDetail(103, "3", "空调清洗", 12, R.id.btn_1, "80#10.00");   // 立即支付
        // Reduction at a count of 1 leaves it at 1, so the count never drops below one. Add makes
        // it 2: 2 × 80 + 10 freight = 170.00.
        tap(form, R.id.reduction);
        assertEquals("1", text(form, R.id.number));
        tap(form, R.id.add);
        assertEquals("订单总额：￥170.00", text(form, R.id.money_amount));
        // The 20-yuan cash coupon takes its face value off: 170 − 20 = 150.00, with a discount of
        // 20.00.
        pickCoupon(form, "新人现金券");
        assertEquals("20元现金券", text(form, R.id.coupon_title));
        assertEquals("订单总额：￥150.00", text(form, R.id.money_amount));
        assertEquals("优惠：￥20.00", text(form, R.id.money_discount));
        pickTime(form);
        pickAddress(form);
        tap(form, R.id.btn_create);
        assertEquals("￥150.00", text(next(), R.id.money));   // the server's amount
    }

    @Test
    public void aCouponOfAnotherTypeIsRefusedAndOneCanBeDropped() {
        freshUser(false);
        CreateOrderActivity form = fromDetail(103, "3", "空调清洗", 12, R.id.btn_1, "80#10.00");
        // A coupon of the wrong type is refused with a toast, and the coupon screen stays open.
        // forResult hands back nothing, because the screen is not finishing.
        Activity coupons = pickCoupon(form, "菜篮子券");
        assertEquals("此礼券是[菜篮子券]，不能使用该礼券。", ShadowToast.getTextOfLatestToast());
        assertFalse(coupons.isFinishing());
        // The 80% coupon applies to the goods only, not to freight: 80 × 0.8 = 64, plus 10 freight
        // = 74.00, with a discount of 16.00.
        pickCoupon(form, "八折优惠券");
        assertEquals("8折优惠券", text(form, R.id.coupon_title));
        assertEquals("订单总额：￥74.00", text(form, R.id.money_amount));
        assertEquals("优惠：￥16.00", text(form, R.id.money_discount));
        // Removing asks for confirmation. After the positive answer the total returns to 80 + 10 =
        // 90.00 and the remove button hides.
        tap(form, R.id.remove_coupon);
        assertEquals("使用优惠券可以获得更便宜的价格优惠，您确定取消使用吗", answer(DialogAction.POSITIVE));
        assertEquals(View.GONE, form.findViewById(R.id.remove_coupon).getVisibility());
        assertEquals("订单总额：￥90.00", text(form, R.id.money_amount));
        assertEquals("优惠：￥0.00", text(form, R.id.money_discount));
    }

    @Test
    public void aBasketACouponPaysInFullIsPlacedAtOnce() {
        freshUser(false);
        Activity basket = from(() -> VegetablesActivity.start(caller(), 21));
        ListView items = list(basket);
        // One portion at 3.50 from the vegetable list. The cash coupon below would take 20 off,
        // but the total is expected to stop at 0.00 rather than go negative, and the order is
        // placed without a payment screen.
        row(items, position(items, "青菜 (份)")).findViewById(R.id.btn_add).performClick();
        tap(basket, R.id.btn_go);
        CreateOrderActivity form = (CreateOrderActivity) next();
        assertEquals("菜篮子", text(form, R.id.title));
        assertEquals(View.GONE, form.findViewById(R.id.service_time_layout).getVisibility());
        assertEquals("× 1", ((TextView) ((ViewGroup) form.findViewById(R.id.product_list)).getChildAt(0).findViewById(R.id.num)).getText());
        assertEquals("订单总额：￥3.50", text(form, R.id.money_amount));
        pickCoupon(form, "新人现金券");
        assertEquals("订单总额：￥0.00", text(form, R.id.money_amount));
        pickAddress(form);
        tap(form, R.id.btn_create);
        waitFor(form::isFinishing);
        assertEquals("您已下单成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServersRefusalIsShownAndTheFormStays() {
        String addr = freshUser(false);
        CreateOrderActivity form = fromDetail(103, "3", "空调清洗", 12, R.id.btn_1, "80#10.00");
        pickCoupon(form, "新人现金券");
        pickTime(form);
        pickAddress(form);
        // The same coupon is spent on a second order directly through Api. The form's submission
        // must then show the server's refusal, and the form must stay open.
        NewOrderBean other = new NewOrderBean();   // meanwhile the same coupon pays another order
        other.setProducts("103:1");
        other.setAddr_id(addr);
        other.setOnline_pay("1");
        // The coupon id is found by title in the user's coupon list, so it matches the one the
        // form picked.
        for (CouponResp.DataBean c : await(Api.couponList(1)).getData())
            if (c.getTitle().equals("新人现金券")) other.setCoupon_id(String.valueOf(c.getId()));
        await(Api.createOrder(other));
        assertEquals("优惠券不可用", submitAndToast(form));
        assertFalse(form.isFinishing());
    }

    @Test
    public void aCartPaidFromTheWalletEmptiesTheCartAndLowersTheBalance() {
        freshUser(true);
        OnlinePayActivity pay = cartCheckout();
        assertEquals("商城下单订单", text(pay, R.id.title2));
        // Freight 5.00 is added by the server for the cart order. The form showed only the 39.90
        // goods total.
        assertEquals("￥44.90 运费：5.00", text(pay, R.id.money) + " " + text(pay, R.id.yf));   // the server's freight
        tap(pay, R.id.btn_qb);
        // A wrong pay password is reported by toast, and the same screen is then paid with the
        // right one.
        assertEquals("支付密码错误", payWithPassword(pay, "654321"));
        assertEquals("支付成功", payWithPassword(pay, "123456"));
        assertEquals(MainActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ShopCartHelper.getInstance().getAll().size());
        // The 50 yuan recharge minus 44.90 leaves 5.10 in the cached user's wallet.
        assertEquals(5.10, Double.parseDouble(AppCache.getUser().getMoney()), 0.001);
    }

    @Test
    public void weChatMissingAlipayUnpaidNoPayPasswordAndLeaving() {
        freshUser(false);
        OnlinePayActivity pay = cartCheckout();
        // With no WeChat client installed a toast is shown. Alipay is then expected to report that
        // it is unavailable and to start no activity.
        tap(pay, R.id.btn_pay);   // WeChat is the default
        waitFor(() -> "您的手机尚未安装微信客户端，无法使用微信支付。".equals(ShadowToast.getTextOfLatestToast()));
        tap(pay, R.id.btn_ali);
        tap(pay, R.id.btn_pay);
        waitFor(() -> "在线支付在此不可用，未付款".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());
        tap(pay, R.id.btn_qb);
        tap(pay, R.id.btn_pay);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // Wallet payment without a pay password asks first. The positive answer opens
        // UpdatePwdActivity with "PAY" as its "data" extra.
        assertEquals("您还未设置支付密码，为了您的支付安全请先设置支付密码。", answer(DialogAction.POSITIVE));
        Intent pwd = shadowOf(pay).getNextStartedActivity();
        assertEquals(UpdatePwdActivity.class.getName() + " PAY", pwd.getComponent().getClassName() + " " + pwd.getSerializableExtra("data"));
        pay.onBackPressed();
        // Back asks before leaving. A negative answer keeps the screen, while a positive answer
        // after btn_back finishes it.
        assertEquals("您确定要取消支付吗？", answer(DialogAction.NEGATIVE));
        assertFalse(pay.isFinishing());
        tap(pay, R.id.btn_back);
        answer(DialogAction.POSITIVE);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void thePayScreenOpensWhereTheDecimalMarkIsAComma() {
        Locale locale = Locale.getDefault();
        // Under the German locale the default decimal mark is a comma. 9.999 must still show as
        // "￥10.00", rounded with a period. The previous default is restored in finally.
        Locale.setDefault(Locale.GERMANY);
        try {
            CreateOrderActivity.POrder order = new CreateOrderActivity.POrder();
            order.setTitle("日常保洁");
            order.setOrder_amount(9.999);
            assertEquals("￥10.00", text(from(() -> OnlinePayActivity.start(caller(), order)), R.id.money));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void theFormStartedWithoutAServiceCloses() {
        // With no service in its intent the form closes itself at once.
        assertTrue(from(() -> CreateOrderActivity.start(caller())).isFinishing());
    }

    // helpers (the package-private ones serve MyOrdersTest too)

    static Activity caller() {
        // A bare, set-up Activity only serves as the context that the screens' static start
        // methods launch from.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs a start call, then returns the activity it launched, brought up by AppLauncher.next.
     */
    static Activity from(Runnable start) {
        start.run();
        return next();
    }

    /** The service page of a category type: loaded, a button tapped, the page answering "price#freight" if asked. */
    private static CreateOrderActivity fromDetail(int id, String type, String title, int cate, int button, String page) {
        // The detail page's WebView is told it has reached progress 100 before the button is
        // tapped. The page's JavaScript bridge, registered as "android", then sends the
        // "price#freight" string, for example "80#10.00".
        Activity detail = from(() -> ServiceDetailActivity.start(caller(), id, type, title, cate));
        WebView web = find(detail.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        tap(detail, button);
        if (page != null) ((JavaScriptInterface) shadowOf(web).getJavascriptInterface("android")).callFreight(page);
        return (CreateOrderActivity) next();
    }

    /** One 有机大米 5kg in the cart, checked out from the cart screen to the payment screen. */
    private static OnlinePayActivity cartCheckout() {
        // The cart is emptied first, so the rice is its only line and the form total is exactly
        // 39.90.
        ShopCartHelper.getInstance().removeAll();
        Goods rice = new Goods();
        rice.setGoodsId(1);
        rice.setSpecificationsId(11);
        rice.setAuth("1_11");
        rice.setNum(1);
        rice.setPrice(39.9f);
        rice.setName("有机大米 5kg");
        ShopCartHelper.getInstance().addGoods(rice);
        Activity cart = from(() -> ShopCartActivity.start(caller()));
        tap(cart, R.id.btn_select_all);
        tap(cart, R.id.btn_go);
        CreateOrderActivity form = (CreateOrderActivity) next();
        // The coupon row is hidden for cart orders.
        assertEquals(View.GONE, form.findViewById(R.id.c2).getVisibility());
        assertEquals("订单总额：￥39.90", text(form, R.id.money_amount));
        pickAddress(form);
        tap(form, R.id.btn_create);
        return (OnlinePayActivity) next();
    }

    /** btn_pay, then six digits in the password dialog; returns the toast that follows. */
    private static String payWithPassword(Activity pay, String password) {
        // The toast record is cleared so that the later wait ends on the toast from this payment,
        // not an earlier one.
        ShadowToast.reset();
        tap(pay, R.id.btn_pay);
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.ppe_pwd) != null;
        });
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog shows the amount as "￥44.9" (no padding), beside the wallet balance read from
        // the cached user.
        assertEquals("￥44.9 " + AppCache.getUser().getMoney(), text(dialog, R.id.amount) + " " + text(dialog, R.id.wallet_money));
        // Setting the six digits on the password field's EditText is what submits the payment. No
        // separate button is pressed.
        find(dialog.findViewById(R.id.ppe_pwd), EditText.class).setText(password);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String submitAndToast(Activity form) {
        // Cleared for the same reason as in payWithPassword: the wait must see this submission's
        // toast.
        ShadowToast.reset();
        tap(form, R.id.btn_create);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps that button of the dialog on screen; returns the dialog's message. */
    static String answer(DialogAction button) {
        // The content text is read before the button is clicked, because the click can dismiss the
        // dialog.
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        String message = d.getContentView().getText().toString();
        d.getActionButton(button).performClick();
        return message;
    }

    static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    /** Lets the main thread run first, as time passes between taps (ButterKnife drops quick repeats). */
    static void tap(View root, int id) {
        // Idling runs the main-thread work queued by earlier taps, including ButterKnife's
        // re-enable, so this click is not dropped as a quick repeat.
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RadioButton radio(Activity a, String label) {
        ViewGroup lines = a.findViewById(R.id.radio_content);
        for (int i = 0; i < lines.getChildCount() * 2; i++) {
            RadioButton b = (RadioButton) ((ViewGroup) lines.getChildAt(i / 2)).getChildAt(i % 2);
            if (b != null && b.getText().toString().equals(label)) return b;
        }
        throw new AssertionError(label);
    }

    /** Tomorrow 10:05: the date picker's choice, then the time picker it opens. */
    private static void pickTime(Activity form) {
        tap(form, R.id.service_time_layout);
        DatePickerDialog date = (DatePickerDialog) shown(form, "服务日期");
        // The date listener is called directly with tomorrow. The form then opens the time picker,
        // which is given 10:05.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        date.getOnDateSetListener().onDateSet(date, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePickerDialog time = (TimePickerDialog) shown(form, "服务时间");
        time.getOnTimeSetListener().onTimeSet(time, 10, 5, 0);
        // The pattern "y-M-d" leaves month and day unpadded, so the fifth of a month is written as
        // 5, matching the form's text.
        assertEquals(new SimpleDateFormat("y-M-d 10:05:00").format(c.getTime()), text(form, R.id.edit_servic_time));
    }

    private static Fragment shown(Activity a, String tag) {
        // The picker is a dialog fragment. Idling lets its transaction commit before it is looked
        // up by tag and required to be added.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = a.getFragmentManager().findFragmentByTag(tag);
        assertTrue(tag, f != null && f.isAdded());
        return f;
    }

    /** The address screen in pick mode; a tap on the address hands it back. */
    private static void pickAddress(Activity form) {
        tap(form, R.id.service_address_layout);
        // Row 1 is the first address, after the list's header row. The fresh user's only address
        // is "8栋808".
        forResult(form, a -> tapRow(list(a), 1));
        assertEquals("8栋808", text(form, R.id.edit_servic_address));
    }

    /** c2 opens the coupons for a result; a tap on the coupon with that title. */
    private static Activity pickCoupon(Activity form, String title) {
        tap(form, R.id.c2);
        return forResult(form, a -> {
            tapRow(list(a), position(list(a), title));
        });
    }

    /** Brings up the screen the form started for a result, acts on it and hands its result back. */
    private static Activity forResult(Activity form, Consumer<Activity> act) {
        // Robolectric records a start for result in both queues. The plain queue's entry is
        // consumed too, so a later next() or getNextStartedActivity does not return this screen
        // again.
        ShadowActivity.IntentForResult req = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).getNextStartedActivity();
        Activity screen = AppLauncher.launch(req.intent);
        // Waits until the screen has no list or its list holds more than the header row, meaning
        // the server's rows have arrived.
        waitFor(() -> screen.findViewById(R.id.lv) == null || list(screen).getCount() > 1);
        act.accept(screen);
        // A result is delivered back to the form only when the screen finished itself, as after an
        // accepted pick.
        if (screen.isFinishing())
            shadowOf(form).receiveResult(req.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    static ListView list(Activity a) {
        return list(a.getWindow().getDecorView());
    }

    static ListView list(View root) {
        // The list is wrapped by the pull-to-refresh view, and its inner ListView is returned.
        return ((PullToRefreshListView) root.findViewById(R.id.lv)).getRefreshableView();
    }

    static View row(ListView lv, int position) {
        // Builds a fresh row view from the adapter with no view to reuse, so its texts reflect the
        // adapter's current data.
        return lv.getAdapter().getView(position, null, lv);
    }

    /** Waits for the row with that title (the list fills from the server) and returns its position. */
    private static int position(ListView lv, String title) {
        int[] at = {0};
        waitFor(() -> {
            // Scans from the last row down to row 1. Row 0, the header, is never checked. The loop
            // ends with the index of the matching row, and the wait repeats the scan until the
            // server's rows contain the title.
            for (at[0] = lv.getCount() - 1; at[0] > 0; at[0]--) {
                TextView t = row(lv, at[0]).findViewById(R.id.title);
                if (t != null && t.getText().toString().equals(title)) return true;
            }
            return false;
        });
        return at[0];
    }

    static void tapRow(ListView lv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idles first for the same reason as tap, then fires the list's item click as a user tap
        // would.
        lv.performItemClick(row(lv, position), position, lv.getItemIdAtPosition(position));
    }

    static <T> T find(View view, Class<T> type) {
        // Depth-first search returning the first view in the tree that is an instance of the type,
        // or null.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Logs in a new number with one address (returns its id), with a wallet also pay password 123456 and 50 yuan. */
    static String freshUser(boolean wallet) {
        Session.reset();
        // A random 11-digit mobile number: "170" plus a zero-padded 8-digit number below 10^8. For
        // example, 4321 becomes 17000004321, so each test registers a new user.
        String mobile = "170" + String.format("%08d", (long) (Math.random() * 1e8));
        await(Api.getVfCode(mobile, "register"));
        // Registration uses the SMS code the in-test server recorded for this number.
        await(Api.register(mobile, "123456", Session.server().lastSmsCode(mobile)));
        Session.login(mobile, "123456");
        AddressResp addr = await(Api.saveAddress(AddressBean.newBuilder().contact("王五").mobile(mobile).house("阳光小区")
                .addr("8栋808").comm_id("1").isDefault("1").build()));
        if (wallet) {
            await(Api.getVfCode(mobile, "pay_pwd"));
            await(Api.updatePayPassword(mobile, Session.server().lastSmsCode(mobile), "123456"));
            // The recharge reply carries out_trade_no. Completing that trade on the server credits
            // the 50 yuan, and logging in again reloads the user with the new balance.
            Matcher trade = Pattern.compile("out_trade_no=(\\w+)").matcher(await(Api.recharge("alipay", "50")));
            assertTrue(trade.find());
            Session.server().completePayment(trade.group(1));
            Session.login(mobile, "123456");
        }
        return String.valueOf(addr.getData().getId());
    }

    @SuppressWarnings("unchecked")
    static <T> T await(Observable<T> o) {
        Object[] r = new Object[1];
        o.subscribe(v -> r[0] = v, e -> r[0] = e);
        waitFor(() -> r[0] != null);
        if (r[0] instanceof Throwable) throw new AssertionError((Throwable) r[0]);
        return (T) r[0];
    }
}
