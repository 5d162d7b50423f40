/*
 * Profile edits: uploadImage sends an avatar file and delivers the resulting UserInfoResp, while
 * updateNick sends a new nickname and delivers a CodeResp. Both subscribe the Api request with a
 * SubscriberCallback wrapping the caller's action and return the Subscription. The instance is a
 * lazily created double-checked singleton.
 */
package com.albevik.o2o.ui.user.impl;

import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.bean.resp.UserInfoResp;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.IAction;
import com.albevik.o2o.data.SubscriberCallback;

import java.io.File;

import rx.Subscription;

/**
 * 个人中心逻辑层
 */

public class UserImpl {

    private volatile static UserImpl instance;

    private UserImpl() {
    }

    public static UserImpl getInstance() {
        if (instance == null) {
            synchronized (UserImpl.class) {
                if (instance == null) {
                    instance = new UserImpl();
                }
            }
        }
        return instance;
    }


    /**
     * @param file     头像
     */
    public Subscription uploadImage(File file, IAction<UserInfoResp> iAction) {

        return Api.uploadImage(file)
                .subscribe(new SubscriberCallback(iAction));
    }

    public Subscription updateNick(String nickname, IAction<CodeResp> iAction) {

        return Api.updateNick(nickname)
                .subscribe(new SubscriberCallback(iAction));
    }
}
