/*
 * Provides one shared LoginImpl, created lazily with double-checked locking, and turns a
 * mobile-and-password login into a subscribed Api request whose outcome goes to the caller's
 * IAction through SubscriberCallback.
 */
package com.albevik.o2o.ui.user.impl;

import com.albevik.o2o.bean.resp.LoginResp;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.IAction;
import com.albevik.o2o.data.SubscriberCallback;

import rx.Subscription;

/**
 * 登录处理层
 */

public class LoginImpl {

    private volatile static LoginImpl instance;

    private LoginImpl() {
    }

    public static LoginImpl getInstance() {
        if (instance == null) {
            synchronized (LoginImpl.class) {
                // Checked again inside the lock because two threads may both pass the first check;
                // volatile makes the finished instance visible to them.
                if (instance == null) {
                    instance = new LoginImpl();
                }
            }
        }
        return instance;
    }

    /**
     * @param mobile 登录手机
     * @param pwd    登录密码
     */
    public Subscription login(String mobile, String pwd, IAction<LoginResp> iAction) {
        return Api.login(mobile, pwd)
                .subscribe(new SubscriberCallback(iAction));
    }
}
