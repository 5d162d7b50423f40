/*
 * Shows the logged-in user's balance and lets them top it up through Alipay or WeChat. onCreate
 * shows the cached balance, registers a pay observer and a user observer, then starts
 * UserInfoService to refresh the user. A UserBean delivered to the user observer animates the
 * balance from 0 to the new amount. The recharge button opens a reusable dialog that validates the
 * amount and payment method, then calls BalanceImpl.recharge and passes the server body to
 * PayHelper. A payment result with status 200 reaches the pay observer, which starts another
 * refresh, and onDestroy removes both observers.
 */
package com.albevik.o2o.ui.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.rey.material.widget.RadioButton;
import com.albevik.o2o.AppCache;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.AliTestResp;
import com.albevik.o2o.bean.ResPaySginEntity;
import com.albevik.o2o.bean.UserBean;
import com.albevik.o2o.bean.resp.WeChatPayResp;
import com.albevik.o2o.core.Callback;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.pay.PayHelper;
import com.albevik.o2o.core.pay.PayResult;
import com.albevik.o2o.core.pay.observer.Observer;
import com.albevik.o2o.core.pay.observer.PayObserver;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.service.UserInfoService;
import com.albevik.o2o.ui.user.comm.UserObserver;
import com.albevik.o2o.ui.user.impl.BalanceImpl;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;
import com.albevik.o2o.weiget.NumberAnimTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BalanceActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_right_txt)
    TextView btnRightTxt;
    @Bind(R.id.btn_right)
    RelativeLayout btnRight;
    /**
     * Written two ways: plain "￥" text from the cached user in initData, then animated on each
     * user update.
     */
    @Bind(R.id.money)
    NumberAnimTextView money;

    /**
     * Kept so onDestroy can remove the exact instance that was registered.
     */
    Observer<PayResult> payResultObserver;
    /**
     * Built on the first recharge click and reused afterwards, so text typed and the method chosen
     * remain when it is reopened.
     */
    MaterialDialog materialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // Both observers are registered before the refresh is started, so a result that comes back
        // through them finds them in place.
        registerPayObserver();//更新该页面的金额
        registerUserObserver();//如果有用户信息更新也更新该页面余额
        remoteUpdateUserInfo();
    }


    /**
     * 当充值成功的时候更新
     */
    private void registerPayObserver() {
        // The lambda is stored in the field during registration. Any status other than 200 is
        // ignored and leaves the shown balance unchanged.
        PayObserver.getInstance().registerObserver(payResultObserver = (status) -> {
            if (status.status == 200) {
                remoteUpdateUserInfo();
            }
        });
    }


    com.albevik.o2o.ui.user.comm.Observer<UserBean> userObserver;

    /**
     * 作为通用观察者看是否有余额
     */
    private void registerUserObserver() {
        UserObserver.getInstance().registerObserver(userObserver = new com.albevik.o2o.ui.user.comm.Observer<UserBean>() {
            @Override
            public void update(UserBean user) {
                // Each update restarts the count from 0 rather than from the value shown before;
                // for example, a balance of "12.50" counts up from ￥0 to ￥12.50 over 1000 ms.
                money.setEnableAnim(true);
                money.setPrefixString("￥");
                money.setDuration(1000L);
                money.setNumberString("0", user.getMoney());//设置动画开始和结束数字
                money.setNumberString(user.getMoney());//start动画
            }

            // Logging out leaves the balance view as it is.
            @Override
            public void logout() {

            }
        });
    }


    private void remoteUpdateUserInfo() {
        // When not logged in, no request is made and the view keeps whatever initData left in it.
        if (AppCache.isLogin()) {
            Intent userService = new Intent(getContext(), UserInfoService.class);
            // The "KEY" extra tells UserInfoService which job to run; here it fetches user info.
            userService.putExtra("KEY", UserInfoService.USER_INFO);
            getContext().startService(userService);
        }
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        btnRight.setVisibility(View.VISIBLE);
        btnRightTxt.setText("记录");
        title.setText("我的小金库");

        // Static first value with no animation; the observer replaces it once fresh user data
        // arrives.
        if (AppCache.isLogin()) {
            UserBean userBean = AppCache.getUser();
            money.setText("￥" + userBean.getMoney());
        }


    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_balance;
    }

    @OnClick({R.id.btn_recharge, R.id.btn_back, R.id.btn_right})
    public void onClick(View view) {
        // One handler serves the three ids the view binder wires to onClick.
        switch (view.getId()) {
            case R.id.btn_recharge:
                // The dialog callback receives (view, type, amount), so objects[1] is "alipay" or
                // "wxpay" and objects[2] is the validated amount string.
                alert((objects) -> {
                    BalanceImpl.getInstance().recharge((String) objects[1], (String) objects[2], new ActionExt<String>(getActivity()) {
                        @Override
                        public void onSuccess(String body) {
                            String type = (String) objects[1];

                            if (type.equals("alipay")) {//如果是支付宝
                                // Only on the alipay path is the body parsed as AliTestResp.
                                AliTestResp aliPayResp = new Gson().fromJson(body, AliTestResp.class);
                                PayHelper.openAliPay(BalanceActivity.this.getActivity(), aliPayResp);
                            } else if (type.equals("wxpay")) {
                                // By this point the recharge request has already succeeded; a
                                // missing WeChat client only prevents launching the payment.
                                if (!Utils.findPackage(BalanceActivity.this.getContext(), WX_PACKAGE)) {
                                    Toasts.show("您的手机尚未安装微信客户端，无法使用微信支付。");
                                } else {
                                    WeChatPayResp weChatPayResp = new Gson().fromJson(body, WeChatPayResp.class);
                                    // Copies the fields of the server's WeChat response into the
                                    // request object PayHelper.openWxPay takes; the timestamp is
                                    // turned into a String on the way.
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
                                    PayHelper.openWxPay(BalanceActivity.this.getActivity(), resPaySginEntity);
                                }
                            }
                        }

                        @Override
                        public void onBegin() {
                            super.onBegin();
                            // onBegin and onOver bracket the recharge request, so the progress
                            // dialog is shown for its whole length.
                            DialogMaker.showProgressDialog(BalanceActivity.this.getContext(), "Loading..", false);
                        }

                        @Override
                        public void onOver() {
                            super.onOver();
                            DialogMaker.dismissProgressDialog();
                        }
                    });
                });

                break;
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_right:
                RecordsOfConsumptionActivity.start(getContext());
                break;
        }
    }

    /**
     * 判断是否安装wx
     */
    private String WX_PACKAGE = "com.tencent.mm";

    /**
     * Builds the dialog only once. cb is called only after the amount and the payment method pass
     * every check.
     */
    private void alert(Callback cb) {
        if (materialDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            View view = getLayoutInflater().inflate(R.layout.dialog_recharge, null);
            EditText et_money = view.findViewById(R.id.money);
            TextInputLayout textInputLayout = view.findViewById(R.id.text_input_layout);
            RadioButton rd_ali = view.findViewById(R.id.rd_ali);
            RadioButton rd_wx = view.findViewById(R.id.rd_wx);

            // The two radio buttons are made mutually exclusive by hand: checking one unchecks the
            // other, and either change clears any error shown.
            rd_wx.setOnCheckedChangeListener((compoundButton, checked) -> {
                textInputLayout.setErrorEnabled(false);
                if (checked) {
                    rd_ali.setChecked(false);
                    compoundButton.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    compoundButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            });

            rd_ali.setOnCheckedChangeListener((compoundButton, checked) -> {
                textInputLayout.setErrorEnabled(false);
                if (checked) {
                    rd_wx.setChecked(false);
                    compoundButton.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    compoundButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            });

            textInputLayout.setErrorEnabled(false);
            builder.customView(view, true).title("余额");
            builder.positiveText("充值");
            builder.negativeText("取消");
            // Checks run in order: empty amount, then amount format, then payment method; the
            // first failure sets the error and keeps the dialog open.
            builder.onPositive((dialog, which) -> {
                String money = et_money.getText().toString();
                if (Utils.isEmpty(money)) {
                    textInputLayout.setErrorEnabled(true);
                    textInputLayout.setError("请输入充值金额");
                } else {
                    //金额正则
                    Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
                    // Accepts "10", "0", "0.5", "12.34" and "5."; rejects "012", ".5" and "1.234".
                    // A zero amount passes.
                    Matcher match = pattern.matcher(money);
                    if (match.matches() == false) {
                        textInputLayout.setErrorEnabled(true);
                        textInputLayout.setError("金额小数点最多保留两位");
                    } else {

                        String type = null;
                        if (rd_ali.isChecked()) {
                            type = "alipay";
                        }
                        // If both buttons were ever checked, wxpay wins because it is checked
                        // last.
                        if (rd_wx.isChecked()) {
                            type = "wxpay";
                        }
                        if (type == null) {
                            textInputLayout.setErrorEnabled(true);
                            textInputLayout.setError("请选择下面的付款方式");
                        } else {
                            textInputLayout.setErrorEnabled(false);
                            // The dialog closes before cb starts the network request.
                            dialog.cancel();
                            cb.call(view, type, money);
                        }
                    }
                }
            });
            builder.onNegative((dialog, which) -> dialog.dismiss());
            // Without this, the positive button would close the dialog even when validation fails;
            // closing is done by hand in the success branch and in onNegative.
            builder.autoDismiss(false);
            materialDialog = builder.build();

        }
        // Reopening shows the same instance with its earlier input.
        materialDialog.show();
    }


    @Override

    protected void onDestroy() {


        // Stops the PayObserver and UserObserver singletons from calling back into a destroyed
        // activity, whose views are unbound.
        if (payResultObserver != null) {
            PayObserver.getInstance().removeObserver(payResultObserver);
        }
        // userObserver is set in every onCreate, so it is removed without a null check.
        UserObserver.getInstance().removeObserver(userObserver);

        // Dismissing a dialog that is still showing keeps the window from leaking when the
        // activity is destroyed.
        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Opens the screen with no extras.
     */
    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, BalanceActivity.class);
        // SINGLE_TOP reuses an instance already on top of the task instead of stacking a second
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
