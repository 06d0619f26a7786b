// Stand-in for OkGo 3.x com.lzy.okgo.request.base.BodyRequest (not available from Maven): a request
// with a body. isMultipart and the file parts given to params(key, file) make it a multipart/form-data
// body, one part per file under its key; without files the body is the JSON text given to upJson, or
// empty.
package com.lzy.okgo.request.base;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private final Map<String, File> files = new LinkedHashMap<String, File>();
    private String json;
    private boolean multipart;

    public BodyRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R isMultipart(boolean multipart) {
        this.multipart = multipart;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        files.put(key, file);
        return (R) this;
    }

    /** The body as above. */
    protected RequestBody generateRequestBody() {
        // Here files are sent only with isMultipart(true) and outrank upJson, while OkGo uses an
        // upJson body first and sends files as multipart even without isMultipart.
        if (multipart && !files.isEmpty()) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, File> file : files.entrySet()) {
                body.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
            }
            return body.build();
        }
        return json != null ? RequestBody.create(JSON, json) : RequestBody.create(null, new byte[0]);
    }
}
