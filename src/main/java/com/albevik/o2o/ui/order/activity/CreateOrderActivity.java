/*
 * Builds an order form for the ServiceBean carried by the launching intent: onCreate shows or
 * hides sections by its flags and type. The pickers, the address and coupon screens and the
 * quantity buttons each store their choice in newOrderBean or the coupon fields, then call
 * bindMoneyPanel to redraw the total. submitForm turns the choices into a products string, checks
 * time and address, and sends the order through OrderServiceImpl. On success the screen closes,
 * first opening OnlinePayActivity with a Parcelable POrder when the server asks for a non-zero
 * online payment.
 */
package com.albevik.o2o.ui.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rey.material.widget.RadioButton;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.GoodsBean;
import com.albevik.o2o.bean.NewOrderBean;
import com.albevik.o2o.bean.ServiceBean;
import com.albevik.o2o.bean.resp.CouponResp;
import com.albevik.o2o.bean.resp.CreateOrderResp;
import com.albevik.o2o.bean.resp.MyAddressResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.utils.DensityUtil;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.ui.order.impl.OrderServiceImpl;
import com.albevik.o2o.ui.service.CalendarHelper;
import com.albevik.o2o.ui.user.activity.AddressActivity;
import com.albevik.o2o.ui.user.activity.CouponActivity;
import com.albevik.o2o.utils.TimeUtlis;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建订单页面
 */

public class CreateOrderActivity extends BaseActivity {


