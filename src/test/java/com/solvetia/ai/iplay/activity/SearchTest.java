/*
 * Drives the search screen opened from the home screen. Letters come from on-screen key views
 * found by tag and from remote keys sent through HomeTest.press, and the search button queries
 * movies and series by those letters. An empty keyword and an unmatched one each produce a toast,
 * and a hit opens its details screen.
 */
package com.solvetia.ai.iplay.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.solvetia.ai.iplay.AppHost;
import com.solvetia.ai.iplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchesByFirstLettersOverMoviesAndSeries() throws Exception {
        final AppHost host = HomeTest.home();
        host.top().findViewById(R.id.video_item_search).performClick();
        Activity screen = host.runUntil(SearchActivity.class, 5000);
        TextView input = screen.findViewById(R.id.editText1);
        GridView grid = screen.findViewById(R.id.gridview);

        // nothing typed
        screen.findViewById(R.id.button_search).performClick();
        assertEquals(screen.getString(R.string.str_null_search_hint), ShadowToast.getTextOfLatestToast());

        // on-screen keys and the remote's keys build the keyword; DEL takes one letter back
        screen.getWindow().getDecorView().findViewWithTag("H").performClick();
        screen.getWindow().getDecorView().findViewWithTag("A").performClick();
        HomeTest.press(host, KeyEvent.KEYCODE_R);
        HomeTest.press(host, KeyEvent.KEYCODE_B);
        HomeTest.press(host, KeyEvent.KEYCODE_DEL);
        assertEquals("HAR", input.getText().toString());
        screen.findViewById(R.id.button_search).performClick();
        // Polls the grid of the current top activity until both matches have loaded.
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((GridView) host.top().findViewById(R.id.gridview)).getCount() == 2;
            }
        }, 10000);
        assertEquals("[Harbor Lights, Glass Harbor]", CategoryTest.names(grid).toString());
        // Item 1, Glass Harbor, is a series, so SeriesDetailsActivity opens with did 2003.
        grid.performItemClick(null, 1, 1);
        assertEquals(2003, HomeTest.details(screen, SeriesDetailsActivity.class).getDid());

        // no match
        HomeTest.press(host, KeyEvent.KEYCODE_PERIOD);
        HomeTest.press(host, KeyEvent.KEYCODE_Q);
        HomeTest.press(host, KeyEvent.KEYCODE_Z);
        screen.findViewById(R.id.button_search).performClick();
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The no-match toast may come only after the query returns, so the test waits for
                // it instead of checking at once.
                return host.top().getString(R.string.null_prompt).equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
        assertEquals("QZ", input.getText().toString());
    }
}
