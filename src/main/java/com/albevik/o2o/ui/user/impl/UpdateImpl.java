/*
 * Password-change support for both the login and the payment password, chosen by
 * UpdatePwdActivity.PwdType. The getVfCode method maps the type to a code-request string,
 * updatePassword routes to the matching Api call, and countDown drives the resend button. Requests
 * are subscribed with a SubscriberCallback around the caller's action and return their
 * Subscription.
 */
package com.albevik.o2o.ui.user.impl;

import android.widget.Button;

import com.albevik.o2o.bean.BaseBean;
import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.IAction;
import com.albevik.o2o.data.SubscriberCallback;
import com.albevik.o2o.ui.user.activity.UpdatePwdActivity;
import com.albevik.o2o.utils.DownTimer;

import rx.Subscription;

/**
 * 修改密码处理层
 */

public class UpdateImpl {

    private volatile static UpdateImpl instance;

    private UpdateImpl() {
    }

    public static UpdateImpl getInstance() {
        if (instance == null) {
            synchronized (UpdateImpl.class) {
                if (instance == null) {
                    instance = new UpdateImpl();
                }
            }
        }
        return instance;
    }


    /**
     * 获取验证码
     *
     * @param mobile 手机号码
     */
    public Subscription getVfCode(String mobile, UpdatePwdActivity.PwdType pwdType, IAction<BaseBean> iAction) {
        // Any type other than PAY, including LOGIN and null, asks for a "change_pwd" code, and the
        // == comparison cannot throw on null.
        String typestr = "change_pwd";
        if (pwdType == UpdatePwdActivity.PwdType.PAY) {
            typestr = "pay_pwd";
        }
        return Api.getVfCode(mobile, typestr)
                .subscribe(new SubscriberCallback(iAction));

    }

    public Subscription updatePassword(String user_tel, String sms_code, String password, UpdatePwdActivity.PwdType pwdType, IAction<CodeResp> actionResponse) {
        // LOGIN goes to the forgot-password request, which takes the SMS code and no old password.
        // Every other value, null included, updates the payment password.
        if (pwdType == UpdatePwdActivity.PwdType.LOGIN) {
            return Api.forgetPassword(user_tel, sms_code, password)
                    .subscribe(new SubscriberCallback(actionResponse));
        }
        return Api.updatePayPassword(user_tel, sms_code, password)
                .subscribe(new SubscriberCallback(actionResponse));
    }

    /**
     * Same disable-and-configure countdown as in RegImpl, left for the caller to start, with only
     * the label format differing.
     */
    public DownTimer countDown(final Button btnVf) {
        btnVf.setEnabled(false);
        DownTimer downTimer = new DownTimer();
        downTimer.setTotalTime(60000);
        downTimer.setIntervalTime(1000);
        downTimer.setTimerLiener(new DownTimer.TimeListener() {
            @Override
            public void onFinish() {
                btnVf.setEnabled(true);
                btnVf.setText("获取验证码");
            }

            @Override
            public void onInterval(long remainTime) {
                // Shows whole seconds with an "s" suffix, so 30500 remaining shows "30s".
                btnVf.setText((remainTime / 1000) + "s");
            }
        });
        return downTimer;
    }


}
