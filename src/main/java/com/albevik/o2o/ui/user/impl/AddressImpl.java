/*
 * Shipping-address operations for the user screens, held in a lazily created singleton. Each
 * method starts the matching Api request and subscribes to it with a SubscriberCallback that wraps
 * the caller's action. Nothing is cached here, so every call starts a new request, and the
 * returned Subscription is the caller's handle for cancelling it.
 */
package com.albevik.o2o.ui.user.impl;

import com.albevik.o2o.bean.AddressBean;
import com.albevik.o2o.bean.resp.AddressResp;
import com.albevik.o2o.bean.resp.AllSQResp;
import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.bean.resp.MyAddressResp;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.IAction;
import com.albevik.o2o.data.SubscriberCallback;

import rx.Subscription;

/**
 * 收货地址控制类
 */

public class AddressImpl {

    /**
     * Volatile so that a thread reading a non-null value in the unlocked first check sees a fully
     * constructed object.
     */
    private volatile static AddressImpl instance;

    private AddressImpl() {
    }

    public static AddressImpl getInstance() {
        if (instance == null) {
            synchronized (AddressImpl.class) {
                // The second check stops two threads that both passed the first check from each
                // creating an instance, and locking only while the field is null keeps later calls
                // lock-free.
                if (instance == null) {
                    instance = new AddressImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 获取所有收获地址
     */
    public Subscription getAddress(IAction<MyAddressResp> action) {
        return Api.getMyAddress()
                .subscribe(new SubscriberCallback(action));
    }

    /**
     * 获取配置的所有社区
     */
    public Subscription getAllSq(IAction<AllSQResp> action) {
        return Api.getAllSq()
                .subscribe(new SubscriberCallback(action));
    }

    /**
     * 保存收货地址
     */
    public Subscription saveAddress(AddressBean addressBean, IAction<AddressResp> action) {
        return Api.saveAddress(addressBean)
                .subscribe(new SubscriberCallback(action));
    }

    /**
     * 删除收货地址
     */
    public Subscription delAddress(String id, IAction<CodeResp> action) {
        return Api.delAddress(id)
                .subscribe(new SubscriberCallback(action));
    }
}
