/*
 * Stand-in for the playback-info part of the video server behind ztkjni (see VodCatalog):
 * get_vod_pb_info {mtype, cateid: the channel's pbid, date: yyyyMMdd, time: "HH:mm:ss -- HH:mm:ss"} gives
 * the recording of that programme of the live channel with that pbid: {id, name, url}, the url being the
 * catch-up server's timeshift address (see CatchUpServer) of that stream, start and length. Only
 * programmes of the channel's day (its schedule in live_tv.json) that have ended and lie in the archive
 * (the channels and days catchup.json keeps) are recorded; any other answers NO_RECORDING.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class PlaybackInfo {
    static final int NO_RECORDING = 404;

    static String call(String method, String request) {
        try {
            JSONObject req = new JSONObject(request == null ? "{}" : request);
            JSONObject channel = LiveGuide.channel("pbid", String.valueOf(req.optInt("cateid")));
            JSONObject archive = VideoBackend.readJson("catchup.json");
            String date = req.optString("date");
            String time = req.optString("time");
            if (req.optInt("cateid") <= 0 || channel == null) {
                return VideoBackend.error(NO_RECORDING);
            }
            String alias = channel.getString("alias");
            JSONObject day = LiveGuide.epg(alias, date);
            String title = null;
            for (int i = 0; day != null && i < day.getJSONArray("epgList").length(); i++) {
                JSONObject item = day.getJSONArray("epgList").getJSONObject(i);
                if (item.getString("time").equals(time)) {
                    title = item.getString("title");
                }
            }
            if (title == null || !archive.getJSONObject("schedules").has(alias)) {
                return VideoBackend.error(NO_RECORDING);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.US);
            String[] span = time.split(" -- ");
            Date start = format.parse(date + " " + span[0]);
            Calendar end = Calendar.getInstance();
            end.setTime(format.parse(date + " " + span[1]));
            if (!end.getTime().after(start)) {
                end.add(Calendar.DAY_OF_MONTH, 1);
            }
            if (start.getTime() < CatchUpServer.archiveStart(archive) || end.getTimeInMillis() > System.currentTimeMillis()) {
                return VideoBackend.error(NO_RECORDING);
            }
            long minutes = (end.getTimeInMillis() - start.getTime()) / 60000L;
            String url = "http://stream.service.example:25461/streaming/timeshift.php?username="
                    + archive.getString("username") + "&password=" + archive.getString("password")
                    + "&stream=" + channel.getString("id")
                    + "&start=" + new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(start)
                    + "&duration=" + minutes;
            JSONObject data = new JSONObject();
            // one id per programme start and channel
            data.put("id", Integer.parseInt(new SimpleDateFormat("MMddHHmm", Locale.US).format(start)) * 10
                    + req.getInt("cateid") % 10);
            data.put("name", channel.getString("dname") + " - " + title);
            data.put("url", url);
            return VideoBackend.ok(data);
        } catch (JSONException | ParseException | RuntimeException e) {
            return VideoBackend.error(VideoBackend.ILLEGAL_INSTRUCTION);
        }
    }
}
