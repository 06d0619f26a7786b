/*
 * Drives MyPlayerActivity the way a TV remote would. open clicks a channel in home's live grid
 * with touch mode off, moves home to the end of host.started and waits for the player; press sends
 * key down and up, then runs 50 ms of looper time; idle advances the clock in 100 ms steps while
 * the host follows started activities. Checks read what the player shows (video path, overlays,
 * list contents through names and titles) and what reached the servers (LiveGuide's request log,
 * FeedbackReports). backToTouchMode undoes the global touch mode and the static favourites after
 * every test.
 */
package com.solvetia.ai.iplay.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lanvelor.model.VideoInfo;
import com.solvetia.ai.iplay.AppHost;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.activity.HomeActivity;
import com.solvetia.ai.iplay.activity.VodPlayerActivity;
import com.solvetia.ai.iplay.model.EpgItem;
import com.solvetia.ai.iplay.model.LiveCateInfo;
import com.solvetia.ai.iplay.model.LiveChannelInfo;
import com.solvetia.ai.iplay.preferences.PrefKeys;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.solvetia.ai.iplay.util.FavoriteChannelManager;
import com.upyun.upplayer.widget.UpVideoView;
import com.velnero.play.VodPlayerVideoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import ev.player.MyPlayerActivity;
import ev.player.util.PreferenceStore;
import standin.FeedbackReports;
import standin.LiveGuide;

