package com.albevik.o2o.data;

/**
 * Request lifecycle callback: onBegin, then onSuccess or onFailed, then onOver.
 */
public interface IAction<T> {
    void onBegin();

    void onSuccess(T body);

    void onFailed(Throwable e, Object... objects);

    void onOver();
}
