// Stand-in for OkGo 3.x com.lzy.okgo.request.PostRequest (not available from Maven): an HTTP POST
// whose body is the JSON text given to upJson, or empty. isMultipart is remembered; the app adds no
// file or form parts, so there is nothing to put in a multipart body and the body stays as above.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private String json;
    private boolean multipart;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        RequestBody body = json != null ? RequestBody.create(JSON, json) : RequestBody.create(null, new byte[0]);
        return new okhttp3.Request.Builder().url(url).post(body);
    }
}
