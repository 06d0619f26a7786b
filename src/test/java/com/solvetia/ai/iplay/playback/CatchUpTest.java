/*
 * Exercises the home screen's catch-up tab and IjkPlayBackPlayerActivity against CatchUpServer,
 * whose request log the tests count to prove retries and caching. catchUpPage opens the tab and
 * waits for the channel and programme lists to load. dataWith rewrites catchup.json in an editable
 * data copy to produce an empty schedule or a shorter archive, and one test also edits that file
 * while the app runs to change credentials. All dates come from day(n), relative to today, so the
 * expected strings move with the clock. tearDown clears the standin.data system property so that
 * it does not carry into the next test.
 */
package com.solvetia.ai.iplay.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.solvetia.ai.iplay.AppHost;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.database.DramaHistoryManager;
import com.solvetia.ai.iplay.model.DramaHistory;
import com.upyun.upplayer.widget.UpVideoView;
import com.velnero.play.ConfirmDialog;

import ev.player.dialog.ListOptionDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.Callable;

import standin.CatchUpServer;

@RunWith(RobolectricTestRunner.class)
public class CatchUpTest {
    /**
     * Per-day programme files are requested at this prefix plus the channel name, "/", the
     * yyyyMMdd date and ".json".
     */
    private static final String EPG = "/epg0/america/playback/";

    @After
    public void tearDown() {
        System.clearProperty("standin.data");
    }

    @Test
    public void theCatchUpTabListsTheArchivedChannelsAndTheLastSevenDays() throws Exception {
        View page = catchUpPage(AppHost.home());

        assertEquals(3, list(page, R.id.lstChannel).getCount());
        String texts = AppHost.texts(page);
        assertTrue(texts, texts.contains("1\nWorld News\n") && texts.contains("2\nSports One\n") && texts.contains("3\nCartoon Time\n"));
        AdapterView<?> days = (AdapterView<?>) page.findViewById(R.id.gridDate);
        assertEquals(7, days.getCount());
        // Date tiles start at yesterday: tile 0 is today minus 1 and tile 6 is today minus 7, each
        // with an ISO yyyy-MM-dd subtitle.
        assertEquals(day(1).format(DateTimeFormatter.ISO_LOCAL_DATE), ((WeekItem) days.getItemAtPosition(0)).getSubtitle());
        assertEquals(day(7).format(DateTimeFormatter.ISO_LOCAL_DATE), ((WeekItem) days.getItemAtPosition(6)).getSubtitle());
    }

