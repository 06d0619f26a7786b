/*
 * Stand-in for the app market server (AppConfig.ApiUrls.marketAppListUrl), which can't be had.
 * It reads the request's device parameters (content, in EncryptLib's encoding), checks their
 * signature as RequestSigner makes it, and answers the newest version of the asked package from
 * stubs/data/market.json.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

class MarketServer {

    static boolean serve(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/bosscms/market/applist")) {
            return false;
        }
        Map<String, String> query = HttpStandIn.query(exchange.getRequestURI().getRawQuery());
        String body;
        int status = 200;
        try {
            JSONObject device = new JSONObject(EncryptLib.decrypt(query.get("content")));
            if (!sign(device).equals(query.get("sign")) || !sign(device).equals(device.optString("sign"))) {
                status = 403;
                body = new JSONObject().put("code", 403).toString();
            } else {
                JSONArray data = new JSONArray();
                JSONArray apps = VideoBackend.readJson("market.json").getJSONArray("apps");
                for (int i = 0; i < apps.length(); i++) {
                    if (apps.getJSONObject(i).getString("pkgname").equals(query.get("pkg"))) {
                        data.put(apps.getJSONObject(i));
                    }
                }
                body = new JSONObject().put("code", 0).put("data", data).toString();
            }
        } catch (JSONException | IllegalArgumentException e) {
            status = 400;
            body = "{\"code\":400}";
        }
        HttpStandIn.sendJson(exchange, status, body);
        return true;
    }

    /** MD5 of the non-empty parameters but sign, sorted, as k=v&, then key=<the device's launcher>. */
    private static String sign(JSONObject device) throws JSONException {
        Map<String, String> sorted = new TreeMap<String, String>();
        for (Iterator<String> keys = device.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("sign") && device.getString(key).trim().length() > 0) {
                sorted.put(key, device.getString(key));
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("key=").append(device.optString("launcher"));
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
