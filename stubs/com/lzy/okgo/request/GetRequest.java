// Stand-in for OkGo 2.x GetRequest: params go into the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest(HttpParams all) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> e : all.urlParamsMap.entrySet())
            for (String v : e.getValue()) builder.addQueryParameter(e.getKey(), v);
        // No headers go on this request, while OkGo adds its common headers.
        return new Request.Builder().url(builder.build()).get().build();
    }
}
