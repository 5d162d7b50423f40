/*
 * Builds the product screen from the DataBean passed as the data extra: the title, a web view of
 * the detail page, and one radio button per PRM entry whose checking sets prm and the shown price.
 * toGoods turns the product plus the checked prm into a one-unit Goods, which addCart hands to the
 * cart helper and buy wraps into a ServiceBean for the order screen. Sharing asks ShareHelper for
 * share data and passes it to ShareActivity.openShare.
 */
package com.albevik.o2o.ui.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albevik.o2o.R;
import com.albevik.o2o.bean.GoodsBean;
import com.albevik.o2o.bean.ServiceBean;
import com.albevik.o2o.bean.box.Goods;
import com.albevik.o2o.bean.resp.ShopListResp;
import com.albevik.o2o.core.base.ShareActivity;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.ui.ShareHelper;
import com.albevik.o2o.ui.order.activity.CreateOrderActivity;
import com.albevik.o2o.ui.shop.ShopCartHelper;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Product page: the server's detail page, a choice of specification (PRM), add to cart, buy now,
 * the way to the cart and sharing (type 2, product).
 */
public class ShopDetailActivity extends ShareActivity {

    TextView title;
    TextView price;
    WebView webView;
    RadioGroup specs;

    ShopListResp.DataBean data;
    /** The chosen specification; the first one until another is checked. */
    ShopListResp.DataBean.PRMBean prm;

    @Override
    protected boolean shareSwitch() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shop_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data extra is required; without it the getName call below throws.
        data = getIntent().getParcelableExtra("data");
        title = (TextView) findViewById(R.id.title);
        price = (TextView) findViewById(R.id.price);
        webView = (WebView) findViewById(R.id.webview);
        specs = (RadioGroup) findViewById(R.id.specs);
        title.setText(data.getName());
        findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.btn_right_txt)).setText("购物车");
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_right).setOnClickListener(v -> ShopCartActivity.start(getContext()));
        findViewById(R.id.btn_add_cart).setOnClickListener(v -> addCart());
        findViewById(R.id.btn_buy).setOnClickListener(v -> buy());
        // Type 2 with the product id asks ShareHelper for share data; the reply's Bundle carries a
        // HashMap under data, which is handed to openShare.
        findViewById(R.id.btn_share).setOnClickListener(v -> ShareHelper.getInstance().openShare(getActivity(), 2, data.getId(), msg -> {
            openShare((HashMap<String, String>) msg.getData().getSerializable("data"));
            return false;
        }));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The {id} placeholder in SHOP_DETAIL_URL becomes the product id before Api.append() is
        // added, e.g. id 42 turns {id} into 42.
        webView.loadUrl(Api.SHOP_DETAIL_URL.replace("{id}", String.valueOf(data.getId())) + Api.append());
        initSpecs();
    }

    private void initSpecs() {
        List<ShopListResp.DataBean.PRMBean> list = data.getPRM();
        // toGoods needs prm, so the product must have at least one PRM entry for the check below
        // to select one.
        for (int i = 0; i < list.size(); i++) {
            ShopListResp.DataBean.PRMBean p = list.get(i);
            RadioButton rb = new RadioButton(getContext());
            // Ids start at 1 so the first button matches the check(1) call below.
            rb.setId(i + 1);
            rb.setText(p.getSize() + "/" + p.getUnit());
            rb.setTextColor(getResources().getColor(R.color.white));
            // Checking a button captures its entry as prm and shows its price, e.g. a price of
            // "12.5" shows ￥12.5.
            rb.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    prm = p;
                    price.setText("￥" + p.getPrice());
                }
            });
            specs.addView(rb);
        }
        // Checking the first button fires its listener, so prm and the price are set before the
        // user picks anything.
        specs.check(1);
    }

    private Goods toGoods() {
        Goods gd = new Goods();
        gd.setGoodsId(data.getId());
        gd.setSpecificationsId(prm.getId());
        // The cart key joins product and spec ids, e.g. product 42 with spec 7 gives "42_7".
        gd.setAuth(data.getId() + "_" + prm.getId());
        gd.setNum(1);
        // The spec price is a string; parseFloat throws NumberFormatException if it is not
        // numeric.
        gd.setPrice(Float.parseFloat(prm.getPrice()));
        gd.setName(data.getName());
        gd.setImg(data.getPhoto());
        gd.setRemark(prm.getSize() + "/" + prm.getUnit());
        return gd;
    }

    private void addCart() {
        ShopCartHelper.getInstance().addGoods(toGoods());
        Toasts.show("已加入购物车");
    }

    /**
     * One unit of the chosen specification goes to the order page, as a shop order like the
     * cart's checkout.
     */
    private void buy() {
        // buy stops here when Utils.checkLogin returns false; addCart has no such check.
        if (!Utils.checkLogin(getActivity())) {
            return;
        }
        Goods gd = toGoods();
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setName("商城下单");
        serviceBean.setPay(true);
        serviceBean.setTime(false);
        serviceBean.setNum(false);
        serviceBean.setType(5);
        // ext is goodsId:num:specId, e.g. product 42, one unit, spec 7 gives "42:1:7".
        serviceBean.setExt(gd.getGoodsId() + ":" + gd.getNum() + ":" + gd.getSpecificationsId());

        GoodsBean goodsBean = new GoodsBean();
        goodsBean.setName(gd.getName());
        goodsBean.setPrice(gd.getPrice());
        goodsBean.setNum(gd.getNum());
        List<GoodsBean> goodsBeanList = new ArrayList<>();
        goodsBeanList.add(goodsBean);
        serviceBean.setList(goodsBeanList);

        serviceBean.setAllowUseCoupons(false);
        serviceBean.setServiceTimeEnable(false);
        // The goods total is unit price times count; with the fixed count of 1 it equals the spec
        // price, e.g. 12.5.
        serviceBean.setListGoodAmount(gd.getPrice() * gd.getNum());

        Intent intent = new Intent();
        intent.putExtra("data", serviceBean);
        CreateOrderActivity.start(getContext(), intent);
    }

    public static void start(Context context, ShopListResp.DataBean data) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        // Wraps the product under data and delegates to the intent overload.
        start(context, intent);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, ShopDetailActivity.class);
        // SINGLE_TOP: a launch while this screen is on top reuses it instead of stacking another
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
