/*
 * Redeems a gift card: exchange passes the card code to Api.cash and subscribes with a
 * SubscriberCallback, so the CashResp reaches the caller's action. One shared instance is created
 * lazily under a class lock.
 */
package com.albevik.o2o.ui.user.impl;

import com.albevik.o2o.bean.resp.CashResp;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.IAction;
import com.albevik.o2o.data.SubscriberCallback;

import rx.Subscription;

/**
 * 礼品卡处理层
 */

public class GiftCardImpl {


    private volatile static GiftCardImpl instance;

    private GiftCardImpl() {
    }

    public static GiftCardImpl getInstance() {
        if (instance == null) {
            synchronized (GiftCardImpl.class) {
                if (instance == null) {
                    instance = new GiftCardImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 充值礼品卡
     */
    public Subscription exchange(String card_code, IAction<CashResp> iAction) {
        // The card code is sent as given, with no trimming or format check here.
        return Api.cash(card_code)
                .subscribe(new SubscriberCallback(iAction));
    }
}
