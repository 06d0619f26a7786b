/*
 * Checks the favourites and history grids opened from the home screen. Records are written
 * straight through the singleton database managers. The screens are then driven by clicks, long
 * presses and MENU/BACK keys, and host.waitFor polls until the grid's child count and first name
 * match. Each test clears its table first, so rows left by earlier tests never shift the expected
 * counts.
 */
package com.solvetia.ai.iplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvelor.model.DramaInfo;
import com.solvetia.ai.iplay.AppHost;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.database.DramaFavoriteManager;
import com.solvetia.ai.iplay.database.DramaHistoryManager;
import com.solvetia.ai.iplay.model.DramaFavorite;
import com.solvetia.ai.iplay.model.DramaHistory;
import com.solvetia.ai.iplay.util.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FavoritesHistoryTest {
    /**
     * One day in milliseconds, used to date history rows today, yesterday and five days back so
     * they fall under different day tabs.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Sends a full down-then-up pair, because a screen may act on either half of the key.
     */
    private static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Calls the grid's long-click listener directly, with the child at the position and the
     * position doubling as the item id. On these screens this enters edit mode.
     */
    private static void longPress(GridView grid, int position) {
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
    }

    /**
     * Reads the drama_name text of the visible child at the position. Child indexes match list
     * positions only while every row is laid out, as with these short lists.
     */
    private static String name(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.drama_name)).getText().toString();
    }

    @Test
    public void favouritesShowByTypeOpenDetailsAndDeleteInEditMode() throws Exception {
        AppHost host = AppHost.home();
        DramaFavoriteManager favorites = DramaFavoriteManager.getInstance();
        favorites.clearAll();
        // One type-1 and one type-2 favourite. The first assertion shows the newer type-2 entry is
        // listed first.
        favorites.save(favorite(1001, "Harbor Lights", 1, "2026-01-02 10:00:00"));
        favorites.save(favorite(2001, "Northern Shift", 2, "2026-01-03 10:00:00"));

        host.top().findViewById(R.id.video_item_favorite).performClick();
        final Activity screen = host.runUntil(FavoriteActivity.class, 10000);
        final GridView grid = screen.findViewById(R.id.grv_favorite);
        host.waitFor(() -> grid.getChildCount() == 2, 10000);
        assertEquals("Northern Shift", name(grid, 0));
        // The search-panel view filters to type 1 and the empty-page view restores both types, as
        // the waits that follow confirm.
        screen.findViewById(R.id.cmp_search_panel).performClick();
        host.waitFor(() -> grid.getChildCount() == 1 && name(grid, 0).equals("Harbor Lights"), 10000);
        screen.findViewById(R.id.cmp_favorite_list_empty_page).performClick();
        host.waitFor(() -> grid.getChildCount() == 2, 10000);

        // A type-2 favourite opens SeriesDetailsActivity, carrying its DramaInfo as the dramaInfo
        // extra.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(SeriesDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2001, ((DramaInfo) details.getParcelableExtra("dramaInfo")).getDid());

        // A long press enters edit mode: the edit bar shows and the hint asks for items to delete.
        // After that, a click marks an item instead of opening it.
        longPress(grid, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lly_favorite_edit).getVisibility());
        assertEquals("Select the favourites to delete.", ((TextView) screen.findViewById(R.id.tv_favorite_empty_hint)).getText().toString());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.select_mark).getVisibility());
        // Deleting the marked Northern Shift leaves only Harbor Lights.
        screen.findViewById(R.id.tv_favorite_delete).performClick();
        host.waitFor(() -> grid.getChildCount() == 1 && name(grid, 0).equals("Harbor Lights"), 10000);

        // MENU toggles edit mode. The first press leaves it, and the second enters it again so the
        // clear button is reachable.
        press(screen, KeyEvent.KEYCODE_MENU);
        assertEquals(View.GONE, screen.findViewById(R.id.lly_favorite_edit).getVisibility());
        press(screen, KeyEvent.KEYCODE_MENU);
        screen.findViewById(R.id.tv_favorite_clear).performClick();
        host.waitFor(() -> grid.getChildCount() == 0, 10000);
        // Clear must empty the database, not only the grid.
        assertTrue(favorites.getAll().isEmpty());
    }

    @Test
    public void historyShowsByDayOpensDetailsAndDeletesInEditMode() throws Exception {
        AppHost host = AppHost.home();
        DramaHistoryManager histories = DramaHistoryManager.getInstance();
        histories.clearAll();
        long now = System.currentTimeMillis();
        // Dates go through DeviceUtils.dateFormatter, the app's own format, so the screen can
        // group rows by day.
        histories.save(history(1002, "The Quiet Orchard", 1, DeviceUtils.dateFormatter.format(new Date(now))));
        histories.save(history(2002, "Kitchen Rivals", 2, DeviceUtils.dateFormatter.format(new Date(now - DAY))));
        histories.save(history(1004, "Paper Kites", 1, DeviceUtils.dateFormatter.format(new Date(now - 5 * DAY))));

        host.top().findViewById(R.id.video_item_history).performClick();
        final Activity screen = host.runUntil(HistoryActivity.class, 10000);
        final GridView grid = screen.findViewById(R.id.gv_history);
        host.waitFor(() -> grid.getChildCount() == 3, 10000);
        // tab_2 shows only yesterday's Kitchen Rivals. tab_all brings back all three, with today's
        // first.
        screen.findViewById(R.id.tab_2).performClick();
        host.waitFor(() -> grid.getChildCount() == 1 && name(grid, 0).equals("Kitchen Rivals"), 10000);
        screen.findViewById(R.id.tab_all).performClick();
        host.waitFor(() -> grid.getChildCount() == 3 && name(grid, 0).equals("The Quiet Orchard"), 10000);

        // A type-1 entry opens MovieDetailsActivity rather than the series screen.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1002, ((DramaInfo) details.getParcelableExtra("dramaInfo")).getDid());

        // On this screen MENU enters edit mode under the All history label. Clicking an item and
        // confirming with btn_yes deletes it.
        press(screen, KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_edit).getVisibility());
        assertEquals("All history", ((TextView) screen.findViewById(R.id.edit_text)).getText().toString());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        screen.findViewById(R.id.btn_yes).performClick();
        host.waitFor(() -> grid.getChildCount() == 2 && name(grid, 0).equals("Kitchen Rivals"), 10000);

        // delete all of the older group only
        press(screen, KeyEvent.KEYCODE_BACK);
        // tab_3 holds the entry from five days back. After a long press, btn_all deletes that
        // whole group, leaving only Kitchen Rivals in the database and an empty grid.
        screen.findViewById(R.id.tab_3).performClick();
        longPress(grid, 0);
        screen.findViewById(R.id.btn_all).performClick();
        host.waitFor(() -> histories.getAll().size() == 1 && grid.getChildCount() == 0, 10000);
        assertEquals(2002, histories.getAll().get(0).getDramaid());
    }

    /**
     * Fills only the fields the screens read. The date string decides the order, and the poster
     * URL is built from the drama id.
     */
    private static DramaFavorite favorite(int did, String name, int type, String date) {
        DramaFavorite favorite = new DramaFavorite();
        favorite.setDramaid(did);
        favorite.setDramaname(name);
        favorite.setVideotype(type);
        favorite.setDate(date);
        favorite.setImage("http://media.example/posters/" + did + ".png");
        return favorite;
    }

    /**
     * Same shape as favorite, for history rows. Here the date also decides which day tab the row
     * appears under.
     */
    private static DramaHistory history(int did, String name, int type, String date) {
        DramaHistory history = new DramaHistory();
        history.setDramaid(did);
        history.setDramaname(name);
        history.setVideotype(type);
        history.setDate(date);
        history.setImage("http://media.example/posters/" + did + ".png");
        return history;
    }
}
