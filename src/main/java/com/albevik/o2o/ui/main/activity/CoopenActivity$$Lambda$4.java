/*
 * A stateless two-argument function, shared as one instance, that ignores its first argument and
 * returns its second unchanged.
 */
package com.albevik.o2o.ui.main.activity;

import rx.functions.Func2;

final /* synthetic */ class CoopenActivity$$Lambda$4 implements Func2 {
    private static final CoopenActivity$$Lambda$4 instance = new CoopenActivity$$Lambda$4();

    private CoopenActivity$$Lambda$4() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    public Object call(Object tick, Object adResp) {
        return adResp;
    }
}
