package com.albevik.o2o.bean.box;

import io.objectbox.BoxStoreBuilder;

/**
 * Starting point for the store, in the form the ObjectBox generator writes. Every entity class
 * of the app is registered here.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder();
        builder.entity(Goods_.__INSTANCE);
        return builder;
    }
}
