/*
 * Runs AutoMyPlayerActivity on one channel whose list of lines a test replaces, and checks which
 * line its video view ends up playing. open writes the channel choice to PreferenceStore, sets the
 * deadline and starts the player from the top activity; waitFor spends only what is left of that
 * deadline, and close backs out to home. Each test puts the channel's original line list back in
 * finally, because liveChannelMap is static and later tests read the same channel.
 */
package com.solvetia.ai.iplay.live;

import ev.player.AutoMyPlayerActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvetia.ai.iplay.AppHost;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.activity.HomeActivity;
import com.solvetia.ai.iplay.model.ChannelUrlItem;
import com.solvetia.ai.iplay.model.LiveChannelInfo;
import com.upyun.upplayer.widget.UpVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ev.player.util.PreferenceStore;

/**
 * ev.player.AutoMyPlayerActivity, the live player of another version with the TVBus
 * engine: the host starts it once the app has reached its home screen, and it opens on the channel
 * its preferences name (channel_classifyid, channel_index; category 0 lists all channels).
 * Its speed check reads the box's traffic counters, which report nothing here, so from about 4 s
 * after its start it moves to the next line every 4 s: each check below must hold within 3 s.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoMyPlayerTest {
    /**
     * Host, port and path prefix of the live streams; each test adds the scheme it needs.
     */
    private static final String LIVE = "stream.service.example:25461/live/";
    @Test
    public void playsAChannelDirectlyAndThroughTheTvbusEngine() throws Exception {
        AppHost host = AppHost.home();
        // The channel open(host, 1) selects: position 1 of the all-channels list under key 0.
        LiveChannelInfo channel = MyApplication.liveChannelMap.get(0).get(1);
        List<ChannelUrlItem> lines = channel.getUrl();
        try {
            Activity player = open(host, 1);
            // the UpVideoView: its id value (2131296848) is shared with a view of MyPlayerActivity's layout
            UpVideoView video = player.findViewById(R.id.live_epg_channel_name);
            waitFor(host, () -> video.isPlaying());
            // With the channel's own lines the player starts on the first one.
            assertEquals(lines.get(0).getPath(), video.getVideoPath());
            assertEquals(View.GONE, player.findViewById(R.id.auto_loading_layout).getVisibility());
            String info = AppHost.texts(player.findViewById(R.id.auto_info_layout));
            // The info banner shows the number, then the name, one per line.
            assertTrue(info, info.startsWith(channel.getSeq() + "\n" + channel.getDname() + "\n"));
            close(host, player);

            // a tvbus line: the engine hands the player its local address for the channel
            channel.setUrl(lines("tvbus://" + LIVE + "citynews.m3u8"));
            Activity tvbus = open(host, 1);
            UpVideoView tvbusVideo = tvbus.findViewById(R.id.live_epg_channel_name);
            waitFor(host, () -> tvbusVideo.isPlaying());
            // The engine picks its port, so only the address's form is checked.
            assertTrue(tvbusVideo.getVideoPath(), tvbusVideo.getVideoPath().matches("http://127\\.0\\.0\\.1:\\d+/live/citynews\\.m3u8"));
            close(host, tvbus);
        } finally {
            // The same list object is put back even when a check above failed.
            channel.setUrl(lines);
        }
    }

    @Test
    public void movesToTheNextLineWhenTheTvbusSourceFails() throws Exception {
        AppHost host = AppHost.home();
        LiveChannelInfo channel = MyApplication.liveChannelMap.get(0).get(1);
        List<ChannelUrlItem> lines = channel.getUrl();
        try {
            // A tvbus line whose stream does not exist, then a plain http line.
            channel.setUrl(lines("tvbus://" + LIVE + "missing.m3u8", "http://" + LIVE + "citynews_b.m3u8"));
            Activity player = open(host, 1);
            UpVideoView video = player.findViewById(R.id.live_epg_channel_name);
            waitFor(host, () -> video.isPlaying());
            // The player gave up on the failing tvbus line and went on to the second.
            assertEquals("http://" + LIVE + "citynews_b.m3u8", video.getVideoPath());
            close(host, player);
        } finally {
            channel.setUrl(lines);
        }
    }

    // ---------------------------------------------------------------------------------------------

    private long deadline;

    /** Starts the player on the all-channels category's channel at the given position. */
    private Activity open(AppHost host, int position) throws Exception {
        PreferenceStore prefs = new PreferenceStore(host.top());
        // "0" selects the all-channels category; the position is stored as a string too.
        prefs.putString("channel_classifyid", "0");
        prefs.putString("channel_index", "" + position);
        // Taken before the start, so the 3 s cover the player's startup as well.
        deadline = System.currentTimeMillis() + 3000;
        host.top().startActivity(new Intent(host.top(), AutoMyPlayerActivity.class));
        Activity player = host.runUntil(AutoMyPlayerActivity.class, 5000);
        assertTrue(String.valueOf(player), player instanceof AutoMyPlayerActivity);
        return player;
    }

    /** Leaves the player with Back, back to the home screen, which stops its engines. */
    private static void close(AppHost host, Activity player) throws Exception {
        player.onBackPressed();
        Activity home = null;
        // The last HomeActivity in started is used if there are several.
        for (Activity activity : host.started) {
            if (activity instanceof HomeActivity) {
                home = activity;
            }
        }
        // Moving home to the end of started makes it the screen the host follows, so the 100 ms
        // run continues from home and not from the closing player.
        host.started.add(host.started.remove(host.started.indexOf(home)));
        host.runUntil(null, 100);
        assertTrue(player.isDestroyed());
    }

    /** Runs the app, its clock included, until the condition holds; fails when the 3 s are up. */
    private void waitFor(AppHost host, Callable<Boolean> condition) throws Exception {
        // If the deadline has already passed, the time given is zero or negative.
        host.waitFor(condition, deadline - System.currentTimeMillis());
    }

    private static List<ChannelUrlItem> lines(String... paths) {
        List<Object> list = new ArrayList<Object>();
        for (String path : paths) {
            // Each path becomes a map with a single "path" key; the Gson round trip turns these
            // into ChannelUrlItem objects without using their constructor or setters.
            list.add(java.util.Collections.singletonMap("path", path));
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(list), new TypeToken<List<ChannelUrlItem>>() {}.getType());
    }
}
