/*
 * Drives the About page of the signed-in home screen built by AppHost.home. It checks the page's
 * account fields and password toggle, and the player-type switch together with where that choice
 * is saved. It also checks the unbind, switch-account and logout buttons, each of which leads back
 * to MainActivity and its login dialog, with the code shown in the message.
 */
package com.solvetia.ai.iplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvetia.ai.iplay.AppHost;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.solvetia.ai.iplay.util.FavoriteChannelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ev.player.dialog.LoginDialog;
import ev.player.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutTabShowsTheAccountAndSavesThePlayerType() throws Exception {
        AppHost host = AppHost.home();
        HomeActivity home = (HomeActivity) host.top();
        // The About page sits behind the tab with id video_item_tab_anime; idling lets the page's
        // views be added before they are looked up.
        home.findViewById(R.id.video_item_tab_anime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The root of the tree holding the username, so the later lookups search the whole page.
        View page = home.findViewById(R.id.tv_about_username).getRootView();

        assertEquals("livingroom", text(page, R.id.tv_about_username));
        assertEquals(DeviceUtils.getDeviceId(), text(page, R.id.tv_about_device_id));
        assertEquals("************", text(page, R.id.tv_about_password));
        page.findViewById(R.id.img_about_password_toggle).performClick();
        assertEquals("tv2026", text(page, R.id.tv_about_password));
        assertEquals("Unlimited", text(page, R.id.tv_about_vdays));

        // Each click flips playerType between 20 and 17 and saves it as a string under
        // vod_player_type, as the asserts check in both directions.
        page.findViewById(R.id.v_player_type_panel).performClick();
        assertEquals(17, DeviceUtils.playerType);
        assertEquals("17", new PreferenceStore(home).getString2("vod_player_type"));
        // the next start of the app reads the saved choice
        DeviceUtils.playerType = 20;
        DeviceUtils.initDeviceInfo(home);
        assertEquals(17, DeviceUtils.playerType);
        page.findViewById(R.id.v_player_type_panel).performClick();
        assertEquals(20, DeviceUtils.playerType);
        assertEquals("20", new PreferenceStore(home).getString2("vod_player_type"));
    }

    @Test
    public void unbindClearsFavouritesAndTheNextStartAsksForLogin() throws Exception {
        AppHost host = AppHost.home();
        HomeActivity home = (HomeActivity) host.top();
        // A favourite is put into the shared static set by hand, so that unbinding can be seen to
        // empty it.
        FavoriteChannelManager.favoriteKeys.add("World News");
        home.findViewById(R.id.video_item_tab_anime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.btn_about_unbind).performClick();

        assertTrue(host.runUntil(MainActivity.class, 10000) instanceof MainActivity);
        // The extra 1.5 s lets MainActivity's sign-in attempt finish and show the login dialog
        // with code 208.
        host.runUntil(null, 1500);
        assertTrue(FavoriteChannelManager.favoriteKeys.isEmpty());
        assertTrue(AppHost.dialog() instanceof LoginDialog);
        assertEquals("No account is bound to this device(208)",
                ((TextView) host.top().findViewById(R.id.message_text)).getText().toString());
    }

    @Test
    public void switchAccountAndLogOutLetAnotherAccountSignIn() throws Exception {
        AppHost host = AppHost.home();
        HomeActivity home = (HomeActivity) host.top();
        home.findViewById(R.id.video_item_tab_anime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.btn_about_switch).performClick();
        MainActivity main = (MainActivity) host.runUntil(MainActivity.class, 10000);
        host.runUntil(null, 1500);
        // Switching accounts must also close the home screen.
        assertTrue(home.isFinishing());
        TextView message = main.findViewById(R.id.message_text);
        assertEquals("Automatic sign-in failed(207)", message.getText().toString());
        LoginDialog dialog = (LoginDialog) AppHost.dialog();
        SignInTest.typeAndSignIn(dialog, "guest", "wrong");
        host.runUntil(null, 1500);
        // A wrong password keeps the dialog open with code 206; the right one then reaches home as
        // guest.
        assertEquals("Wrong password(206)", message.getText().toString());
        assertTrue(dialog.isShowing());
        SignInTest.typeAndSignIn(dialog, "guest", "open-sesame");
        home = (HomeActivity) host.runUntil(HomeActivity.class, 20000);
        home.findViewById(R.id.video_item_tab_anime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("guest", text(home.findViewById(R.id.tv_about_username).getRootView(), R.id.tv_about_username));

        // the other version's home logs out the same way
        home.startActivity(new Intent(home, NewHomeActivity.class));
        host.runUntil(NewHomeActivity.class, 10000).findViewById(R.id.imgLogout).performClick();
        main = (MainActivity) host.runUntil(MainActivity.class, 10000);
        host.runUntil(null, 1500);
        // The new MainActivity shows its own login dialog, so the latest dialog must differ from
        // the one signed in with before.
        assertTrue(AppHost.dialog().isShowing() && AppHost.dialog() != dialog);
        assertEquals("Automatic sign-in failed(207)", ((TextView) main.findViewById(R.id.message_text)).getText().toString());
    }
}
