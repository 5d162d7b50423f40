/*
 * Resets either the login or the payment password: the user enters a phone number, requests an SMS
 * code, types the new password twice and submits. The PwdType in the "data" extra chooses the
 * title, hints and input rules in parseIntent, and any other value closes the screen. getVfCode
 * and updateCommit check the form, then call UpdateImpl with a progress dialog around each
 * request; a successful code request starts a countdown on the get-code button. EventBus
 * registration runs from onCreate to onDestroy so SmsEvent posts can fill the code field.
 */
package com.albevik.o2o.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.albevik.o2o.R;
import com.albevik.o2o.bean.BaseBean;
import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.event.SmsEvent;
import com.albevik.o2o.ui.user.impl.UpdateImpl;
import com.albevik.o2o.ui.user.listener.MaxInputTextWatcher;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdatePwdActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_right_txt)
    TextView btnRightTxt;
    @Bind(R.id.btn_right)
    RelativeLayout btnRight;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.btn_getcode)
    Button btnGetcode;
    @Bind(R.id.et_vf)
    EditText etVf;
    @Bind(R.id.et_pwd)
    EditText etPwd;

    @Bind(R.id.et_pwd2)
    EditText etPwd2;
    /**
     * Read from the "data" extra; null when the extra is missing, in which case parseIntent
     * finishes.
     */
    PwdType type;
    /**
     * Shared instance used both for the code request and for the button countdown.
     */
    UpdateImpl updateImpl = UpdateImpl.getInstance();

    /**
     * parseIntent reads these by index: 0 and 1 are titles, 2 and 3 login hints, 4 and 5 payment
     * hints, so the order must be kept.
     */
    String[] texts = {
            "登录密码", "支付密码", "请输入新密码（不少于6位）", "请再次输入新密码", "请输入6位支付密码", "请再次输入新支付密码"
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before parseIntent can finish the screen; onDestroy still unregisters in that
        // case.
        EventBus.getDefault().register(this);
        parseIntent();
    }


    private void parseIntent() {
        type = (PwdType) getIntent().getSerializableExtra("data");
        if (type == PwdType.LOGIN) {
            String num = "0123456789";
            String word = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
            String symbol = "!@#$%^&*()_+=-[]{}\\|:;\"'><?/,.~`";
            String all = num + word + symbol;
            title.setText(texts[0]);
            etPwd.setHint(texts[2]);
            // The key listener limits typed characters to digits, ASCII letters and the listed
            // symbols; the raw input type then asks for the visible-password keyboard without
            // replacing that filter.
            etPwd.setKeyListener(DigitsKeyListener.getInstance(all));
            etPwd.setRawInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);


            etPwd2.setHint(texts[3]);
            etPwd2.setKeyListener(DigitsKeyListener.getInstance(all));
            etPwd2.setRawInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else if (type == PwdType.PAY) {
            title.setText(texts[1]);
            etPwd.setHint(texts[4]);
            // Payment passwords take digits only, masked, with 6 passed as the limit to the input
            // watcher.
            etPwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            etPwd.addTextChangedListener(new MaxInputTextWatcher(getContext(), etPwd, 6, null));


            etPwd2.setHint(texts[5]);
            etPwd2.addTextChangedListener(new MaxInputTextWatcher(getContext(), etPwd2, 6, null));
            etPwd2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_update_pwd;
    }


    /**
     * Private, so callers go through the typed overload and the "data" extra is always set.
     */
    private static void start(Context context, Intent intent) {
        Intent starter = new Intent();
        starter.setClass(context, UpdatePwdActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (intent != null)
            starter.putExtras(intent);

        context.startActivity(starter);
    }

    public static void start(@NonNull Context context, @NonNull PwdType pwdType) {
        Intent intent = new Intent();
        intent.putExtra("data", pwdType);
        start(context, intent);
    }

    @OnClick({R.id.btn_back, R.id.btn_getcode, R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_getcode:
                getVfCode();

                break;
            case R.id.btn_commit:
                updateCommit();
                break;
        }
    }

    private void updateCommit() {
        // Only the phone, code, first password and type are sent; the second password is used only
        // in checkForm.
        if (checkForm()) {
            String phone = etPhone.getText().toString();
            String pwd = etPwd.getText().toString();
            String code = etVf.getText().toString();
            UpdateImpl.getInstance().updatePassword(phone, code, pwd, type, new ActionExt<CodeResp>(getActivity()) {

                @Override
                public void onSuccess(CodeResp body) {
                    super.onSuccess(body);
                    Toasts.show(body.getMessage());
                    if (body.getStatus_code() == 200) {
                        // The screen closes only on a 200 reply; the message is toasted in every
                        // case.
                        finish();
                    }
                }

                @Override
                public void onBegin() {
                    super.onBegin();
                    DialogMaker.showProgressDialog(getContext(), "系统处理中..", false);
                }

                @Override
                public void onOver() {
                    super.onOver();
                    DialogMaker.dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast. The phone must be exactly 11
     * characters, with no check that they are digits. Passwords shorter than 6 fail for both
     * types; for example "12345" is rejected while "123456" typed twice passes, and this method
     * accepts longer ones for either type.
     */
    private boolean checkForm() {
        String phone = etPhone.getText().toString();
        String pwd = etPwd.getText().toString();
        String pwd2 = etPwd2.getText().toString();
        String code = etVf.getText().toString();
        if (Utils.isEmpty(phone)) {
            Toasts.show("请填写手机号");
            return false;
        } else if (phone.length() != 11) {
            Toasts.show("手机号格式不正确");
            return false;
        } else if (Utils.isEmpty(code)) {
            Toasts.show("请填写短信验证码");
            return false;
        }

        if (Utils.isEmpty(pwd)) {
            Toasts.show(PwdType.LOGIN == type ? "请填写登录密码" : "请填写支付密码");
            return false;
        } else if (pwd.length() < 6) {
            Toasts.show((PwdType.LOGIN == type) ? "登录密码不能小于6位" : "支付密码为只能为6位");
            return false;
        } else if (!pwd.equals(pwd2)) {
            Toasts.show("重复密码不一致");
            return false;
        }
        return true;


    }


    private void getVfCode() {
        String phone = etPhone.getText().toString();
        // Only the phone is checked before asking for a code.
        if (Utils.isEmpty(phone)) {
            Toasts.show("请输入手机号");
            return;
        } else if (phone.length() != 11) {
            Toasts.show("手机号格式不正确");
            return;
        }
        updateImpl.getVfCode(phone, type, new ActionExt<BaseBean>(getActivity()) {

            @Override
            public void onSuccess(BaseBean body) {
                super.onSuccess(body);
                // The countdown on the get-code button starts only after the code request
                // succeeds.
                updateImpl.countDown(btnGetcode).start();

            }

            @Override
            public void onFailed(Throwable e, Object... objects) {
                // Passes only the throwable on, dropping the extra arguments.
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
                DialogMaker.showProgressDialog(getContext(), "Loading", false);
            }
        });
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SMSReceiver(SmsEvent e) {
        if (etVf != null)
            etVf.setText(e.getContent() == null ? "" : e.getContent());
    }

    /**
     * Serializable enum passed as the "data" extra to select which password is reset.
     */
    public enum PwdType {
        PAY, LOGIN
    }

}
