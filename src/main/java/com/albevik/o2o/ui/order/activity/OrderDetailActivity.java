/*
 * Shows one order, passed in as a Parcelable extra, and offers actions on it. onCreate reads the
 * order into data and calls initView. initView fills the header, address and price texts and
 * decides from the order and pay status which of the pay, cancel and repeat-buy buttons show. It
 * then attaches their handlers and rebuilds the goods rows through parseGoodsList. A successful
 * cancel changes data in place and calls initView again, so each step of initView has to work when
 * repeated on the same views.
 */
package com.albevik.o2o.ui.order.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.CodeResp2;
import com.albevik.o2o.bean.resp.OrderListResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.ui.order.impl.OrderServiceImpl;
import com.albevik.o2o.ui.service.activity.ServiceDetailActivity;
import com.albevik.o2o.ui.shop.activity.VegetablesActivity;
import com.albevik.o2o.utils.TimeUtlis;
import com.albevik.o2o.utils.Toasts;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：订单详情
 */
public class OrderDetailActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_right_txt)
    TextView btnRightTxt;
    @Bind(R.id.btn_right)
    RelativeLayout btnRight;
    @Bind(R.id.order_status)
    TextView orderStatus;
    @Bind(R.id.order_no)
    TextView orderNo;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.btn_customer_service)
    TextView btnCustomerService;
    @Bind(R.id.ic_local)
    ImageView icLocal;
    @Bind(R.id.receipt_info)
    TextView receiptInfo;
    @Bind(R.id.address)
    TextView address;
    @Bind(R.id.commodity_price)
    TextView commodityPrice;
    @Bind(R.id.freight)
    TextView freight;
    @Bind(R.id.discount)
    TextView discount;
    @Bind(R.id.total)
    TextView total;
    @Bind(R.id.goods_list)
    LinearLayout goodsList;
    @Bind(R.id.btn_pay)
    TextView btnPay;
    @Bind(R.id.repeat_buy)
    TextView repeatBuy;
    @Bind(R.id.btn_evaluate)
    TextView btnEvaluate;
    @Bind(R.id.btn_cancel)
    TextView btnCancel;

    /**
     * Read from the intent in onCreate and mutated in place after a successful cancel. A missing
     * "data" extra leaves it null, and initView then throws on its first access.
     */
    OrderListResp.DataBean data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound view fields are used right after this call, so they must already be populated
        // when super.onCreate returns.
        super.onCreate(savedInstanceState);


        data = getIntent().getParcelableExtra("data");

        title.setText("订单详情");
        initView();

    }

    private void initView() {
        // A status code not listed below, for example 6 or 7, leaves the label empty.
        String status = "";
        switch (data.getOrder_status()) {
            case -1:
                status = "已取消";
                break;
            case 0:
                status = "未处理";
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5://服务中
                status = "服务中";
                break;
            case 8:
                status = "订单完成";
                break;
        }
        orderStatus.setText(status);

        orderNo.setText("订单号：" + data.getOrder_no());
        // Appending "000" multiplies the dateline by 1000 in string form before it goes to
        // friendlyFormat; for example, 1500000000 becomes 1500000000000.
        time.setText("下单时间：" + TimeUtlis.friendlyFormat(data.getDateline() + "000"));
        // getAddr_info is dereferenced without a check, and the contact name and phone share one
        // line separated by a space.
        receiptInfo.setText("收件人：" + data.getAddr_info().getContact() + " " + data.getAddr_info().getMobile());
        address.setText(data.getAddr_info().getHouse());
        freight.setText("￥" + data.getFreight());
        total.setText("￥" + data.getAmount());
        commodityPrice.setText("￥" + data.getMoney() + "");

        //折扣
        if (data.getMoney() != 0) {
            // The discount is goods plus freight minus the charged amount. For money 50, freight
            // "5" and amount "45" that is 50 + 5 - 45 = 10, shown as ￥10.00. A non-numeric freight
            // or amount string throws NumberFormatException, and when money is 0 the discount text
            // keeps its previous value.
            double discountMoney = data.getMoney() + Double.parseDouble(data.getFreight()) - Double.parseDouble(data.getAmount());
            // The pattern always prints two decimals and at least one integer digit, so 0.5 shows
            // as 0.50.
            discount.setText("￥" + new DecimalFormat("##0.00").format(discountMoney));
        }


        // The visibility blocks below run in order, and later ones override earlier ones. The net
        // result is that btnCancel shows only for order status 0, set in the last block, and
        // repeatBuy shows only for status 8 or -1 with type 0.
        if (data.getPay_status() == 0) {
            // For online-paid orders, this block and the cancelled-order block are the only places
            // btnPay changes. A paid, non-cancelled online order therefore keeps whatever
            // visibility the button already had, including from an earlier initView run.
            btnPay.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
        } else if (data.getOrder_status() == 8 ||
                data.getOrder_status() == -1) {
            repeatBuy.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            repeatBuy.setVisibility(View.GONE);
        }


        //已取消订单
        if (data.getOrder_status() == -1) {
            btnPay.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            repeatBuy.setVisibility(View.VISIBLE);
        }






        //各个按钮的显示隐藏
        if (data.getOrder_status() == 3 ||
                data.getOrder_status() == 0 ||
                data.getOrder_status() == 1 ||
                data.getOrder_status() == 2) {

            if (data.getType() == 0) {
                repeatBuy.setVisibility(View.VISIBLE);
            } else {
                repeatBuy.setVisibility(View.GONE);
            }
        } else if (data.getOrder_status() == 8 ||
                data.getOrder_status() == -1) {


            if (data.getType() == 0) {
                repeatBuy.setVisibility(View.VISIBLE);
            } else {
                repeatBuy.setVisibility(View.GONE);
            }
        } else {
            repeatBuy.setVisibility(View.GONE);
        }


        //未支付不显示重新购买
        if (data.getPay_status() == 0) {
            repeatBuy.setVisibility(View.GONE);
        }


        // This block hides the pay button for offline payment, and the next block shows it again
        // only for status 5. The result is that an offline order has a visible pay button exactly
        // when its status is 5.
        if (data.getOnline_pay() == 0) {
            //线下支付
            btnPay.setVisibility(View.GONE);
        }

        if (data.getOnline_pay() == 0 && data.getOrder_status() == 5) {
            //线下支付
            btnPay.setVisibility(View.VISIBLE);
        }


        //服务中没有取消按钮
        if (data.getOrder_status() == 1 ||
                data.getOrder_status() == 2 ||
                data.getOrder_status() == 3 ||
                data.getOrder_status() == 4 ||
                data.getOrder_status() == 5) {
            btnCancel.setVisibility(View.GONE);
        }


        //已取消或已完成且type=0才有重新购买
        if (data.getOrder_status() == 8 ||
                data.getOrder_status() == -1) {
            if (data.getType() == 0) {
                repeatBuy.setVisibility(View.VISIBLE);
            } else {
                repeatBuy.setVisibility(View.GONE);
            }
        } else {
            repeatBuy.setVisibility(View.GONE);
        }










        //未处理有取消按钮
        if (data.getOrder_status() == 0) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }

        // The listener is reassigned on every initView call, replacing the previous one. Serve
        // type 2 opens VegetablesActivity by category, and any other type opens the service detail
        // for the first product, so an empty product list throws IndexOutOfBoundsException.
        repeatBuy.setOnClickListener(view -> {
            if (data.getServe_type() == 2) {
                VegetablesActivity.start(getContext(), data.getCate_id());
            } else {
                int id = data.getProduct_info().get(0).getProduct_id();
                String type = String.valueOf(data.getServe_type());
                String title = data.getProduct_info().get(0).getProduct_name();
                int cate_id = data.getCate_id();

                ServiceDetailActivity.start(getContext(), id, type, title, cate_id);
            }
        });

        btnPay.setOnClickListener(view -> {


            // Copies the shown order into the POrder form that OnlinePayActivity takes, converting
            // the string product counts and amount to numbers. The discount is always set to 10
            // here.
            CreateOrderActivity.POrder order = new CreateOrderActivity.POrder();

            order.setDiscount(10);
            order.setFreight(data.getFreight());
            order.setTitle(data.getProduct_info().get(0).getProduct_name());
            List<CreateOrderActivity.POrder.ProductInfoBean> product_info = new ArrayList<>();
            for (OrderListResp.DataBean.ProductInfoBean ps : data.getProduct_info()) {
                CreateOrderActivity.POrder.ProductInfoBean productInfoBean = new CreateOrderActivity.POrder.ProductInfoBean();
                productInfoBean.setAmount(ps.getAmount());
                productInfoBean.setProduct_price(ps.getProduct_price());
                // product_number is a string, so a non-integer value throws NumberFormatException
                // before the pay screen opens.
                productInfoBean.setProduct_number(Integer.parseInt(ps.getProduct_number()));
                productInfoBean.setProduct_id(ps.getProduct_id());
                product_info.add(productInfoBean);
            }
            order.setProduct_info(product_info);

            order.setDateline(data.getDateline());
            order.setOnline_pay(data.getOnline_pay());
            order.setOrder_status(data.getOrder_status());
            order.setId(data.getId());
            order.setOrder_amount(Double.parseDouble(data.getAmount()));


            OnlinePayActivity.start(getContext(), order);

        });

        btnCancel.setOnClickListener(view -> {

            //取消订单
            MaterialDialog.Builder build = new MaterialDialog.Builder(getContext());
            build.title(getResources().getString(R.string.alert_title));
            build.content(getResources().getString(R.string.cancel_order_content));
            build.positiveText("取消订单");
            build.negativeText("点错了");

            // Only the positive button sends the cancel request, with the order id converted to a
            // string. No handler is set for the negative button.
            build.onPositive((dialog, which) -> {
                OrderServiceImpl.getInstance().cancelOrder(String.valueOf(data.getId()), new ActionExt<CodeResp2>(getActivity()) {

                    @Override
                    public void onBegin() {
                        super.onBegin();
                        // Shown when the request begins and dismissed in onOver, so these two
                        // calls must stay paired.
                        DialogMaker.showProgressDialog(OrderDetailActivity.this.getContext(), "", false);
                    }

                    @Override
                    public void onFailed(Throwable e, Object... err) {
                        super.onFailed(e, err);
                    }


                    @Override
                    public void onOver() {
                        super.onOver();
                        DialogMaker.dismissProgressDialog();
                    }


                    @Override
                    public void onSuccess(CodeResp2 body) {
                        super.onSuccess(body);
                        // Code 200 means success. The order is set to status -1 locally rather
                        // than reloaded, and initView redraws the labels, buttons and goods rows
                        // from it. Any other code shows the server's message.
                        if (body.getCode() == 200) {
                            data.setOrder_status(-1);
                            initView();
                        } else {
                            Toasts.show(body.getMessage());
                        }
                    }
                });
            });
            build.show();

        });

        // Runs last so the goods rows match the current data, including when a cancel re-runs
        // initView.
        parseGoodsList();
    }

    private void parseGoodsList() {

        // initView may run again after a cancel, so drop previously added rows
        goodsList.removeAllViews();

        for (OrderListResp.DataBean.ProductInfoBean good : data.getProduct_info()) {
            // Each product gets a freshly inflated row with no parent, which is appended to
            // goodsList at the end of the loop, so the rows appear in product_info order.
            View view = View.inflate(getContext(), R.layout.item_order_goods, null);

            TextView title = (TextView) view.findViewById(R.id.title);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            TextView price = (TextView) view.findViewById(R.id.price);
            TextView info = (TextView) view.findViewById(R.id.remark);
            TextView num = (TextView) view.findViewById(R.id.num);


            title.setText(good.getProduct_name());

            Glide.with(getContext()).load(Server.getBaseUrl() + good.getProduct_photo()).into(icon);
            // Offline-paid orders of serve type 5 show a zero price and turn the product number
            // into a frequency label. The numbers 1, 2 and 3 map to fixed texts, any other number
            // leaves the label empty, and a non-integer number throws NumberFormatException.
            if (data.getOnline_pay() == 0 && data.getServe_type() == 5) {
                price.setText("￥0.00");

                String str = "";
                int number = Integer.parseInt(good.getProduct_number());
                if (number == 1) {
                    str = "一周两次";
                } else if (number == 2) {
                    str = "一周多次";
                } else if (number == 3) {
                    str = "两周一次";
                }
                num.setText(str);
            } else {
                // All other orders show the quantity as ×n next to the line amount.
                num.setText("×" + good.getProduct_number());
                price.setText("￥" + good.getAmount());
            }
            info.setText(good.getRemark() == null ? "" : good.getRemark());

            goodsList.addView(view);
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail;
    }

    /**
     * Stores the order under the "data" key, the key onCreate reads, and hands it to the general
     * start.
     */
    public static void start(Context context, OrderListResp.DataBean data) {
        final Intent intent = new Intent();
        intent.putExtra("data", data);
        start(context, intent);
    }

    /**
     * Only the extras of the given intent are copied into a new explicit intent; its action and
     * flags are not carried over. SINGLE_TOP reuses this activity if it is already on top instead
     * of stacking another instance.
     */
    public static void start(Context context, Intent extras) {
        final Intent intent = new Intent();
        intent.setClass(context, OrderDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }


    @OnClick({R.id.btn_customer_service, R.id.btn_back})
    public void onClick(View view) {
        // Both ids arrive through the listeners set by the binder, and any other id is ignored.
        switch (view.getId()) {
            case R.id.btn_customer_service:
                // ACTION_DIAL only prefills the customer service number from resources in the
                // dialer, so no call permission is needed.
                Intent intent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + getResources().getString(R.string.kefu)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