    @Test
    public void anEmptyChannelListLeavesTheTabEmptyAndAFailingRequestIsTriedFiveTimes() throws Exception {
        // The old schedules object is moved under "unused", and an empty one takes its place, so
        // no channel has a schedule.
        File data = dataWith("\"schedules\": {", "\"schedules\": {}, \"unused\": {");
        // Waits for exactly zero channels, because the one-argument overload would wait for three.
        View page = catchUpPage(AppHost.home(), 0);
        assertEquals(0, list(page, R.id.lstChannel).getCount());
        assertEquals(0, list(page, R.id.lstEpg).getCount());

        String json = new String(Files.readAllBytes(new File(data, "catchup.json").toPath()), "UTF-8");
        // Changes the password in the served data after the tab has loaded, so the
        // get_live_streams requests from the next home start are expected to fail.
        Files.write(new File(data, "catchup.json").toPath(), json.replace("YOUR_PASSWORD", "changed").getBytes("UTF-8"));
        final int before = apiRequests();
        final AppHost host = AppHost.home();
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The count starts from before, so requests made before the change do not count.
                return apiRequests() - before >= 5;
            }
        }, 15000);
        // Runs one more second after the fifth request, so a sixth attempt would show up in the
        // exact check below.
        host.runUntil(null, 1000);
        assertEquals(5, apiRequests() - before);
    }

    @Test
    public void choosingAChannelAndADayShowsThatDaysProgrammesAndCachesThem() throws Exception {
        AppHost host = AppHost.home();
        View page = catchUpPage(host);
        ListView channels = list(page, R.id.lstChannel);
        final ListView epg = list(page, R.id.lstEpg);
        AdapterView<?> days = (AdapterView<?>) page.findViewById(R.id.gridDate);

        // Position 1 is Sports One, whose default-day list includes Sports Morning from 08:00 to
        // 14:00.
        channels.performItemClick(null, 1, 1);
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppHost.texts(epg).contains("08:00:00 -- 14:00:00-->Sports Morning");
            }
        }, 10000);
        String path = EPG + "sportsone/" + day(4).format(DateTimeFormatter.BASIC_ISO_DATE) + ".json";
        // the 14:00 slot of Sports One changes with the weekday
        final String afternoon = "14:00:00 -- 17:00:00-->" + new String[] {"Tennis Classics", "Cycling Tour",
                "Basketball Tonight", "Golf Open", "Motor Racing", "Live Football", "Rugby Sunday"}[day(4).getDayOfWeek().getValue() - 1];
        // Tile 3 is day(4). getDayOfWeek().getValue() is 1 for Monday through 7 for Sunday, and
        // minus 1 it indexes the afternoon array, so a Wednesday expects "Basketball Tonight".
        days.performItemClick(null, 3, 3);
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppHost.texts(epg).contains(afternoon);
            }
        }, 10000);
        String texts = AppHost.texts(epg);
        assertTrue(texts, texts.startsWith("00:00:00 -- 08:00:00-->Sports Replay\n"));
        assertTrue(texts, texts.contains("21:00:00 -- 00:00:00-->Match of the Day"));
        assertTrue(requests(path) >= 1);

        // After switching to tile 0 and back to tile 3, idling the looper must not add a request
        // for that day's file.
        int requested = requests(path);
        days.performItemClick(null, 0, 0);
        days.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("answered from the 30-minute cache", requested, requests(path));
    }

    @Test
    public void aPastProgrammePlaysItsTimeshiftAddressWithLineChoiceConfirmedExitAndHistory() throws Exception {
        AppHost host = AppHost.home();
        final ListView epg = list(catchUpPage(host), R.id.lstEpg);
        // Scrolls to the last row so it is laid out and appears in texts; that programme runs past
        // midnight, from 23:00 to 01:00.
        epg.setSelection(epg.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.texts(epg).endsWith("23:00:00 -- 01:00:00-->Late Edition\n"));
        epg.performItemClick(null, epg.getCount() - 1, epg.getCount() - 1);
        Activity player = host.runUntil(IjkPlayBackPlayerActivity.class, 5000);
        final UpVideoView video = (UpVideoView) player.findViewById(R.id.video_view);
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return video.isPlaying();
            }
        }, 10000);

        // Start is yesterday's date with ":23-00" from the 23:00 start, and duration=120 is the
        // minutes from 23:00 to 01:00.
        assertEquals("http://stream.service.example:25461/streaming/timeshift.php?username=YOUR_USERNAME&password=YOUR_PASSWORD"
                + "&stream=1&start=" + day(1).format(DateTimeFormatter.ISO_LOCAL_DATE) + ":23-00&duration=120", video.getVideoPath());
        assertEquals(View.GONE, player.findViewById(R.id.loadingLayout).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.statusTextView).getVisibility());

        // Menu opens the line choice, and picking item 1 closes it and reopens the timeshift
        // address, which the wait below sees as a new request.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Dialog lines = AppHost.dialog();
        assertTrue(lines instanceof ListOptionDialog && lines.isShowing());
        // Counts the timeshift requests made so far, so the wait can detect the reopen caused by
        // the choice.
        final int opened = requests("/streaming/timeshift.php");
        ((ListView) lines.findViewById(R.id.itemList)).performItemClick(null, 1, 1);
        assertFalse(lines.isShowing());
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return requests("/streaming/timeshift.php") > opened && video.isPlaying();
            }
        }, 10000);
        // Advances the main looper clock by 95 s, so the saved position should fall between 95 and
        // 99 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(95));

        // A full Back press shows ConfirmDialog instead of finishing, and only the positive button
        // finishes the player.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog confirm = AppHost.dialog();
        assertTrue(confirm instanceof ConfirmDialog && confirm.isShowing());
        assertFalse(player.isFinishing());
        confirm.findViewById(R.id.confirm_positive).performClick();
        assertTrue(player.isFinishing());
        // Pause and stop are called by hand so the player goes through the callbacks before the
        // history is read.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(player);
        boolean saved = false;
        for (DramaHistory entry : DramaHistoryManager.getInstance().getAll()) {
            // Matches an entry with videotype 1 and a seek of 95 to 99 seconds, and |= keeps the
            // flag true once any entry matches.
            saved |= entry.getVideotype() == 1 && entry.getSeek() >= 95 && entry.getSeek() < 100;
        }
        assertTrue("history keeps the position left at", saved);
    }

    @Test
    public void aRecordingThatIsGoneShowsTheErrorAndIsTriedOnceMore() throws Exception {
        // With only 2 archive days, the programme from seven days ago falls outside the archive.
        dataWith("\"archive_days\": 7", "\"archive_days\": 2");
        AppHost host = AppHost.home();
        View page = catchUpPage(host);
        final ListView epg = list(page, R.id.lstEpg);
        ((AdapterView<?>) page.findViewById(R.id.gridDate)).performItemClick(null, 6, 6);
        final String day = day(7).format(DateTimeFormatter.BASIC_ISO_DATE);
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return requests(EPG + "worldnews/" + day + ".json") > 0 && epg.getCount() > 0;
            }
        }, 10000);
        // Only timeshift requests made after this point count, to isolate the attempts for this
        // click.
        final int before = requests("/streaming/timeshift.php");
        epg.performItemClick(null, 1, 1);
        Activity player = host.runUntil(IjkPlayBackPlayerActivity.class, 5000);
        final TextView status = (TextView) player.findViewById(R.id.statusTextView);
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return requests("/streaming/timeshift.php") - before >= 2 && status.getVisibility() == View.VISIBLE;
            }
        }, 10000);
        // Runs one more second, so the exact count of 2 (the first attempt plus one retry) also
        // rules out a third attempt.
        host.runUntil(null, 1000);
        assertEquals(2, requests("/streaming/timeshift.php") - before);
        assertEquals("1Playback error!", status.getText().toString());
    }

    /** Opens the catch-up tab of home and waits until the channel list holds the given number of channels. */
    private static View catchUpPage(AppHost host, final int channels) throws Exception {
        Activity home = host.top();
        home.findViewById(R.id.video_item_tab_playback).performClick();
        // The root view covers the whole page, so both lists and the date grid can be found from
        // it.
        final View page = home.findViewById(R.id.lstChannel).getRootView();
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = list(page, R.id.lstChannel);
                // The adapter is null until the first load, and the count must equal the target
                // exactly.
                return list.getAdapter() != null && list.getAdapter().getCount() == channels;
            }
        }, 10000);
        return page;
    }

    private static View catchUpPage(AppHost host) throws Exception {
        // The default data has 3 archived channels, and the extra wait makes sure the first day's
        // programmes have arrived.
        View page = catchUpPage(host, 3);
        final ListView epg = list(page, R.id.lstEpg);
        host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return epg.getCount() > 0;
            }
        }, 10000);
        return page;
    }

    private static ListView list(View page, int id) {
        return (ListView) page.findViewById(id);
    }

    private static LocalDate day(int daysAgo) {
        // Uses the JVM's default time zone, so day(1) is yesterday by the local clock.
        return LocalDate.now().minusDays(daysAgo);
    }

    private static int requests(String path) {
        int n = 0;
        for (String request : CatchUpServer.log()) {
            // This is a substring match, so "/streaming/timeshift.php" counts every timeshift
            // request whatever its query.
            n += request.contains(path) ? 1 : 0;
        }
        return n;
    }

    private static int apiRequests() {
        // Channel-list API calls are recognised by their action parameter.
        return requests("action=get_live_streams");
    }

    /** A copy of the stand-in data whose catchup.json has the text replaced, in use from now on. */
    private static File dataWith(String text, String replacement) throws Exception {
        File data = AppHost.editableData();
        File catchup = new File(data, "catchup.json");
        String json = new String(Files.readAllBytes(catchup.toPath()), "UTF-8");
        // Fails at once if the text is missing, since replace would otherwise leave the data
        // unchanged; replace changes every occurrence.
        assertTrue(json.contains(text));
        Files.write(catchup.toPath(), json.replace(text, replacement).getBytes("UTF-8"));
        return data;
    }
}
