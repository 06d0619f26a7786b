/*
 * Sends asynchronous POST requests with afinal's FinalHttp, using a new client for each call, and
 * passes the result to an optional callback. On success the callback receives the response's
 * string form. On failure it receives the request URL and the error number rather than the error
 * message.
 */
package ev.player.util;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class HttpHelper {

    public HttpHelper() {
    }

    /**
     * With a null callback the request is still sent and its result is dropped.
     */
    public void postWithCallback(String url, AjaxParams params, final HttpCallback callback) {
        FinalHttp fh = new FinalHttp();
        fh.post(url, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (callback != null) {
                    callback.Failure(url, errorNo);
                }
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                if (callback != null) {
                    callback.Success(t.toString());
                }
            }
        });
    }

    /**
     * Echoes tag back on both paths so one callback can tell several requests apart.
     */
    public void postWithCode(String url, AjaxParams params, final String tag, final CodeCallback callback) {
        FinalHttp fh = new FinalHttp();
        fh.post(url, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (callback != null) {
                    callback.onFailure2(url, tag, errorNo);
                }
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                if (callback != null) {
                    callback.onSuccess2(t.toString(), tag);
                }
            }
        });
    }

    /**
     * Failure's first argument carries the request URL, not response text.
     */
    public interface HttpCallback {
        void Success(String result);

        void Failure(String result, int errorNo);
    }

    public interface CodeCallback {
        void onSuccess2(String result, String tag);

        void onFailure2(String result, String tag, int errorNo);
    }

}
