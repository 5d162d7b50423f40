/*
 * Gives every IAction step a default so a caller overrides only the steps it needs, as the
 * anonymous subclasses elsewhere do while still calling super; which constructor was used decides
 * whether the success and failure defaults do anything.
 */
package com.albevik.o2o.data;

import android.app.Activity;

import com.albevik.o2o.core.Callback;
import com.albevik.o2o.utils.Toasts;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Default IAction. With a Callback, onSuccess hands the body on; with an Activity, onFailed
 * toasts connection failures and timeouts.
 */
public class ActionExt<T> implements IAction<T> {
    private Activity activity;
    private Callback cb;

    public ActionExt() {
    }

    public ActionExt(Activity activity) {
        this.activity = activity;
    }

    public ActionExt(Activity activity, Callback cb) {
        this.activity = activity;
        this.cb = cb;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onSuccess(T body) {
        // A null body never reaches the callback, so the callback sees only parsed responses.
        if (cb != null && body != null) {
            cb.call(body);
        }
    }

    @Override
    public void onFailed(Throwable e, Object... objects) {
        // With no activity, failures stay silent; other error types are not toasted in any case.
        if (activity == null) return;
        if (e instanceof SocketTimeoutException) {
            Toasts.netTimeOutErr();
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            Toasts.netErr();
        }
    }

    @Override
    public void onOver() {
    }
}
