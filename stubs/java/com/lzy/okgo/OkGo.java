// Stand-in for OkGo 3.x (com.lzy.okgo.OkGo), an OkHttp-based HTTP library that is not available
// from Maven. Only the entry points the app calls: get(url) and post(url). Requests run for real
// through OkHttp 3; callbacks are delivered on the main thread.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkGo {
    private static OkGo instance;
    private final OkHttpClient okHttpClient;

    private OkGo() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Runs the task on the main thread (callbacks are always delivered there). */
    public static void runOnUiThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<T>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<T>(url);
    }
}
