/*
 * Redeems a gift-card code and adds its value to the cached user balance. The post click trims the
 * entered code and, if it is not empty, sends it through GiftCardImpl. The callbacks show a
 * progress dialog while the request runs. On code 200 they toast the amount, write the raised
 * balance back through AppCache and log an event with the user's mobile, the amount and the code.
 */
package com.albevik.o2o.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.albevik.o2o.AppCache;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.UserBean;
import com.albevik.o2o.bean.resp.CashResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.log.Tog;
import com.albevik.o2o.ui.user.impl.GiftCardImpl;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

public class GiftActivity extends BaseActivity {


    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.coupon_edt)
    EditText couponEdt;
    @Bind(R.id.btn_post)
    TextView btnPost;
    @Bind(R.id.btn_right_txt)
    TextView btnRightTxt;
    @Bind(R.id.btn_right)
    RelativeLayout btnRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        title.setText("礼品卡兑换");

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gift;
    }

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * Copies any given extras into an explicit intent for this screen and starts it without
     * expecting a result. SINGLE_TOP reuses an instance already on top instead of stacking a
     * second one.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, GiftActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @OnClick({R.id.btn_back, R.id.btn_post})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Back goes through onBackPressed rather than finish, so an override of
                // onBackPressed also runs for this button.
                onBackPressed();
                break;
            case R.id.btn_post:
                // Declared final so the callback below can put it into the logged event. A code
                // that is empty after trimming skips the request without any message.
                final String cdk = couponEdt.getText().toString().trim();
                if (!Utils.isEmpty(cdk)) {
                    GiftCardImpl.getInstance().exchange(cdk, new ActionExt<CashResp>(getActivity()) {
                        @Override
                        public void onBegin() {
                            super.onBegin();
                            // Shown on begin and dismissed on over, so the dialog covers the whole
                            // exchange.
                            DialogMaker.showProgressDialog(GiftActivity.this.getContext(), "系统处理中..",false);
                        }

                        @Override
                        public void onOver() {
                            super.onOver();
                            DialogMaker.dismissProgressDialog();
                        }

                        @Override
                        public void onSuccess(CashResp body) {
                            super.onSuccess(body);
                            // Only code 200 changes the balance and logs the event. Any other code
                            // shows the server's message and leaves the cache as it was.
                            if (body.getCode() == 200) {
                                Toasts.show("兑换成功，金额￥" + body.getData().getMoney());
                                // The cached balance is a string. It is increased in decimal,
                                // kept to two places as the server gives it, and stored back;
                                // "12.50" plus 10 gives "22.50". It must hold a numeric string, or
                                // BigDecimal throws.
                                UserBean user = AppCache.getUser().setMoney(new BigDecimal(AppCache.getUser().getMoney()).add(new BigDecimal(String.valueOf(body.getData().getMoney()))).setScale(2, RoundingMode.HALF_UP).toPlainString());
                                // The mobile read just below comes from AppCache.getUser() called
                                // again after this save.
                                AppCache.saveUser(user);
                                HashMap<String, String> params = new HashMap<>(3);
                                params.put("user", AppCache.getUser().getMobile());
                                // The same amount that was added to the balance, turned into text
                                // by string concatenation.
                                params.put("money", body.getData().getMoney() + "");
                                params.put("cdk", cdk);
                                Tog.event(GiftActivity.this.getContext(), "click_00001", params);
                            } else {
                                Toasts.show(body.getMessage());
                            }
                        }
                    });
                }
                break;
        }
    }
}
