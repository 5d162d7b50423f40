/*
 * System-message requests: sysMsg loads one page of messages and clearMsg sends the clear request.
 * Both are forwarded to Api and subscribed with a SubscriberCallback that passes the response to
 * the caller's action. The shared instance comes from the double-checked getInstance.
 */
package com.albevik.o2o.ui.user.impl;

import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.bean.resp.SysMsgResp;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.IAction;
import com.albevik.o2o.data.SubscriberCallback;

import rx.Subscription;

/**
 * 系统消息的处理层
 */

public class SysMsgImpl {

    private volatile static SysMsgImpl instance;

    private SysMsgImpl() {
    }

    public static SysMsgImpl getInstance() {
        if (instance == null) {
            synchronized (SysMsgImpl.class) {
                if (instance == null) {
                    instance = new SysMsgImpl();
                }
            }
        }
        return instance;
    }


    /**
     * 获取系统消息
     */
    public Subscription sysMsg(int page, IAction<SysMsgResp> cb) {
        return Api.sysMsgResp(page)
                .subscribe(new SubscriberCallback(cb));

    }

    /**
     * Sends no id or page, so nothing here narrows which messages the clear request affects.
     */
    public Subscription clearMsg(IAction<CodeResp> cb) {
        return Api.clearSysMsg()
                .subscribe(new SubscriberCallback(cb));
    }
}
