/*
 * Drives the category page, service list and service detail screens under Robolectric against the
 * test server that Session controls. Each test logs in or resets the session, opens the main
 * screen or a detail Intent through Screens, taps views by their label and checks the Intent each
 * tap queues. Detail pages sit in a shadowed WebView, so the helpers fetch the JavaScript
 * interface registered as "android", play the page reaching full progress, and answer the freight
 * request as the served page script would. Tapping a booking button before loaded only shows a
 * toast.
 */
package com.albevik.o2o.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.albevik.o2o.R;
import com.albevik.o2o.Session;
import com.albevik.o2o.TDApplication;
import com.albevik.o2o.bean.ServiceBean;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.ui.finded.impl.JavaScriptInterface;
import com.albevik.o2o.ui.main.activity.ImagePreview2Activity;
import com.albevik.o2o.ui.order.activity.CreateOrderActivity;
import com.albevik.o2o.ui.service.activity.ServiceDetailActivity;
import com.albevik.o2o.ui.service.activity.ServiceListActivity;
import com.albevik.o2o.ui.shop.activity.VegetablesActivity;
import com.albevik.o2o.ui.user.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.albevik.o2o.ui.service.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A category page, a service list, a service detail page and its share. */
@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest {
    /**
     * Runs even when a test fails, so open activities and queued main-looper work do not leak into
     * the next test.
     */
    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void aCategoryPageRoutesItsChildren() {
        // Service screens need a logged-in session; without one they start LoginActivity instead,
        // as theListAndTheDetailPageAskForALoginFirst checks.
        Session.login();
        ViewGroup cv = main().findViewById(R.id.cv);
        // tap climbs from the label to its nearest clickable ancestor and returns the Intent that
        // started; open builds a live activity from the class the Intent's component names.
        Activity cate = open(tap(cv, "更多"));
        assertEquals("更多", Screens.text(cate, R.id.title));
        RecyclerView rv = cate.findViewById(R.id.rv);
        // The category page lists five children, without the extra "更多" cell that the tab's grid
        // adds.
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals("11", opens(ServiceListActivity.class, tap(rv, "日常保洁")).getStringExtra("pid"));
        assertEquals(103, opens(ServiceDetailActivity.class, tap(rv, "家电清洗")).getIntExtra("id", 0));
        // A child that is not ready starts nothing, so tap returns null and the toast is the only
        // result.
        assertNull(tap(rv, "月嫂"));
        assertEquals("正在筹备中..", ShadowToast.getTextOfLatestToast());
        // The second block is a row rather than a grid, so its category page is reached by
        // clicking the row's left area instead of a label.
        Activity life = open(click(cv.getChildAt(1).findViewById(R.id.left_relativelayout)));
        assertEquals(21, opens(VegetablesActivity.class, tap(life.findViewById(R.id.rv), "送菜上门")).getIntExtra("pid", 0));
    }

    @Test
    public void aServiceListShowsPricesAndOpensTheTappedService() {
        Session.login();
        Activity list = open(tap(main().findViewById(R.id.cv), "家电维修"));
        RecyclerView rv = list.findViewById(R.id.rv);
        // The list fills asynchronously; text() would find nothing before both rows are bound.
        AppLauncher.waitFor(() -> rv.getChildCount() == 2);
        // The search is limited to the row holding the label, so the price belongs to that service
        // and not to any other row.
        assertNotNull(text((View) text(rv, "电视维修").getParent(), "面议"));
        View fridge = (View) text(rv, "冰箱维修").getParent();
        for (String label : new String[]{"￥50起", "不制冷/漏水", "17人下单"}) assertNotNull(label, text(fridge, label));
        Intent detail = opens(ServiceDetailActivity.class, tap(rv, "冰箱维修"));
        // getBooleanExtra defaults to true below, so the assertFalse fails if is_ptime is missing
        // as well as if it is true.
        assertEquals(107, detail.getIntExtra("id", 0));
        assertEquals("1", detail.getStringExtra("type"));
        assertEquals(22, detail.getIntExtra("cate_id", 0));
        assertFalse(detail.getBooleanExtra("is_ptime", true));
    }

    @Test
    public void theListAndTheDetailPageAskForALoginFirst() {
        // drain discards activities started earlier, so started() reports only what these screens
        // start on their own.
        Session.reset();
        drain();
        open(new Intent(TDApplication.application, ServiceListActivity.class).putExtra("pid", "22").putExtra("type", "1"));
        // The list starts the login screen while it is being set up, so started() is read right
        // after open, with no tap.
        opens(LoginActivity.class, started());
        open(detail(103, "3", "家电清洗", 12));
        opens(LoginActivity.class, started());
    }

    @Test
    public void aPaidServiceAsksThePageForItsFreightThenOpensTheOrder() throws Exception {
        Session.login();
        Activity page = open(tap(main().findViewById(R.id.cv), "家电清洗"));
        assertEquals("立即支付", Screens.text(page, R.id.btn_1));
        assertEquals(View.GONE, page.findViewById(R.id.btn_2).getVisibility());
        // The page has not reached full progress yet, so the pay button starts nothing.
        assertNull(click(page.findViewById(R.id.btn_1)));
        assertEquals("数据加载中..", ShadowToast.getTextOfLatestToast());

        // Pay does not start the order itself: it calls get_freight() in the page, and the
        // callFreight answer builds the order Intent.
        Intent order = payThroughThePage(page);
        assertTrue(((ServiceBean) order.getParcelableExtra("data")).isPay());
        Activity create = open(order);
        assertEquals("家电清洗", Screens.text(create, R.id.title));
        // ￥80 and ￥10 freight, from the page.
        assertEquals("订单总额：￥90.00", Screens.text(create, R.id.money_amount));

        // Plays the page script passing an image path to callImgClick, which starts the preview
        // screen.
        page(page).callImgClick("/img/s103.png");
        opens(ImagePreview2Activity.class, started());
    }

    @Test
    public void eachServiceTypeLabelsItsButtonsAndFillsTheOrder() throws Exception {
        Session.login();
        Activity lock = open(detail(105, "1", "开锁换锁", 15));
        assertEquals("立即预约", Screens.text(lock, R.id.btn_1));
        ServiceBean bean = book(lock, R.id.btn_1);
        assertFalse(bean.isPay());
        assertEquals("开锁换锁-预约", bean.getName());

        Activity nanny = open(detail(104, "4", "保姆", 13));
        assertEquals("预约面试", Screens.text(nanny, R.id.btn_1));
        bean = book(nanny, R.id.btn_1);
        assertFalse(bean.isPay());
        assertNotNull(text(open(new Intent(TDApplication.application, CreateOrderActivity.class).putExtra("data", bean))
                .findViewById(R.id.radio_layout), "1-3个月"));

        Activity cleaning = open(detail(101, "5", "日常保洁", 11));
        assertEquals("单次预约", Screens.text(cleaning, R.id.btn_1));
        assertEquals("周期预约", Screens.text(cleaning, R.id.btn_2));
        // btn_2 books at once with type 3, while btn_1 goes through the page's freight answer and
        // yields type 2 with isTime set.
        assertEquals(3, book(cleaning, R.id.btn_2).getType());
        bean = payThroughThePage(cleaning).getParcelableExtra("data");
        assertEquals(2, bean.getType());
        assertTrue(bean.isTime());
        assertEquals(50, bean.getPrice(), 0);
    }

    @Test
    public void aPriceWithoutFreightIsFreeOfFreightAndTheContextOnlyStartOpensThePage() {
        Session.login();
        Activity page = open(detail(103, "3", "家电清洗", 12));
        loaded(page);
        assertNull(click(page.findViewById(R.id.btn_1)));
        // The answer "80.00#" has nothing after '#', and the order bean gets price 80 and freight
        // 0.
        page(page).callFreight("80.00#");
        ServiceBean bean = opens(CreateOrderActivity.class, started()).getParcelableExtra("data");
        assertEquals(80, bean.getPrice(), 0);
        assertEquals(0, bean.getFreight(), 0);

        // The one-argument start takes only a context, so the page it opens gets no title extra
        // and shows an empty title.
        ServiceDetailActivity.start(page);
        assertEquals("", Screens.text(open(opens(ServiceDetailActivity.class, started())), R.id.title));
    }

    @Test
    public void aServiceIsSharedThroughThePickedPlatform() {
        Session.login();
        open(detail(103, "3", "家电清洗", 12)).findViewById(R.id.btn_share).performClick();
        shadowOf(TDApplication.application).getLatestPopupWindow().getContentView().findViewById(R.id.btn_wx).performClick();
        // The shared title and text come from the service data the page loaded, not from the
        // "家电清洗" title extra.
        Session.assertShared("空调清洗", "挂机/柜机\n" + Server.getBaseUrl() + "/api/serve/show/103");
    }

    /** The Intent ServiceDetailActivity.start(context, id, type, title, cate_id) builds. */
    private static Intent detail(int id, String type, String title, int cateId) {
        // Keys and extra types must match what ServiceDetailActivity reads: id and cate_id as int,
        // type as String.
        return new Intent(TDApplication.application, ServiceDetailActivity.class)
                .putExtra("id", id).putExtra("type", type).putExtra("title", title).putExtra("cate_id", cateId);
    }

    private static WebView web(Activity page) {
        // find walks the tree below web_content and returns the first WebView it meets.
        return find(page.findViewById(R.id.web_content), WebView.class, v -> true);
    }

    private static JavaScriptInterface page(Activity page) {
        // Tests call this object's methods directly to play the callbacks the page script would
        // make.
        return (JavaScriptInterface) shadowOf(web(page)).getJavascriptInterface("android");
    }

    /** Plays the page reaching 100 %; returns the page's URL. */
    private static String loaded(Activity page) {
        // The shadow WebView never reports progress on its own, so the chrome client callback is
        // invoked by hand to mark the page loaded.
        shadowOf(web(page)).getWebChromeClient().onProgressChanged(web(page), 100);
        return shadowOf(web(page)).getLastLoadedUrl();
    }

    /** Taps the button on the loaded page; returns the order's ServiceBean. */
    private static ServiceBean book(Activity page, int button) {
        loaded(page);
        return opens(CreateOrderActivity.class, click(page.findViewById(button))).getParcelableExtra("data");
    }

    /** Taps btn_1 on the loaded page, which (as the server's page script does) answers get_freight(). */
    private static Intent payThroughThePage(Activity page) throws Exception {
        // Fetches the page over HTTP from the test server, because the shadow WebView runs no
        // script.
        String html = new String(fetch(loaded(page)), "UTF-8");
        // Pulls the literal argument out of the page's get_freight function: for function
        // get_freight(){android.callFreight('X');} group 1 is X.
        Matcher m = Pattern.compile("function get_freight\\(\\)\\{android\\.callFreight\\('([^']*)'\\);}").matcher(html);
        assertTrue(html, m.find());
        assertNull(click(page.findViewById(R.id.btn_1)));
        // The tap asks the page for freight by loading javascript:get_freight() and starts nothing
        // until callFreight answers.
        assertEquals("javascript:get_freight()", shadowOf(web(page)).getLastLoadedUrl());
        page(page).callFreight(m.group(1));
        return opens(CreateOrderActivity.class, started());
    }
}
