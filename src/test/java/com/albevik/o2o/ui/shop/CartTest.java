/*
 * Exercises the shop cart screens under Robolectric, with cart rows seeded straight into
 * ShopCartHelper. It covers counting, checking and deleting rows, checking out into an order paid
 * through a preset PayHelper result, the debug screen's cart tools, and the login redirect. Each
 * click is followed by idling the main looper, so handlers finish before assertions read views or
 * the store. The list's child 0 is not a goods row, so the two seeded goods sit at positions 1 and
 * 2.
 */
package com.albevik.o2o.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.albevik.o2o.R;
import com.albevik.o2o.Session;
import com.albevik.o2o.TDApplication;
import com.albevik.o2o.bean.ServiceBean;
import com.albevik.o2o.bean.box.Goods;
import com.albevik.o2o.core.pay.PayHelper;
import com.albevik.o2o.core.pay.PayResult;
import com.albevik.o2o.core.pay.PayTypeEnum;
import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.ui.DebugActivity;
import com.albevik.o2o.ui.order.activity.CreateOrderActivity;
import com.albevik.o2o.ui.order.activity.OnlinePayActivity;
import com.albevik.o2o.ui.shop.activity.ShopCartActivity;
import com.albevik.o2o.ui.shop.activity.VegetablesActivity;
import com.albevik.o2o.ui.user.activity.LoginActivity;
import com.albevik.o2o.ui.user.activity.OpenDoorActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** Rows from the store, plus/minus, tap to check, select all, the total, and deleting in edit mode. */
    @Test
    public void cartCountsChecksTotalsAndDeletes() {
        // The login is needed here; without it the cart starts LoginActivity, as the last test
        // shows.
        Session.login();
        // Goods 2/21 at 36 and goods 3/31 at 88, one each; checking both gives 36 + 88 = 124.
        add(2, 21, 36f, "土鸡蛋");
        add(3, 31, 88f, "橄榄油");
        Activity cart = AppLauncher.launch(new Intent(TDApplication.application, ShopCartActivity.class));
        ListView list = ((PullToRefreshListView) cart.findViewById(R.id.lv)).getRefreshableView();
        TextView total = cart.findViewById(R.id.txt_count);
        // Three children: the leading non-goods child plus the two seeded rows.
        AppLauncher.waitFor(() -> list.getChildCount() == 3);
        assertEquals("土鸡蛋", text(list.getChildAt(1), R.id.title));

        // Plus updates both the row's label and the stored count.
        click(list.getChildAt(1).findViewById(R.id.btn_add));
        assertEquals("2", text(list.getChildAt(1), R.id.num));
        assertEquals(2, ShopCartHelper.getInstance().getAll().get(0).getNum());
        // Checking the row at count 2 gives 2 × 36 = 72; minus back to 1 gives 36, so the total
        // follows the counts of checked rows.
        tap(list, 1);
        assertEquals("共计：￥72.00", total.getText().toString());
        click(list.getChildAt(1).findViewById(R.id.btn_sub));
        assertEquals("共计：￥36.00", total.getText().toString());
        assertEquals(1, ShopCartHelper.getInstance().getAll().get(0).getNum());

        // Select all checks both rows for 124 and switches the label to 反选; a second tap unchecks
        // everything and the total drops to 0.00.
        click(cart.findViewById(R.id.btn_select_all));
        assertEquals("共计：￥124.00", total.getText().toString());
        assertEquals("反选", text(cart.getWindow().getDecorView(), R.id.txt_select_all));
        click(cart.findViewById(R.id.btn_select_all));
        assertEquals("共计：￥0.00", total.getText().toString());

        // The right header button enters edit mode, where btn_go becomes delete; row 2, goods
        // 3/31, is checked and then deleted after confirming.
        click(cart.findViewById(R.id.btn_right));
        assertEquals("完成", text(cart.getWindow().getDecorView(), R.id.btn_right_txt));
        assertEquals("删除", text(cart.getWindow().getDecorView(), R.id.btn_go));
        tap(list, 2);
        click(cart.findViewById(R.id.btn_go));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除选中的商品吗？", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The list shrinks after the confirmation is handled; only the 2_21 row may remain in the
        // store.
        AppLauncher.waitFor(() -> list.getChildCount() == 2);
        List<Goods> left = ShopCartHelper.getInstance().getAll();
        assertEquals(1, left.size());
        assertEquals("2_21", left.get(0).getAuth());
    }

    /** Checking out the checked rows makes a shop order; paying for it clears only those rows. */
    @Test
    public void checkoutOrdersTheCheckedRowsAndPayingClearsOnlyThem() throws Exception {
        Session.login();
        add(2, 21, 36f, "土鸡蛋");
        add(3, 31, 88f, "橄榄油");
        Activity cart = AppLauncher.launch(new Intent(TDApplication.application, ShopCartActivity.class));
        ListView list = ((PullToRefreshListView) cart.findViewById(R.id.lv)).getRefreshableView();
        AppLauncher.waitFor(() -> list.getChildCount() == 3);
        // With nothing checked, btn_go only shows a toast and starts nothing.
        click(cart.findViewById(R.id.btn_go));
        assertEquals("请选择需要购买的商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());

        tap(list, 1);
        click(cart.findViewById(R.id.btn_go));
        // Checking only the first row gives a ServiceBean of type 5, ext goodsId:num:specId =
        // 2:1:21, that row's auth, and an amount of 36.
        Intent orderIntent = shadowOf(cart).getNextStartedActivity();
        ServiceBean bean = orderIntent.getParcelableExtra("data");
        assertEquals("商城下单", bean.getName());
        assertEquals(5, bean.getType());
        assertEquals("2:1:21", bean.getExt());
        assertEquals(Collections.singletonList("2_21"), bean.getAuths());
        assertEquals(36.0, bean.getListGoodAmount(), 0.001);

        Activity order = AppLauncher.launch(orderIntent);
        // Picks the second address entry and hands its result back to the order screen by hand.
        click(order.findViewById(R.id.service_address_layout));
        Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
        Activity address = AppLauncher.launch(pick);
        ListView addresses = ((PullToRefreshListView) address.findViewById(R.id.lv)).getRefreshableView();
        AppLauncher.waitFor(() -> addresses.getChildCount() > 1);
        addresses.performItemClick(addresses.getChildAt(1), 1, 0);
        shadowOf(order).receiveResult(pick, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        // Clears earlier starts, so the next activity taken is the one the create button opens.
        shadowOf(TDApplication.application).clearNextStartedActivities();
        click(order.findViewById(R.id.btn_create));
        Activity pay = AppLauncher.next();
        assertTrue(pay instanceof OnlinePayActivity);

        // PayHelper's private static testResult is set by reflection to a 200 AliPay result; the
        // finally block sets it back to null so it cannot leak into other tests.
        Field result = PayHelper.class.getDeclaredField("testResult");
        result.setAccessible(true);
        result.set(null, new PayResult(200, PayTypeEnum.AliPay));
        try {
            click(pay.findViewById(R.id.btn_ali));
            click(pay.findViewById(R.id.btn_pay));
            AppLauncher.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            result.set(null, null);
        }
        // Paying removes only the ordered 2_21 row; 3_31 stays.
        List<Goods> left = ShopCartHelper.getInstance().getAll();
        assertEquals(1, left.size());
        assertEquals("3_31", left.get(0).getAuth());
    }

    /** The debug screen adds a cart row from JSON, lists the cart, clears it and the log, and opens the visitor pass. */
    @Test
    public void debugScreenEditsTheCartAndOpensTheVisitorPass() {
        Session.reset();
        Activity debug = AppLauncher.launch(new Intent(TDApplication.application, DebugActivity.class));
        EditText log = debug.findViewById(R.id.log);
        // With the JSON field still empty, add_data leaves the log empty.
        click(debug.findViewById(R.id.add_data));
        assertEquals("", log.getText().toString());
        ((EditText) debug.findViewById(R.id.json)).setText("{\"goodsId\":3,\"num\":2,\"auth\":\"3_31\",\"price\":88.0,\"name\":\"橄榄油\",\"specificationsId\":31}");
        // The JSON holds a full Goods row; the log reports insert id 1, and the stored num is the
        // JSON's 2.
        click(debug.findViewById(R.id.add_data));
        assertEquals("保存成功 insertId : 1\n", log.getText().toString());
        assertEquals(2, ShopCartHelper.getInstance().getAll().get(0).getNum());

        // Listing writes the stored rows as JSON to the log; clearing appends its own line and
        // empties the store.
        click(debug.findViewById(R.id.look_shopCart));
        assertTrue(log.getText().toString().contains("\"auth\":\"3_31\""));
        click(debug.findViewById(R.id.clean_shopCart));
        assertTrue(log.getText().toString().endsWith("清除成功\n"));
        assertTrue(ShopCartHelper.getInstance().getAll().isEmpty());
        // clean_log empties the log field itself.
        click(debug.findViewById(R.id.clean_log));
        assertEquals("", log.getText().toString());

        click(debug.findViewById(R.id.btn_open_door));
        // The door button must start OpenDoorActivity.
        assertEquals(OpenDoorActivity.class.getName(), shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
    }

    /** The cart and the vegetable basket ask for a login first. */
    @Test
    public void cartAndBasketNeedALogin() {
        // Without a login, both screens start LoginActivity; the basket still gets the pid extra
        // it is launched with elsewhere.
        Session.reset();
        Activity cart = AppLauncher.launch(new Intent(TDApplication.application, ShopCartActivity.class));
        assertEquals(LoginActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        Activity basket = AppLauncher.launch(new Intent(TDApplication.application, VegetablesActivity.class).putExtra("pid", 21));
        assertEquals(LoginActivity.class.getName(), shadowOf(basket).getNextStartedActivity().getComponent().getClassName());
    }

    private static void click(View v) {
        // Runs main-looper work queued by the click, so the next assertions see its effects.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void add(int goodsId, int specId, float price, String name) {
        Goods g = new Goods();
        g.setGoodsId(goodsId);
        g.setSpecificationsId(specId);
        // The auth goodsId_specId is what later assertions use to tell rows apart.
        g.setAuth(goodsId + "_" + specId);
        g.setNum(1);
        g.setPrice(price);
        g.setName(name);
        ShopCartHelper.getInstance().addGoods(g);
    }

    private static void tap(ListView list, int position) {
        // Passes the child at that position, so positions include the leading non-goods child.
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
