/*
 * Lazily created singleton that starts shop-related requests through Api. Each method subscribes
 * the request's observable with a SubscriberCallback wrapping the caller's IAction and returns the
 * Subscription, so the caller can cancel the request.
 */
package com.albevik.o2o.ui.shop.impl;

import com.albevik.o2o.bean.resp.Banner2Resp;
import com.albevik.o2o.bean.resp.ShopListResp;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.IAction;
import com.albevik.o2o.data.SubscriberCallback;

import rx.Subscription;

/**
 * 商家ServiceImpl
 */
public class ShopServiceImpl {

    /**
     * Volatile, so that in the double-checked lock in getInstance another thread never sees a
     * reference to a half-built instance.
     */
    private static volatile ShopServiceImpl instance;

    private ShopServiceImpl() {}

    public static ShopServiceImpl getInstance() {
        if (instance == null) {
            synchronized (ShopServiceImpl.class) {
                if (instance == null) {
                    instance = new ShopServiceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 获取商家列表
     * @param page  x = 页码
     */
    public Subscription getShopList(int page, final IAction<ShopListResp> action) {
        // Page numbers below 1 become page 1, so 0 or -3 both request page 1, while 2 stays 2.
        page = page<=0? 1: page;
        return Api.shopList(page).subscribe(new SubscriberCallback<>(action));
    }

    /**
     * 获取商家热门区域banner
     */
    public Subscription getBannerData(final IAction<Banner2Resp> action) {
        // The fixed "2" is the argument Api.getHotData takes for this banner.
        return Api.getHotData("2").subscribe(new SubscriberCallback<>(action));
    }
}
