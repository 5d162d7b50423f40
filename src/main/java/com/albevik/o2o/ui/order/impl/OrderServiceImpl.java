/*
 * Lazily creates one shared instance that forwards order requests to Api: creating an order,
 * paying by a type, paying with a payment password, listing orders, and cancelling. Each method
 * subscribes a SubscriberCallback around the caller's IAction to the Api observable. It returns
 * the Subscription so the caller can unsubscribe when it no longer wants the result.
 */
package com.albevik.o2o.ui.order.impl;

import com.albevik.o2o.bean.NewOrderBean;
import com.albevik.o2o.bean.resp.CodeResp2;
import com.albevik.o2o.bean.resp.CreateOrderResp;
import com.albevik.o2o.bean.resp.MoneyPayResp;
import com.albevik.o2o.bean.resp.OrderListResp;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.IAction;
import com.albevik.o2o.data.SubscriberCallback;

import rx.Subscription;

public class OrderServiceImpl  {
    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile OrderServiceImpl instance = null;

    private OrderServiceImpl() {}

    public static OrderServiceImpl getInstance() {
        if (instance == null) {
            synchronized (OrderServiceImpl.class) {
                if (instance == null) {
                    instance = new OrderServiceImpl();
                }
            }
        }
        return instance;
    }

    public Subscription createOrder(NewOrderBean newOrderBean, IAction<CreateOrderResp> cb) {
          return Api.createOrder(newOrderBean).subscribe(new SubscriberCallback<CreateOrderResp>(cb));
    }

    public Subscription pay(String type, String order_id, IAction<String> cb) {
        return Api.pay(type, order_id).subscribe(new SubscriberCallback<String>(cb));
    }

    public Subscription moneyPay(String order_id, String pay_password, IAction<MoneyPayResp> cb) {
        return Api.moneyPay(order_id, pay_password).subscribe(new SubscriberCallback<MoneyPayResp>(cb));
    }

    /**
     * The int status is turned into its decimal text before the call, so passing 2 sends "2".
     */
    public Subscription orderList(int status, int page, IAction<OrderListResp> cb) {
        return Api.orderList(String.valueOf(status), page).subscribe(new SubscriberCallback<OrderListResp>(cb));
    }

    public Subscription cancelOrder(String order_id, IAction<CodeResp2> cb) {
        return Api.cancelOrder(order_id).subscribe(new SubscriberCallback<CodeResp2>(cb));
    }
}
