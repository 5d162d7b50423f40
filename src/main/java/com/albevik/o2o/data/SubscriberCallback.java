package com.albevik.o2o.data;

import rx.Subscriber;

/**
 * Forwards an Rx subscription to an IAction. An error is followed by onOver, like a completion.
 */
public class SubscriberCallback<T> extends Subscriber<T> {
    private IAction<T> action;

    public SubscriberCallback(IAction<T> action) {
        this.action = action;
    }

    @Override
    public void onStart() {
        action.onBegin();
    }

    @Override
    public void onNext(T t) {
        action.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        action.onFailed(e);
        action.onOver();
    }

    @Override
    public void onCompleted() {
        action.onOver();
    }
}
