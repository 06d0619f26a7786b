/*
 * Stand-in for the older form of the live-TV EPG address on the same server (epg.vendor-c.example),
 * which can't be had: GET /epg0/<alias>/<yyyyMMdd>.json, without the time-zone levels, as the
 * phone player (MyPhonePlayerActivity) and the older live page (LiveTVFragment) ask for it. It
 * answers with the day's programmes that LiveGuide computes for that alias.
 * Called from HttpStandIn.serve.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class ZonelessGuide {

    /** Answers the exchange if it is an EPG request without time zone; false leaves it to the caller. */
    public static boolean serve(HttpExchange exchange, String host) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!host.equals("epg.vendor-c.example") || !path.matches("/epg0/[^/]+/\\d{8}\\.json")) {
            return false;
        }
        String[] parts = path.split("/");
        try {
            JSONObject answer = LiveGuide.epg(parts[2], parts[3].substring(0, 8));
            if (answer == null) {
                HttpStandIn.send(exchange, 404, "text/plain", ("no programmes: " + path).getBytes("UTF-8"));
            } else {
                HttpStandIn.send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
            }
        } catch (JSONException e) {
            throw new IllegalStateException("stand-in data live_tv.json", e);
        }
        return true;
    }
}
