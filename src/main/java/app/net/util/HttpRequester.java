/*
 * Sends POST requests with the afinal FinalHttp client and reports the outcome through Callback2,
 * moving to backup hosts from AppConfig.ServerHosts when a request fails. postWithFallback and
 * postToSecondary each keep a per-instance attempt counter and overwrite a shared static host
 * field on failure, so later requests from any caller go to the host last switched to. postDirect
 * sends once to the given URL with no retry. post2 and post3 are shortcuts to postWithFallback
 * with empty parameters.
 */
package app.net.util;

import ev.player.util.AppConfig;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class HttpRequester {
    //http request
    public interface Callback2 {
        public void Failure(String url, int code);
        public void Success(String data);
    }

    /**
     * Counters start at 1 and only grow, so once an instance has used its retries each later call
     * makes a single attempt before reporting Failure.
     */
    public int primaryRetryCount = 1;
    public int primaryMaxRetries = 3;
    public int secondaryRetryCount = 1;
    public int secondaryMaxRetries = 3;

    //通过备用域名host来进行HTTP请求
    public void postWithFallback(final String path, final AjaxParams params, final Callback2 callback) {
        // Paths starting with "http" are used as given; others are appended to the current primary
        // host, which earlier failures may have replaced.
        final String realurl = path.indexOf("http") == 0 ? path : AppConfig.ServerHosts.primaryHost + path;
        new FinalHttp().post(realurl, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                //备1
                if (primaryRetryCount == 1) {
                    AppConfig.ServerHosts.primaryHost = AppConfig.ServerHosts.secondaryHost;
                }
                //备2
                if (primaryRetryCount == 2) {
                    AppConfig.ServerHosts.primaryHost = AppConfig.ServerHosts.tertiaryHost;
                }
                // Trace with a maximum of 3: the first failure switches primaryHost to
                // secondaryHost and retries, the second switches to tertiaryHost and retries, the
                // third raises the count to 4 and reports Failure with the last URL.
                primaryRetryCount++;
                if (primaryRetryCount <= primaryMaxRetries) {
                    // While a retry remains, the retry reports the outcome; Failure is reported
                    // only after the last attempt fails.
                    postWithFallback(path, params, callback);
                } else if (callback != null) {
                    callback.Failure(realurl, code);
                }
            }
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                if (callback != null) {
                    // The response object is passed on through toString, whatever type the client
                    // produced.
                    callback.Success(o.toString());
                }
            }
        });
    }

    //直接进行请求
    public void postDirect(final String path, final AjaxParams params, final Callback2 callback) {
        new FinalHttp().post(path, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                if (callback != null) {
                    callback.Failure(path, code);
                }
            }
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                if (callback != null) {
                    callback.Success(o.toString());
                }
            }
        });
    }

    public void postToSecondary(final String action, final AjaxParams params, final Callback2 callback) {
        // Same fallback sequence as postWithFallback, but it starts from selectedHost, uses its
        // own counter, and always appends action to a host.
        final String realurl = AppConfig.ServerHosts.selectedHost + action;
        new FinalHttp().post(realurl, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                //备1
                if (secondaryRetryCount == 1) {
                    AppConfig.ServerHosts.selectedHost = AppConfig.ServerHosts.secondaryHost;
                }
                //备2
                if (secondaryRetryCount == 2) {
                    AppConfig.ServerHosts.selectedHost = AppConfig.ServerHosts.tertiaryHost;
                }
                secondaryRetryCount++;
                if (secondaryRetryCount <= secondaryMaxRetries) {
                    postToSecondary(action, params, callback);
                } else if (callback != null) {
                    callback.Failure(realurl, code);
                }
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                if (callback != null) {
                    callback.Success(o.toString());
                }
            }
        });
    }
    public void post3(String action) {
        // With a null callback the outcome is dropped once retries end.
        postWithFallback(action, new AjaxParams(), null);
    }

    public void post2(String action, Callback2 callback) {
        postWithFallback(action, new AjaxParams(), callback);
    }
}
