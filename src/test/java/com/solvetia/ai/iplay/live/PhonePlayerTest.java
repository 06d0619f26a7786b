/*
 * Drives the phone player activity and the older live page under Robolectric, on top of the app
 * that AppHost.home() starts. openPhone first stores a category position and channel index through
 * savePosition, then starts the player with touch mode off so that keys sent by press reach it as
 * non-touch input. Each test waits for the UpVideoView to play, then checks its path, the
 * on-screen texts, toasts, dialogs and whether the activity is finishing. backToTouchMode restores
 * touch mode after every test.
 */
package com.solvetia.ai.iplay.live;

import static com.solvetia.ai.iplay.live.LiveTvTest.enterPassword;
import static com.solvetia.ai.iplay.live.LiveTvTest.idle;
import static com.solvetia.ai.iplay.live.LiveTvTest.names;
import static com.solvetia.ai.iplay.live.LiveTvTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.solvetia.ai.iplay.AppHost;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.activity.MainActivity;
import com.solvetia.ai.iplay.fragment.LiveTVFragment;
import com.solvetia.ai.iplay.model.LiveCateInfo;
import com.upyun.upplayer.widget.UpVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ev.player.MyPhonePlayerActivity;
import ev.player.dialog.PasswordDialog;
import ev.player.util.PreferenceStore;

/**
 * Screens of another version: ev.player.MyPhonePlayerActivity, the phone player that
 * also acts as the home screen, and the older live page LiveTVFragment. Both open on the channel
 * position the live page saved last ("channel_classifyid" / "channel_index").
 */
@RunWith(RobolectricTestRunner.class)
public class PhonePlayerTest {
    /**
     * Every expected stream path is this prefix plus a per-channel m3u8 file name, compared
     * against getVideoPath().
     */
    private static final String LIVE = "http://stream.service.example:25461/live/";

    /**
     * openPhone switches touch mode off on the shared instrumentation, so it is switched back here
     * to keep that setting from leaking into the next test.
     */
    @After
    public void backToTouchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    @Test
    public void phonePlayerPlaysSwitchesChannelsAndExitsOnTheSecondBack() throws Exception {
        AppHost host = AppHost.home();
        // Index 1 in News is the second channel, which is why the info panel is expected to begin
        // with "2\nCity News\n".
        MyPhonePlayerActivity phone = openPhone(host, "News", 1);
        UpVideoView video = phone.findViewById(R.id.live_ijk_view);
        // Playback starts asynchronously, so waitFor polls for up to 5000 ms before the path is
        // checked.
        host.waitFor(() -> video.isPlaying(), 5000);
        assertEquals(LIVE + "citynews.m3u8", video.getVideoPath());
        assertTrue(AppHost.texts(phone.findViewById(R.id.live_epg_info_layout)).startsWith("2\nCity News\n"));

        // up wraps to the first channel of the category; it plays once the countdown runs out
        press(phone, KeyEvent.KEYCODE_DPAD_UP);
        // The info panel changes as soon as the key is pressed, but the stream changes only after
        // the countdown, so the text is checked at once and the new path is waited for.
        assertTrue(AppHost.texts(phone.findViewById(R.id.live_epg_info_layout)).startsWith("1\nWorld News\n"));
        host.waitFor(() -> (LIVE + "worldnews.m3u8").equals(video.getVideoPath()) && video.isPlaying(), 4000);

        // The first Back only shows the press-again toast, and the activity stays alive.
        phone.onBackPressed();
        assertEquals(phone.getString(R.string.toast_press_back), ShadowToast.getTextOfLatestToast());
        assertFalse(phone.isFinishing());
        // the second Back leaves the app (not destroyed here: its onDestroy ends the process)
        phone.onBackPressed();
        assertTrue(phone.isFinishing());
        assertFalse(video.isPlaying());
    }

    @Test
    public void withNoSavedPositionThePhonePlayerPlaysTheFirstChannelAndATypedNumberSwitches() throws Exception {
        AppHost host = AppHost.home();
        // With no category, savePosition is skipped, and the player is expected to start on World
        // News.
        MyPhonePlayerActivity phone = openPhone(host, null, 0);
        UpVideoView video = phone.findViewById(R.id.live_ijk_view);
        host.waitFor(() -> video.isPlaying(), 5000);
        assertEquals(LIVE + "worldnews.m3u8", video.getVideoPath());
        // The digit key picks channel number 3, which is expected to play sportsone.m3u8.
        press(phone, KeyEvent.KEYCODE_3);
        host.waitFor(() -> (LIVE + "sportsone.m3u8").equals(video.getVideoPath()) && video.isPlaying(), 5000);
    }

