/*
 * Posts text reports through FinalHttp to a fixed literal address, with a 30-second timeout and
 * the library's own retry disabled. It retries in onFailure instead, and retryAttempt counts the
 * attempts. That counter is an instance field that success never resets, so on a reused instance
 * earlier failures shorten the retries left for later posts.
 */
package ev.player.util;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class RetryHttpClient {
    public int retryAttempt = 1;
    public int maxRetries = 3;

    /**
     * Sends without a callback, so the outcome is not reported.
     */
    public void postFeedback(String mesage){
        postFeedbackWithCallback(mesage,null);
    }

    /** Posts mesage as the report's info field, as ErrorReportThread posts its report. */
    public void postFeedbackWithCallback(String mesage,RetryHttpCallback callback){
        AjaxParams params = new AjaxParams();
        params.put("info", mesage);
        postFeedbackWithRetry(com.solvetia.ai.iplay.util.AppConfig.ApiUrls.feedbackUrl,params,callback);
    }

    /**
     * The request always goes to the literal address; url is only passed on to the retry calls.
     */
    public void postFeedbackWithRetry(final String url,final AjaxParams params,final RetryHttpCallback callback){
        FinalHttp fh = new FinalHttp();
        fh.configTimeout(30000);
        fh.configRequestExecutionRetryCount(0);
        fh.post("http://203.0.113.10:8080/FeedbackCms/FeedbackApi/addExceptioninfo.action", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t , errorNo, strMsg);
                if(retryAttempt==1) {
                    // Each of the first two failures also overwrites the global
                    // AppConfig.ServerConfig.baseUrl.
                    AppConfig.ServerConfig.baseUrl = "http://203.0.113.10:8080/FeedbackCms/FeedbackApi/addExceptioninfo.action";
                }
                if(retryAttempt==2) {
                    AppConfig.ServerConfig.baseUrl = "http://203.0.113.10:8080/FeedbackCms/FeedbackApi/addExceptioninfo.action";
                }
                // Trace with maxRetries 3: a failed first attempt makes it 2 and reposts, a failed
                // second makes it 3 and reposts, and a failed third makes it 4, which ends the
                // retries.
                retryAttempt++;
                // While a retry remains, the retry reports the outcome; the callback hears Failure
                // only after the last attempt fails.
                if(retryAttempt<=maxRetries){
                    postFeedbackWithRetry(url,params,callback);
                }
                else if(callback!=null)
                    callback.Failure("http://203.0.113.10:8080/FeedbackCms/FeedbackApi/addExceptioninfo.action", errorNo);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                if(callback!=null)
                    callback.Success(t.toString());
            }
        });
    }

    /**
     * Makes a single attempt with the library's default timeout and retry settings and reports
     * Failure with the given url.
     */
    public void postOnce(final String url,final AjaxParams params, final RetryHttpCallback callback){
        FinalHttp fh = new FinalHttp();
        fh.post(url, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t,int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if(callback!=null) callback.Failure(url,errorNo);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                if(callback!=null) callback.Success(t.toString());
            }
        });
    }

    public interface RetryHttpCallback{
        void Success(String result);
        void Failure(String result,int errorNo);
    }
}