/**
 * Live TV: from the home screen's live page into ev.player.MyPlayerActivity, driven by the
 * keys of a TV remote, on the stand-in data (stubs/data/live_tv.json; EPG from standin.LiveGuide,
 * catch-up addresses from standin.PlaybackInfo, p2p streams from standin.ForceTvEngine).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {
    /**
     * Prefix of every directly played channel address in this data.
     */
    private static final String LIVE = "http://stream.service.example:25461/live/";

    @After
    public void backToTouchMode() {
        // Touch mode is global to the instrumentation, so open's change would carry into later
        // tests.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // favoriteKeys is static and would otherwise survive into the next test.
        FavoriteChannelManager.favoriteKeys.clear();
    }

    @Test
    public void playsTheChosenChannelDirectlyOrThroughTheP2pEngine() throws Exception {
        AppHost host = AppHost.home();
        // Grid position 1 is City News, number 2.
        MyPlayerActivity player = open(host, 1);
        UpVideoView video = player.findViewById(R.id.live_ijk_view);
        host.waitFor(() -> video.isPlaying(), 5000);
        assertEquals(LIVE + "citynews.m3u8", video.getVideoPath());
        assertEquals(View.GONE, player.findViewById(R.id.live_buffering_overlay).getVisibility());
        assertTrue(AppHost.texts(player.findViewById(R.id.live_epg_info_layout)).startsWith("2\nCity News\n"));

        // Back closes this player; the next open again starts from home's grid.
        player.onBackPressed();
        MyPlayerActivity p2p = open(host, 5);
        UpVideoView p2pVideo = p2p.findViewById(R.id.live_ijk_view);
        host.waitFor(() -> p2pVideo.isPlaying(), 5000);
        // Position 5 is PPV 1, a p2p channel, played from the local engine on port 9906.
        assertEquals("http://127.0.0.1:9906/ppv1", p2pVideo.getVideoPath());

        // a p2p source that does not answer: the loading view stays and shows the download speed
        p2p.onBackPressed();
        MyPlayerActivity stuck = open(host, 6);
        TextView speed = stuck.findViewById(R.id.live_speed);
        // The label is refreshed on a timer as digits followed by " kb/s", so up to 8 s are
        // allowed.
        host.waitFor(() -> speed.getText().toString().matches("\\d+ kb/s"), 8000);
        assertEquals(View.VISIBLE, stuck.findViewById(R.id.live_buffering_overlay).getVisibility());
        // The address is set even though nothing plays.
        assertEquals("http://127.0.0.1:9906/ppv2", ((UpVideoView) stuck.findViewById(R.id.live_ijk_view)).getVideoPath());
    }

    @Test
    public void channelUpDownWaitsForTheCountdownAndNumberKeysJumpToAChannel() throws Exception {
        AppHost host = AppHost.home();
        MyPlayerActivity player = open(host, 1);
        UpVideoView video = player.findViewById(R.id.live_ijk_view);
        View banner = player.findViewById(R.id.live_epg_info_layout);
        // Up shows channel 3 in the banner at once, but the stream changes only when the countdown
        // ends, within 4 s.
        press(player, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(AppHost.texts(banner).startsWith("3\nSports One\n"));
        assertEquals(LIVE + "citynews.m3u8", video.getVideoPath());
        host.waitFor(() -> (LIVE + "sportsone.m3u8").equals(video.getVideoPath()), 4000);
        // Two presses inside the countdown go 3, 2, 1; only the last choice, World News, is
        // played.
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        host.waitFor(() -> (LIVE + "worldnews.m3u8").equals(video.getVideoPath()), 4000);

        TextView input = player.findViewById(R.id.live_channel_input);
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4}) {
            press(player, key);
        }
        // The entry keeps four digits; a fifth key starts a new entry with "5".
        assertEquals("1234", input.getText().toString());
        press(player, KeyEvent.KEYCODE_5);
        assertEquals("5", input.getText().toString());
        // 5 is Cartoon Time's number, played once the input's wait ends.
        host.waitFor(() -> (LIVE + "cartoon.m3u8").equals(video.getVideoPath()), 5000);

        // the locked channel 9 is not in the all-channels list
        press(player, KeyEvent.KEYCODE_9);
        TextView hint = player.findViewById(R.id.live_input_hint);
        // The hint appears once the input's wait ends; playback stays on Cartoon Time.
        host.waitFor(() -> hint.getText().length() > 0, 5000);
        assertEquals(player.getString(R.string.noset_channel), hint.getText().toString());
        assertEquals(LIVE + "cartoon.m3u8", video.getVideoPath());
    }

    @Test
    public void channelListShowsCategoriesThenTheirChannels() throws Exception {
        // Cleared before home is built so no favourite from earlier code is listed.
        FavoriteChannelManager.favoriteKeys.clear();
        AppHost host = AppHost.home();
        MyPlayerActivity player = open(host, 0);
        ListView categories = player.findViewById(R.id.live_category_list);
        ListView channels = player.findViewById(R.id.live_channel_list);
        // Enter opens the control overlay on the current category, all channels here, eight of
        // them.
        press(player, KeyEvent.KEYCODE_ENTER);
        assertEquals(View.VISIBLE, player.findViewById(R.id.live_control_overlay).getVisibility());
        assertEquals(8, channels.getCount());
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(categories.isShown() && categories.isFocused());
        // Categories run All channels, Favourites, HD, News, Sports, so four presses reach Sports;
        // moving the selection lists its channels without a click.
        for (int i = 0; i < 4; i++) {
            press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals("[Sports One, Sports Two]", names(channels));

        // the locked category lists its channels only with its password; they can't be made favourites
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        enterPassword("1234");
        // A wrong password only toasts and lists nothing; the second attempt uses a password
        // dialog again.
        assertEquals(player.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals("[]", names(channels));
        enterPassword("8888");
        assertEquals("[Late Movies]", names(channels));
        channels.getOnItemLongClickListener().onItemLongClick(channels, channels.getChildAt(0), 0, 0);
        assertTrue(FavoriteChannelManager.favoriteKeys.isEmpty());

        // Two presses back to Sports, then Right moves focus into its channels.
        press(player, KeyEvent.KEYCODE_DPAD_UP);
        press(player, KeyEvent.KEYCODE_DPAD_UP);
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(channels.isFocused());
        // Clicking a channel plays it and closes the overlay.
        channels.performItemClick(channels.getChildAt(1), 1, 1);
        idle(host, 500);
        assertEquals(LIVE + "sportstwo.m3u8", ((UpVideoView) player.findViewById(R.id.live_ijk_view)).getVideoPath());
        assertEquals(View.GONE, player.findViewById(R.id.live_control_overlay).getVisibility());
    }

    @Test
    public void theLiveTabListsALockedCategoryOnlyWithItsPassword() throws Exception {
        AppHost host = AppHost.home();
        Activity home = host.top();
        ListView categories = home.findViewById(R.id.category_list);
        GridView grid = home.findViewById(R.id.channel_list);
        // The locked category's position is searched for instead of fixed.
        int locked = 0;
        while (!"Locked".equals(((LiveCateInfo) categories.getItemAtPosition(locked)).getClassify())) {
            locked++;
        }
        categories.performItemClick(categories.getChildAt(locked), locked, locked);
        enterPassword("1234");
        assertEquals(home.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getCount());
        enterPassword("8888");
        assertEquals("[Late Movies]", names(grid));
        // The grid now holds the locked category's channel, so position 0 is Late Movies.
        MyPlayerActivity player = open(host, 0);
        UpVideoView video = player.findViewById(R.id.live_ijk_view);
        host.waitFor(() -> video.isPlaying(), 5000);
        assertEquals(LIVE + "latemovies.m3u8", video.getVideoPath());
    }

    /** Types the password into the password dialog that shows and confirms it. */
    static void enterPassword(String password) {
        // The password dialog must be the latest dialog; idle runs the confirm handler.
        Dialog dialog = AppHost.dialog();
        ((EditText) dialog.findViewById(R.id.passwordinput_et)).setText(password);
        dialog.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void epgShowsTheChosenDayAndIsCached() throws Exception {
        AppHost host = AppHost.home();
        MyPlayerActivity player = open(host, 0);
        ListView dates = player.findViewById(R.id.live_date_list);
        ListView epg = player.findViewById(R.id.live_epg_list);
        // Enter, then Right, opens the guide for the playing channel, World News at position 0.
        press(player, KeyEvent.KEYCODE_ENTER);
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        host.waitFor(() -> epg.isShown(), 5000);
        // Seven days are listed, so today, at position 6, is the last.
        assertEquals(6, dates.getSelectedItemPosition());
        assertTrue(titles(epg).contains("Morning Report"));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Guide files end with the channel and the day as yyyyMMdd; requests counts log entries
        // ending with this path.
        String path = "/worldnews/" + new SimpleDateFormat("yyyyMMdd").format(yesterday.getTime()) + ".json";
        press(player, KeyEvent.KEYCODE_DPAD_UP);
        host.waitFor(() -> epg.isShown() && requests(path) > 0, 5000);
        // The guide data differs on Thursdays, so the expected programme follows yesterday's
        // weekday.
        boolean thursday = yesterday.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY;
        assertEquals(thursday, titles(epg).contains("Debate Night"));
        assertEquals(!thursday, titles(epg).contains("Documentary Hour"));

        // back to today and again to yesterday: that day comes from the cache
        int asked = requests(path);
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        idle(host, 300);
        press(player, KeyEvent.KEYCODE_DPAD_UP);
        host.waitFor(() -> epg.isShown(), 5000);
        // Returning to yesterday adds no request, so that day came from the cache.
        assertEquals(asked, requests(path));
    }

    @Test
    public void favouritesAreListedAlsoAfterARestart() throws Exception {
        FavoriteChannelManager.favoriteKeys.clear();
        AppHost host = AppHost.home();
        MyPlayerActivity player = open(host, 1);
        ListView channels = player.findViewById(R.id.live_channel_list);
        press(player, KeyEvent.KEYCODE_ENTER);
        // Menu inside the overlay marks the playing channel, City News, a favourite; Left then
        // Down reach Favourites at index 1.
        press(player, KeyEvent.KEYCODE_MENU);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("[City News]", names(channels));
        // The first Back closes the overlay, the second the player; the favourite names are kept
        // as a set in the "Aplayer_Shared" preferences.
        player.onBackPressed();
        player.onBackPressed();
        assertEquals(Collections.singleton("City News"), player.getSharedPreferences("Aplayer_Shared", 0)
                .getStringSet(PrefKeys.FAVORITE_CHANNEL_KEY_SET, null));

        // A fresh host rebuilds home, which reads the saved set back; index 1 of its live
        // categories is Favourites.
        AppHost again = AppHost.home();
        Activity home = again.top();
        ListView liveCategories = home.findViewById(R.id.category_list);
        liveCategories.performItemClick(liveCategories.getChildAt(1), 1, 1);
        GridView grid = home.findViewById(R.id.channel_list);
        assertEquals(1, grid.getCount());
        assertEquals("City News", ((LiveChannelInfo) grid.getItemAtPosition(0)).getDname());
    }

    @Test
    public void searchFindsAChannelAndAnotherSourceCanBeChosen() throws Exception {
        AppHost host = AppHost.home();
        MyPlayerActivity player = open(host, 0);
        UpVideoView video = player.findViewById(R.id.live_ijk_view);
        // Left with no overlay open shows the search dialog, whose letter keys are found by their
        // tags.
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        Dialog search = AppHost.dialog();
        search.getWindow().getDecorView().findViewWithTag("S").performClick();
        search.getWindow().getDecorView().findViewWithTag("P").performClick();
        GridView found = search.findViewById(R.id.channel_search_grid);
        idle(host, 100);
        assertEquals("[Sports One, Sports Two]", names(found));
        found.performItemClick(found.getChildAt(1), 1, 1);
        idle(host, 500);
        assertEquals(LIVE + "sportstwo.m3u8", video.getVideoPath());

        // Right shows the playing channel's lines; the second one plays the _b address.
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        Dialog sources = AppHost.dialog();
        ListView lines = sources.findViewById(R.id.url_list);
        idle(host, 100);
        assertEquals("Line 2", AppHost.texts(lines.getChildAt(1)).trim());
        lines.performItemClick(lines.getChildAt(1), 1, 1);
        idle(host, 500);
        assertEquals(LIVE + "sportstwo_b.m3u8", video.getVideoPath());
    }

    @Test
    public void decoderChoiceIsKeptAndFeedbackIsPostedEncrypted() throws Exception {
        AppHost host = AppHost.home();
        MyPlayerActivity player = open(host, 0);
        // The first Menu shows the decoder list; its first entry switches to the system VideoView,
        // restarts the channel there and is stored as "0" under channel_decodepos.
        press(player, KeyEvent.KEYCODE_MENU);
        ListView decoders = AppHost.dialog().findViewById(R.id.itemList);
        idle(host, 100);
        decoders.performItemClick(decoders.getChildAt(0), 0, 0);
        idle(host, 500);
        VideoView system = player.findViewById(R.id.live_media_view);
        assertEquals(View.VISIBLE, system.getVisibility());
        assertEquals(LIVE + "worldnews.m3u8", shadowOf(system).getVideoPath());
        assertEquals("0", new PreferenceStore(player).getString2("channel_decodepos"));

        int before = FeedbackReports.received().size();
        // The next Menu press shows the report reasons.
        press(player, KeyEvent.KEYCODE_MENU);
        GridView reasons = AppHost.dialog().findViewById(R.id.listView);
        idle(host, 100);
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        host.waitFor(() -> FeedbackReports.received().size() > before, 5000);
        JSONObject report = AppHost.decrypted(FeedbackReports.received().get(before).get("JSONObject"), "CHANGE_ME_16CHRS");
        // The reason at position 0 is sent as exceptionId "1".
        assertEquals("1", report.getString("exceptionId"));
        assertEquals("World News", report.getString("programName"));

        // a second report within five minutes is refused
        press(player, KeyEvent.KEYCODE_MENU);
        reasons = AppHost.dialog().findViewById(R.id.listView);
        idle(host, 100);
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        // The 1 s run gives a refused request time to appear if it were sent.
        idle(host, 1000);
        assertEquals(before + 1, FeedbackReports.received().size());
    }

    @Test
    public void ppvChannelsShowTodaysEvents() throws Exception {
        AppHost host = AppHost.home();
        // Emptied first, so the event names checked below must be loaded during this test.
        MyApplication.getInstance().ppvList.clear();
        MyPlayerActivity player = open(host, 0);
        ListView channels = player.findViewById(R.id.live_channel_list);
        press(player, KeyEvent.KEYCODE_ENTER);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        // Eight presses reach PPV, index 8 of the category list.
        for (int i = 0; i < 8; i++) {
            press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        idle(host, 300);
        assertEquals("[PPV 1, PPV 2]", names(channels));
        // On PPV rows the name label shows today's event, while names() still reads the channel
        // objects.
        assertEquals("Boxing: Title Night", ((TextView) channels.getChildAt(0).findViewById(R.id.item_txt_name)).getText().toString());
        assertEquals("Rally Cup Final", ((TextView) channels.getChildAt(1).findViewById(R.id.item_txt_name)).getText().toString());
    }

    @Test
    public void catchUpPlaysAPastProgrammeInTheChosenVodPlayer() throws Exception {
        // Stored before home is built, so catch-up uses the VideoView player; playerType reads 20
        // afterwards, as the restore below relies on.
        new PreferenceStore(RuntimeEnvironment.getApplication()).putString("vod_player_type", "20");
        AppHost host = AppHost.home();
        MyPlayerActivity player = open(host, 0);
        ListView epg = player.findViewById(R.id.live_epg_list);
        press(player, KeyEvent.KEYCODE_ENTER);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        // Nine presses reach Catch-up, index 9; Right moves into its two channels.
        for (int i = 0; i < 9; i++) {
            press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("[Cartoon Time, Classic Movies]", names(player.findViewById(R.id.live_channel_list)));
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        host.waitFor(() -> epg.isShown(), 5000);
        // Catch-up lists seven days, as the live guide does.
        assertEquals(7, ((ListView) player.findViewById(R.id.live_date_list)).getCount());
        // today's running programme is not recorded yet
        int running = epg.getSelectedItemPosition();
        // The running programme is selected by default; clicking it toasts and starts nothing.
        epg.performItemClick(epg.getChildAt(running), running, running);
        idle(host, 1500);
        assertEquals("The Playback has not been recorded yet.", AppHost.texts(ShadowToast.getLatestToast().getView()).trim());
        assertEquals(null, shadowOf(player).getNextStartedActivity());
        press(player, KeyEvent.KEYCODE_DPAD_UP);
        host.waitFor(() -> epg.isShown() && titles(epg).get(0).equals("Wake Up Cartoons"), 5000);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The tail of yesterday's first programme's address: that day in yyyy-MM-dd with start
        // 00-00, and duration 600.
        String recording = "&stream=5&start=" + new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()) + ":00-00&duration=600";
        Intent started = playBack(player, epg);
        assertEquals(VodPlayerVideoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("video_url"), started.getStringExtra("video_url").startsWith(
                "http://stream.service.example:25461/streaming/timeshift.php?") && started.getStringExtra("video_url").endsWith(recording));
        assertEquals("Cartoon Time - Wake Up Cartoons", started.getStringExtra("name"));

        // the other VOD player type
        DeviceUtils.playerType = 17;
        try {
            started = playBack(player, epg);
        } finally {
            DeviceUtils.playerType = 20;
        }
        assertEquals(VodPlayerActivity.class.getName(), started.getComponent().getClassName());
        // The ExoPlayer screen gets the recording address as the p2purl of a VideoInfo.
        assertTrue(((VideoInfo) started.getParcelableExtra("videoInfo")).getP2purl().endsWith(recording));
    }

    /** Clicks the first programme of the EPG list and returns the activity the player starts for it. */
    private static Intent playBack(MyPlayerActivity player, ListView epg) throws Exception {
        epg.performItemClick(epg.getChildAt(0), 0, 0);
        Intent started = null;
        // Up to 50 rounds of 100 ms looper time plus 20 ms real sleep, giving a background request
        // time to answer; returns null if nothing starts.
        for (int i = 0; i < 50 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            started = shadowOf(player).getNextStartedActivity();
        }
        return started;
    }

    // ---------------------------------------------------------------------------------------------

    /** Clicks the live page's channel at the grid position and returns the player it opens. */
    static MyPlayerActivity open(AppHost host, int position) throws Exception {
        // The last HomeActivity in started is used if there are several.
        Activity home = null;
        for (Activity activity : host.started) {
            if (activity instanceof HomeActivity) {
                home = activity;
            }
        }
        // a TV box: driven by keys, not in touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        GridView grid = home.findViewById(R.id.channel_list);
        // The adapter's own id is passed, as a real click would.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        // Moving home to the end of started lets the host follow the player that home starts.
        host.started.add(host.started.remove(host.started.indexOf(home)));
        MyPlayerActivity player = (MyPlayerActivity) host.runUntil(MyPlayerActivity.class, 5000);
        // Half a second for the player to set up and start the stream.
        idle(host, 500);
        return player;
    }

    /** Lets time pass on the main looper's clock, following started activities. */
    static void idle(AppHost host, long millis) throws Exception {
        // Rounds up to whole 100 ms steps: 250 runs three steps, 300 ms; 0 runs none.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            host.runUntil(null, 10);
        }
    }

    /**
     * Reads the adapter's items rather than the row views, so rows not laid out on screen count
     * too.
     */
    static String names(AdapterView<?> list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((LiveChannelInfo) list.getItemAtPosition(i)).getDname());
        }
        return names.toString();
    }

    static List<String> titles(ListView epg) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < epg.getCount(); i++) {
            titles.add(((EpgItem) epg.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    /**
     * Counts every matching request, so a second fetch of the same day raises the number.
     */
    static int requests(String pathEnd) {
        int n = 0;
        for (String request : LiveGuide.log()) {
            if (request.endsWith(pathEnd)) {
                n++;
            }
        }
        return n;
    }

    static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Only 50 ms, so a key press never runs out the channel countdown or the number input's
        // wait by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
