/*
 * Tests video-on-demand playback. play opens a drama's details screen from home and presses Play,
 * and DeviceUtils.playerType decides which player that starts: 17 the ExoPlayer-based
 * VodPlayerActivity, 20 the VideoView-based VodPlayerVideoActivity. Remote keys then seek, and
 * leave runs the player's exit and lifecycle end so its position lands in DramaHistoryManager,
 * which the next play uses to resume. The menu tests check that a problem report reaches
 * FeedbackReports and that a second one soon after is refused.
 */
package com.solvetia.ai.iplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lanvelor.model.DramaInfo;
import com.solvetia.ai.iplay.AppHost;
import com.solvetia.ai.iplay.R;

import com.solvetia.ai.iplay.database.DramaHistoryManager;

import com.solvetia.ai.iplay.util.DeviceUtils;
import com.solvetia.ai.iplay.util.DramaConverter;
import com.velnero.play.FeedbackSelectDialog;
import com.velnero.play.VodPlayerVideoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.FeedbackReports;
import standin.VodDetails;

@RunWith(RobolectricTestRunner.class)
public class VodPlayerTest {
    /**
     * Milliseconds allowed for each screen change or asynchronous condition.
     */
    private static final long WAIT = 10000;

    @Test
    public void exoPlayerPlaysAMovieSeeksKeepsHistoryAndResumes() throws Exception {
        AppHost host = AppHost.home();
        Activity home = host.top();
        // playerType is a static field and outlives the test, so every test sets it before calling
        // play.
        DeviceUtils.playerType = 17;

        // mtype 1 leads through MovieDetailsActivity, mtype 2 through SeriesDetailsActivity (see
        // play).
        VodPlayerActivity player = (VodPlayerActivity) play(host, home, 1002, "The Quiet Orchard", 1, VodPlayerActivity.class);
        SimpleExoPlayer exo = ready(host, player);
        assertEquals("http://vod.videohost.example/movie/test/test/the_quiet_orchard.en.mp4", exo.getMediaUri().toString());
        assertEquals(View.GONE, player.findViewById(R.id.loading_view).getVisibility());

        long start = exo.getCurrentPosition();
        // Right jumps 15 s ahead, left 5 s back: from a start of 0 the position goes 15000, then
        // 10000.
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        near(start + 15000, exo.getCurrentPosition());
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        near(start + 10000, exo.getCurrentPosition());
        // A minute of looper time plays on to about start+70 s, and history already holds that, so
        // the position is saved while playing, not only on exit; seek is stored in seconds, hence
        // the times 1000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The movie's history entry is found under 10021, not under its drama id 1002.
        near(start + 70000, DramaHistoryManager.getInstance().findByDramaId(10021).getSeek() * 1000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        leave(player);
        // Five more seconds plus leaving gives about start+75 s; kept to check the resume below.
        int seek = DramaHistoryManager.getInstance().findByDramaId(10021).getSeek();
        near(start + 75000, seek * 1000L);

        player = (VodPlayerActivity) play(host, home, 1002, "The Quiet Orchard", 1, VodPlayerActivity.class);
        // The resume question shows asynchronously, so the check polls until a dialog is up.
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppHost.dialog() != null && AppHost.dialog().isShowing();
            }
        }, WAIT);
        Dialog resume = AppHost.dialog();
        assertTrue(AppHost.texts(resume.getWindow().getDecorView()).contains("Continue from where you stopped last time?"));
        resume.findViewById(R.id.confirm_positive).performClick();
        // Confirming starts at the saved position, within near's one-second tolerance.
        near(seek * 1000L, ready(host, player).getCurrentPosition());
    }

    @Test
    public void systemPlayerPlaysAnEpisodeAndResumesItNextTime() throws Exception {
        AppHost host = AppHost.home();
        Activity home = host.top();
        DeviceUtils.playerType = 20;

        // Read before playing, so the server's count can be checked to rise by exactly one.
        final int views = VodDetails.viewCount(2001);
        VodPlayerVideoActivity player = (VodPlayerVideoActivity) play(host, home, 2001, "Northern Shift", 2, VodPlayerVideoActivity.class);
        VideoView video = player.findViewById(R.id.VideoViewHard);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("http://vod.videohost.example/media/2001101.mp4", shadow.getVideoPath());
        assertEquals(View.VISIBLE, player.findViewById(R.id.vodprogressBar).getVisibility());
        // ShadowVideoView does not prepare by itself, so the test fires onPrepared; the progress
        // bar stays visible until then.
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertEquals(View.GONE, player.findViewById(R.id.vodprogressBar).getVisibility());
        // once it plays, the details screen counts a view on the server
        host.waitFor(() -> VodDetails.viewCount(2001) == views + 1, WAIT);

        video.seekTo(95000);
        // the episode's subtitles come from the subtitle server and follow the position
        final TextView subtitle = player.findViewById(R.id.vod_subtitle);
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return subtitle.getText().length() > 0;
            }
        }, WAIT);
        assertEquals("The night shift starts at the north gate.", subtitle.getText().toString());
        leave(player);
        // Episode history is under 2001, and 95000 ms is kept as 95 whole seconds.
        assertEquals(95, DramaHistoryManager.getInstance().findByDramaId(2001).getSeek());

        player = (VodPlayerVideoActivity) play(host, home, 2001, "Northern Shift", 2, VodPlayerVideoActivity.class);
        // The saved position reaches the new player as the play_time extra in seconds; after
        // onPrepared it seeks to 95000 ms.
        assertEquals(95, player.getIntent().getIntExtra("play_time", 0));
        video = player.findViewById(R.id.VideoViewHard);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(95000, video.getCurrentPosition());
    }

    @Test
    public void menuReportsAProblemToTheServerOnceInFiveMinutes() throws Exception {
        AppHost host = AppHost.home();
        DeviceUtils.playerType = 17;
        VodPlayerActivity player = (VodPlayerActivity) play(host, host.top(), 1002, "The Quiet Orchard", 1, VodPlayerActivity.class);
        ready(host, player);
        // Counted against this baseline, so reports already in the log do not matter.
        final int before = FeedbackReports.received().size();

        report(player, 1);
        // This player names the programme by the episode key 10021 in its toast.
        assertEquals("The Quiet Orchard(10021),report sent, thank you", toast());
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return FeedbackReports.received().size() == before + 1;
            }
        }, WAIT);

        // A second report right after is refused with a toast; the 1000 ms run gives a request
        // time to show up if one were sent.
        report(player, 3);
        assertEquals("A report was sent a moment ago. Please try again later.", toast());
        host.runUntil(null, 1000);
        assertEquals(before + 1, FeedbackReports.received().size());
    }

    @Test
    public void systemPlayerMenuReportsTheProgrammeToTheCallersAddressOnceInFiveMinutes() throws Exception {
        AppHost host = AppHost.home();
        DeviceUtils.playerType = 20;
        Activity player = play(host, host.top(), 1002, "The Quiet Orchard", 1, VodPlayerVideoActivity.class);
        final int before = FeedbackReports.received().size();

        report(player, 1);
        // The VideoView player names the drama id 1002 instead of the episode key.
        assertEquals("The Quiet Orchard(1002),report sent, thank you", toast());
        host.waitFor(() -> FeedbackReports.received().size() == before + 1, WAIT);
        // The body travels encrypted in the "JSONObject" field; decrypted undoes it with this
        // player's key string.
        JSONObject sent = AppHost.decrypted(FeedbackReports.received().get(before).get("JSONObject"), "YOUR_16_CHAR_KEY");
        assertEquals(1002, sent.getInt("programId"));
        // The mac is the identity the host device runs as.
        assertEquals("02:00:00:00:00:00", sent.getString("mac"));

        report(player, 3);
        assertEquals("A report was sent a moment ago. Please try again later.", toast());
        host.runUntil(null, 1000);
        assertEquals(before + 1, FeedbackReports.received().size());
    }

    @Test
    public void p2pEpisodePlaysThroughTheForceTvEngineInBothPlayers() throws Exception {
        AppHost host = AppHost.home();
        Activity home = host.top();
        DeviceUtils.playerType = 17;
        Activity player = play(host, home, 2003, "Glass Harbor", 2, VodPlayerActivity.class);
        // ready: the engine was switched to the channel and served it from its source
        assertEquals("http://127.0.0.1:9906/2003101", ready(host, player).getMediaUri().toString());
        leave(player);

        DeviceUtils.playerType = 20;
        player = play(host, home, 2003, "Glass Harbor", 2, VodPlayerVideoActivity.class);
        final ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.VideoViewHard));
        // This player sets its path only after the engine has answered, so the check polls instead
        // of reading at once.
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return video.getVideoPath() != null;
            }
        }, WAIT);
        assertEquals("http://127.0.0.1:9906/2003101", video.getVideoPath());
    }

    /** MENU, then the problem at the given place of the report dialog. */
    private static void report(Activity player, int position) {
        press(player, KeyEvent.KEYCODE_MENU);
        Dialog dialog = AppHost.dialog();
        assertTrue(dialog instanceof FeedbackSelectDialog && dialog.isShowing());
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).startsWith("Report a problem\nVideo with no sound\n"));
        GridView grid = dialog.findViewById(R.id.feedback_list);
        // The position is passed as both position and id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // Runs the work the click posted, after which the dialog must be dismissed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private static String toast() {
        // These toasts use their own view, so the text is read from its tv_time TextView.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_time)).getText().toString();
    }

    /** Opens a drama's details screen from home as its tile does, and presses Play there. */
    private static Activity play(AppHost host, Activity home, int did, String name, int mtype, Class<? extends Activity> player) throws Exception {
        DramaInfo drama = new DramaInfo();
        drama.setDid(did);
        drama.setDname(name);
        drama.setMtype(mtype);
        // Appended so the host treats home as the current screen again, also after an earlier
        // player run.
        host.started.add(home);
        DramaConverter.launchDetails(home, drama, "", mtype);
        final Activity details = host.runUntil(mtype == 2 ? SeriesDetailsActivity.class : MovieDetailsActivity.class, WAIT);
        final int playId = mtype == 2 ? R.id.playButton : R.id.play_btn;
        // Play may do nothing until the details have loaded, so each poll clicks again until
        // Robolectric records a started activity; peek leaves it there for runUntil to follow.
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                details.findViewById(playId).performClick();
                return shadowOf(details).peekNextStartedActivity() != null;
            }
        }, WAIT);
        Activity shown = host.runUntil(player, WAIT);
        // On failure the message names what was shown instead.
        assertTrue(String.valueOf(shown), player.isInstance(shown));
        return shown;
    }

    /** The ExoPlayer stand-in of the player screen, once it reports STATE_READY. */
    private static SimpleExoPlayer ready(AppHost host, final Activity player) throws Exception {
        final PlayerView view = player.findViewById(R.id.player_view);
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // 3 is ExoPlayer's STATE_READY.
                return view.getPlayer() != null && view.getPlayer().getPlaybackState() == 3;
            }
        }, WAIT);
        return (SimpleExoPlayer) view.getPlayer();
    }

    private static void near(long expectedMs, long actualMs) {
        // Passes when the two differ by less than 1000 ms either way.
        assertTrue("expected about " + expectedMs + " ms, was " + actualMs, Math.abs(actualMs - expectedMs) < 1000);
    }

    private static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Runs what the key handlers posted before the caller reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses BACK (and confirms, where the player asks), then runs the end of the player's life
     * as the system does once it finishes.
     */
    private static void leave(Activity player) {
        // Only the down event first, with its posted work run, before the up event that completes
        // Back.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        if (player instanceof VodPlayerActivity) {
            // only the exit dialog ends the player
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // The ExoPlayer screen asks before finishing, so it must still be alive here.
            assertFalse(player.isFinishing());
            Dialog exit = AppHost.dialog();
            assertTrue(AppHost.texts(exit.getWindow().getDecorView()).startsWith("Stop playing and exit?"));
            exit.findViewById(R.id.confirm_positive).performClick();
        } else {
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(player.isFinishing());
        // Robolectric does not end a finished activity by itself; its controller, read from the
        // shadow by reflection, runs pause, stop and destroy so the exit's history write is done
        // before the test reads it.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(player), "controller");
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
