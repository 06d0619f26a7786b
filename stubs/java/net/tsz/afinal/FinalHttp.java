/* Stand-in for afinal's FinalHttp (afinal is not served by Maven Central): GET, form POST and
 * resumable file download over OkHttp, with the callbacks delivered on the main thread. */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FinalHttp {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private int timeoutMillis = 30 * 1000;
    private int retryCount = 5;

    public void configTimeout(int timeout) {
        timeoutMillis = timeout;
    }

    /**
     * Any count above zero only turns on OkHttp's own retry on connection failure, and zero turns
     * it off; the number itself goes unused, whereas afinal retries a failed request up to count
     * times.
     */
    public void configRequestExecutionRetryCount(int count) {
        retryCount = count;
    }

    public <T> HttpHandler<T> get(String url, AjaxCallBack<T> callBack) {
        return send(new Request.Builder().url(url).build(), null, false, callBack);
    }

    public <T> HttpHandler<T> post(String url, AjaxCallBack<T> callBack) {
        return post(url, null, callBack);
    }

    public <T> HttpHandler<T> post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
        }
        return send(new Request.Builder().url(url).post(form.build()).build(), null, false, callBack);
    }

    public HttpHandler<File> download(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
        File file = new File(target);
        Request.Builder request = new Request.Builder().url(url);
        if (isResume && file.length() > 0) {
            request.header("RANGE", "bytes=" + file.length() + "-");
        }
        return send(request.build(), file, isResume, callBack);
    }

    private <T> HttpHandler<T> send(final Request request, final File target, final boolean resume,
                                    final AjaxCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(retryCount > 0)
                .build();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        handler.call = client.newCall(request);
        handler.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, e, 0, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(callBack, new IOException(response.message()), response.code(), response.message());
                        return;
                    }
                    final Object result;
                    if (target == null) {
                        result = response.body().string();
                    } else {
                        result = save(response, target, resume && response.code() == 206, handler, callBack);
                    }
                    MAIN.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            callBack.onSuccess((T) result);
                        }
                    });
                } catch (IOException e) {
                    fail(callBack, e, 0, e.toString());
                } finally {
                    response.close();
                }
            }
        });
        return handler;
    }

    private static File save(Response response, File target, boolean append, HttpHandler<?> handler,
                             final AjaxCallBack<?> callBack) throws IOException {
        long done = append ? target.length() : 0;
        final long count = done + response.body().contentLength();
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(target, append);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while (!handler.isStop() && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                final long current = done;
                // Posts onLoading after every read of up to 8192 bytes, whereas afinal limits
                // progress calls to the callback's rate (once a second by default) and only sends
                // them while its progress flag is on.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoading(count, current);
                    }
                });
            }
        } finally {
            out.close();
        }
        return target;
    }

    private static void fail(final AjaxCallBack<?> callBack, final Throwable t, final int code, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, code, msg);
            }
        });
    }
}
