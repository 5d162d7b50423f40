/*
 * Registration screen: the user enters a mobile number, asks for a verification code, and submits
 * number, code and password. On a 200 response the activity returns the number to its caller and
 * closes. Each network call is a Subscription kept in https under a fixed key, so a new request of
 * the same kind cancels the previous one, and onDestroy cancels whatever remains. An SmsEvent
 * posted on the EventBus fills the code field, which is why the screen registers in onCreate and
 * unregisters in onDestroy.
 */
package com.albevik.o2o.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.albevik.o2o.R;
import com.albevik.o2o.bean.BaseBean;
import com.albevik.o2o.bean.resp.RegisterResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.event.SmsEvent;
import com.albevik.o2o.ui.user.impl.RegImpl;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class RegisterActivity extends BaseActivity {
    /**
     * Request code passed to startActivityForResult in start. REG_RET_CODE is the result code set
     * on success, with the registered number under the extra "mobile".
     */
    public static final int REG_REQ_CODE = 10021;
    public static final int REG_RET_CODE = 10022;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_vf)
    EditText etVf;
    @Bind(R.id.btn_send_sms)
    Button btnSendSms;
    @Bind(R.id.et_pwd)
    EditText etPwd;
    @Bind(R.id.btn_reg)
    Button btnReg;
    RegImpl regImpl = RegImpl.getInstance();
    /**
     * Live requests by kind: key 10086 holds the code request and key 10087 holds the
     * registration.
     */
    HashMap<Integer, Subscription> https = new HashMap<>();

    /**
     * Delivered on the main thread so it can touch the view, and a null content clears the field.
     * etVf is null before binding and after unbind, hence the guard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SMSReceiver(SmsEvent e) {
        if (etVf != null) {
            etVf.setText(e.getContent() == null ? "" : e.getContent());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(getContext());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    public static void start(Activity context) {
        start(context, null);
    }

    /**
     * Uses startActivityForResult, so the caller must be an Activity to receive REG_RET_CODE.
     * SINGLE_TOP reuses an instance already at the top of the stack instead of stacking a second
     * one.
     */
    public static void start(Activity context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivityForResult(intent, REG_REQ_CODE);
    }

    @OnClick({R.id.btn_reg, R.id.btn_send_sms})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reg:
                doRegExc();
                break;
            case R.id.btn_send_sms:
                getVfCode();
                break;
            default:
                break;
        }
    }

    //注册
    private void doRegExc() {
        final String mobile = etPhone.getText().toString();
        String password = etPwd.getText().toString();
        String vfCode = etVf.getText().toString();
        // A failed check shows one generic toast, without saying which field is wrong.
        if (!checkForm(mobile, password, vfCode)) {
            Toasts.show("请填写完整");
            return;
        }

        // Cancels a registration still in flight, so only one registration request stays
        // subscribed at a time.
        Subscription s = https.get(10087);
        if (s != null && !s.isUnsubscribed()) s.unsubscribe();

        s = regImpl.reg(mobile, password, vfCode, new ActionExt<RegisterResp>(getActivity()) {

            @Override
            public void onSuccess(RegisterResp body) {
                super.onSuccess(body);
                // Only code 200 sets the result and closes the screen. The server message is shown
                // as a toast in every case, so failures reach the user as text.
                if (body.getCode() == 200) {
                    RegisterActivity.this.setResult(REG_RET_CODE, new Intent().putExtra("mobile", mobile));
                    RegisterActivity.this.finish();
                }
                Toasts.show(body.getMessage());
            }

            @Override
            public void onFailed(Throwable e, Object... objects) {
                super.onFailed(e);
            }

            @Override
            public void onOver() {
                super.onOver();
                // The progress dialog shown in onBegin is dismissed here.
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void onBegin() {
                super.onBegin();
                DialogMaker.showProgressDialog(RegisterActivity.this.getContext(), "Loading", false);
            }
        });

        https.put(10087, s);
    }

    /**
     * Checks only presence and lengths, in this order: a non-empty code, a mobile of exactly 11
     * characters, and a password of at least 6. For example, a 10-character mobile or the
     * 5-character password "abc12" returns false. The mobile's characters are not checked here.
     */
    private boolean checkForm(String mobile, String password, String vfCode) {
        if (Utils.isEmpty(vfCode)) return false;
        if (mobile.length() != 11) return false;
        if (password.length() < 6) return false;
        return true;
    }


    //获取验证码
    private void getVfCode() {
        final String mobile = etPhone.getText().toString();
        // Unlike checkForm, this uses Utils.isMobileNO, and an invalid number returns without any
        // message.
        if (!Utils.isMobileNO(mobile)) return;

        Subscription s = https.get(10086);
        if (s != null && !s.isUnsubscribed()) s.unsubscribe();

        s = regImpl.getVfCode(mobile,
                new ActionExt<BaseBean>(getActivity()) {

                    @Override
                    public void onSuccess(BaseBean body) {
                        super.onSuccess(body);
                        // The countdown on btnSendSms starts only after the request succeeds, not
                        // when the button is tapped.
                        regImpl.countDown(btnSendSms).start();
                    }

                    @Override
                    public void onFailed(Throwable e, Object... objects) {
                        super.onFailed(e);
                    }

                    @Override
                    public void onOver() {
                        super.onOver();
                        DialogMaker.dismissProgressDialog();
                    }

                    @Override
                    public void onBegin() {
                        super.onBegin();
                        DialogMaker.showProgressDialog(RegisterActivity.this.getContext(), "Loading", false);
                    }
                });

        https.put(10086, s);
    }


    @Override
    protected void onDestroy() {
        // Requests still running are cancelled, so none acts on the destroyed screen.
        for (Subscription s : https.values()) unSubscribed(s);
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering SmsEvents to this
        // finished screen.
        EventBus.getDefault().unregister(getContext());
    }
}
