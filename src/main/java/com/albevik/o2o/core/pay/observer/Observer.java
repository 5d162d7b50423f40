package com.albevik.o2o.core.pay.observer;

/**
 * Receives payment results.
 */
public interface Observer<T> {
    void notification(T t);
}