    protected static final String TAG = CreateOrderActivity.class.getSimpleName();
    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_right_txt)
    TextView btnRightTxt;
    @Bind(R.id.btn_right)
    RelativeLayout btnRight;
    /**
     * Set once in onCreate, which finishes the screen when it is missing; the other methods that
     * read it do so without a null check.
     */
    ServiceBean serviceBean;
    @Bind(R.id.service_time)
    TextView serviceTime;
    @Bind(R.id.edit_servic_time)
    TextView editServicTime;
    @Bind(R.id.service_time_layout)
    RelativeLayout serviceTimeLayout;
    @Bind(R.id.service_address)
    TextView serviceAddress;
    @Bind(R.id.edit_servic_address)
    TextView editServicAddress;
    @Bind(R.id.service_address_layout)
    RelativeLayout serviceAddressLayout;
    @Bind(R.id.service_longtime)
    TextView serviceLongtime;
    @Bind(R.id.edit_servic_longtime)
    TextView editServicLongtime;
    @Bind(R.id.service_longtime_layout)
    RelativeLayout serviceLongtimeLayout;
    @Bind(R.id.buy_num)
    TextView buyNum;
    @Bind(R.id.reduction)
    TextView reduction;
    @Bind(R.id.number)
    TextView number;
    @Bind(R.id.add)
    TextView add;
    @Bind(R.id.number_layout)
    RelativeLayout numberLayout;
    @Bind(R.id.note)
    TextView note;
    @Bind(R.id.edit_note)
    EditText editNote;
    @Bind(R.id.note_layout)
    RelativeLayout noteLayout;
    @Bind(R.id.coupon_title)
    TextView couponTitle;
    @Bind(R.id.coupon_cancel)
    TextView couponCancel;
    @Bind(R.id.remove_coupon)
    LinearLayout removeCoupon;
    @Bind(R.id.icon_next)
    ImageView iconNext;
    @Bind(R.id.c2)
    LinearLayout c2;
    @Bind(R.id.coupon_txt)
    TextView couponTxt;
    @Bind(R.id.radio_layout)
    RelativeLayout radioLayout;
    @Bind(R.id.radio_content)
    RadioGroup radioContent;
    @Bind(R.id.product_list)
    LinearLayout productList;
    @Bind(R.id.service_info_layout)
    RelativeLayout serviceInfoLayout;
    /**
     * Displayed total, rebuilt from zero by each bindMoneyPanel call. It is not sent with the
     * order, and the success handler in submitForm declares a local of the same name that holds
     * the server's amount instead.
     */
    double orderAmount;
    @Bind(R.id.money_amount)
    TextView moneyAmount;
    @Bind(R.id.money_discount)
    TextView moneyDiscount;
    @Bind(R.id.money_pancel)
    LinearLayout moneyPancel;
    /**
     * Read from the chosen coupon's discount string. For coupon_type 6 it is tenths of the price
     * to pay (8 keeps 80%); for other types it is a money amount to subtract. It is 0 while no
     * coupon is chosen.
     */
    private double coupon_discount = 0;//优惠券面额或折扣
    /**
     * Only the value 6 changes the formula in bindMoneyPanel; reset to 0 when the coupon is
     * removed.
     */
    private int coupon_type = 0;    //优惠券类型

    /**
     * Coupon type codes handed to CouponActivity. onCreate adds 6, 5 and 1, then 2 for type 4
     * services, 5 for type 5 services and 3 for any other type.
     */
    private ArrayList<Integer> allowCouponType = new ArrayList<>();

    /**
     * Order request built up across the screen: pei_time from the date and time pickers,
     * _serverTime from the duration picker, and addr_id plus the coupon fields from returned
     * activity results. submitForm sets the remaining fields and sends it.
     */
    NewOrderBean newOrderBean = new NewOrderBean();
    /**
     * Holds every radio created by initRadios in label order. submitForm sends position i as
     * option number i + 1, and the click listener scans this list to keep only one radio checked.
     */
    List<RadioButton> radioButtons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry a ServiceBean under "data"; without one, as from
        // start(Context), there is nothing to order and the screen closes.
        serviceBean = getIntent().getParcelableExtra("data");
        if (serviceBean == null) {
            finish();
            return;
        }
        title.setText(serviceBean.getName());
        // Each capability flag of the service hides the row it controls: duration, quantity,
        // service time and coupon selection.
        if (!serviceBean.isTime()) {
            serviceLongtimeLayout.setVisibility(View.GONE);
        }
        if (!serviceBean.isNum()) {
            numberLayout.setVisibility(View.GONE);
        }
        if (!serviceBean.isServiceTimeEnable()) { //服务时间
            serviceTimeLayout.setVisibility(View.GONE);
        }
        if (!serviceBean.isAllowUseCoupons()) {
            c2.setVisibility(View.GONE);
        }

        // Within unpaid services, types 1 and 3 swap the duration and quantity rows for a set of
        // radio options. Other unpaid types only get their time and address rows relabelled.
        if (!serviceBean.isPay()) { //不需要支付,一个金额都不显示
            moneyPancel.setVisibility(View.GONE);
            //1是面试
            if (serviceBean.getType() == 1) {
                radioLayout.setVisibility(View.VISIBLE);
                serviceLongtimeLayout.setVisibility(View.GONE);
                numberLayout.setVisibility(View.GONE);
                serviceTime.setText("面试时间");
                serviceAddress.setText("面试地址");
                // Label order matters: submitForm sends the 1-based position of the checked label,
                // so reordering or inserting labels changes what the server receives.
                List<String> list = new ArrayList<>();
                list.add("1-3个月");
                list.add("4-6个月");
                list.add("7-12个月");
                list.add("12个月以上");
                initRadios(list);
            } else {
                serviceAddress.setText("预约地址");
                serviceTime.setText("预约时间");
                if (serviceBean.getType() == 3) {
                    serviceLongtimeLayout.setVisibility(View.GONE);
                    numberLayout.setVisibility(View.GONE);
                    radioLayout.setVisibility(View.VISIBLE);
                    // Same position rule as the type 1 list: the checked label's 1-based index is
                    // what gets submitted.
                    List<String> list = new ArrayList<>();
                    list.add("一周两次");
                    list.add("一周多次");
                    list.add("两周一次");
                    initRadios(list);
                }

            }
        }

        // Types 4 and 5 carry a goods list. It is shown as rows here and its amount is counted by
        // bindMoneyPanel, and submitForm sends serviceBean's ext string for these types instead of
        // an id-prefixed value.
        if (serviceBean.getType() == 4 || serviceBean.getType() == 5) {
            serviceInfoLayout.setVisibility(View.VISIBLE);
            parseProdutcs(serviceBean.getList());
        }

        allowCouponType.add(6);
        allowCouponType.add(5);
        allowCouponType.add(1);
        //按服务类型追加可用的优惠券类型
        if (serviceBean.getType() == 4) {
            allowCouponType.add(2);
        } else if (serviceBean.getType() == 5) {
            allowCouponType.add(5);
        } else {
            allowCouponType.add(3);
        }


        // Draws the initial total once row visibility is settled; for unpaid services it has no
        // effect, since bindMoneyPanel checks isPay first.
        bindMoneyPanel();
    }

    /**
     * Recomputes the total from scratch: the goods amount for types 4 and 5, plus quantity × price
     * when quantity applies, plus price × hours once a duration is chosen, then the coupon, then
     * freight. Example: price 50 and quantity 2 give 100; a cash coupon of 30 leaves 70 and shows
     * a discount of 30.00; freight 5 makes 75.00. Because freight is added after the coupon, it is
     * never discounted.
     */
    private void bindMoneyPanel() {
        if (serviceBean.isPay()) {
            // Reset needed because quantity changes, coupon pick, coupon removal and duration pick
            // all call this again.
            orderAmount = 0;
            double price = serviceBean.getPrice();
            double freight = serviceBean.getFreight();
            // Always prints two decimals and at least one integer digit: 75 prints as 75.00 and
            // 0.5 as 0.50.
            DecimalFormat df = new DecimalFormat("######0.00");
            if (serviceBean.getType() == 4 || serviceBean.getType() == 5) {    //商品
                orderAmount += serviceBean.getListGoodAmount();
            }
            //计算金额
            if (serviceBean.isNum()) {      //有数量
                // Parses the quantity text exactly as it is shown; numReduction never lowers it
                // below 1.
                String num = number.getText().toString();
                orderAmount += Double.parseDouble(num) * price;
            }
            if (!Utils.isEmpty(newOrderBean.get_serverTime())) { //有时间
                // _serverTime holds the hours from selectLongTime with the Chinese unit stripped,
                // e.g. 2.5; at price 40 this adds 100. Until a duration is picked it is empty and
                // adds nothing.
                double serverTime = Double.parseDouble(newOrderBean.get_serverTime());
                orderAmount += price * serverTime;
            }
            if (!Utils.isEmpty(newOrderBean.getCoupon_id())) {  //如果优惠券ID不为空
                double discountedMoney;
                if (coupon_type == 6) {  //折扣券
                    // A coupon value of 8 means paying 8/10 of the amount: 100 becomes 80, and the
                    // shown discount is 20.00.
                    discountedMoney = orderAmount * (coupon_discount / 10d);
                } else {
                    // Cash coupons subtract their value, but the amount cannot go below zero: 30
                    // off 100 leaves 70, and 150 off 100 leaves 0.
                    discountedMoney = Math.max(0, orderAmount - coupon_discount);
                }
                moneyDiscount.setText("优惠：￥" + df.format((orderAmount - discountedMoney <= 0 ? orderAmount : orderAmount - discountedMoney)));
                // From here on, orderAmount is the post-coupon amount, and freight is added to it
                // next.
                orderAmount = discountedMoney;
            } else {
                moneyDiscount.setText("优惠：￥0.00");
            }

            orderAmount = orderAmount + freight;
            moneyAmount.setText("订单总额：￥" + df.format(orderAmount));
        }
    }

    /**
     * Lays out the labels two per row. Each even index starts a new horizontal LinearLayout inside
     * radioContent, and each odd index gets a 10dp left margin, so four labels give rows [0,1] and
     * [2,3] and three give [0,1] and [2]. Index 0 starts checked, so a choice exists from the
     * start.
     */
    private void initRadios(List<String> list) {

        LinearLayout layout = new LinearLayout(getContext());
        for (int i = 0; i < list.size(); i++) {
            if (i % 2 == 0) {
                layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                radioContent.addView(layout);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RadioButton radioButton = new RadioButton(getContext());
            if (i == 0) {
                radioButton.setChecked(true);
            }
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTextColor(getResources().getColor(R.color.white));
            if (i % 2 != 0) {
                params.leftMargin = DensityUtil.dip2px(getContext(), 10);
            }
            radioButton.setLayoutParams(params);
            radioButton.setText(list.get(i));
            // The radios sit inside row layouts rather than directly in radioContent, so
            // exclusivity is enforced here: the clicked radio is checked and every other entry of
            // radioButtons is unchecked.
            radioButton.setOnClickListener(v -> {
                for (RadioButton item : radioButtons) {
                    if (v == item) {
                        item.setChecked(true);
                    } else {
                        item.setChecked(false);
                    }
                }

            });
            radioButtons.add(radioButton);
            layout.addView(radioButton);
        }

    }

    /**
     * Adds one inflated row per goods item to productList, in list order, showing the name, the
     * count after ×, and the total after ￥, as given by each bean.
     */
    private void parseProdutcs(List<GoodsBean> beanList) {
        for (GoodsBean productsBean : beanList) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_produtcs_list, null);
            ((TextView) view.findViewById(R.id.name)).setText(productsBean.getName());
            ((TextView) view.findViewById(R.id.num)).setText("× " + productsBean.getNum());
            ((TextView) view.findViewById(R.id.money)).setText("￥ " + productsBean.getTotal());
            productList.addView(view);
        }
    }

    /**
     * Chains two dialogs: picking a date opens the time picker, whose callback reads the date
     * through the enclosing lambda's parameters and passes both date and time to onTimePicked.
     */
    private void selectData() {
        CalendarHelper.showData((view, year, month, dayOfMonth) ->

                        CalendarHelper.showTime((dialog, hourOfDay, minute, second) -> onTimePicked(year, month, dayOfMonth, dialog, hourOfDay, minute, second), getFragmentManager(),
                                "服务时间", getResources().getColor(R.color.colorAccent)),
                getFragmentManager(), "服务日期", getResources().getColor(R.color.colorAccent));

    }

    /**
     * 时间已选择
     */
    final void onTimePicked(int year, int month, int day, TimePickerDialog dialog, int h, int min, int s) {
        // The hour is padded to two digits; the minute is padded the same way below, but month and
        // day are not.
        String hourOfDay;
        if (h < 10) {
            hourOfDay = "0" + h;
        } else {
            hourOfDay = "" + h;
        }
        // month is treated as zero-based and gets 1 added, and seconds are fixed at :00; e.g.
        // month 4, day 3, h 9 and min 5 give -5-3 09:05:00 after the year.
        bindTimeView(year + "-" + (month + 1) + "-" + day + " " + hourOfDay + ":" + (min < 10 ? "0" + min : "" + min) + ":00");
    }

    private void bindTimeView(String s) {
        // The string is turned into a timestamp using the same pattern that built it; a non-empty
        // pei_time is what satisfies submitForm's service time check.
        String times = TimeUtlis.str2TimeStamp(s, "yyyy-MM-dd HH:mm:ss");
        newOrderBean.setPei_time(times);  //时间戳
        editServicTime.setText(s);
        Log.i(TAG, s);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_create_order;
    }


    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, CreateOrderActivity.class);
        // SINGLE_TOP avoids stacking a second instance when this screen is already at the top of
        // the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            // putExtras copies all extras of the given intent, which is the way a data extra
            // holding the ServiceBean can reach onCreate.
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }


    /**
     * Single entry point for every click wired by the view binder. It branches on the view id, so
     * a new clickable id needs both an entry in this annotation and a matching case.
     */
    @OnClick({R.id.add, R.id.btn_back, R.id.service_time_layout, R.id.service_address_layout, R.id.service_longtime_layout, R.id.c2, R.id.remove_coupon, R.id.reduction, R.id.btn_create})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back://返回
                finish();
                break;
            case R.id.btn_create:
                submitForm();
                break;
            case R.id.service_time_layout:
                selectData();
                break;
            case R.id.service_address_layout:///地址选择
                // The chosen address is handled in onActivityResult when the result carries
                // AddressActivity.REQ_SELECT_CODE and RET_SELECT_CODE.
                AddressActivity.start(getActivity(), 1);
                break;
            case R.id.service_longtime_layout:///服务时长
                selectLongTime();
                break;
            case R.id.add:
                numAdd();
                break;
            case R.id.reduction:
                numReduction();
                break;
            case R.id.c2:
                // allowCouponType goes to the coupon screen; a pick is handled in onActivityResult
                // under CouponActivity's request and result codes.
                CouponActivity.start(getActivity(), CouponActivity.FOR_RESULT, allowCouponType);
                break;
            case R.id.remove_coupon:
                // Passes the clicked layout on so that confirming can hide it.
                removeCoupon(view);
                break;
        }
    }

    /**
     * Asks for confirmation first: only the positive button clears the coupon, and the negative
     * one leaves it applied.
     */
    private void removeCoupon(View view) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.content("使用优惠券可以获得更便宜的价格优惠，您确定取消使用吗");
        builder.negativeText("取消");
        builder.positiveText("不使用");
        builder.onPositive((dialog, which) -> onRemoveCouponConfirmed(view, dialog, which));
        builder.show();
    }

    /**
     * 取消使用优惠券并清除其信息
     */
    final void onRemoveCouponConfirmed(View view, MaterialDialog dialog, DialogAction which) {
        // Returns to the no-coupon state that onCreate starts from; bindMoneyPanel tests the empty
        // coupon_id to skip the discount and show 0.00.
        coupon_discount = 0;
        coupon_type = 0;
        newOrderBean.setCoupon_id("");
        view.setVisibility(View.GONE);
        iconNext.setVisibility(View.VISIBLE);
        bindMoneyPanel();
    }

    /**
     * No upper bound; the total is recomputed after each step.
     */
    private void numAdd() {
        int parseInt = Integer.parseInt(number.getText().toString());
        number.setText(String.valueOf(parseInt + 1));
        bindMoneyPanel();
    }

    private void numReduction() {
        int parseInt = Integer.parseInt(number.getText().toString());
        // 1 is the floor: pressing at 1 does nothing, and the total is not redrawn.
        if (parseInt > 1) {
            number.setText(String.valueOf(parseInt - 1));
            bindMoneyPanel();
        }
    }


    /**
     * 服务时长选择
     */
    private void selectLongTime() {
        // Durations run from 2 to 6 hours in half-hour steps; the picked label is shown as it is,
        // and only its number is stored.
        OptionPicker picker = new OptionPicker(this, new String[]{
                "2个小时", "2.5个小时", "3个小时", "3.5个小时", "4个小时", "4.5个小时", "5个小时", "5.5个小时", "6个小时"
        });
        picker.setTextColor(Color.parseColor("#ffffff"));
        picker.setTitleView(new View(getContext()));
        picker.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        picker.setTextSize(14);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                editServicLongtime.setText(item);
                // Strips every character in U+4E00 to U+9FA5, so 2.5个小时 becomes 2.5;
                // bindMoneyPanel then parses that number and submitForm sends it.
                newOrderBean.set_serverTime(item.replaceAll("[\\u4E00-\\u9FA5]", ""));
                bindMoneyPanel();
            }
        });
        picker.show();
    }

    /**
     * 创建订单
     */
    private void submitForm() {


        // form_product is sent as products. For types other than 4 and 5 it is the service id and
        // a colon, followed by one value where the type supplies one (quantity, hours or radio
        // position); e.g. id 12 with quantity 3 gives 12:3. For types 4 and 5 it is only
        // serviceBean's ext string.
        String form_product = "";
        if (serviceBean.getType() != 4 && serviceBean.getType() != 5) {
            form_product = serviceBean.getId() + ":";
        }
        if (serviceBean.getType() == 4) {   //商品
            form_product = form_product + serviceBean.getExt();
        }
        if (serviceBean.getType() == 5) {
            form_product = form_product + serviceBean.getExt();
        }
        // online_pay and type are sent as 1 or 0 strings, and type is 1 only for service type 5.
        newOrderBean.setOnline_pay(serviceBean.isPay() ? "1" : "0");
        newOrderBean.setNote(editNote.getText().toString().trim());
        newOrderBean.setType(serviceBean.getType() == 5 ? "1" : "0");
        // Quantity wins over duration when a service has both flags; a service with neither flag
        // sends only the id and the colon.
        if (serviceBean.getType() == 0 || serviceBean.getType() == 2) {  //服务选项
            if (serviceBean.isNum()) {      //有数量
                String num = number.getText().toString();
                form_product = form_product + num;
            } else if (serviceBean.isTime()) {      //有时间
                // A missing duration stops submission before the time and address checks run.
                if (Utils.isEmpty(newOrderBean.get_serverTime())) {
                    Toasts.show("请选择服务时长");
                    return;
                }
                form_product = form_product + newOrderBean.get_serverTime();
            }
        }
        // Sends the 1-based position of the first checked radio; if none is checked, nothing is
        // appended.
        if (serviceBean.getType() == 1 || serviceBean.getType() == 3) {   //单选项,取选中项的序号
            String num = "";
            for (int i = 0; i < radioButtons.size(); i++) {
                if (radioButtons.get(i).isChecked()) {
                    num = String.valueOf(i + 1);
                    break;
                }
            }
            form_product = form_product + num;
        }

        newOrderBean.setCate_id(serviceBean.getCate_id());

        newOrderBean.setNote(editNote.getText().toString().trim());
        // Validation shows one message and sends nothing: service time is checked first (only if
        // that row is enabled), then address; a coupon is optional.
        if (Utils.isEmpty(newOrderBean.getPei_time()) && serviceBean.isServiceTimeEnable()) {
            Toasts.show("请选择服务时间");
        } else if (Utils.isEmpty(newOrderBean.getAddr_id())) {
            Toasts.show("请选择服务地址");
        } else {
            /***创建订单***/
            newOrderBean.setProducts(form_product);
            // onBegin shows a progress dialog, onOver dismisses it, and onSuccess or onFailed
            // handles the result.
            OrderServiceImpl.getInstance().createOrder(newOrderBean, new ActionExt<CreateOrderResp>(getActivity()) {
                @Override
                public void onSuccess(CreateOrderResp body) {
                    super.onSuccess(body);
                    // Any other status code shows the server's message and keeps the form open
                    // with its values.
                    if (body.getMeta().getStatus_code() == 200) {
                        // Whether to pay is decided by the server's online_pay, and the amount to
                        // pay is the server's amount, not the total drawn on this screen.
                        if (body.getData().getOnline_pay() == 1) {
                            double orderAmount = Double.parseDouble(body.getData().getAmount());
                            // A zero amount needs no payment screen: the activity finishes here
                            // and returns, skipping the shared finish below.
                            if (orderAmount == 0) {
                                Toasts.show("您已下单成功");
                                CreateOrderActivity.this.finish();
                                return;
                            }
                            // Copies the server's order fields into a Parcelable for the payment
                            // screen; pay_status is not set and stays 0.
                            POrder order = new POrder();
                            order.setTitle(serviceBean.getName());
                            order.setDateline(body.getData().getDateline());
                            order.setFreight(body.getData().getFreight());
                            order.setId(body.getData().getId());
                            order.setOnline_pay(body.getData().getOnline_pay());
                            order.setOrder_status(body.getData().getOrder_status());
                            // This is the coupon's raw value (8 for an 80% coupon, 30 for a 30
                            // cash coupon), not the money discount shown in moneyDiscount.
                            order.setDiscount(coupon_discount);

                            List<POrder.ProductInfoBean> productInfoBeanList = new ArrayList<>();
                            // Each product line from the response is copied field by field into
                            // POrder's own ProductInfoBean so it can travel inside a Parcel.
                            for (CreateOrderResp.DataBean.ProductInfoBean item : body.getData().getProduct_info()) {
                                POrder.ProductInfoBean productInfoBean = new POrder.ProductInfoBean();
                                productInfoBean.setAmount(item.getAmount());
                                productInfoBean.setProduct_id(item.getProduct_id());
                                productInfoBean.setProduct_number(item.getProduct_number());
                                productInfoBean.setProduct_price(item.getProduct_price());
                                productInfoBeanList.add(productInfoBean);
                            }
                            order.setProduct_info(productInfoBeanList);
                            order.setAuths(serviceBean.getAuths());    //订单的认证
                            order.setOrder_amount(orderAmount);
                            /*****进入支付页****/
                            OnlinePayActivity.start(CreateOrderActivity.this.getContext(), order);
                        } else {
                            Toasts.show("您已预约成功");
                        }
                        // Both the payment path and the booked path close the form, so going back
                        // from the payment screen does not return here.
                        CreateOrderActivity.this.finish();
                    } else {
                        Toasts.show(body.getMeta().getMessage());
                    }


                }

                @Override
                public void onFailed(Throwable e, Object... errMsg) {
                    super.onFailed(e, errMsg);
                    // Failures show a generic message and leave the form as it is.
                    Toasts.show("创建订单失败。");
                }

                @Override
                public void onBegin() {
                    super.onBegin();
                    DialogMaker.showProgressDialog(CreateOrderActivity.this.getContext(), "处理订单中..", false);
                }

                @Override
                public void onOver() {
                    super.onOver();
                    DialogMaker.dismissProgressDialog();
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is used only when both the request code and the result code match; anything
        // else, and a null intent, changes nothing.
        if (requestCode == AddressActivity.REQ_SELECT_CODE && resultCode == AddressActivity.RET_SELECT_CODE) {
            if (data != null) {
                MyAddressResp.DataBean dataBean = data.getParcelableExtra("data");
                // addr_id is what submitForm checks for the address; the text set next is for
                // display only.
                newOrderBean.setAddr_id(String.valueOf(dataBean.getId()));
                editServicAddress.setText(dataBean.getAddr());
            }
        } else if (requestCode == CouponActivity.REQ_FOR_RESULT_CODE && resultCode == CouponActivity.RET_FOR_RESULT_CODE) {
            if (data != null) {
                CouponResp.DataBean dataBean = data.getParcelableExtra("data");
                // The coupon id, type and value are stored together: bindMoneyPanel needs a
                // non-empty coupon_id and uses coupon_type and coupon_discount to choose and apply
                // the formula.
                newOrderBean.setCoupon_id(String.valueOf(dataBean.getId()));
                newOrderBean.setCoupon_type(dataBean.getType());
                coupon_type = dataBean.getType();
                iconNext.setVisibility(View.VISIBLE);
                removeCoupon.setVisibility(View.VISIBLE);
                // The discount arrives as a string and must parse as a number.
                coupon_discount = Double.parseDouble(dataBean.getDiscount());
                // Type 6 is labelled as a 折 coupon and other types as a cash coupon in 元, e.g.
                // 8折优惠券 or 30元现金券.
                couponTitle.setText("" + dataBean.getDiscount() + (dataBean.getType() == 6 ? "折优惠券" : "元现金券"));
                bindMoneyPanel();
            }
        }
    }


    /**
     * 待支付订单实体对象
     */
    public static class POrder implements Parcelable {
        private int id;          //订单ID
        private String freight;      //运费
        private int order_status;//订单状态
        private int pay_status;  //支付状态
        private int online_pay;  //是否在线支付
        private int dateline;    //创建时间
        private double discount; //优惠总额
        private double order_amount;  //订单总额
        private List<String> auths; //订单服务商认证
        private String title;

        public double getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(double order_amount) {
            this.order_amount = order_amount;
        }

        public List<String> getAuths() {
            return auths;
        }

        public void setAuths(List<String> auths) {
            this.auths = auths;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public int getPay_status() {
            return pay_status;
        }

        public void setPay_status(int pay_status) {
            this.pay_status = pay_status;
        }

        public int getOnline_pay() {
            return online_pay;
        }

        public void setOnline_pay(int online_pay) {
            this.online_pay = online_pay;
        }

        public int getDateline() {
            return dateline;
        }

        public void setDateline(int dateline) {
            this.dateline = dateline;
        }

        /**
         * Filled by the success handler from the response's product_info; it is written with
         * writeTypedList, so ProductInfoBean must stay Parcelable.
         */
        private List<ProductInfoBean> product_info;

        public List<ProductInfoBean> getProduct_info() {
            return product_info;
        }

        public void setProduct_info(List<ProductInfoBean> product_info) {
            this.product_info = product_info;
        }


        /**
         * Copy of one product line of CreateOrderResp, made Parcelable so it can be carried inside
         * POrder.
         */
        public static class ProductInfoBean implements Parcelable {

            private int product_id;
            private String product_price;
            private int product_number;
            private String amount;

            public int getProduct_id() {
                return product_id;
            }

            public void setProduct_id(int product_id) {
                this.product_id = product_id;
            }

            public String getProduct_price() {
                return product_price;
            }

            public void setProduct_price(String product_price) {
                this.product_price = product_price;
            }

            public int getProduct_number() {
                return product_number;
            }

            public void setProduct_number(int product_number) {
                this.product_number = product_number;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Field order here must match the Parcel constructor below exactly, because Parcel
             * data carries no field names.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.product_id);
                dest.writeString(this.product_price);
                dest.writeInt(this.product_number);
                dest.writeString(this.amount);
            }

            public ProductInfoBean() {
            }

            protected ProductInfoBean(Parcel in) {
                this.product_id = in.readInt();
                this.product_price = in.readString();
                this.product_number = in.readInt();
                this.amount = in.readString();
            }

            /**
             * createTypedArrayList in POrder's Parcel constructor rebuilds each entry through this
             * creator.
             */
            public static final Creator<ProductInfoBean> CREATOR = new Creator<ProductInfoBean>() {
                @Override
                public ProductInfoBean createFromParcel(Parcel source) {
                    return new ProductInfoBean(source);
                }

                @Override
                public ProductInfoBean[] newArray(int size) {
                    return new ProductInfoBean[size];
                }
            };
        }

        /**
         * Used by the success handler in submitForm, which fills every field except pay_status
         * through setters.
         */
        public POrder() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes fields in a fixed order that POrder(Parcel) reads back in the same order, so a
         * new field has to be added at the same position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.freight);
            dest.writeInt(this.order_status);
            dest.writeInt(this.pay_status);
            dest.writeInt(this.online_pay);
            dest.writeInt(this.dateline);
            dest.writeDouble(this.discount);
            dest.writeDouble(this.order_amount);
            // A null auths or product_info list is written as a length of -1, and the matching
            // create calls read it back as null.
            dest.writeStringList(this.auths);
            dest.writeString(this.title);
            dest.writeTypedList(this.product_info);
        }

        protected POrder(Parcel in) {
            this.id = in.readInt();
            this.freight = in.readString();
            this.order_status = in.readInt();
            this.pay_status = in.readInt();
            this.online_pay = in.readInt();
            this.dateline = in.readInt();
            this.discount = in.readDouble();
            this.order_amount = in.readDouble();
            this.auths = in.createStringArrayList();
            this.title = in.readString();
            this.product_info = in.createTypedArrayList(ProductInfoBean.CREATOR);
        }

        /**
         * Parcelable requires this static CREATOR; it rebuilds a POrder whenever one is read from
         * a Parcel, such as an intent extra.
         */
        public static final Parcelable.Creator<POrder> CREATOR = new Parcelable.Creator<POrder>() {
            @Override
            public POrder createFromParcel(Parcel source) {
                return new POrder(source);
            }

            @Override
            public POrder[] newArray(int size) {
                return new POrder[size];
            }
        };
    }


}
