// Stand-in for OkGo 2.x Converter: turns an OkHttp response into the result object.
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {
    T convertSuccess(Response response) throws Exception;
}
