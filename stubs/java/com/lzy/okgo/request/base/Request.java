// Stand-in for OkGo 3.x com.lzy.okgo.request.base.Request (not available from Maven): the builder
// the app chains (tag, cacheMode, cacheKey, cacheTime, headers) and execute(callback), which runs
// the request for real through OkHttp 3 and reports on the main thread:
// onStart, then onCacheSuccess (IF_NONE_CACHE_REQUEST with a stored, unexpired reply; no network),
// or onSuccess / onError after the server answered (a non-2xx status or a failed conversion is an
// error). With IF_NONE_CACHE_REQUEST a successful reply is stored under the cache key (default: url).
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.MemoryCache;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected String cacheKey;
    protected long cacheTime = MemoryCache.NEVER_EXPIRE;
    protected final Map<String, String> headers = new LinkedHashMap<String, String>();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    /** How long (ms) a stored reply stays usable; -1 = forever. */
    @SuppressWarnings("unchecked")
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /** The OkHttp request for this url, method and body, without the headers. */
    protected abstract okhttp3.Request.Builder generateRequest();

    public void execute(final Callback<T> callback) {
        final Request<T, R> self = this;
        final String key = cacheKey != null ? cacheKey : url;
        OkGo.runOnUiThread(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                callback.onStart(self);
                if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) {
                    Object cached = MemoryCache.get(key, cacheTime);
                    if (cached != null) {
                        callback.onCacheSuccess(Response.success((T) cached, 200));
                        return;
                    }
                }
                send(key, callback);
            }
        });
    }

    private void send(final String key, final Callback<T> callback) {
        okhttp3.Request.Builder builder;
        try {
            builder = generateRequest();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            if (tag != null) {
                builder.tag(tag);
            }
        } catch (final RuntimeException e) {
            // e.g. a malformed url
            callback.onError(Response.<T>error(-1, e));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, -1, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                final int code = raw.code();
                try {
                    // Every non-2xx status is an error here, while OkGo 3 sends only 404 and 5xx
                    // replies to onError and converts the rest.
                    if (!raw.isSuccessful()) {
                        deliverError(callback, code, new IOException("HTTP " + code + " " + raw.message()));
                        return;
                    }
                    final T body = callback.convertResponse(raw);
                    if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST && body != null) {
                        MemoryCache.put(key, body);
                    }
                    OkGo.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Nothing follows onSuccess here, while OkGo also calls onFinish after
                            // onSuccess, onError or onCacheSuccess.
                            callback.onSuccess(Response.success(body, code));
                        }
                    });
                } catch (Throwable t) {
                    deliverError(callback, code, t);
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void deliverError(final Callback<T> callback, final int code, final Throwable t) {
        OkGo.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(Response.<T>error(code, t));
            }
        });
    }
}
