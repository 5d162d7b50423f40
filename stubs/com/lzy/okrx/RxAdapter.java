// Stand-in for OkRx's RxAdapter: runs the OkHttp call when subscribed and emits the converted body.
package com.lzy.okrx;

import com.lzy.okgo.convert.Converter;

import okhttp3.Call;
import okhttp3.Response;
import rx.Observable;

public class RxAdapter {
    public static RxAdapter create() {
        return new RxAdapter();
    }

    /** Every HTTP status reaches the converter; only I/O failures and converter exceptions go to onError. */
    public <T> Observable<T> adapt(Call call, Converter<T> converter) {
        return Observable.fromCallable(() -> {
            try (Response response = call.clone().execute()) {
                return converter.convertSuccess(response);
            }
        });
    }
}
