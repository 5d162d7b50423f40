/*
 * Singleton that turns listing and contact requests into Rx subscriptions. It wraps each callback
 * in a SubscriberCallback and returns the Subscription so the caller can cancel it.
 */
package com.albevik.o2o.ui.lease.impl;

import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.bean.resp.SellResp;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.IAction;
import com.albevik.o2o.data.SubscriberCallback;

import rx.Subscription;

public class LeaseImpl {

    private LeaseImpl() {
    }

    private static volatile LeaseImpl instance;

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock stop
     * two threads from each creating an instance.
     */
    public static LeaseImpl getInstance() {
        if (instance == null) {
            synchronized (LeaseImpl.class) {
                if (instance == null)
                    instance = new LeaseImpl();
            }
        }
        return instance;
    }

    public Subscription getData(int type,IAction<SellResp> cb) {

        return Api.getSellData(type)
                .subscribe(new SubscriberCallback(cb));
    }

    public Subscription fang(String contact_way,int villa_id,int type,IAction<CodeResp> cb){
        return Api.fang(contact_way,String.valueOf(villa_id),String.valueOf(type))
                .subscribe(new SubscriberCallback(cb));
    }
}
