/*
 * Builds a URL-encoded form body from the two strings, posts it to the configured feedback address
 * and turns any non-2xx reply into an IOException. The connection is always released.
 */
package com.solvetia.ai.iplay.util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a plain-text problem report to the feedback server (AppConfig.ApiUrls.feedbackUrl) as a
 * form POST. It blocks, so callers run it off the main thread.
 */
public class FeedbackSender {

    /** Posts the report text (content) and the problem line (title); throws if the server does not take it. */
    public void send(String content, String title) throws IOException {
        String body = "content=" + URLEncoder.encode(content, "UTF-8")
                + "&title=" + URLEncoder.encode(title, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.ApiUrls.feedbackUrl).openConnection();
        try {
            // Connect and read each give up after 15 seconds, so a silent server makes send fail
            // with an exception rather than hang.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // Accepts any 2xx status: 200 and 204 pass, while 302 or 500 throw.
            if (code / 100 != 2) {
                throw new IOException("feedback not accepted: HTTP " + code);
            }
        } finally {
            connection.disconnect();
        }
    }
}
