/*
 * Background thread that posts one report to the feedback URL: the report text as info, and the
 * type joined to the chosen language as problem, so type "movie" with "English" gives
 * "movie=English".
 */
package com.solvetia.ai.iplay.activity;

import android.app.Activity;

import com.solvetia.ai.iplay.dialog.SubtitleSearchDialog;
import com.solvetia.ai.iplay.util.AppConfig;
import com.solvetia.ai.iplay.util.Logger;

import ev.player.util.RetryHttpClient;

import net.tsz.afinal.http.AjaxParams;

/**
 * Sends a subtitle request to the problem-report server: the device and title report, and what
 * was asked for (the kind of title and the language chosen in the dialog).
 */
public class ErrorReportThread extends Thread {
    private Activity activity;
    private String report;
    private String type;
    private SubtitleSearchDialog dialog;

    public ErrorReportThread(Activity activity, String report, String type, SubtitleSearchDialog dialog) {
        this.activity = activity;
        this.report = report;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        AjaxParams params = new AjaxParams();
        params.put("info", report);
        // The choice is read when the thread runs, so it must start after the dialog has closed;
        // with no choice the text becomes "movie=null".
        params.put("problem", type + "=" + dialog.getResult());
        Logger.getInstance().debug("subtitle request from " + activity.getLocalClassName() + ": " + dialog.getResult());
        // Retries are left to RetryHttpClient, and no callback is passed, so the result is not
        // reported back.
        new RetryHttpClient().postFeedbackWithRetry(AppConfig.ApiUrls.feedbackUrl, params, null);
    }
}
