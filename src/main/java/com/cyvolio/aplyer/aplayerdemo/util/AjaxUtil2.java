/*
 * Sends HTTP POST requests through FinalHttp and reports each outcome asynchronously to an
 * optional PostCallback: failures with the request URL and error number, successes with the
 * response's string form. The shorter overloads pass an empty AjaxParams into the three-argument
 * post, while postUrl skips its timeout and retry settings.
 */
package com.cyvolio.aplyer.aplayerdemo.util;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AjaxUtil2 {
	public int HostStart = 1;
	public int HostEnd = 3;
	public void post(String url) {
		AjaxParams params = new AjaxParams();
		post(url, params,null);
	}
	public void post(String url, PostCallback postcallback) {
		AjaxParams params = new AjaxParams();
		post(url, params, postcallback);
	}
	public void post(final String url, AjaxParams params, final PostCallback postcallback) {
		FinalHttp fh = new FinalHttp();
		// A thirty-second timeout (30 * 1000 ms) with zero retries sends a failed request straight
		// to Failure.
		fh.configTimeout(30 * 1000);
		fh.configRequestExecutionRetryCount(0);
		fh.post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A null callback makes the request fire-and-forget.
				if (postcallback != null) {
					postcallback.Failure(url, errorNo);
				}
			}
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				if (postcallback != null) {
					postcallback.Success(o.toString());
				}
			}
		});
	}
	
	public void postUrl(final String Url,AjaxParams params,final PostCallback postcallback) {
		FinalHttp fh = new FinalHttp();
		// Uses FinalHttp's own default timeout and retry count.
		fh.post(Url, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (postcallback != null) {
					postcallback.Failure(Url, errorNo);
				}
			}
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				if (postcallback != null) {
					postcallback.Success(o.toString());
				}
			}

		});
	}
	

	public interface PostCallback {
		void Success(String data);
		void Failure(String url, int errorNo);
	}
}
