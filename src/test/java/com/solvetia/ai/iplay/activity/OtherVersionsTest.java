/*
 * Tests for several home and player screens that the tests open directly by intent, outside the
 * normal navigation. The start helper launches a screen from the current top activity and waits
 * for the expected class. playIntent builds the dramaInfo and videoInfo extras the players read,
 * taking the video from the app's own API. The tests check tiles and expiry text, a VideoView
 * player with subtitles, resuming from a history entry, and a stream that MiragePlayer passes on
 * to VodPlayerVideoActivity.
 */
package com.solvetia.ai.iplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.dravano.player.MiragePlayer;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VideoInfo;
import com.solvetia.ai.iplay.AppHost;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.database.DramaHistoryManager;
import com.solvetia.ai.iplay.model.DramaHistory;

import com.upyun.upplayer.widget.UpVideoView;
import com.velnero.play.VodPlayerVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The screens of other versions, each started by the host with the extras its code reads. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest {
    private static final long WAIT = 10000;
    private static final String MOVIE_URL = "http://vod.videohost.example/movie/test/test/the_quiet_orchard.en.mp4";

    @Test
    public void newHomeShowsItsTilesAndOpensTheMovieCategories() throws Exception {
        AppHost host = AppHost.home();
        Activity home = start(host, new Intent(host.top(), NewHomeActivity.class), NewHomeActivity.class);
        String texts = AppHost.texts(home.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Movies\nSeries\nLive TV\nHistory\nFavourites\nAbout\nLog out"));
        // the account runs to 2099-12-31; the server counts whole days left
        String expire = ((TextView) home.findViewById(R.id.tv_expire)).getText().toString();
        // The regex accepts the 30th or the 31st, because a count of whole days can land on either
        // date depending on the time of day.
        assertTrue(expire, expire.matches("Expire: DECEMBER 3[01], 2099"));

        home.findViewById(R.id.imgCategory1).performClick();
        Activity category = host.runUntil(CategoryActivity.class, WAIT);
        assertTrue(String.valueOf(category), category instanceof CategoryActivity);
        // Tile 1 must open the category screen with videoType 1, the movie type.
        assertEquals(1, category.getIntent().getIntExtra("videoType", 0));
    }

    @Test
    public void myVodPlayerPlaysAMovieWithItsSubtitles() throws Exception {
        AppHost host = AppHost.home();
        Intent intent = playIntent(host.top(), MyVodPlayerActivity.class);
        // The player reads this position extra. 0 selects the first entry.
        intent.putExtra("episodeListPrePostion", 0);
        final Activity player = start(host, intent, MyVodPlayerActivity.class);
        VideoView video = player.findViewById(R.id.videoview);
        final ShadowVideoView shadow = shadowOf(video);
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadow.getVideoPath() != null;
            }
        }, WAIT);
        assertEquals(MOVIE_URL, shadow.getVideoPath());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // the video view's player has opened the movie
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MOVIE_URL), new ShadowMediaPlayer.MediaInfo(5880000, 0));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource(MOVIE_URL);
        media.prepare();
        // The test prepares a MediaPlayer itself and hands it to the view's prepared listener.
        // Receiving that callback must hide the loading container.
        shadow.getOnPreparedListener().onPrepared(media);
        assertEquals(View.GONE, player.findViewById(R.id.rl_loading_container).getVisibility());

        // the subtitles come from the subtitle server and follow the position
        video.seekTo(6000);
        final TextView subtitle = player.findViewById(R.id.tv_subtitle);
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return subtitle.getText().length() > 0;
            }
        }, WAIT);
        assertEquals("Dad always said the old trees\nkeep the best apples.", subtitle.getText().toString());
        video.seekTo(9000);
        // After seeking to 9 s, 600 ms of main-looper time lets the subtitle refresh run. The
        // empty text shows the line shown at 6 s no longer covers 9 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("", subtitle.getText().toString());
    }

    /** Keeps a history entry of the drama's first episode, watched to 95 s. */
    static void watchedFirstEpisode(int did) {
        // Only the drama id, season 1, episode 1 and a seek of 95 are set. The ijk test below
        // reads the seek as seconds.
        DramaHistory seen = new DramaHistory();
        seen.setDramaid(did);
        seen.setSeason(1);
        seen.setNum(1);
        seen.setSeek(95);
        DramaHistoryManager.getInstance().save(seen);
    }

    @Test
    public void ijkVodPlayerPlaysAMovieAndOffersToResumeIt() throws Exception {
        AppHost host = AppHost.home();
        watchedFirstEpisode(1002);
        Activity player = start(host, playIntent(host.top(), IjkVodPlayerActivity.class), IjkVodPlayerActivity.class);
        final UpVideoView video = player.findViewById(R.id.ijkvideoView);
        final View loading = player.findViewById(R.id.rr_loading);
        // The resume prompt appears because of the saved history, and its positive button chooses
        // to resume.
        AppHost.dialog().findViewById(R.id.confirm_positive).performClick();
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return video.isPlaying() && loading.getVisibility() == View.GONE;
            }
        }, WAIT);
        assertEquals(MOVIE_URL, video.getVideoPath());
        // resumed at the saved 95 s
        assertTrue(String.valueOf(video.getCurrentPosition()), Math.abs(video.getCurrentPosition() - 95000) < 5000);
    }

    @Test
    public void miragePlayerPlaysTheGivenStreamInTheSystemPlayer() throws Exception {
        AppHost host = AppHost.home();
        Intent intent = new Intent(host.top(), MiragePlayer.class);
        intent.putExtra("videoname", "Trailer");
        intent.putExtra("videourl", "p2p://vod.videohost.example:7001/598de8820001d6fb0676127a783e0cd3");
        // The intent targets MiragePlayer, but the screen awaited is VodPlayerVideoActivity.
        // MiragePlayer passes the stream on to the system player there.
        Activity player = start(host, intent, VodPlayerVideoActivity.class);
        final ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.VideoViewHard));
        host.waitFor(() -> video.getVideoPath() != null, WAIT);
        // the p2p engine hands on the stream from its source
        HttpURLConnection stream = (HttpURLConnection) new URL(video.getVideoPath()).openConnection();
        assertEquals(200, stream.getResponseCode());
        // In an MP4 file, bytes 4 to 8 hold the first box type. Reading "ftyp" there shows the
        // forwarded stream is the real file.
        assertEquals("ftyp", new String(stream.getInputStream().readAllBytes(), "UTF-8").substring(4, 8));
    }

    /** A movie of the stand-in catalog as its details screen hands it to a player. */
    private static Intent playIntent(Activity from, Class<? extends Activity> player) {
        // The video comes from the first recommendDramas result for type 1 and drama 1002. The
        // test therefore relies on that API answering during setup.
        VideoInfo video = MyApplication.getInstance().getVideoApi().recommendDramas(1, 1002).getData().getDrama_info().get(0);
        DramaInfo drama = new DramaInfo();
        drama.setDid(1002);
        drama.setDname("The Quiet Orchard");
        drama.setMtype(1);
        Intent intent = new Intent(from, player);
        intent.putExtra("dramaInfo", drama);
        intent.putExtra("videoInfo", video);
        return intent;
    }

    private static Activity start(AppHost host, Intent intent, Class<? extends Activity> type) throws Exception {
        host.top().startActivity(intent);
        // The assertion message prints whatever screen was actually shown when the wait ended with
        // a different class or none.
        Activity shown = host.runUntil(type, WAIT);
        assertTrue(String.valueOf(shown), type.isInstance(shown));
        return shown;
    }
}
