/*
 * Stand-in for the app's problem-report server (FeedbackCms, addExceptioninfo.action, posted to by
 * ev.player.util.RetryHttpClient), which can't be had. HttpStandIn hands it each request first; it
 * takes the POSTs to that address, keeps each report's form fields (the JSONObject field stays
 * encrypted as the app sent it: nothing is decoded) and answers that the report was stored.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedbackReports {
    static final String PATH = "/FeedbackCms/FeedbackApi/addExceptioninfo.action";

    private static final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();

    /** The reports received so far, oldest first, each as its form fields. */
    public static synchronized List<Map<String, String>> received() {
        return new ArrayList<Map<String, String>>(reports);
    }

    /** Answers a report POST and returns true; any other request is left to the caller. */
    static boolean serve(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals(PATH)) {
            return false;
        }
        int status;
        String answer;
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = HttpStandIn.query(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            int count;
            synchronized (FeedbackReports.class) {
                reports.add(form);
                count = reports.size();
            }
            status = 200;
            answer = "{\"code\":0,\"msg\":\"report " + count + " stored\"}";
        } else {
            exchange.getRequestBody().readAllBytes();
            status = 405;
            answer = "{\"code\":1,\"msg\":\"POST only\"}";
        }
        HttpStandIn.sendJson(exchange, status, answer);
        return true;
    }
}
