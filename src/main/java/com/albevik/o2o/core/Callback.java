package com.albevik.o2o.core;

/**
 * Generic callback with any number of values.
 */
public interface Callback {
    void call(Object... objects);
}
