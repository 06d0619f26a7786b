/*
 * Exercises how the app leaves and how it reports account state, under Robolectric. A back press
 * or a home-key broadcast posts a FinishEvent on the default EventBus. Integer events become error
 * toasts, and a disabled account brings up a StateDialog. Each test builds an AppHost with its own
 * MAC and serial. The shared FinishCatcher counts finish events only while registered, so tearDown
 * must unregister it before the next test registers it again.
 */
package com.solvetia.ai.iplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.solvetia.ai.iplay.AppHost;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.dialog.StateDialog;
import com.solvetia.ai.iplay.model.FinishEvent;
import com.solvetia.ai.iplay.util.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExitAndStateTest {
    /**
     * One hour in milliseconds. The cache-cleaning window is written in multiples of it: 1 * HOUR
     * lies inside the 12-hour limit and 13 * HOUR lies past it.
     */
    private static final long HOUR = 60 * 60 * 1000;

    /**
     * Counts every FinishEvent posted while it is registered, so a test can assert exactly how
     * many exits were requested.
     */
    public static class FinishCatcher {
        int count;

        @Subscribe
        public void onEvent(FinishEvent event) {
            count++;
        }
    }

    private final FinishCatcher finish = new FinishCatcher();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(finish);
        System.clearProperty("standin.data");
    }

    @Test
    public void backOnTheSplashExitsAndTheServiceCleansCachesAtMostEvery12Hours() throws Exception {
        AppHost host = new AppHost("0a:00:00:00:00:21", "SN-EXIT");
        MainActivity main = host.launch(MainActivity.class);
        // Lets the splash run for up to 500 ms with no target screen, so its startup work settles
        // before counting starts.
        host.runUntil(null, 500);
        // Registered only after launch, so nothing posted during startup is counted.
        EventBus.getDefault().register(finish);
        File cached = new File(main.getCacheDir(), "old.dat");

        cached.createNewFile();
        // The last cleaning was one hour ago, so the exit must skip the cache sweep. The surviving
        // old.dat proves it did.
        PreferenceUtil.getInstance().put("lastTime", System.currentTimeMillis() - HOUR);
        main.onBackPressed();
        assertEquals(1, finish.count);
        // The exit kills the app's own process, which ShadowProcess records instead of ending the
        // test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue("cleaned only an hour ago", cached.exists());

        // Moving the last cleaning 13 hours back makes the sweep due. Posting a FinishEvent
        // directly reaches the same handler the back press triggered, which must delete old.dat
        // and store a fresh lastTime.
        PreferenceUtil.getInstance().put("lastTime", System.currentTimeMillis() - 13 * HOUR);
        EventBus.getDefault().post(new FinishEvent());
        assertFalse(cached.exists());
        // The stored lastTime must fall within the last hour, meaning it was reset to about now.
        assertTrue(PreferenceUtil.getInstance().get("lastTime", 0) > System.currentTimeMillis() - HOUR);
    }

    @Test
    public void homeKeyExitsFromAnyScreen() throws Exception {
        AppHost host = new AppHost("0a:00:00:00:00:22", "SN-HOMEKEY");
        MainActivity main = host.launch(MainActivity.class);
        EventBus.getDefault().register(finish);
        // Reason recentapps must not exit; only reason homekey does, so the count goes from 0 to
        // 1. Idling the main looper delivers each broadcast before the check.
        main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, finish.count);
        main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finish.count);
    }

    @Test
    public void errorCodesPostedAsIntegersBecomeToasts() throws Exception {
        AppHost host = new AppHost("0a:00:00:00:00:23", "SN-TOAST");
        host.launch(MainActivity.class);
        host.runUntil(null, 1000);
        ShadowToast.reset();
        // Integers on the bus are error codes. 205 maps to the expired-account text, while 107
        // must show nothing, since exactly one toast appears and it is the 205 one.
        EventBus.getDefault().post(Integer.valueOf(205));
        EventBus.getDefault().post(Integer.valueOf(107));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Account expired(205)", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aGoneAccountShowsTheStateDialog() throws Exception {
        // The test edits accounts.json in this directory to change what the signed-in account
        // looks like.
        File data = AppHost.editableData();
        AppHost host = AppHost.home();
        File accounts = new File(data, "accounts.json");
        String json = new String(Files.readAllBytes(accounts.toPath()), "UTF-8");
        // Inserts a disabled flag right after the tv2026 field, then moves the modification time 5
        // s forward so the file reads as changed.
        Files.write(accounts.toPath(), json.replace("\"tv2026\",", "\"tv2026\", \"disabled\": true,").getBytes("UTF-8"));
        accounts.setLastModified(accounts.lastModified() + 5000);
        // Advances the main looper six minutes so account checks scheduled on it get a chance to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        long end = System.currentTimeMillis() + 5000;
        // Polls in 50 ms steps for up to 5 s of wall time until the top dialog is a StateDialog.
        // If it never appears, the cast below fails.
        while (!(AppHost.dialog() instanceof StateDialog) && System.currentTimeMillis() < end) {
            host.runUntil(null, 50);
        }
        StateDialog dialog = (StateDialog) AppHost.dialog();
        assertTrue(dialog.isShowing());
        // The disabled account yields code 204, shown in the dialog's message view.
        assertEquals("Account disabled,please contact your agent(204)",
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
    }
}
