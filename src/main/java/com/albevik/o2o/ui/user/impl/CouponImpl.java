/*
 * Fetches one page of the user's coupons by passing the page number to Api.couponList. It
 * subscribes with a SubscriberCallback that delivers the CouponResp to the caller's action, and
 * the class is a double-checked singleton.
 */
package com.albevik.o2o.ui.user.impl;

import com.albevik.o2o.bean.resp.CouponResp;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.IAction;
import com.albevik.o2o.data.SubscriberCallback;

import rx.Subscription;

/**
 * 优惠券逻辑层
 */

public class CouponImpl {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private volatile static CouponImpl instance;

    private CouponImpl() {
    }

    public static CouponImpl getInstance() {
        if (instance == null) {
            synchronized (CouponImpl.class) {
                if (instance == null) {
                    instance = new CouponImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 请求优惠券列表
     */
    public Subscription couponList(int page,IAction<CouponResp> iAction) {
        return Api.couponList(page)
                .subscribe(new SubscriberCallback(iAction));
    }
}
