/*
 * Covers the main screen's shop tab, the product page and the vegetable basket under Robolectric.
 * Lists are driven as a user would drive them: pull() builds a drag on the pull-to-refresh view,
 * click() idles the main looper after each tap, and AppLauncher.waitFor polls until loaded data
 * reaches the adapter. row() and find() search only the views currently laid out, so the tests
 * scroll before looking things up. product() and pull() are not private and can be reused from
 * other tests.
 */
package com.albevik.o2o.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albevik.o2o.R;
import com.albevik.o2o.Session;
import com.albevik.o2o.TDApplication;
import com.albevik.o2o.bean.ServiceBean;
import com.albevik.o2o.bean.box.Goods;
import com.albevik.o2o.bean.resp.ShopListResp;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.ui.MainActivity;
import com.albevik.o2o.ui.order.activity.CreateOrderActivity;
import com.albevik.o2o.ui.service.Screens;
import com.albevik.o2o.ui.shop.activity.ShopCartActivity;
import com.albevik.o2o.ui.shop.activity.ShopDetailActivity;
import com.albevik.o2o.ui.shop.activity.VegetablesActivity;
import com.albevik.o2o.weiget.loadinglayout.FillHeaderLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /** The shop tab lists the products with their lowest price, pages, and a row opens the product page. */
    @Test
    public void shopTabPagesProductsAndOpensTheProductPage() throws Exception {
        Session.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.shop_view));
        // The tab's fragment view exists only after the click is handled, so the test waits for it
        // before looking up the list.
        AppLauncher.waitFor(() -> main.getFrgList().get(3).getView() != null);
        PullToRefreshListView lv = (PullToRefreshListView) main.getFrgList().get(3).getView().findViewById(R.id.lv);
        ListView list = lv.getRefreshableView();
        // Four adapter entries, with position 1 holding the first product.
        AppLauncher.waitFor(() -> list.getCount() == 4);
        // The row is built straight from the adapter, so it can be checked without being laid out;
        // the price carries ￥ and two decimals.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("有机大米", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("￥39.90", ((TextView) row.findViewById(R.id.price)).getText().toString());

        // A one-element array, so the anonymous observer can count changes.
        int[] changes = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // A pull down must cause exactly one data change and leave the count at four.
        pull(lv, true);
        AppLauncher.waitFor(() -> changes[0] == 1);
        AppLauncher.settle();   // the reload is over too, so the list takes the next pull
        assertEquals(4, list.getCount());
        // The last entry must be visible before the pull up, which asks for the next page.
        list.setSelection(3);
        AppLauncher.waitFor(() -> list.getLastVisiblePosition() == 3);
        pull(lv, false);
        // An empty next page shows the no-more toast and adds nothing.
        AppLauncher.waitFor(() -> "没有更多商品了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, list.getCount());
        assertEquals(1, Screens.field(main.getFrgList().get(3), "page"));   // the next pull-up asks for page 2 again
        // A freshly built FillHeaderLayout holds exactly one child.
        assertEquals(1, new FillHeaderLayout(main).getChildCount());

        // Clears earlier starts, so AppLauncher.next returns the page the row click opens.
        shadowOf(TDApplication.application).clearNextStartedActivities();
        // Reuses the row built above, at position 1 with id 1.
        list.performItemClick(row, 1, 1);
        Activity detail = AppLauncher.next();
        assertTrue(detail instanceof ShopDetailActivity);
        assertEquals("有机大米", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }

    /** Leaving the main screen while the shop tab's list is on its way. */
    @Test
    public void leavingBeforeTheListArrivesIsSafe() throws Exception {
        Session.reset();
        // The lock on st is held while the main screen is built, the shop tab is clicked and the
        // screen is destroyed; crashIn must then return null.
        Object state = Screens.field(Session.server(), "st");
        assertNull(Session.crashIn(() -> {
            synchronized (state) {   // the server answers nothing meanwhile
                ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
                click(main.get().findViewById(R.id.shop_view));
                main.pause().stop().destroy();
            }
            // Runs outside the lock, so whatever was held back can now reach the destroyed screen.
            AppLauncher.settle();
        }));
    }

    /** The product page: choose a spec, add to cart, buy now, go to the cart, share. */
    @Test
    public void productPageChoosesASpecAddsBuysGoesToTheCartAndShares() {
        Session.login();
        // product() gives id 1 with spec 11 at 39.90 and spec 12 at 75.00; the web view must load
        // the show URL for id 1.
        Activity detail = AppLauncher.launch(new Intent(TDApplication.application, ShopDetailActivity.class).putExtra("data", product()));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl().contains("/api/product/show/1?"));
        TextView price = detail.findViewById(R.id.price);
        // The first spec's price shows by default; clicking the second spec switches it to 75.00.
        assertEquals("￥39.90", price.getText().toString());
        ((RadioGroup) detail.findViewById(R.id.specs)).getChildAt(1).performClick();
        assertEquals("￥75.00", price.getText().toString());

        // Adding twice with spec 12 keeps one cart row, auth 1_12, with count 2.
        click(detail.findViewById(R.id.btn_add_cart));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        click(detail.findViewById(R.id.btn_add_cart));
        List<Goods> cart = ShopCartHelper.getInstance().getAll();
        assertEquals(1, cart.size());
        assertEquals("1_12", cart.get(0).getAuth());
        assertEquals(2, cart.get(0).getNum());

        // Buy now orders one of the chosen spec directly: type 5, ext 1:1:12 and an amount of 75,
        // whatever the cart holds.
        click(detail.findViewById(R.id.btn_buy));
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
        ServiceBean bean = order.getParcelableExtra("data");
        assertEquals(5, bean.getType());
        assertEquals("1:1:12", bean.getExt());
        assertEquals(75.0, bean.getListGoodAmount(), 0.001);

        // The right header button opens the cart.
        click(detail.findViewById(R.id.btn_right));
        assertEquals(ShopCartActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Share opens a popup window; its btn_wx button shares the product name, and the shared
        // text ends with the show URL without the query the web view used.
        click(detail.findViewById(R.id.btn_share));
        click(shadowOf(TDApplication.application).getLatestPopupWindow().getContentView().findViewById(R.id.btn_wx));
        Session.assertShared("有机大米", "东北五常\n" + Server.getBaseUrl() + "/api/product/show/1");
    }

    /** The vegetable basket: banner, items, plus/minus, the total, and the order. */
    @Test
    public void basketAddsItemsTotalsAndGoesToTheOrder() {
        Session.login();
        // pid 21 later comes back as the order's cate_id "21".
        Activity basket = AppLauncher.launch(new Intent(TDApplication.application, VegetablesActivity.class).putExtra("pid", 21));
        ListView list = ((PullToRefreshListView) basket.findViewById(R.id.lv)).getRefreshableView();
        AppLauncher.waitFor(() -> list.getCount() == 5);
        // Scrolls back to the top so the banner and the greens row are laid out, since row() and
        // find() only see laid-out children.
        list.setSelection(0);
        AppLauncher.waitFor(() -> find(list, Banner.class) != null && row(list, "青菜 (份)") != null);
        assertEquals("菜篮子", ((TextView) basket.findViewById(R.id.title)).getText().toString());
        // Clicking the banner's image opens the product page for id 2.
        click(find(find(list, Banner.class), ImageView.class));
        Intent product = shadowOf(basket).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(2, ((ShopListResp.DataBean) product.getParcelableExtra("data")).getId());
        TextView total = basket.findViewById(R.id.txt_count);

        // With nothing counted, the order button neither starts anything nor shows a toast.
        click(basket.findViewById(R.id.btn_go));
        assertNull(shadowOf(basket).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Two greens at 3.5 each make 7.0. Adding a potato and removing one greens gives 5.5, so
        // one potato costs 5.5 - 3.5 = 2.0; this total has one decimal, unlike the cart's two.
        click(row(list, "青菜 (份)").findViewById(R.id.btn_add));
        click(row(list, "青菜 (份)").findViewById(R.id.btn_add));
        assertEquals("2", ((TextView) row(list, "青菜 (份)").findViewById(R.id.num)).getText().toString());
        assertEquals("共计：￥7.0", total.getText().toString());
        click(row(list, "土豆 (斤)").findViewById(R.id.btn_add));
        click(row(list, "青菜 (份)").findViewById(R.id.btn_sub));
        assertEquals("共计：￥5.5", total.getText().toString());

        // The order bean is type 4, with cate_id from pid, ext as id:count pairs (201:1,202:1) and
        // the 5.5 total.
        click(basket.findViewById(R.id.btn_go));
        ServiceBean bean = shadowOf(basket).getNextStartedActivity().getParcelableExtra("data");
        assertEquals(4, bean.getType());
        assertEquals("21", bean.getCate_id());
        assertEquals("201:1,202:1", bean.getExt());
        assertEquals(5.5, bean.getListGoodAmount(), 0.001);
    }

    /** A row the list shows again for other items shows each item's own count, and minus on a 0 takes nothing off. */
    @Test
    public void aReusedBasketRowCountsItsNewItem() {
        Session.login();
        Activity basket = AppLauncher.launch(new Intent(TDApplication.application, VegetablesActivity.class).putExtra("pid", 21));
        ListView list = ((PullToRefreshListView) basket.findViewById(R.id.lv)).getRefreshableView();
        AppLauncher.waitFor(() -> row(list, "青菜 (份)") != null);
        View greens = row(list, "青菜 (份)");
        click(greens.findViewById(R.id.btn_add));
        // The wrapped adapter skips the list's header, so positions index items directly. Each
        // item is bound into the same greens view, which must show that item's own count: 1 for
        // greens and 0 for every other item.
        ListAdapter items = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            String title = ((TextView) items.getView(i, greens, list).findViewById(R.id.title)).getText().toString();
            assertEquals(title, title.equals("青菜 (份)") ? "1" : "0", ((TextView) greens.findViewById(R.id.num)).getText().toString());
        }
        // After the loop the greens view holds the last item, whose count is 0; minus must take
        // nothing off, leaving the greens' 3.5.
        click(greens.findViewById(R.id.btn_sub));
        assertEquals("共计：￥3.5", ((TextView) basket.findViewById(R.id.txt_count)).getText().toString());
    }

    private static View row(ListView list, String title) {
        // Only laid-out children are searched, so a row scrolled out of view gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.title);
            if (t != null && title.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth-first search that returns the first view of the type, starting with the view
        // itself.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Id 1 with two specs, 11 at 39.90 and 12 at 75.00, both in 袋.
     */
    static ShopListResp.DataBean product() {
        ShopListResp.DataBean p = new ShopListResp.DataBean();
        p.setId(1);
        p.setName("有机大米");
        p.setPhoto("/img/g1.png");
        List<ShopListResp.DataBean.PRMBean> specs = new ArrayList<>();
        specs.add(spec(11, "39.90", "5kg"));
        specs.add(spec(12, "75.00", "10kg"));
        p.setPRM(specs);
        return p;
    }

    private static ShopListResp.DataBean.PRMBean spec(int id, String price, String size) {
        ShopListResp.DataBean.PRMBean s = new ShopListResp.DataBean.PRMBean();
        s.setId(id);
        s.setPrice(price);
        s.setSize(size);
        s.setUnit("袋");
        return s;
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void pull(View v, boolean down) {
        // A pull down drags from 10% to 130% of the view's height; a pull up drags from 90% to
        // -30%.
        float x = v.getWidth() / 2f, from = v.getHeight() * (down ? 0.1f : 0.9f), by = v.getHeight() * (down ? 1.2f : -1.2f);
        // Ten MOVE events 10 ms apart, then UP at 120 ms, all sharing the one down time, so the
        // events form a single gesture.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + by * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, from + by, 0));
    }
}
