/*
 * Tests the category screen opened from home. It covers paging the drama grid by pressing DOWN on
 * the last row, switching categories and back, opening a drama, and the region and year filters in
 * the filter popup. Loads finish only as the looper runs, so the helpers wait on the grid's count
 * through AppHost.waitFor. One test edits a copy of the catalogue through editableData, and the
 * @After method clears standin.data so later tests read the shipped data.
 */
package com.solvetia.ai.iplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VodCateInfo;
import com.solvetia.ai.iplay.AppHost;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.model.FilterInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /** Opens Movies on the home screen, once the totals are in, and waits for the first category's first page. */
    static Activity openMovies(AppHost host) throws Exception {
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A set static vodTotalBean marks the totals as loaded, and only then does the key
                // navigation start.
                return MyApplication.vodTotalBean != null;
            }
        }, 10000);
        // Four DPAD_RIGHT presses move home's focus to Movies, whose fl_more opens the category
        // screen.
        for (int i = 0; i < 4; i++) {
            HomeTest.press(host, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        host.top().findViewById(R.id.fl_more).performClick();
        Activity screen = host.runUntil(CategoryActivity.class, 5000);
        // A first page holds 20 dramas; this category totals 22, so the next page adds 2.
        shows(host, 20);
        return screen;
    }

    /** Waits until the drama grid shows the given number of dramas. */
    static void shows(final AppHost host, final int count) throws Exception {
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((GridView) host.top().findViewById(R.id.drama_grid)).getCount() == count;
            }
        }, 10000);
    }

    static List<String> names(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Reads the adapter's data behind each cell, not the cell views, so cells that were
            // never drawn count too.
            names.add(((DramaInfo) grid.getItemAtPosition(i)).getDname());
        }
        return names;
    }

    static void choose(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((FilterInfo) list.getItemAtPosition(i)).getName().equals(name)) {
                // Passes no view and uses the position as the id.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A name not in the list fails the test by name, instead of leaving the filter unchanged.
        throw new AssertionError("no choice " + name);
    }

    @Test
    public void aCategoryPagesOnAndOpensADrama() throws Exception {
        AppHost host = HomeTest.home();
        Activity screen = openMovies(host);
        assertEquals("Movies --> All Genres --> Total = 22", AppHost.texts(screen.findViewById(R.id.titleBar)).split("\n")[0]);
        // categories with dramas, by their order; the empty Documentary is left out
        ListView cates = screen.findViewById(R.id.cate_list);
        // 15 entries: All Genres at 0, then categories from New Release at 1 to Horror at 14.
        assertEquals(15, cates.getCount());
        assertEquals("New Release", ((VodCateInfo) cates.getItemAtPosition(1)).getCatename());
        assertEquals("Horror", ((VodCateInfo) cates.getItemAtPosition(14)).getCatename());

        // DOWN on the last row brings the next page
        GridView grid = screen.findViewById(R.id.drama_grid);
        grid.requestFocus();
        // Index 19 is the last of the first 20, so the selection sits on the bottom row and DOWN
        // asks for the next page.
        grid.setSelection(19);
        HomeTest.press(host, KeyEvent.KEYCODE_DPAD_DOWN);
        shows(host, 22);
        assertEquals("The Last Lighthouse", names(grid).get(21));

        // another category, then back: the whole category loaded so far is shown again
        cates.performItemClick(null, 2, 2);
        // Action has 4 dramas; back at All Genres, position 0, all 22 loaded so far must show
        // again without paging.
        shows(host, 4);
        assertEquals("Movies --> Action --> Total = 4", AppHost.texts(screen.findViewById(R.id.titleBar)).split("\n")[0]);
        cates.performItemClick(null, 0, 0);
        shows(host, 22);

        grid.performItemClick(null, 21, 21);
        DramaInfo opened = HomeTest.details(screen, MovieDetailsActivity.class);
        // Position 21, The Last Lighthouse, is drama 1008.
        assertEquals(1008, opened.getDid());
    }

    /** Opens the filter popup of the category screen. */
    static PopupWindow openFilter(final AppHost host, Activity screen) throws Exception {
        screen.findViewById(R.id.filter_button).performClick();
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // filterPopup is a private field of the category activity, read by reflection; it
                // becomes non-null once the popup is built.
                return ReflectionHelpers.getField(host.top(), "filterPopup") != null;
            }
        }, 10000);
        PopupWindow popup = ReflectionHelpers.getField(screen, "filterPopup");
        assertTrue(popup.isShowing());
        return popup;
    }

    @After
    public void standardData() {
        System.clearProperty("standin.data");
    }

    @Test
    public void aNewFilterPagesOnAfterTheCategoryWasPagedToItsEnd() throws Exception {
        // all movies from the USA: that filter matches more than a page
        File catalog = new File(AppHost.editableData(), "vod_catalog.json");
        String text = new String(Files.readAllBytes(catalog.toPath()), StandardCharsets.UTF_8);
        // The first digit after each "regionid": becomes 1, so single-digit regions all become 1
        // and every movie matches USA.
        Files.write(catalog.toPath(), text.replaceAll("\"regionid\": \\d", "\"regionid\": 1").getBytes(StandardCharsets.UTF_8));
        AppHost host = HomeTest.home();
        Activity screen = openMovies(host);
        GridView grid = screen.findViewById(R.id.drama_grid);
        grid.requestFocus();
        grid.setSelection(19);
        HomeTest.press(host, KeyEvent.KEYCODE_DPAD_DOWN);
        shows(host, 22);

        choose(openFilter(host, screen).getContentView().findViewById(R.id.filter_region_list), "USA");
        // The filtered list starts again with one page of 20, even though the category had been
        // paged to its end, and DOWN must still load the last 2.
        shows(host, 20);
        grid.requestFocus();
        grid.setSelection(19);
        HomeTest.press(host, KeyEvent.KEYCODE_DPAD_DOWN);
        shows(host, 22);
    }

    @Test
    public void theFilterListsWhatMatchesRegionAndYear() throws Exception {
        AppHost host = HomeTest.home();
        Activity screen = openMovies(host);
        PopupWindow popup = openFilter(host, screen);
        ListView regions = popup.getContentView().findViewById(R.id.filter_region_list);
        ListView years = popup.getContentView().findViewById(R.id.filter_rdate_list);
        // 5 regions; the year list begins with 2025.
        assertEquals(5, regions.getCount());
        assertEquals("2025", ((FilterInfo) years.getItemAtPosition(0)).getName());

        choose(regions, "UK");
        // UK alone gives 6 dramas, and UK with 2025 gives 2, so the two filters combine.
        shows(host, 6);
        choose(years, "2025");
        shows(host, 2);
        GridView grid = screen.findViewById(R.id.drama_grid);
        assertEquals("[Winter Crown, Garden of Tides]", names(grid).toString());
        assertEquals("Movies --> Filter", AppHost.texts(screen.findViewById(R.id.titleBar)).split("\n")[0]);
        grid.performItemClick(null, 1, 1);
        // The second match, Garden of Tides, is drama 1012.
        assertEquals(1012, HomeTest.details(screen, MovieDetailsActivity.class).getDid());
    }
}
