/*
 * Walks the home screen as a TV remote would. Touch mode is off, and keys go through press, which
 * dispatches to the activity, falls back to framework-style focus search and then idles the main
 * looper 800 ms. home() waits for the recommendation data before returning, and details() reads
 * the intent the last click started. SearchTest reuses home, press and details, so changing them
 * affects both classes.
 */
package com.solvetia.ai.iplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lanvelor.model.DramaInfo;
import com.solvetia.ai.iplay.AppHost;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.model.PPVEpgInfo;
import com.solvetia.ai.iplay.model.ReLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The home screen of a TV box (no touch screen), with its recommendations loaded. */
    static AppHost home() throws Exception {
        // With touch mode off, views take focus on first layout as on a remote-driven box, which
        // the first tab's focus check relies on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        AppHost host = AppHost.home();
        // Waits up to 10 s until the application holds the recommendations, so tile assertions
        // don't race the load.
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return MyApplication.getInstance().getRecmdData() != null;
            }
        }, 10000);
        return host;
    }

    /** A key of the remote: to the screen first; a key it leaves moves the focus as the framework does. */
    static void press(AppHost host, int key) throws Exception {
        Activity a = host.top();
        // Whether the activity consumed the key decides whether focus is moved below.
        boolean used = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        // Focus is read after the key, so a screen that moved focus itself is respected.
        View focused = a.getWindow().getDecorView().findFocus();
        // Only the four D-pad keys map to a direction; any other key gives 0 and skips the focus
        // move. For example, DPAD_RIGHT gives FOCUS_RIGHT.
        int direction = key == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : key == KeyEvent.KEYCODE_DPAD_LEFT
                ? View.FOCUS_LEFT : key == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : key == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : 0;
        if (!used && focused != null && direction != 0 && focused.focusSearch(direction) != null) {
            focused.focusSearch(direction).requestFocus(direction);
        }
        // 800 ms of looper time lets focus handlers, page switches and delayed posts finish before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    static String tile(Activity a, int id) {
        // Joins and trims all texts under the view, so a tile's title compares as one string.
        return AppHost.texts(a.findViewById(id)).trim();
    }

    /** The drama of the details screen the activity asked for, checking which screen it is. */
    static DramaInfo details(Activity a, Class<?> screen) {
        // getNextStartedActivity takes the intent off the queue, so successive calls check
        // successive screens.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra("dramaInfo");
    }

    @Test
    public void theTabsShowTheirPagesInTurn() throws Exception {
        AppHost host = home();
        Activity home = host.top();
        ViewPager pager = home.findViewById(R.id.video_viewer);
        int[] tabs = {R.id.video_item_tab_live_tv, R.id.video_item_tab_playback, R.id.video_item_tab_recommend,
                R.id.video_item_tab_newest, R.id.video_item_tab_movies, R.id.video_item_tab_series, R.id.video_item_tab_anime};
        assertTrue(home.findViewById(tabs[0]).isFocused());
        // Each right press moves focus to the next tab and the pager follows, so the page number
        // equals the tab index.
        for (int page = 1; page < tabs.length; page++) {
            press(host, KeyEvent.KEYCODE_DPAD_RIGHT);
            assertTrue(home.findViewById(tabs[page]).isFocused());
            assertEquals(page, pager.getCurrentItem());
        }
        // From the last tab (page 6), left returns to page 5.
        press(host, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(5, pager.getCurrentItem());
    }

    @Test
    public void tilesComeFromTheCatalogAndOpenTheirDetails() throws Exception {
        AppHost host = home();
        Activity home = host.top();
        press(host, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Two right presses reach the recommend page, index 2.
        press(host, KeyEvent.KEYCODE_DPAD_RIGHT);
        // recommended: the best rated movies and series of the catalog
        assertEquals("The Clockmaker", tile(home, R.id.recommend_movie_big_one));
        assertEquals("The Quiet Orchard", tile(home, R.id.recommend_movie_small_one));
        assertEquals("Northern Shift", tile(home, R.id.recommend_series_big_one));
        home.findViewById(R.id.recommend_movie_big_one).performClick();
        assertEquals(1014, details(home, MovieDetailsActivity.class).getDid());
        home.findViewById(R.id.recommend_series_big_one).performClick();
        DramaInfo series = details(home, SeriesDetailsActivity.class);
        assertEquals(2001, series.getDid());
        assertEquals("http://media.example/posters/2001.png", series.getImage());
        // newest: home_vod_data.json has isOpenNewest 0, so its own list replaces the catalog's
        press(host, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("The Last Lighthouse", tile(home, R.id.iv_movies_newest_first_cover));
        // movies and series: the most viewed
        press(host, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Starfall Station", tile(home, R.id.iv_movies_hottest_first_cover));
        home.findViewById(R.id.iv_movies_hottest_first_cover).performClick();
        assertEquals(1006, details(home, MovieDetailsActivity.class).getDid());
        // The series page shows its most viewed drama first.
        press(host, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Northern Shift", tile(home, R.id.seriesBigOne));
    }

    @Test
    public void sideJobsOfTheHomeAndLeavingIt() throws Exception {
        final AppHost host = home();
        Activity home = host.top();
        // Waits for three background loads together: the genre totals, the PPV list and the
        // status-bar text.
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return MyApplication.vodTotalBean != null && MyApplication.getInstance().ppvList.size() > 0
                        && AppHost.texts(host.top().findViewById(R.id.status_bar)).contains("New this week");
            }
        }, 10000);
        // per-genre totals counted from the catalog; today's PPV events
        assertEquals("4", MyApplication.vodTotalBean.getMovie().getAction());
        assertEquals("7", MyApplication.vodTotalBean.getSeries().get_$AllGenres177());
        PPVEpgInfo.PpvBean event = MyApplication.getInstance().ppvList.get(0);
        assertEquals("ppv1 Boxing: Title Night", event.getChannel_id() + " " + event.getName());

        // a relogin request goes back to the sign-in screen, which signs the box in again
        EventBus.getDefault().post(new ReLoginEvent());
        assertTrue(home.isFinishing());
        assertTrue(host.runUntil(MainActivity.class, 2000) instanceof MainActivity);
        Activity again = host.runUntil(HomeActivity.class, 20000);
        assertTrue(again instanceof HomeActivity);

        // BACK once warns, BACK twice leaves
        press(host, KeyEvent.KEYCODE_BACK);
        assertEquals(home.getString(R.string.toast_press_back), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        press(host, KeyEvent.KEYCODE_BACK);
        assertTrue(again.isFinishing());
    }
}
