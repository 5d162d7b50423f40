/*
 * Stateless singleton that turns each discovery-section request into an Api call. Methods that
 * take an IAction subscribe at once, wrapping the callback in a SubscriberCallback, and return the
 * Subscription so the caller can unsubscribe. mySQ and postListRespObservable instead return the
 * Observable unsubscribed, so nothing is sent until the caller subscribes. Integer ids are
 * converted to strings before reaching Api, except in like, which also adds the cached user's id.
 */
package com.albevik.o2o.ui.finded.impl;

import com.albevik.o2o.AppCache;
import com.albevik.o2o.bean.resp.ActCommentListResp;
import com.albevik.o2o.bean.resp.ActResp;
import com.albevik.o2o.bean.resp.AllSQResp;
import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.bean.resp.PostListResp;
import com.albevik.o2o.bean.resp.RemoveSqResp;
import com.albevik.o2o.bean.resp.SQCommentListResp;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.IAction;
import com.albevik.o2o.data.SubscriberCallback;

import rx.Observable;
import rx.Subscription;

public class FindServiceImpl {
    /**
     * volatile ensures that a thread seeing a non-null reference also sees the fully constructed
     * object, which the double-checked locking in getInstance relies on.
     */
    private volatile static FindServiceImpl instance;

    private FindServiceImpl() {
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both passed the outer check from each creating an instance.
     */
    public static FindServiceImpl getInstance() {
        if (instance == null) {
            synchronized (FindServiceImpl.class) {
                if (instance == null) {
                    instance = new FindServiceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * The caller controls scheduling and subscription of the returned Observable.
     */
    public Observable<AllSQResp> mySQ() {
        return Api.mySQ();
    }



    public Subscription allSQ(IAction<AllSQResp> cb) {
        return Api.getAllSq()
                .subscribe(new SubscriberCallback<AllSQResp>(cb));
    }


    public Observable<PostListResp> postListRespObservable(int cid, int page) {
        return Api.postList(String.valueOf(cid), page);
    }

    public Subscription addSQ(int cid, IAction<CodeResp> cb) {
        return Api.addSQ(String.valueOf(cid))
                .subscribe(new SubscriberCallback<CodeResp>(cb));
    }

    public Subscription actList(int page, String status, IAction<ActResp> cb) {
        return Api.actList(page, status)
                .subscribe(new SubscriberCallback<ActResp>(cb));
    }




    public Subscription pushComment(String aid, String pid, String content, IAction<CodeResp> cb) {
        return Api.actPushComment(aid, pid, content)
                .subscribe(new SubscriberCallback<CodeResp>(cb));
    }

    public Subscription sqCommentList(String pid, int page, IAction<SQCommentListResp> cb) {
        return Api.sqCommentList(pid, page)
                .subscribe(new SubscriberCallback<SQCommentListResp>(cb));
    }



    public Subscription actCommentList(String pid, int page, IAction<ActCommentListResp> cb) {
        return Api.actCommentList(pid, page)
                .subscribe(new SubscriberCallback<ActCommentListResp>(cb));
    }

    public Subscription sqPushComment(String pos_id, String pid, String content, IAction<CodeResp> cb) {
        return Api.postPushComment(pos_id, pid, content)
                .subscribe(new SubscriberCallback<CodeResp>(cb));
    }

    /**
     * Reads the current user's id from AppCache and parses it as an int; an id that is not a
     * decimal integer makes parseInt throw NumberFormatException before any request is built.
     */
    public Subscription like(int type, int cid, IAction<CodeResp> cb) {
        return Api.like(type, cid, Integer.parseInt(AppCache.getUser().getId()))
                .subscribe(new SubscriberCallback<CodeResp>(cb));
    }

    public Subscription sendPost(int cid, String content, IAction<CodeResp> cb) {
        return Api.sendPost(String.valueOf(cid), content)
                .subscribe(new SubscriberCallback<CodeResp>(cb));
    }

    public Subscription report(String pos_id, int type, IAction<CodeResp> cb) {
        return Api.report(pos_id, String.valueOf(type))
                .subscribe(new SubscriberCallback<CodeResp>(cb));
    }

    public Subscription actJoin(String aid, IAction<CodeResp> cb) {
        return Api.actJoin(aid)
                .subscribe(new SubscriberCallback<CodeResp>(cb));
    }

    public Subscription removeSq(String sid, IAction<RemoveSqResp> cb) {
        return Api.removeSq(sid)
                .subscribe(new SubscriberCallback<RemoveSqResp>(cb));
    }
}
