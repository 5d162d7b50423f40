/*
 * Shows an order's amount and freight and lets the user choose WeChat, Alipay or wallet ("money")
 * payment, then asks the server to start that payment. The server reply decides the next step: an
 * Alipay or WeChat request is handed to PayHelper, while a wallet payment asks for the pay
 * password and sends a second request. A successful wallet payment is broadcast through
 * PayObserver. The observer this activity registers in onCreate then clears the paid items from
 * the cart and opens the main screen. The observer is removed in onDestroy, and the back key goes
 * through the same confirm-to-cancel dialog as the back button.
 */
package com.albevik.o2o.ui.order.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.rey.material.widget.Button;
import com.rey.material.widget.RelativeLayout;
import com.albevik.o2o.AppCache;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.AliTestResp;
import com.albevik.o2o.bean.ResPaySginEntity;
import com.albevik.o2o.bean.UserBean;
import com.albevik.o2o.bean.resp.MoneyPayCheckResp;
import com.albevik.o2o.bean.resp.MoneyPayResp;
import com.albevik.o2o.bean.resp.WeChatPayResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.pay.PayHelper;
import com.albevik.o2o.core.pay.PayResult;
import com.albevik.o2o.core.pay.PayTypeEnum;
import com.albevik.o2o.core.pay.observer.Observer;
import com.albevik.o2o.core.pay.observer.PayObserver;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.ui.MainActivity;
import com.albevik.o2o.ui.order.impl.OrderServiceImpl;
import com.albevik.o2o.ui.order.itf.InputPayPassword;
import com.albevik.o2o.ui.shop.ShopCartHelper;
import com.albevik.o2o.ui.user.activity.UpdatePwdActivity;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;
import com.albevik.o2o.weiget.PayPwdEditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class OnlinePayActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    android.widget.RelativeLayout btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_right_txt)
    TextView btnRightTxt;
    @Bind(R.id.btn_right)
    android.widget.RelativeLayout btnRight;
    @Bind(R.id.money)
    TextView money;
    @Bind(R.id.yf)
    TextView yf;
    @Bind(R.id.ic_wx)
    ImageView icWx;
    @Bind(R.id.btn_wx)
    RelativeLayout btnWx;
    @Bind(R.id.ic_ali)
    ImageView icAli;
    @Bind(R.id.btn_ali)
    RelativeLayout btnAli;
    @Bind(R.id.ic_ye)
    ImageView icYe;
    @Bind(R.id.btn_qb)
    RelativeLayout btnQb;
    @Bind(R.id.btn_pay)
    Button btnPay;
    @Bind(R.id.title2)
    TextView title2;
    /**
     * Package name checked with Utils.findPackage before a WeChat payment is attempted.
     */
    String WX_PACKAGE = "com.tencent.mm";
    /**
     * Money to cents with a point for the decimal mark whatever the device locale, so
     * parseDouble can read the text back.
     */
    private static final DecimalFormat CENTS = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Read from the intent in onCreate; initViews, goPay and the cart cleanup all dereference it,
     * so the activity must be started with an "order" extra.
     */
    CreateOrderActivity.POrder order;
    /**
     * Selected method, one of "wxpay", "alipay" or "money" as set by onClick; it starts as WeChat
     * until the user taps another row.
     */
    String pay_type = "wxpay";
    /**
     * Kept in a field so onDestroy can pass the same instance to removeObserver.
     */
    private Observer<PayResult> payResultObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order has to be read before initViews, which uses it at once; a missing extra leaves
        // it null and initViews then fails.
        order =  getIntent().getParcelableExtra("order");
        initViews();
        registerPayObserver();
    }

    private void registerPayObserver(){
        // Any PayResult with status 200 counts as success here; other statuses are ignored and the
        // user stays on this screen.
        PayObserver.getInstance().registerObserver(payResultObserver =new Observer<PayResult>() {
            @Override
            public void notification(PayResult status) {
                if(status.status==200){
                    try {
                        // Items are removed by the order's auths only when present; any failure
                        // there is swallowed so the success toast and navigation still happen.
                        if(order.getAuths()!=null)
                            ShopCartHelper.getInstance().removeByAuth(order.getAuths());
                    }catch (Exception e){
                        // removing paid items from the cart is best-effort
                    }
                    Toasts.show("支付成功");
                    MainActivity.start(getContext());
                }
            }
        });
    }

    private void removePayObserver(){
        PayObserver.getInstance().removeObserver(payResultObserver);
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        title.setText("在线支付");
        // Title and amount texts come straight from the order; the amount is also kept as a number
        // for the password dialog and the balance update.
        title2.setText(order.getTitle() + "订单");
        // Formatting and parsing back rounds the amount to cents, e.g. 12.5 becomes "12.50" on
        // screen and 12.5 in order_price.
        String orderAmount = CENTS.format(order.getOrder_amount());
        order_price = Double.parseDouble(orderAmount);
        money.setText("￥" + orderAmount);
        yf.setText("运费：" + order.getFreight());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_online_pay;
    }

    /**
     * Wraps the order in an intent only to carry it as an extra; the overload below copies those
     * extras onto the real launch intent.
     */
    public static void start(Context context, CreateOrderActivity.POrder order) {
        Intent intent = new Intent();
        intent.putExtra("order", order);
        start(context,intent);
    }
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, OnlinePayActivity.class);
        // SINGLE_TOP reuses the instance if it is already on top instead of stacking a second pay
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @OnClick({R.id.btn_wx, R.id.btn_ali, R.id.btn_qb, R.id.btn_pay, R.id.btn_back})
    public void onClick(View view) {
        // The three option rows share one layout pattern: the child at index 2 of each row is
        // shown for the chosen row and hidden for the other two, so exactly one row is marked.
        switch (view.getId()) {
            case R.id.btn_wx:
                btnWx.getChildAt(2).setVisibility(View.VISIBLE);
                btnAli.getChildAt(2).setVisibility(View.GONE);
                btnQb.getChildAt(2).setVisibility(View.GONE);
                pay_type = "wxpay";
                break;
            case R.id.btn_ali:
                btnAli.getChildAt(2).setVisibility(View.VISIBLE);
                btnWx.getChildAt(2).setVisibility(View.GONE);
                btnQb.getChildAt(2).setVisibility(View.GONE);
                pay_type = "alipay";
                break;
            case R.id.btn_qb:
                btnAli.getChildAt(2).setVisibility(View.GONE);
                btnWx.getChildAt(2).setVisibility(View.GONE);
                btnQb.getChildAt(2).setVisibility(View.VISIBLE);
                pay_type = "money";
                break;
            case R.id.btn_pay:
                goPay();
                break;
            case R.id.btn_back:
                // Back asks for confirmation; only the positive button finishes the activity, and
                // the negative one just closes the dialog.
                MaterialDialog.Builder builder2 = new MaterialDialog.Builder(getContext());
                builder2.content("您确定要取消支付吗？");
                builder2.positiveText("取消支付");
                builder2.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                });
                builder2.negativeText("点错了");
                builder2.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
                builder2.show();
                break;
        }
    }
    /**
     * Order amount rounded to cents, set in initViews and reused in the password dialog and when
     * the cached balance is reduced.
     */
    double order_price;

    private void goPay() {
        // The server call takes the selected method and the order id; its success body is a JSON
        // string whose shape depends on pay_type, so each branch below parses it with its own
        // response class.
        OrderServiceImpl.getInstance().pay(pay_type, String.valueOf(order.getId()), new ActionExt<String>(getActivity()) {
            @Override
            public void onSuccess(String body) {
                // pay_type is read when the reply arrives, not when the request was sent, so the
                // method must not change while the call is running.
                if (pay_type.equals("alipay")) {
                    AliTestResp aliPayResp = new Gson().fromJson(body, AliTestResp.class);
                    PayHelper.openAliPay(OnlinePayActivity.this.getActivity(), aliPayResp);
                } else if (pay_type.equals("wxpay")) {
                    // Without the WeChat app installed the payment cannot open, so the user is
                    // told and the reply is dropped.
                    if (!Utils.findPackage(OnlinePayActivity.this.getContext(),WX_PACKAGE)){
                        Toasts.show("您的手机尚未安装微信客户端，无法使用微信支付。");
                        return;
                    }
                    WeChatPayResp weChatPayResp = new Gson().fromJson(body, WeChatPayResp.class);
                    // The fields from the server reply are copied one by one into the entity
                    // PayHelper expects; the timestamp is turned into a String there.
                    ResPaySginEntity resPaySginEntity = new ResPaySginEntity();
                    ResPaySginEntity.DataEntity req = new ResPaySginEntity.DataEntity();
                    req.setAppid(weChatPayResp.getData().getAppid());
                    req.setPartnerid(weChatPayResp.getData().getPartnerid());
                    req.setNoncestr(weChatPayResp.getData().getNoncestr());
                    req.setPrepayid(weChatPayResp.getData().getPrepayid());
                    req.setPackageX(weChatPayResp.getData().getPackageX());
                    req.setTimestamp(String.valueOf(weChatPayResp.getData().getTimestamp()));
                    req.setSign(weChatPayResp.getData().getSign());
                    resPaySginEntity.setData(req);
                    PayHelper.openWxPay(OnlinePayActivity.this.getActivity(),resPaySginEntity);
                } else if (pay_type.equals("money")) {
                    // For the wallet the reply is only a check: it returns the trade number and
                    // whether a pay password exists, and no money moves until moneyPayExec runs.
                    final MoneyPayCheckResp moneyPayResp = new Gson().fromJson(body, MoneyPayCheckResp.class);
                    if (moneyPayResp.getStatus_code() == 200) {
                        // Set_paypwd 0 means no pay password yet, so the user is sent to set one
                        // instead of being asked for it; the payment does not go ahead in that
                        // case.
                        if (moneyPayResp.getData().getSet_paypwd() == 0) {
                            MaterialDialog.Builder builder2 = new MaterialDialog.Builder(OnlinePayActivity.this.getContext());
                            builder2.content(Html.fromHtml("您还未设置<font color=\"red\">支付密码</font>，为了您的支付安全请先设置<font color=\"red\">支付密码</font>。"));
                            builder2.positiveText("去设置");
                            builder2.onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    UpdatePwdActivity.start(OnlinePayActivity.this.getContext(), UpdatePwdActivity.PwdType.PAY);
                                }
                            });
                            builder2.show();
                        }else {
                            // The password typed in the dialog is sent together with the trade
                            // number from this check reply.
                            alertPayPassword(new InputPayPassword() {
                                @Override
                                public void finish(String str) {
                                    moneyPayExec(str,moneyPayResp.getData().getTrade_no());
                                }
                            });
                        }
                    } else {
                        Toasts.show(moneyPayResp.getMessage());
                    }
                } else {
                    Toasts.show("请选择支付方式。");
                }
            }

            @Override
            public void onBegin() {
                super.onBegin();
                DialogMaker.showProgressDialog(OnlinePayActivity.this.getContext(), "交易处理中..", false);
            }

            @Override
            public void onOver() {
                super.onOver();
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    final void moneyPayExec(String pay_password, String trade_no) {
        // Sends the wallet payment itself, identified by the trade number from goPay's check reply
        // and the entered password.
        OrderServiceImpl.getInstance().moneyPay(trade_no, pay_password, new ActionExt<MoneyPayResp>(getActivity()) {
            @Override
            public void onSuccess(MoneyPayResp body) {
                super.onSuccess(body);
                if (body.getCode() == 200) {
                    // Notifying first runs the observer from registerPayObserver, which clears the
                    // cart and opens the main screen before the cached balance below is updated.
                    PayObserver.getInstance().notifyObservers(new PayResult(200, PayTypeEnum.Local));
                    // The cached balance is a decimal string and is reduced locally without
                    // refetching, kept to cents as the server sends it. For example, "100.00"
                    // minus 12.5 is saved as "87.50".
                    double localMoney = Double.parseDouble(AppCache.getUser().getMoney());
                    UserBean user = AppCache.getUser().setMoney(CENTS.format(localMoney - OnlinePayActivity.this.order_price));
                    AppCache.saveUser(user);
                } else {
                    // On a non-200 code only the server message is shown; the cache is left
                    // unchanged and the user stays on this screen.
                    Toasts.show(body.getMessage());
                }
                System.gc();
            }

            @Override
            public void onBegin() {
                super.onBegin();
                DialogMaker.showProgressDialog(OnlinePayActivity.this.getContext(), "交易处理中..", false);
            }

            @Override
            public void onOver() {
                super.onOver();
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    final void alertPayPassword(final InputPayPassword cb) {
        // Builds the password dialog; its width is 80% of the display, e.g. 864 px on a 1080 px
        // wide screen.
        final Dialog dialog = new Dialog(getContext(), R.style.dialog_default_style);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.alert_input_pwd_layout, null);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (d.getWidth() * 0.8);
        dialogWindow.setAttributes(p);
        TextView amount = ((TextView) view.findViewById(R.id.amount));
        // The double is joined into the string as is, so 12.5 is shown as "￥12.5".
        amount.setText("￥" + order_price);
        TextView forget_pay_pwd = (TextView) view.findViewById(R.id.forget_pay_pwd);
        TextView wallet_money = (TextView) view.findViewById(R.id.wallet_money);
        // Shows the cached wallet balance string, the same value moneyPayExec reduces after a
        // successful payment.
        wallet_money.setText(AppCache.getUser().getMoney());
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        PayPwdEditText payPwdEditText = (PayPwdEditText) view.findViewById(R.id.ppe_pwd);
        payPwdEditText.setVisibility(View.VISIBLE);
        forget_pay_pwd.setVisibility(View.VISIBLE);
        payPwdEditText.initStyle(R.drawable.bg_edit_num,6,0.33f,R.color.color999999, R.color.color999999,20);
        forget_pay_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdatePwdActivity.start(getContext(), UpdatePwdActivity.PwdType.PAY);
            }
        });
        // When entry is complete, the callback runs first and then the dialog closes, so the
        // payment request starts while the dialog is still on screen.
        payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                cb.finish(str);
                dialog.dismiss();
            }
        });
        // The dialog cannot be closed by touching outside or by pressing back; only the cancel
        // button or a completed entry closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Routing the back key through the back button shows the same confirm dialog, so back
        // never leaves the screen without confirmation.
        findViewById(R.id.btn_back).performClick();
    }

    @Override
    protected void onDestroy() {
        // The observer is removed before super.onDestroy, so a later payment result no longer
        // reaches this finished activity.
        removePayObserver();
        super.onDestroy();
    }
}
