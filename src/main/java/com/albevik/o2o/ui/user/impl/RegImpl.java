/*
 * Registration support: submitting mobile, password and SMS code, requesting a code for the
 * sign-up flow, and driving the resend-button countdown. The reg method takes the SMS code that
 * getVfCode requests, while countDown only changes the given Button and does not depend on either
 * request. Network calls go through Api with a SubscriberCallback around the caller's action.
 */
package com.albevik.o2o.ui.user.impl;

import android.widget.Button;

import com.albevik.o2o.bean.BaseBean;
import com.albevik.o2o.bean.resp.RegisterResp;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.IAction;
import com.albevik.o2o.data.SubscriberCallback;
import com.albevik.o2o.utils.DownTimer;

import rx.Subscription;

/**
 * 注册处理层
 */

public class RegImpl {

    private volatile static RegImpl instance;

    private RegImpl() {
    }

    public static RegImpl getInstance() {
        if (instance == null) {
            synchronized (RegImpl.class) {
                if (instance == null) {
                    instance = new RegImpl();
                }
            }
        }
        return instance;
    }


    /**
     * 提交注册
     *
     * @param mobile 登录手机
     * @param passwd 登录密码
     * @param smsCod 短信验证码
     */
    public Subscription reg(String mobile, String passwd, String smsCod, IAction<RegisterResp> iAction) {
        return Api.register(mobile, passwd, smsCod)
                .subscribe(new SubscriberCallback(iAction));

    }

    /**
     * 获取验证码
     *
     * @param mobile 手机号码
     */
    public Subscription getVfCode(String mobile, IAction<BaseBean> iAction) {
        // The fixed "register" type marks this as a sign-up code, and UpdateImpl sends other type
        // strings through the same Api call.
        return Api.getVfCode(mobile, "register")
                .subscribe(new SubscriberCallback(iAction));

    }


    /**
     * Disables the button at once and returns a timer set to 60000 total with 1000 per tick. This
     * method does not start the timer, so the button stays disabled until the timer reaches
     * onFinish.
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
                // Shows whole seconds left, rounded down: 45999 remaining gives "45重新获取".
                btnVf.setText(String.format("%d重新获取", remainTime / 1000));
            }
        });
        return downTimer;
    }
}
