/*
 * Checks the order list screen and the order detail against orders created directly through Api
 * for a fresh user, or against the seed user's orders. Orders are placed with order, and the list
 * is opened with myOrders. Each tab's loaded ListView is found through the OrderListFragment whose
 * "type" argument matches the tab index. Rows are then checked with CreateOrderTest's helpers,
 * imported statically. Paging is driven by a synthetic pull-up gesture on the pull-to-refresh
 * wrapper. AppLauncher.settle is called between pulls so that one load ends before the next
 * starts.
 */
package com.albevik.o2o.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.albevik.o2o.AppCache;
import com.albevik.o2o.R;
import com.albevik.o2o.Session;
import com.albevik.o2o.bean.NewOrderBean;
import com.albevik.o2o.bean.resp.CreateOrderResp;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.ui.order.activity.MyOrderListActivity;
import com.albevik.o2o.ui.order.fragment.OrderListFragment;
import com.albevik.o2o.ui.service.activity.ServiceDetailActivity;
import com.albevik.o2o.ui.service.Screens;
import com.albevik.o2o.ui.shop.activity.VegetablesActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.albevik.o2o.ui.order.CreateOrderTest.*;
import static com.albevik.o2o.start.AppLauncher.next;
import static com.albevik.o2o.start.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders by status, pay later, cancel, buy again, customer service, detail. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    /**
     * Product strings are "product id:count" as the create-order request takes them.
     */
    private static final String SERVICE = "103:1", VEGETABLE = "201:1", PERIODIC = "101:2";

    @Before
    public void setUp() throws Exception {
        enableTaps();
    }

    @Test
    public void ordersAreListedByStatusTenAPage() {
        String addr = freshUser(false);
        // Eleven orders make the first page full, with one left for the second page.
        for (int i = 0; i < 11; i++) order(addr, VEGETABLE, true);
        Activity a = myOrders();
        TabLayout tabs = a.findViewById(R.id.tablayout);
        String titles = "";
        for (int i = 0; i < tabs.getTabCount(); i++) titles += tabs.getTabAt(i).getText() + " ";
        assertEquals("全部订单 未处理 服务中 订单完成 ", titles);
        ListView all = orders(a, 0);
        // A page holds ten orders. Together with the header row that is 11. The first pull-up
        // brings the 11th order, making 12, and the second pull gets the "no more" toast.
        assertEquals(11, all.getCount());   // the header row and ten orders
        View first = row(all, 1);
        assertTrue(text(first, R.id.order_no).matches("订单号：\\d+"));
        assertEquals("未处理 青菜 共1件 总计：3.50元", text(first, R.id.status) + " " + text(first, R.id.title) + " " + text(first, R.id.product_info));
        pullUp(all);
        waitFor(() -> all.getCount() == 12);
        AppLauncher.settle();   // the page's load is over too, so the list takes the next pull
        pullUp(all);
        waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        tabs.getTabAt(2).select();
        // The serving tab is created lazily, so the wait covers both the fragment appearing and
        // its empty-state text. The list itself is hidden in that state.
        waitFor(() -> fragment(a, 2) != null && "暂无数据\n点击刷新".equals(find(fragment(a, 2).getView().findViewById(R.id.status_view), TextView.class).getText().toString()));
        assertEquals(View.GONE, fragment(a, 2).getView().findViewById(R.id.lv).getVisibility());
    }

    @Test
    public void anUnpaidOrderIsPaidLaterFromTheListOrFromItsDetail() {
        order(freshUser(false), SERVICE, true);
        ListView all = orders(myOrders(), 0);
        tap(row(all, 1), R.id.btn_pay);
        assertEquals("￥90.00", text(next(), R.id.money));
        tapRow(all, 1);
        Activity detail = next();
        tap(detail, R.id.btn_pay);
        assertEquals("￥90.00", text(next(), R.id.money));
    }

    @Test
    public void anOrderIsCancelledFromTheListAndTheDetailThenShowsTheServersRefusal() {
        order(freshUser(false), SERVICE, true);
        ListView all = orders(myOrders(), 0);
        tapRow(all, 1);
        Activity detail = next();
        // The list row is cancelled while the detail opened before it still holds the unprocessed
        // state. Cancelling again from the detail must show the server's refusal.
        tap(row(all, 1), R.id.btn_cancel);
        assertEquals("确定要取消该订单吗？", answer(DialogAction.POSITIVE));
        waitFor(() -> text(row(all, 1), R.id.status).equals("已取消"));
        tap(detail, R.id.btn_cancel);   // the detail still shows it unprocessed
        answer(DialogAction.POSITIVE);
        waitFor(() -> "订单当前状态不能取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCancelledOrderIsBoughtAgainInTheBasketOrOnTheServicePage() {
        String addr = freshUser(false);
        order(addr, SERVICE, true);
        order(addr, VEGETABLE, true);
        Activity a = myOrders();
        ListView all = orders(a, 0);
        // Rows 1 and 2 are both cancelled, one at a time. The wait for each row's "cancelled"
        // status keeps the second tap from racing the first reload.
        for (int i = 1; i <= 2; i++) {
            tap(row(all, i), R.id.btn_cancel);
            answer(DialogAction.POSITIVE);
            int n = i;
            waitFor(() -> text(row(all, n), R.id.status).equals("已取消"));
        }
        // Row 1 is the later order, the vegetables, so the list shows the newest order first.
        // Buying again opens the basket with pid 21. The service order in row 2 opens its service
        // page instead.
        tap(row(all, 1), R.id.repeat_buy);   // the vegetables
        Intent basket = shadowOf(a).getNextStartedActivity();
        assertEquals(VegetablesActivity.class.getName() + " 21", basket.getComponent().getClassName() + " " + basket.getIntExtra("pid", 0));
        tap(row(all, 2), R.id.repeat_buy);
        assertServicePage(shadowOf(a).getNextStartedActivity());
        tapRow(all, 2);
        Activity detail = next();
        tap(detail, R.id.repeat_buy);
        assertServicePage(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void customerServiceIsDialledFromTheListAndFromTheDetail() {
        order(freshUser(false), SERVICE, true);
        Activity a = myOrders();
        ListView all = orders(a, 0);
        tap(row(all, 1), R.id.btn_kefu);
        assertEquals("您将要拨打官方客服电话，是否继续？", answer(DialogAction.POSITIVE));
        assertDial(shadowOf(a).getNextStartedActivity());
        tapRow(all, 1);
        Activity detail = next();
        tap(detail, R.id.btn_customer_service);
        assertDial(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void theDetailShowsTheOrder() {
        String addr = freshUser(false);
        order(addr, SERVICE, true);
        // The second order is the periodic product with online payment off. It is listed first and
        // expected to show its period name and ￥0.00.
        order(addr, PERIODIC, false);
        ListView all = orders(myOrders(), 0);
        tapRow(all, 2);
        Activity d = next();
        assertEquals("订单详情", text(d, R.id.title));
        assertEquals("未处理", text(d, R.id.order_status));
        assertTrue(text(d, R.id.order_no).matches("订单号：\\d+"));
        assertTrue(text(d, R.id.time).startsWith("下单时间："));
        assertTrue(text(d, R.id.receipt_info).startsWith("收件人：王五 170"));
        assertEquals("阳光小区8栋808", text(d, R.id.address));
        // Goods 80.0 plus 10.00 freight with no discount gives 90.00 paid.
        assertEquals("商品金额：￥80.0 运费：￥10.00 优惠：￥0.00 实付：￥90.00", line(d, R.id.commodity_price) + " " + line(d, R.id.freight) + " "
                + line(d, R.id.discount) + " " + line(d, R.id.total));
        View goods = ((ViewGroup) d.findViewById(R.id.goods_list)).getChildAt(0);
        assertEquals("空调清洗 ×1 ￥80.00", text(goods, R.id.title) + " " + text(goods, R.id.num) + " " + text(goods, R.id.price));
        assertEquals(View.GONE, d.findViewById(R.id.btn_evaluate).getVisibility());
        tapRow(all, 1);   // booked weekly without paying online
        View periodic = ((ViewGroup) next().findViewById(R.id.goods_list)).getChildAt(0);
        assertEquals("一周多次 ￥0.00", text(periodic, R.id.num) + " " + text(periodic, R.id.price));
    }

    @Test
    public void theSeedUsersOrdersFillTheServingAndDoneTabsAndADoneServiceIsBoughtAgain() {
        Session.login();
        Activity a = myOrders();
        TabLayout tabs = a.findViewById(R.id.tablayout);
        tabs.getTabAt(2).select();
        View serving = row(orders(a, 2), 1);
        assertEquals("服务中 日常保洁", text(serving, R.id.status) + " " + text(serving, R.id.title));
        tabs.getTabAt(3).select();
        View done = row(orders(a, 3), 1);
        assertEquals("订单完成 空调清洗", text(done, R.id.status) + " " + text(done, R.id.title));
        assertEquals(View.VISIBLE, done.findViewById(R.id.repeat_buy).getVisibility());
        tap(done, R.id.repeat_buy);
        assertServicePage(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aNextPageTheServerRefusesIsAskedForAgain() {
        String addr = freshUser(false);
        for (int i = 0; i < 11; i++) order(addr, VEGETABLE, true);
        ListView all = orders(myOrders(), 0);
        // A wrong token in OkGo's common parameters makes the next page request be refused with a
        // login toast. Once the real token is restored, the same pull must load the page that
        // failed, giving 12 rows.
        OkGo.getInstance().getCommonParams().put("token", "expired");
        pullUp(all);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        AppLauncher.settle();
        OkGo.getInstance().getCommonParams().put("token", AppCache.getUser().getToken());
        pullUp(all);
        AppLauncher.settle();
        assertEquals(12, all.getCount());
    }

    @Test
    public void aRowOfACancelledOrderShownForAPaidOneOffersCustomerService() {
        String addr = freshUser(false);
        // The first order is paid through Alipay and completed on the server. The second is
        // cancelled, so row 1 is cancelled and row 2 is paid.
        await(Api.pay("alipay", String.valueOf(order(addr, SERVICE, true))));
        Session.server().completePayment(null);
        await(Api.cancelOrder(String.valueOf(order(addr, SERVICE, true))));
        ListView all = orders(myOrders(), 0);
        View row = row(all, 1);
        assertEquals("已取消 " + View.GONE, text(row, R.id.status) + " " + row.findViewById(R.id.btn_kefu).getVisibility());
        // Row 1's view is passed back in as the view to reuse for row 2. The adapter must set the
        // service button visible again, not keep it hidden from the cancelled row.
        all.getAdapter().getView(2, row, all);
        assertEquals("未处理 " + View.VISIBLE, text(row, R.id.status) + " " + row.findViewById(R.id.btn_kefu).getVisibility());
    }

    @Test
    public void theOrdersLeftBeforeTheyLoadAreDropped() throws Exception {
        Session.login();
        // The server's internal "st" object is read by reflection. Holding its lock while the list
        // is built and destroyed keeps the loads from being answered until the screen is gone.
        Object state = Screens.field(Session.server(), "st");
        // crashIn must report no crash once the delayed answers arrive for the destroyed screen.
        assertNull(Session.crashIn(() -> {
            synchronized (state) {   // the server answers nothing meanwhile
                Robolectric.buildActivity(MyOrderListActivity.class).setup().pause().stop().destroy();
            }
            AppLauncher.settle();
        }));
    }

    // helpers

    /** An amount with the label beside it: the texts of its line. */
    private static String line(Activity a, int id) {
        // The amount's parent holds the label and amount views. Their texts are joined without
        // spaces, such as a label followed by "￥90.00".
        ViewGroup l = (ViewGroup) a.findViewById(id).getParent();
        String s = "";
        for (int i = 0; i < l.getChildCount(); i++) s += ((TextView) l.getChildAt(i)).getText();
        return s;
    }

    /** 空调清洗 as the service list opens it: category type 3 (立即支付). */
    private static void assertServicePage(Intent s) {
        assertEquals(ServiceDetailActivity.class.getName() + " 103 3 空调清洗 12", s.getComponent().getClassName() + " " + s.getIntExtra("id", 0)
                + " " + s.getStringExtra("type") + " " + s.getStringExtra("title") + " " + s.getIntExtra("cate_id", 0));
    }

    private static void assertDial(Intent dial) {
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    private static Activity myOrders() {
        return from(() -> MyOrderListActivity.start(caller(), 0));
    }

    private static Fragment fragment(Activity a, int type) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof OrderListFragment && f.getArguments().getInt("type") == type && f.getView() != null) return f;
        return null;
    }

    /** The loaded list of that tab. */
    private static ListView orders(Activity a, int type) {
        // Waits until the tab's fragment has a view and its list holds more than the header row.
        waitFor(() -> fragment(a, type) != null && list(fragment(a, type).getView()).getCount() > 1);
        return list(fragment(a, type).getView());
    }

    /** Drags the list's last row up, past the footer, and lets go. */
    private static void pullUp(ListView lv) {
        PullToRefreshListView p = (PullToRefreshListView) lv.getParent();
        // The last row is selected and the looper idled, so the list is scrolled to its end and
        // the pull starts from there.
        lv.setSelection(lv.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        float x = p.getWidth() / 2f, y = p.getHeight() * 0.8f;
        // Down at 80% of the height, a small 40-pixel move, then a move far above the top and
        // release. The four events are 10 ms apart on one down time, so the library reads them as
        // a single drag past the footer.
        float[] ys = {y, y - 40, -y, -y};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], x, ys[i], 0));
    }

    /** Returns the new order's id. */
    private static int order(String addr, String products, boolean online) {
        NewOrderBean o = new NewOrderBean();
        o.setProducts(products);
        o.setAddr_id(addr);
        o.setOnline_pay(online ? "1" : "0");
        CreateOrderResp r = await(Api.createOrder(o));
        // The create-order reply must report status 200 before its id is returned, so a refused
        // order fails the test here.
        assertEquals(200, r.getMeta().getStatus_code());
        return r.getData().getId();
    }
}
