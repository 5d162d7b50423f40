// Stand-in for OkGo 2.x BaseRequest: collects params and turns the request into an rx Observable.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okrx.RxAdapter;

import java.io.File;

import okhttp3.Request;
import rx.Observable;

public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    protected final HttpParams params = new HttpParams();

    protected BaseRequest(String url) {
        this.url = url;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    public R params(String key, int value) {
        params.put(key, value);
        return self();
    }

    public R params(String key, File file) {
        params.put(key, file);
        return self();
    }

    public R params(HttpParams httpParams) {
        params.put(httpParams);
        return self();
    }

    /** The request (common params first, then this request's) is built now and sent on each subscribe. */
    public <T> Observable<T> getCall(Converter<T> converter, RxAdapter adapter) {
        HttpParams all = new HttpParams();
        all.put(OkGo.getInstance().getCommonParams());
        all.put(params);
        return adapter.adapt(OkGo.getInstance().getOkHttpClient().newCall(buildRequest(all)), converter);
    }

    protected abstract Request buildRequest(HttpParams all);

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }
}
