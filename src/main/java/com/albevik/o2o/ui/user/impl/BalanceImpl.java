/*
 * Wallet requests: user info, one page of recharge records, and a recharge call. Each is forwarded
 * to Api and subscribed with a SubscriberCallback around the given action. The class is a
 * double-checked singleton like the other handlers in this package, so callers reach it through
 * getInstance.
 */
package com.albevik.o2o.ui.user.impl;

import com.albevik.o2o.bean.resp.RecordsResp;
import com.albevik.o2o.bean.resp.UserInfoResp;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.IAction;
import com.albevik.o2o.data.SubscriberCallback;

import rx.Subscription;

/**
 * 钱包逻辑层
 */

public class BalanceImpl {

    private volatile static BalanceImpl instance;

    private BalanceImpl() {
    }

    public static BalanceImpl getInstance() {
        if (instance == null) {
            synchronized (BalanceImpl.class) {
                if (instance == null) {
                    instance = new BalanceImpl();
                }
            }
        }
        return instance;
    }


    public Subscription userInfo(IAction<UserInfoResp> iAction) {

        return Api.userInfo()
                .subscribe(new SubscriberCallback(iAction));
    }

    /**
     * 充值记录
     */
    public Subscription records(int page, IAction<RecordsResp> iAction) {

        // The page number goes to Api.recordsList unchanged, with no range check here.
        return Api.recordsList(page)
                .subscribe(new SubscriberCallback(iAction));
    }

    /**
     * 充值
     */
    public Subscription recharge(String pay_type, String amount, IAction<String> iAction) {

        // The pay type and the amount are both passed as text without validation, and the result
        // reaches the action as a String.
        return Api.recharge(pay_type, amount)
                .subscribe(new SubscriberCallback(iAction));
    }

}
