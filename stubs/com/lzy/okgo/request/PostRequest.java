// Stand-in for OkGo 2.x PostRequest: a url-encoded form, or multipart when a file is among the params.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest(HttpParams all) {
        RequestBody body;
        if (all.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : all.urlParamsMap.entrySet())
                for (String v : e.getValue()) form.add(e.getKey(), v);
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : all.urlParamsMap.entrySet())
                for (String v : e.getValue()) multipart.addFormDataPart(e.getKey(), v);
            for (Map.Entry<String, List<File>> e : all.fileParamsMap.entrySet())
                for (File f : e.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                    multipart.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(mediaType, f));
                }
            body = multipart.build();
        }
        // No headers are added and the body goes out as is, while OkGo adds its common headers and
        // wraps the body to report upload progress.
        return new Request.Builder().url(url).post(body).build();
    }
}
