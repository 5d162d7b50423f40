/*
 * Miscellaneous requests that have no better home: submitting feedback text, listing community
 * addresses and fetching a community QR code path. Each method is a one-step bridge that starts
 * the Api request, subscribes a SubscriberCallback wrapping the action and returns the
 * Subscription so the caller can cancel it. The instance comes from the double-checked
 * getInstance.
 */
package com.albevik.o2o.ui.user.impl;

import com.albevik.o2o.bean.resp.AddressListResp;
import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.bean.resp.CreateQResp;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.IAction;
import com.albevik.o2o.data.SubscriberCallback;

import rx.Subscription;

/**
 * 待归类
 */

public class OtherImpl {

    private volatile static OtherImpl instance;

    private OtherImpl() {
    }

    public static OtherImpl getInstance() {
        if (instance == null) {
            synchronized (OtherImpl.class) {
                if (instance == null) {
                    instance = new OtherImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 提交意见反馈
     */

    public Subscription feedback(String content, IAction<CodeResp> iAction) {
        return Api.feedback(content)
                .subscribe(new SubscriberCallback(iAction));

    }

    /**
     * 获取社群地址列表
     */
    public Subscription addressList(IAction<AddressListResp> iAction) {
        return Api.addressListRespObservable()
                .subscribe(new SubscriberCallback(iAction));

    }

    /**
     * 获取社群二维码路径
     */
    public Subscription createQR(String sendaddid, String createType, IAction<CreateQResp> iAction) {
        // Both sendaddid and createType go straight into the QR request, and neither value is
        // checked here.
        return Api.createQRespObservable(sendaddid, createType)
                .subscribe(new SubscriberCallback(iAction));

    }
}
