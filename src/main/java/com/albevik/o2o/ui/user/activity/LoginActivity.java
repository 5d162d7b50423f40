/*
 * Login screen: it checks the phone number and password locally and sends them through LoginImpl.
 * On a reply with code 200 it stores the user in AppCache, calls Api.bindCid on a new thread,
 * passes the mobile to Tog.onProfileSignIn and returns a result to the activity that started it.
 * The start helpers launch it with startActivityForResult and LOGIN_REQ_CODE. The allowBack extra
 * decides whether back and a successful login lead to MainActivity. A phone number returned by
 * RegisterActivity is placed in the phone field.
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

import com.albevik.o2o.AppCache;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.UserBean;
import com.albevik.o2o.bean.resp.LoginResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.log.Tog;
import com.albevik.o2o.ui.MainActivity;
import com.albevik.o2o.ui.user.impl.LoginImpl;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;

public class LoginActivity extends BaseActivity {
    public static final int LOGIN_REQ_CODE=10011;
    /**
     * Result code sent back on success, 10011 + 1 = 10012; callers compare it in their
     * onActivityResult.
     */
    public static final int LOGIN_RET_CODE=LOGIN_REQ_CODE+1;

    boolean allowBack;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here. A missing extra counts as true, so only an explicit false changes the
        // back and success behaviour.
        allowBack=getIntent().getBooleanExtra("allowBack",true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    public static void start(Activity context) {
        // Passes no extras, so allowBack falls back to true.
        start(context, null);
    }

    public static void start(Activity context, boolean allowBack) {
        Intent intent = new Intent();
        intent.putExtra("allowBack",allowBack);
        start(context,intent);
    }
    public static void start(Activity context, Intent extras){
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        // SINGLE_TOP stops a second start from stacking another login screen when this one is
        // already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if(extras!=null)
            intent.putExtras(extras);
        // The result is delivered to the caller's onActivityResult with this request code, which
        // is why the context must be an Activity.
        context.startActivityForResult(intent,LOGIN_REQ_CODE);
    }

    @Bind(R.id.btn_rmb)//忘记密码
    Button btnRmb;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.btn_reg)
    Button btnReg;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_pwd)
    EditText etPwd;

    LoginImpl loginImpl=LoginImpl.getInstance();
    @OnClick({R.id.btn_rmb, R.id.btn_login, R.id.btn_reg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_rmb:
                UpdatePwdActivity.start(getContext(),UpdatePwdActivity.PwdType.LOGIN);
                break;
            case R.id.btn_login:
                doLoginExc();
                break;
            case R.id.btn_reg:
                RegisterActivity.start(this);
                break;
        }
    }

    private void doLoginExc() {
        String mobile=etPhone.getText().toString();
        String pwd=etPwd.getText().toString();
        // Only the length is checked: the entry must be exactly 11 characters, so a 10-character
        // entry is rejected and the digits themselves are not validated.
        if(mobile.length()!=11){
            Toasts.show("手机号填写不正确");
            return;
        }
        // Six or more characters pass; a 5-character password is rejected before any request is
        // sent.
        if(pwd.length()<6){
            Toasts.show("登录密码不能小于6位");
            return;
        }

        loginImpl.login(mobile, pwd, new ActionExt<LoginResp>(getActivity()) {

            @Override
            public void onFailed(Throwable e, Object... objects) {
                super.onFailed(e, objects);
            }

            @Override
            public void onSuccess(LoginResp body) {
                super.onSuccess(body);

                // Any body code other than 200 counts as a failed login: its message is shown and
                // the screen stays open.
                if(body.getCode()==200){
                    setResult(LOGIN_RET_CODE,getIntent());
                    String token=body.getData().getToken();
                    String face=body.getData().getUser().getFace();
                    String id=String.valueOf(body.getData().getUser().getId());
                    String mobile=body.getData().getUser().getMobile();
                    String money=body.getData().getUser().getMoney();
                    String nickName=body.getData().getUser().getNickname();
                    String orders=String.valueOf(body.getData().getUser().getOrders());
                    String paypasswd=body.getData().getUser().getPaypasswd();
                    boolean isAuth=body.getData().getUser().is_auth();
                    UserBean user=UserBean.newBuilder()
                            .face(face)
                            .id(id)
                            .mobile(mobile)
                            .money(money)
                            .nickName(nickName)
                            .orders(orders)
                            .paypasswd(paypasswd)
                            .isAuth(isAuth)
                            .token(token)
                            .build();
                    // The user, token included, is stored before the screen closes.
                    AppCache.saveUser(user);


                    // bindCid runs off the UI thread, and nothing waits for it or sees its
                    // outcome.
                    new Thread(()->Api.bindCid()).start();
                    Tog.onProfileSignIn(mobile);

                    // Replaces the result set above, so the caller receives LOGIN_RET_CODE with an
                    // Intent carrying only result=true.
                    setResult(LOGIN_RET_CODE,new Intent().putExtra("result",true));
                    // When back was disallowed, MainActivity is opened before this screen
                    // finishes.
                    if(!allowBack) {
                        MainActivity.start(getContext());
                    }
                    finish();
                }else{
                    Toasts.show(body.getMessage());
                }

            }

            @Override
            public void onBegin() {
                super.onBegin();
                // The progress dialog shown here is dismissed in onOver.
                DialogMaker.showProgressDialog(getContext(), "Loading", false);
            }

            @Override
            public void onOver() {
                super.onOver();
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With allowBack false, back opens MainActivity, and this screen is not finished here.
        if(!allowBack) {
            MainActivity.start(getContext());
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The phone field is filled only when registration returns REG_RET_CODE with a non-empty
        // mobile extra. The etPhone null check guards against views that are not bound.
        if(resultCode== RegisterActivity.REG_RET_CODE && etPhone!=null &&data!=null && !Utils.isEmpty(data.getStringExtra("mobile"))){
            etPhone.setText(data.getStringExtra("mobile"));
        }
    }
}