    @Test
    public void aLockedCategoryOpensOnlyWithItsPassword() throws Exception {
        AppHost host = AppHost.home();
        MyPhonePlayerActivity phone = openPhone(host, "News", 0);
        ListView categories = phone.findViewById(R.id.live_category_list);
        // Keeps the index of the category whose classify is "Locked", taking the last one if
        // several match.
        int locked = -1;
        for (int i = 0; i < MyApplication.liveCateList.size(); i++) {
            if (MyApplication.liveCateList.get(i).getClassify().equals("Locked")) {
                locked = i;
            }
        }
        // A click with a null view still fires the list's item listener for that position, and for
        // the locked category that listener opens PasswordDialog.
        categories.performItemClick(null, locked, locked);
        PasswordDialog dialog = (PasswordDialog) AppHost.dialog();
        assertTrue(dialog.isShowing());
        // The wrong code 1234 leaves the dialog showing with a toast, while 8888 below closes it.
        enterPassword("1234");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        enterPassword("8888");
        // Runs the main looper for a short while so the dismissal and the channel list refresh
        // happen before the checks.
        idle(host, 100);
        assertFalse(dialog.isShowing());
        // names renders the list as a bracketed, comma-separated string, so this asserts the
        // unlocked category holds exactly one channel.
        assertEquals("[Late Movies]", names(phone.findViewById(R.id.live_channel_list)));
    }

    @Test
    public void phonePlayerUnbindsTheAccountFromItsMenu() throws Exception {
        AppHost host = AppHost.home();
        MyPhonePlayerActivity phone = openPhone(host, "Sports", 0);
        // The Menu key opens a dialog, and its unbind button must be visible before it is clicked.
        press(phone, KeyEvent.KEYCODE_MENU);
        View unbind = AppHost.dialog().findViewById(R.id.unbind);
        assertEquals(View.VISIBLE, unbind.getVisibility());
        unbind.performClick();
        // Unbinding is expected to start MainActivity within 5 s, finish the player and clear the
        // stored user info.
        assertTrue(host.runUntil(MainActivity.class, 5000) instanceof MainActivity);
        assertTrue(phone.isFinishing());
        assertNull(MyApplication.getInstance().getUserInfo());
    }

    @Test
    public void oldLivePageListsTheSavedCategoryAndPlaysItsChannels() throws Exception {
        AppHost host = AppHost.home();
        // The position is saved before the fragment exists, so the page opens on News at index 0.
        savePosition(host.top(), "News", 0);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveTVFragment page = new LiveTVFragment();
        // The visibility hint is set before the fragment is added, and commitNow runs the
        // transaction synchronously so that getView() is ready on the next line.
        page.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView channels = page.getView().findViewById(R.id.channelListView);
        assertEquals("[World News, City News]", names(channels));

        UpVideoView preview = page.getView().findViewById(R.id.ijkVideoView);
        host.waitFor(() -> preview.isPlaying(), 5000);
        assertEquals(LIVE + "worldnews.m3u8", preview.getVideoPath());
        // the title line names the programme on air, from the EPG address without time zone
        TextView title = page.getView().findViewById(R.id.programTitleView);
        // The title shows the channel name, then "  --  ", then the programme on air, and it fills
        // in only after the EPG answer arrives.
        host.waitFor(() -> title.getText().toString().startsWith("World News  --  "), 4000);
        idle(host, 100);
        // Row 1 is City News, so the preview is expected to switch to citynews.m3u8.
        channels.performItemClick(channels.getChildAt(1), 1, 1);
        host.waitFor(() -> (LIVE + "citynews.m3u8").equals(preview.getVideoPath()) && preview.isPlaying(), 4000);
    }

    /** Starts the phone player from the home screen, after the live page saved a position (if a category is given). */
    private static MyPhonePlayerActivity openPhone(AppHost host, String category, int channel) throws Exception {
        Activity home = host.top();
        if (category != null) {
            savePosition(home, category, channel);
        }
        // Touch mode is off before the start so the player handles key events as on a remote.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        home.startActivity(new Intent(home, MyPhonePlayerActivity.class));
        // Waits up to 5 s for the player instance, then idles 500 ms so its first channel load can
        // run.
        MyPhonePlayerActivity phone = (MyPhonePlayerActivity) host.runUntil(MyPhonePlayerActivity.class, 5000);
        idle(host, 500);
        return phone;
    }

    /** What the live page stores when a channel is opened from it: category position and channel index. */
    private static void savePosition(Activity activity, String category, int channel) {
        int position = 0;
        // Searches for the category's position by name, and if no category matches, get throws
        // IndexOutOfBoundsException.
        while (!((LiveCateInfo) MyApplication.liveCateList.get(position)).getClassify().equals(category)) {
            position++;
        }
        // Both values are stored as strings, so "News" with channel 1 stores News's list position
        // and "1".
        new PreferenceStore(activity).putString("channel_classifyid", "" + position);
        new PreferenceStore(activity).putString("channel_index", "" + channel);
    }
}
