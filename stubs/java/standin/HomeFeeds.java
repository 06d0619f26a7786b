/*
 * Stand-in for the HTTP answers that the home screen asks for and that a file can't give (the
 * per-genre VOD totals of media.example/apk/vod_type_total.json, counted from
 * stubs/data/vod_catalog.json; the user-info request of cms.portal.example /
 * cacms.portal.example, checked against stubs/data/accounts.json), which can't be had.
 * HttpStandIn hands it each request. It also opens the port of the PPV schedule server
 * (mapi.schedule.example:8080, asked directly, not through the proxy) on the stand-in's address
 * and serves stubs/data/http/<host>/<path> there.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;

public class HomeFeeds {
    /** The port of the PPV schedule server the home screen asks. */
    static final int SCHEDULE_PORT = 8080;

    private static HttpServer scheduleServer;
    private static boolean scheduleTried;

    /** Answers the computed home requests and returns true; any other request is left to the caller. */
    static boolean serve(HttpExchange exchange) throws IOException {
        openSchedulePort();
        String host = HttpStandIn.host(exchange);
        String path = exchange.getRequestURI().getPath();
        try {
            if (host.equals("media.example") && path.equals("/apk/vod_type_total.json")) {
                exchange.getRequestBody().readAllBytes();
                HttpStandIn.sendJson(exchange, 200, vodTotals().toString());
                return true;
            }
            if ((host.equals("cms.portal.example") || host.equals("cacms.portal.example"))
                    && path.equals("/bosscms/deviceapi/userinfo")) {
                exchange.getRequestBody().readAllBytes();
                HttpStandIn.sendJson(exchange, 200, userInfo(HttpStandIn.query(exchange.getRequestURI().getRawQuery())).toString());
                return true;
            }
        } catch (JSONException e) {
            HttpStandIn.sendJson(exchange, 500, "{\"code\":1,\"msg\":\"" + e.getMessage() + "\"}");
            return true;
        }
        return false;
    }

    /** Per type, each category's name with the number of its dramas; adult is the count of type 3. */
    static JSONObject vodTotals() throws JSONException {
        JSONObject catalog = VideoBackend.readJson("vod_catalog.json");
        JSONObject movie = new JSONObject();
        JSONObject series = new JSONObject();
        JSONArray cats = catalog.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            JSONObject cate = cats.getJSONObject(i);
            JSONObject request = new JSONObject().put("mtype", cate.getInt("mtype"))
                    .put("cateid", cate.getInt("cateid")).put("pageidx", 1).put("pagesize", Integer.MAX_VALUE);
            JSONObject reply = new JSONObject(VodCatalog.call("get_vod_drama_list", request.toString()));
            String total = String.valueOf(reply.getJSONObject("data").getJSONArray("drama_list").length());
            if (cate.getInt("mtype") == 1) {
                movie.put(cate.getString("catename"), total);
            } else if (cate.getInt("mtype") == 2) {
                series.put(cate.getString("catename"), total);
            }
        }
        int adult = 0;
        JSONArray dramas = catalog.getJSONArray("dramas");
        for (int i = 0; i < dramas.length(); i++) {
            if (dramas.getJSONObject(i).getInt("mtype") == 3) {
                adult++;
            }
        }
        return new JSONObject().put("adult", String.valueOf(adult)).put("movie", movie).put("series", series);
    }

    /** The account's state when name and password are right; else code 1. */
    private static JSONObject userInfo(Map<String, String> query) throws JSONException {
        JSONArray accounts = VideoBackend.readJson("accounts.json").getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (account.getString("username").equals(query.get("name"))
                    && account.getString("password").equals(query.get("passward"))) {
                return new JSONObject().put("code", 0).put("data", new JSONObject()
                        .put("username", account.getString("username"))
                        .put("expires", account.optString("expires"))
                        .put("vdays", VideoBackend.daysLeft(account))
                        .put("disabled", account.optBoolean("disabled")));
            }
        }
        return new JSONObject().put("code", 1).put("msg", "wrong name or password");
    }

    /** Opens the schedule server's port on the stand-in's address once, answering there as HttpStandIn does. */
    private static synchronized void openSchedulePort() {
        if (scheduleTried) {
            return;
        }
        scheduleTried = true;
        try {
            scheduleServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName(
                    System.getProperty("standin.host", "127.0.0.1")), SCHEDULE_PORT), 50);
        } catch (IOException e) {
            System.err.println("stand-in: schedule port " + SCHEDULE_PORT + " not opened: " + e);
            return;
        }
        scheduleServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                HttpStandIn.serve(exchange);
            }
        });
        scheduleServer.start();
    }
}
