/*
 * Tests for the splash screen MainActivity: what it shows for the box's MAC and serial, how it
 * registers its Wi-Fi receiver across a stop and restart, and how it waits offline until a
 * connectivity broadcast lets it move on to HomeActivity. Each test builds its own AppHost with
 * the MAC and serial the splash should report.
 */
package com.solvetia.ai.iplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.solvetia.ai.iplay.AppHost;
import com.solvetia.ai.iplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashShowsTheBoxSerialAndMac() throws Exception {
        AppHost host = new AppHost("02:00:00:00:00:00", "SN-SPLASH-1");
        MainActivity activity = host.launch(MainActivity.class);

        assertEquals("MAC: 02:00:00:00:00:00", ((TextView) activity.findViewById(R.id.mac_text)).getText().toString());
        assertEquals("SN: SN-SPLASH-1", ((TextView) activity.findViewById(R.id.serial_text)).getText().toString());
        // The loading image is visible and the check button is gone, which is the splash's state
        // while it is still signing in.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_image).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.check_button).getVisibility());
    }

    @Test
    public void aSplashLeftAndShownAgainListensForWifiOnce() throws Exception {
        // The host is built only for its side effects on the device identity. The activity is
        // driven directly through an ActivityController.
        new AppHost("0a:00:00:00:00:09", "SN-UNBOUND");
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
        // A full leave-and-return cycle runs the lifecycle callbacks a second time. Counting
        // exactly one WifiStateReceiver proves the return does not register a duplicate.
        splash.pause().stop().restart().resume();
        int receivers = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof MainActivity.WifiStateReceiver) {
                receivers++;
            }
        }
        assertEquals(1, receivers);
    }

    @Test
    public void anOfflineSplashSignsInOnceTheNetworkIsBack() throws Exception {
        AppHost host = new AppHost("02:00:00:00:00:00", "SN-OFFLINE");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The original network info is kept so it can be restored later. Setting null makes the
        // splash see no active network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity splash = host.launch(MainActivity.class);
        // With no target class, this just runs the host for up to 1000 ms. The splash must then
        // still be on top, showing its network hint.
        host.runUntil(null, 1000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.network_hint).getVisibility());
        assertTrue(host.top() instanceof MainActivity);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Restoring the network alone is not enough. The splash reacts to the CONNECTIVITY_ACTION
        // broadcast and then signs in, which may take up to 20 s to reach HomeActivity.
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(host.runUntil(HomeActivity.class, 20000) instanceof HomeActivity);
    }
}
