/*
 * Shopping cart screen that shows the goods kept by ShopCartHelper and lets the user change
 * amounts, pick rows and either buy or delete them. onCreate copies the helper's goods into list,
 * which backs the list adapter, so later changes have to reach both list and the helper. Each
 * row's plus and minus buttons change the row and send a one-unit add or reduce to the helper.
 * Tapping a row or the select-all button changes the checked flags. initTotal then asks the helper
 * for the total of the checked ids. The right button switches MODE, which decides whether the go
 * button opens CreateOrderActivity with the checked goods or asks to delete them.
 */
package com.albevik.o2o.ui.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlelia.sview.StatusView;
import cn.garlelia.sview.ViewStatus;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.GoodsBean;
import com.albevik.o2o.bean.ServiceBean;
import com.albevik.o2o.bean.box.Goods;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.ui.order.activity.CreateOrderActivity;
import com.albevik.o2o.ui.shop.ShopCartHelper;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;
import com.albevik.o2o.weiget.loadinglayout.EmptyLoadingLayout;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShopCartActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_right_txt)
    TextView btnRightTxt;
    @Bind(R.id.btn_right)
    RelativeLayout btnRight;
    @Bind(R.id.lv)
    PullToRefreshListView lv;
    @Bind(R.id.img_select_all)
    ImageView imgSelectAll;
    @Bind(R.id.btn_select_all)
    LinearLayout btnSelectAll;
    @Bind(R.id.btn_go)
    Button btnGo;
    @Bind(R.id.txt_count)
    TextView txtCount;
    @Bind(R.id.txt_msg)
    TextView txtMsg;
    @Bind(R.id.view_msg)
    LinearLayout viewMsg;
    @Bind(R.id.txt_select_all)
    TextView txtSelectAll;
    @Bind(R.id.status_view)
    StatusView statusView;


    final int MODE_DEL = 0x1;
    final int MODE_BUY = 0x2;
    /**
     * Starts in buy mode; initViews and the go button both branch on this value.
     */
    int MODE = MODE_BUY;
    DecimalFormat decimalFormat;
    /**
     * Backing list of the adapter; rows keep their checked flag here, and getCheckedIds reads it.
     */
    List<Goods> list = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shop_cart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views, adapter and data are set up only when the login check passes; otherwise the
        // screen stays without data.
        if (Utils.checkLogin(getActivity())) {
            initViews();
            // The adapter has to exist before the list is filled, because the next steps call
            // notifyDataSetChanged on it.
            initListView();
            list.addAll(ShopCartHelper.getInstance().getAll());
            adapter.notifyDataSetChanged();
            statusView.setStatus(ViewStatus.SUCCESS);
        }
    }

    private void initListView() {
        adapter = new CommonAdapter<Goods>(getContext(), R.layout.item_shop_cart, list) {
            @Override
            protected void convert(final ViewHolder viewHolder, final Goods item, int position) {

                ImageView icon = viewHolder.getView(R.id.logo);
                viewHolder.setText(R.id.title, item.getName());
                viewHolder.setText(R.id.num_info, "#" + item.getRemark());
                viewHolder.setText(R.id.price_info, "￥" + item.getPrice());
                viewHolder.setText(R.id.num, String.valueOf(item.getNum()));
                // The row's round marker shows whether the row is currently checked.
                viewHolder.setImageResource(R.id.rd, item.checked ? R.mipmap.rd_bg_select : R.mipmap.rd_bg_none);


                // The stored image path is relative and gets the server base URL put in front of
                // it.
                Glide.with(getContext()).load(Server.getBaseUrl() + item.getImg()).into(icon);

                viewHolder.setOnClickListener(R.id.btn_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView numTxt = viewHolder.getView(R.id.num);
                        // The new count is read from the shown text, not from the item, so the
                        // text and the item's num move together by one.
                        int num = Integer.parseInt(numTxt.getText().toString());
                        numTxt.setText(String.valueOf(++num));
                        item.setNum(item.getNum() + 1);

                        Goods gd = new Goods();
                        gd.setGoodsId(item.getGoodsId());
                        // The auth key joins goods id and specification id, for example goods 12
                        // with specification 3 gives "12_3".
                        gd.setAuth(item.getGoodsId() + "_" + item.getSpecificationsId());
                        // The helper receives a separate one-unit Goods, so each tap adds exactly
                        // one unit to the stored amount.
                        gd.setNum(1);
                        gd.setPrice(item.getPrice());
                        gd.setImg(item.getImg());
                        gd.setId(item.getId());
                        gd.setName(item.getName());
                        gd.setRemark(item.getRemark());
                        gd.setSpecificationsId(item.getSpecificationsId());
                        ShopCartHelper.getInstance().addGoods(gd);

                        // The total covers checked rows only, so it is recomputed only when this
                        // row is checked.
                        if (item.checked) {
                            initTotal();
                        }

                    }
                });
                viewHolder.setOnClickListener(R.id.btn_sub, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView numTxt = viewHolder.getView(R.id.num);
                        int num = Integer.parseInt(numTxt.getText().toString());

                        // The minus button works only while the shown count is above zero, so the
                        // count can go down to zero but not below it; the row stays in the list at
                        // zero.
                        if (num > 0) {
                            --num;
                            numTxt.setText(String.valueOf(num));
                            item.setNum(item.getNum() - 1);

                            Goods gd = new Goods();
                            gd.setId(item.getId());
                            gd.setAuth(item.getGoodsId() + "_" + item.getSpecificationsId());
                            gd.setGoodsId(item.getGoodsId());
                            gd.setNum(1);
                            // Takes one unit away in the helper, matching the one-unit add of the
                            // plus button.
                            ShopCartHelper.getInstance().reduceGoods(gd);
                            if (item.checked) {
                                initTotal();
                            }
                        }
                    }
                });
            }
        };
        // Header and footer use an empty loading layout, and both refresh callbacks do nothing.
        lv.setFooterLayout(new EmptyLoadingLayout(getContext()));
        lv.setHeaderLayout(new EmptyLoadingLayout(getContext()));
        lv.setAdapter(adapter);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // the list view's header takes position 0
                if (list.get(position - 1).getNum() > 0) {
                    list.get(position - 1).checked = !list.get(position - 1).checked;
                    adapter.notifyDataSetChanged();
                    initTotal();
                }
            }
        });

    }

    CommonAdapter<Goods> adapter;


    private void initViews() {
        // Buy mode shows the message bar and white right-button text; delete mode hides the bar
        // and uses the accent color, with different button labels.
        if (MODE == MODE_BUY) {
            btnRightTxt.setText("编辑");
            btnGo.setText("去结算");
            btnRightTxt.setTextColor(Color.WHITE);
            viewMsg.setVisibility(View.VISIBLE);
        } else if (MODE == MODE_DEL) {
            btnRightTxt.setText("完成");
            btnRightTxt.setTextColor(getResources().getColor(R.color.colorAccent));
            btnGo.setText("删除");
            viewMsg.setVisibility(View.GONE);
        }
        btnRight.setVisibility(View.VISIBLE);
        title.setText("购物车");
    }


    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent data) {
        Intent intent = new Intent();
        intent.setClass(context, ShopCartActivity.class);
        // SINGLE_TOP reuses an instance that is already on top instead of stacking a second cart.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (data != null) {
            intent.putExtras(data);
        }
        context.startActivity(intent);
    }

    /**
     * Holds the value the next select-all tap will give the rows; it starts true, so the first tap
     * checks them and the second unchecks them.
     */
    boolean selectedAll = true;

    @OnClick({R.id.btn_select_all, R.id.btn_go, R.id.btn_back, R.id.btn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select_all:
                for (Goods gd : list) {
                    // Rows with a count of zero are skipped and keep their current checked flag.
                    if (gd.getNum() > 0) {
                        gd.checked = selectedAll;
                    }
                }
                selectedAll = !selectedAll;
                adapter.notifyDataSetChanged();

                // After the flip, true means the next tap selects again, so the label and the
                // empty marker are shown.
                if (selectedAll) {
                    txtSelectAll.setText("全选");
                    imgSelectAll.setImageResource(R.mipmap.rd_bg_none);
                } else {
                    txtSelectAll.setText("反选");
                    imgSelectAll.setImageResource(R.mipmap.rd_bg_select);
                }
                initTotal();
                break;

            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right:
                // Only the mode and the labels change; checked flags stay as they were.
                if (MODE == MODE_BUY) {
                    MODE = MODE_DEL;
                } else {
                    MODE = MODE_BUY;
                }
                initViews();
                break;

            case R.id.btn_go:
                if (MODE == MODE_BUY) {
                    long[] ids = getCheckedIds();
                    // Buying needs at least one checked row; getCheckedIds returns an empty array
                    // when none is checked.
                    if (ids.length == 0) {
                        Toasts.show("请选择需要购买的商品");
                        return;
                    } else {
                        ServiceBean serviceBean = new ServiceBean();
                        serviceBean.setName("商城下单");
                        serviceBean.setPay(true);
                        serviceBean.setTime(false);
                        serviceBean.setNum(false);
                        serviceBean.setType(5);
                        long[] goodsIds = getCheckedIds();
                        // The ids are called again, giving the same array because list has not
                        // changed; the helper turns them into the order's ext string.
                        serviceBean.setExt(ShopCartHelper.getInstance().toString(goodsIds));

                        List<GoodsBean> goodsBeanList = new ArrayList<>();
                        // Name, price and amount for each order line come from the helper's
                        // records for the checked ids.
                        List<Goods> goodses = ShopCartHelper.getInstance().getCheckedList(goodsIds);
                        // Only the checked rows' auths go on, so paying clears just those rows.
                        List<String> auths = new ArrayList<>();
                        for (Goods gd : goodses) {
                            auths.add(gd.getAuth());
                            GoodsBean goodsBean = new GoodsBean();
                            goodsBean.setName(gd.getName());
                            goodsBean.setPrice(gd.getPrice());
                            goodsBean.setNum(gd.getNum());
                            goodsBeanList.add(goodsBean);
                        }

                        serviceBean.setList(goodsBeanList);
                        serviceBean.setAuths(auths);

                        serviceBean.setAllowUseCoupons(false);
                        serviceBean.setServiceTimeEnable(false);
                        // The order amount uses the same helper total that initTotal shows, with
                        // coupons and service time turned off.
                        serviceBean.setListGoodAmount(ShopCartHelper.getInstance().getTotal(goodsIds));

                        Intent intent = new Intent();

                        // The whole ServiceBean goes to the order screen as the "data" extra.
                        intent.putExtra("data", serviceBean);

                        CreateOrderActivity.start(getContext(), intent);
                    }
                } else if (MODE == MODE_DEL) {


                    MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
                    builder.content("您确定要删除选中的商品吗？");
                    builder.positiveText("删除").onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Checked rows are collected first and removed afterwards, because
                            // removing from list inside the for-each would throw
                            // ConcurrentModificationException.
                            ArrayList<Goods> rmGd = new ArrayList<>();
                            for (Goods gd : list) {
                                if (gd.checked) {
                                    rmGd.add(gd);
                                }
                            }
                            list.removeAll(rmGd);
                            adapter.notifyDataSetChanged();
                            // The same row objects are handed to the helper so the stored cart
                            // loses them too, and then the total is recomputed from the rows that
                            // are left.
                            ShopCartHelper.getInstance().removeGoods(rmGd);
                            initTotal();
                        }
                    });
                    builder.negativeText("取消").onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
                break;
        }
    }


    /**
     * Sums the checked ids through the helper and shows the result with two decimals, for example
     * 3.5 becomes "3.50" and 12 becomes "12.00".
     */
    final void initTotal() {
        float total = ShopCartHelper.getInstance().getTotal(getCheckedIds());
        decimalFormat = new DecimalFormat("##0.00");
        txtCount.setText("共计：￥" + decimalFormat.format(total));
    }

    /**
     * Collects the ids of the checked rows in list order into a primitive array, which is empty
     * when nothing is checked.
     */
    private long[] getCheckedIds() {
        ArrayList<Long> ids = new ArrayList<>();
        for (Goods gd : list) {
            if (gd.checked) {
                ids.add(gd.getId());
            }
        }
        long[] idArray = new long[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            idArray[i] = ids.get(i);
        }
        return idArray;
    }
}
