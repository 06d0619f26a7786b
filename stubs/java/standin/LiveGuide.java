/*
 * Stand-in for the live-TV EPG server of the app (AppConfig.ApiUrls.epgUrl, epg.vendor-c.example),
 * which can't be had. GET /epg0/[<time zone id>/]<alias>/<yyyyMMdd>.json gives the day's programmes of
 * the channel with that alias, computed from the channel's schedule in live_tv.json (a slot with
 * "days" runs only on those weekdays; a programme ends where the next one starts, the day's last one
 * at the next day's first start), as {channelName, id, epgList:[{time "HH:mm:ss -- HH:mm:ss", title,
 * desc}]}.
 * Called from HttpStandIn.serve; keeps a log of the requests it answered.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LiveGuide {
    private static final List<String> LOG = new ArrayList<String>();

    /** The requests answered so far (host and path), oldest first. */
    public static synchronized List<String> log() {
        return new ArrayList<String>(LOG);
    }

    /**
     * Answers the exchange if it is an EPG request, with or without a time-zone part in its path;
     * false leaves it to the caller.
     */
    public static boolean serve(HttpExchange exchange, String host) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean epg = host.equals("epg.vendor-c.example") && path.matches("/epg0/(.+/)?[^/]+/\\d{8}\\.json");
        if (!epg) {
            return false;
        }
        synchronized (LiveGuide.class) {
            LOG.add(host + path);
        }
        try {
            String[] parts = path.split("/");
            JSONObject answer = epg(parts[parts.length - 2], parts[parts.length - 1].substring(0, 8));
            if (answer == null) {
                HttpStandIn.send(exchange, 404, "text/plain", ("no programmes: " + path).getBytes("UTF-8"));
            } else {
                HttpStandIn.sendJson(exchange, 200, answer.toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException("stand-in data live_tv.json", e);
        }
        return true;
    }

    /** The live channel whose field key has the value, or null. */
    static JSONObject channel(String key, String value) throws JSONException {
        JSONArray categories = VideoBackend.readJson("live_tv.json").getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONArray list = categories.getJSONObject(i).getJSONArray("list");
            for (int j = 0; j < list.length(); j++) {
                if (list.getJSONObject(j).optString(key).equals(value)) {
                    return list.getJSONObject(j);
                }
            }
        }
        return null;
    }

    /** The day's programmes of the channel with the alias, or null for an unknown channel or date. */
    static JSONObject epg(String alias, String day) throws JSONException {
        JSONObject channel = channel("alias", alias);
        Calendar date = parseDay(day);
        if (channel == null || date == null || !channel.has("schedule")) {
            return null;
        }
        return programmes(channel, channel.getJSONArray("schedule"), date);
    }

    /**
     * The channel's programmes on the day from its weekly schedule, as {channelName, id, epgList}:
     * a programme ends where the next one starts, the day's last one at the next day's first.
     */
    static JSONObject programmes(JSONObject channel, JSONArray schedule, Calendar date) throws JSONException {
        List<JSONObject> today = slots(schedule, date);
        Calendar next = (Calendar) date.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        List<JSONObject> tomorrow = slots(schedule, next);
        JSONArray list = new JSONArray();
        for (int i = 0; i < today.size(); i++) {
            JSONObject slot = today.get(i);
            String end = i + 1 < today.size() ? today.get(i + 1).getString("start")
                    : tomorrow.isEmpty() ? "00:00" : tomorrow.get(0).getString("start");
            JSONObject item = new JSONObject();
            item.put("time", slot.getString("start") + ":00 -- " + end + ":00");
            item.put("title", slot.getString("title"));
            item.put("desc", slot.optString("desc", ""));
            list.put(item);
        }
        JSONObject answer = new JSONObject();
        answer.put("channelName", channel.getString("dname"));
        answer.put("id", Integer.parseInt(channel.getString("id")));
        answer.put("epgList", list);
        return answer;
    }

    static Calendar parseDay(String day) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            format.setLenient(false);
            Date parsed = format.parse(day);
            Calendar date = Calendar.getInstance();
            date.setTime(parsed);
            return date;
        } catch (ParseException e) {
            return null;
        }
    }

    /** The schedule's slots that run on the day's weekday, by start time. */
    static List<JSONObject> slots(JSONArray schedule, Calendar day) throws JSONException {
        String weekday = new SimpleDateFormat("EEE", Locale.US).format(day.getTime());
        List<JSONObject> slots = new ArrayList<JSONObject>();
        for (int i = 0; i < schedule.length(); i++) {
            JSONObject slot = schedule.getJSONObject(i);
            JSONArray days = slot.optJSONArray("days");
            boolean runs = days == null;
            for (int j = 0; days != null && j < days.length(); j++) {
                runs |= days.getString(j).equals(weekday);
            }
            if (runs) {
                int k = 0;
                while (k < slots.size() && slots.get(k).getString("start").compareTo(slot.getString("start")) < 0) {
                    k++;
                }
                slots.add(k, slot);
            }
        }
        return slots;
    }

}
