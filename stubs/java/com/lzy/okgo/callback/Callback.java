// Stand-in for OkGo 3.x com.lzy.okgo.callback.Callback (not available from Maven). onStart,
// onSuccess, onCacheSuccess and onError run on the main thread; convertResponse runs on the
// network thread and turns the raw OkHttp reply into the body type.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * OkGo's Callback also has onFinish and upload and download progress methods, which this one
 * lacks.
 */
public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onCacheSuccess(Response<T> response);

    void onError(Response<T> response);

    T convertResponse(okhttp3.Response response) throws Throwable;
}
