/*
 * Stand-in for the catch-up (timeshift) service the catch-up page talks to, which can't be had:
 * - the player API of stream.service.example:25461, /player_api.php?username=&password=&action=get_live_streams:
 *   the archived channels (those with a schedule in catchup.json), taken from the live data
 *   (live_tv.json), as a JSON array of {stream_id, name, stream_icon, epg_channel_id, classify, id, img};
 * - the EPG of service.example, /epg0/<region>/playback/<epg_channel_id>/<yyyyMMdd>.json: the programmes of
 *   a day up to today (also of days whose recordings are gone) computed from the channel's weekly schedule, {channelName, id, epgList:[{time, title, desc}]}
 *   with time "HH:mm:ss -- HH:mm:ss";
 * - the recordings of stream.service.example:25461, /streaming/timeshift.php?username=&password=&stream=
 *   &start=yyyy-MM-dd:HH-mm&duration=<minutes>: the recording of that stream from that start for that many
 *   minutes (an MPEG-TS body of null packets, one per minute; nothing to decode), if it lies in the
 *   archive (the last archive_days days up to now).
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
import java.util.Map;

public class CatchUpServer {
    private static final long MINUTE = 60 * 1000L;
    private static final List<String> LOG = new ArrayList<String>();

    /** The requests answered so far (path and query), oldest first. */
    public static synchronized List<String> log() {
        return new ArrayList<String>(LOG);
    }

    /** Answers the exchange if it is a catch-up request; false leaves it to the caller. */
    public static boolean serve(HttpExchange exchange, String host) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        boolean api = host.equals("stream.service.example") && path.equals("/player_api.php");
        boolean timeshift = host.equals("stream.service.example") && path.equals("/streaming/timeshift.php");
        boolean epg = host.equals("service.example") && path.matches("/+epg0/[^/]+/playback/[^/]+/\\d{8}\\.json");
        if (!api && !timeshift && !epg) {
            return false;
        }
        synchronized (CatchUpServer.class) {
            LOG.add(path + (query == null ? "" : "?" + query));
        }
        Map<String, String> params = HttpStandIn.query(query);
        JSONObject data = VideoBackend.readJson("catchup.json");
        try {
            if (epg) {
                String[] parts = path.split("/");
                String channel = parts[parts.length - 2];
                String day = parts[parts.length - 1].substring(0, 8);
                JSONObject answer = epg(data, channel, day);
                HttpStandIn.sendJson(exchange, answer == null ? 404 : 200,
                        answer == null ? "no programmes for " + channel + " on " + day : answer.toString());
            } else if (!data.getString("username").equals(params.get("username"))
                    || !data.getString("password").equals(params.get("password"))) {
                HttpStandIn.send(exchange, 401, "text/plain", "unknown user or wrong password".getBytes("UTF-8"));
            } else if (api) {
                if ("get_live_streams".equals(params.get("action"))) {
                    HttpStandIn.sendJson(exchange, 200, liveStreams(data).toString());
                } else {
                    HttpStandIn.send(exchange, 400, "text/plain", ("unknown action " + params.get("action")).getBytes("UTF-8"));
                }
            } else {
                timeshift(exchange, data, params);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("stand-in data catchup.json", e);
        }
        return true;
    }

    /** The live channels that have a schedule, in the order of the live data. */
    private static JSONArray liveStreams(JSONObject data) throws JSONException {
        JSONObject schedules = data.getJSONObject("schedules");
        JSONArray categories = VideoBackend.readJson("live_tv.json").getJSONArray("categories");
        JSONArray streams = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            JSONArray list = category.getJSONArray("list");
            for (int j = 0; j < list.length(); j++) {
                JSONObject channel = list.getJSONObject(j);
                if (!schedules.has(channel.getString("alias"))) {
                    continue;
                }
                JSONObject stream = new JSONObject();
                stream.put("stream_id", channel.getString("id"));
                stream.put("id", channel.getString("id"));
                stream.put("name", channel.getString("dname"));
                stream.put("stream_icon", channel.getString("icon"));
                stream.put("img", channel.getString("icon"));
                stream.put("epg_channel_id", channel.getString("alias"));
                stream.put("classify", category.getString("classify"));
                streams.put(stream);
            }
        }
        return streams;
    }

    /** The day's programmes of a channel, or null if it has no archive or the day is still to come. */
    private static JSONObject epg(JSONObject data, String alias, String day) throws JSONException {
        JSONObject channel = LiveGuide.channel("alias", alias);
        Calendar date = LiveGuide.parseDay(day);
        if (channel == null || !data.getJSONObject("schedules").has(alias) || date == null
                || date.getTimeInMillis() > System.currentTimeMillis()) {
            return null;
        }
        return LiveGuide.programmes(channel, data.getJSONObject("schedules").getJSONArray(alias), date);
    }

    private static void timeshift(HttpExchange exchange, JSONObject data, Map<String, String> params)
            throws IOException, JSONException {
        JSONObject channel = params.get("stream") == null ? null : LiveGuide.channel("id", params.get("stream"));
        if (channel == null || !data.getJSONObject("schedules").has(channel.getString("alias"))) {
            HttpStandIn.send(exchange, 404, "text/plain", ("no archive for stream " + params.get("stream")).getBytes("UTF-8"));
            return;
        }
        Date start;
        int minutes;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US);
            format.setLenient(false);
            start = format.parse(String.valueOf(params.get("start")));
            minutes = Integer.parseInt(String.valueOf(params.get("duration")));
        } catch (ParseException | NumberFormatException e) {
            minutes = 0;
            start = null;
        }
        if (start == null || minutes <= 0) {
            HttpStandIn.send(exchange, 400, "text/plain", ("bad start or duration: " + params.get("start") + ", "
                    + params.get("duration")).getBytes("UTF-8"));
            return;
        }
        if (start.getTime() < archiveStart(data) || start.getTime() + minutes * MINUTE > System.currentTimeMillis()) {
            HttpStandIn.send(exchange, 404, "text/plain", ("not in the archive: " + params.get("start") + " for "
                    + minutes + " min").getBytes("UTF-8"));
            return;
        }
        byte[] body = new byte[188 * minutes];
        for (int i = 0; i < minutes; i++) {
            // an MPEG-TS null packet: sync byte, PID 0x1FFF, payload only
            body[i * 188] = 0x47;
            body[i * 188 + 1] = 0x1F;
            body[i * 188 + 2] = (byte) 0xFF;
            body[i * 188 + 3] = 0x10;
        }
        HttpStandIn.send(exchange, 200, "video/mp2t", body);
    }

    /** Midnight archive_days days ago: the oldest recording kept. */
    static long archiveStart(JSONObject data) throws JSONException {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        start.add(Calendar.DAY_OF_MONTH, -data.getInt("archive_days"));
        return start.getTimeInMillis();
    }


}
