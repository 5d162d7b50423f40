package com.albevik.o2o.data;

import com.google.gson.Gson;
import com.lzy.okgo.convert.Converter;

import okhttp3.Response;

/**
 * Parses the response body with Gson into the given class.
 */
public class JsonConvert<T> implements Converter<T> {
    private Class<T> clazz;

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertSuccess(Response response) throws Exception {
        return new Gson().fromJson(response.body().string(), clazz);
    }
}
