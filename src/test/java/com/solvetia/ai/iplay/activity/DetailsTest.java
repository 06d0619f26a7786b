/*
 * These are Robolectric tests that drive the movie and series details screens the way a user
 * reaches them, from the home tabs through the category grid or search. Each test starts a fresh
 * AppHost home screen, then waits on the main looper until the grids fill before acting. Three
 * static helpers serve the tests: open, back and text. open and text are package-visible, and
 * OtherVersionsTest supplies watchedFirstEpisode. Player choice lives in the static
 * DeviceUtils.playerType, and history and favourites live in the manager singletons. These outlive
 * a single test, so each test resets what it relies on.
 */
package com.solvetia.ai.iplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvolio.aplyer.aplayerdemo.model.TimeReport;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VideoInfo;
import com.solvetia.ai.iplay.AppHost;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.database.DramaFavoriteManager;
import com.solvetia.ai.iplay.database.DramaHistoryManager;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.velnero.play.VodPlayerVideoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import standin.VodDetails;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /** Opens a drama from home as a user does: its type's tab, the category screen, the drama in the grid. */
    static Activity open(AppHost host, int mtype, int did) throws Exception {
        Activity home = host.top();
        // An mtype of 2 takes the series tab and its category entry. Any other value takes the
        // movies tab and its more button.
        home.findViewById(mtype == 2 ? R.id.video_item_tab_series : R.id.video_item_tab_movies).performClick();
        home.findViewById(mtype == 2 ? R.id.seriesCategory : R.id.fl_more).performClick();
        final GridView grid = host.runUntil(CategoryActivity.class, 10000).findViewById(R.id.drama_grid);
        // The grid fills asynchronously, so this polls until the drama's row exists. Without the
        // wait, position would return -1 and the click would target no item.
        host.waitFor(() -> position(grid, did) >= 0, 10000);
        // The view argument is null and the id is 0. The screen's item listener then has to
        // resolve the drama from the position alone.
        grid.performItemClick(null, position(grid, did), 0);
        return host.runUntil(mtype == 2 ? SeriesDetailsActivity.class : MovieDetailsActivity.class, 10000);
    }

    /** BACK on the shown screen, which closes it and shows the one below. */
    static void back(AppHost host) {
        Activity top = host.top();
        // Both the down and up events are sent, as a real remote key press would send them.
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(top.isFinishing());
        // The finished screen is dropped from host.started so that the next host.top() lookup does
        // not return it.
        host.started.remove(top);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void movieShowsItsInfoAndPlaysTheChosenOptionInTheChosenPlayer() throws Exception {
        AppHost host = AppHost.home();
        DeviceUtils.playerType = 20; // a new process's default; other tests in this JVM may have changed it
        Activity movie = open(host, 1, 1001);
        final GridView options = movie.findViewById(R.id.episode_grid_view);
        final GridView recommended = movie.findViewById(R.id.gv_recommend_list_0);
        // Two options are expected, English and Spanish. Asserting before the recommended adapter
        // exists would read a null adapter.
        host.waitFor(() -> options.getCount() == 2 && recommended.getAdapter() != null, 10000);

        String texts = AppHost.texts(movie.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Harbor Lights\nDate: 2025-12-08\nDuration: 112 min\nDirector: Ellen Marsh\n"));
        assertTrue(texts, texts.contains("English\nSpanish\n"));
        // Index 1 of the recommended grid is checked by name. The loop below then checks that the
        // drama being shown never recommends itself.
        assertEquals("The Quiet Orchard", ((DramaInfo) recommended.getAdapter().getItem(1)).getDname());
        for (int i = 0; i < recommended.getCount(); i++) {
            assertFalse(((DramaInfo) recommended.getAdapter().getItem(i)).getDid() == 1001);
        }

        // the Spanish option, in the system player (type 20, the default)
        options.performItemClick(options.getChildAt(1), 1, 1);
        // getNextStartedActivity pops the intent, so the later call at the Play button sees only
        // the intent from that click.
        Intent play = shadowOf(movie).getNextStartedActivity();
        assertEquals(VodPlayerVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("10012", play.getStringExtra("id"));
        assertEquals("http://vod.videohost.example/media/10012.mp4", play.getStringExtra("video_url"));
        assertEquals("Harbor Lights", play.getStringExtra("name"));
        assertEquals(1001, play.getIntExtra("programId", 0));
        // The history entry for 1001 holds 2 after the click at position 1, which shows the saved
        // number is the one-based option.
        assertEquals(2, DramaHistoryManager.getInstance().findByDramaId(1001).getNum());

        // Play, in the ExoPlayer player (type 17, as set on the About screen)
        DeviceUtils.playerType = 17;
        // The finally block restores the default even if the click throws, so later tests in the
        // same JVM still see type 20.
        try {
            movie.findViewById(R.id.play_btn).performClick();
        } finally {
            DeviceUtils.playerType = 20;
        }
        play = shadowOf(movie).getNextStartedActivity();
        assertEquals(VodPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(10011, ((VideoInfo) play.getParcelableExtra("videoInfo")).getVideoid());
        assertEquals("Harbor Lights", ((DramaInfo) play.getParcelableExtra("dramaInfo")).getDname());
    }

    @Test
    public void seriesShowsItsSeasonsAndPlaysAnEpisodeOfTheChosenSeason() throws Exception {
        AppHost host = AppHost.home();
        DeviceUtils.playerType = 20; // a new process's default; other tests in this JVM may have changed it
        // A saved first-episode history at 95 s sets up the check below that a different episode
        // does not inherit that position.
        OtherVersionsTest.watchedFirstEpisode(2003);
        Activity series = open(host, 2, 2003);
        final GridView seasons = series.findViewById(R.id.gridView2);
        final GridView episodes = series.findViewById(R.id.episodeGridView);
        final GridView recommended = series.findViewById(R.id.recommendGrid);
        // The series has three seasons, so the wait ends only once all seasons and the
        // recommendations are loaded.
        host.waitFor(() -> seasons.getCount() == 3 && recommended.getAdapter() != null, 10000);
        assertTrue(AppHost.texts(series.getWindow().getDecorView()).contains("Director: Mara Quinn\n"));
        assertEquals("Seoul Nights", ((DramaInfo) recommended.getAdapter().getItem(0)).getDname());

        seasons.performItemClick(seasons.getChildAt(1), 1, 1);
        // Selecting a season rebuilds the episode adapter on the main looper. Idling it first
        // makes item 2 the third episode of season 2, not of season 1.
        shadowOf(Looper.getMainLooper()).idle();
        VideoInfo third = (VideoInfo) episodes.getAdapter().getItem(2);
        assertEquals(2, third.getSeason());
        assertEquals(3, third.getEpisode());

        episodes.performItemClick(episodes.getChildAt(2), 2, 2);
        Intent play = shadowOf(series).getNextStartedActivity();
        assertEquals(VodPlayerVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(String.valueOf(third.getVideoid()), play.getStringExtra("id"));
        assertEquals(2, play.getIntExtra("season", 0));
        assertEquals(3, play.getIntExtra("episode", 0));
        assertEquals(2003, play.getIntExtra("programId", 0));
        // another episode starts from its beginning
        assertFalse(play.hasExtra("play_time"));
    }

    @Test
    public void ratingShowsTheNewAverageOnTheScreenAndInTheGridsAndPlaybackCountsAView() throws Exception {
        AppHost host = AppHost.home();
        // Home -> Movies -> more (Category) -> search (Search) -> Midnight Circuit (details)
        host.top().findViewById(R.id.video_item_tab_movies).performClick();
        host.top().findViewById(R.id.fl_more).performClick();
        final Activity category = host.runUntil(CategoryActivity.class, 10000);
        final GridView categoryGrid = category.findViewById(R.id.drama_grid);
        host.waitFor(() -> position(categoryGrid, 1003) >= 0, 10000);
        category.findViewById(R.id.txt_hint).performClick();
        Activity search = host.runUntil(SearchActivity.class, 10000);
        // Typing C, I, R, C as key events fills the search box with a query that must rank drama
        // 1003 first. The waitFor below checks for position 0.
        for (int key : new int[]{KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_C}) {
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        search.findViewById(R.id.button_search).performClick();
        final GridView searchGrid = search.findViewById(R.id.gridview);
        host.waitFor(() -> position(searchGrid, 1003) == 0, 10000);
        searchGrid.performItemClick(searchGrid.getChildAt(0), 0, 0);
        final Activity movie = host.runUntil(MovieDetailsActivity.class, 10000);

        host.waitFor(() -> text(movie, R.id.star4_views).length() > 0, 10000);
        int[] votes = new int[4];
        int[] ids = {R.id.star1_views, R.id.star2_views, R.id.star3_views, R.id.star4_views};
        for (int i = 0; i < 4; i++) {
            String shown = text(movie, ids[i]);
            // Each count is shown as a number followed by "(", so only the text before the first
            // "(" is parsed.
            votes[i] = Integer.parseInt(shown.substring(0, shown.indexOf('(')));
        }
        // The expected average includes the vote about to be cast with star 4. The score is scaled
        // so that all 4-star votes give 10.0. For example, votes {2,1,0,3} give
        // (2+2+0+12)*10/(4*6) = 6.666…, shown as "6.7".
        votes[3]++;
        final String expected = String.format(Locale.US, "%.1f", (votes[0] + 2 * votes[1] + 3 * votes[2] + 4 * votes[3])
                * 10.0 / (4 * (votes[0] + votes[1] + votes[2] + votes[3])));

        movie.findViewById(R.id.star4).performClick();
        host.waitFor(() -> text(movie, R.id.score).equals(expected), 10000);
        assertEquals("Rating: " + expected, text(movie, R.id.score_text));
        assertTrue(text(movie, R.id.star4_views).startsWith(votes[3] + "("));
        assertEquals("Thanks for rating.", ShadowToast.getTextOfLatestToast());
        // The new average must also reach the adapters of the search and category screens, which
        // still sit underneath the details screen.
        assertEquals(expected, ((DramaInfo) searchGrid.getAdapter().getItem(0)).getRtval());
        assertEquals(expected, ((DramaInfo) categoryGrid.getAdapter().getItem(position(categoryGrid, 1003))).getRtval());

        final int views = VodDetails.viewCount(1003);
        // A posted TimeReport stands for playback progress. The details code counts it as one more
        // view of 1003, and the wait polls until the count has risen by exactly one.
        EventBus.getDefault().post(new TimeReport());
        host.waitFor(() -> VodDetails.viewCount(1003) == views + 1, 10000);
    }

    private static int position(GridView grid, int did) {
        // The adapter is checked on every pass, so an unset adapter gives -1 just as a missing
        // drama does.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            if (((DramaInfo) grid.getAdapter().getItem(i)).getDid() == did) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void favouriteTogglesOnBothScreens() throws Exception {
        AppHost host = AppHost.home();
        // Clearing first lets the first click add the favourite rather than remove one left by an
        // earlier test.
        DramaFavoriteManager.getInstance().clearAll(); // the database outlives a test in this JVM; a new box has none
        Activity movie = open(host, 1, 1002);
        movie.findViewById(R.id.vod_info_btn_favorites).performClick();
        assertEquals("The Quiet Orchard", DramaFavoriteManager.getInstance().findByDramaId(1002).getDramaname());
        movie.findViewById(R.id.vod_info_btn_favorites).performClick();
        assertNull(DramaFavoriteManager.getInstance().findByDramaId(1002));

        // Two BACKs close the movie details and then the category screen, returning to home, where
        // open can pick the series tab.
        back(host);
        back(host);
        Activity series = open(host, 2, 2002);
        series.findViewById(R.id.favoriteButton).performClick();
        // The series screen stores its favourite with video type 2, matching the mtype used to
        // open it.
        assertEquals(2, DramaFavoriteManager.getInstance().findByDramaId(2002).getVideotype());
        series.findViewById(R.id.favoriteButton).performClick();
        assertNull(DramaFavoriteManager.getInstance().findByDramaId(2002));
    }
}
