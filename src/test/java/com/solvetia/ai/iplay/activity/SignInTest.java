/*
 * Drives sign-in under Robolectric through AppHost, which is built for one device identity (a
 * MAC-style string and a serial), launches MainActivity and runs the app until a wanted activity
 * is on top. A bound device signs in by itself, and the first test then reads the categories,
 * channels and settings that sign-in left in MyApplication's static fields. An unbound device
 * shows LoginDialog instead; the other tests fill it through typeAndSignIn and read each refusal
 * from MainActivity's message text.
 */
package com.solvetia.ai.iplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.solvetia.ai.iplay.AppHost;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.model.LiveCateInfo;
import com.solvetia.ai.iplay.model.LiveChannelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ev.player.dialog.LoginDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Upper bound in milliseconds for runUntil on whole-screen changes; plain waits for a server
     * answer use 1500.
     */
    private static final long WAIT = 10000;

    @Test
    public void boundBoxSignsInLoadsChannelsAndOpensHome() throws Exception {
        // This identity is bound to the "livingroom" account, so no dialog appears and sign-in
        // runs through to LiveIndexActivity.
        AppHost host = new AppHost("02:00:00:00:00:00", "SN-1");
        host.launch(MainActivity.class);

        // The instanceof check fails the test if runUntil returns anything else, null included,
        // when the time is up.
        assertTrue(host.runUntil(LiveIndexActivity.class, WAIT) instanceof LiveIndexActivity);
        assertEquals("livingroom", MyApplication.getInstance().getUserInfo().getUsername());

        assertTrue(host.runUntil(HomeActivity.class, WAIT) instanceof HomeActivity);
        List<String> categories = new ArrayList<String>();
        for (LiveCateInfo cate : MyApplication.liveCateList) {
            categories.add(cate.getClassify());
        }
        // Comparing toString output checks the names, their order and their count at once.
        assertEquals("[All channels, Favourites, HD, News, Sports, Kids, Locked, Test, PPV, Catch-up]", categories.toString());
        List<String> all = new ArrayList<String>();
        // liveChannelMap is keyed by int; key 0 holds all eight channels, in seq order.
        for (LiveChannelInfo channel : MyApplication.liveChannelMap.get(0)) {
            all.add(channel.getSeq() + " " + channel.getDname());
        }
        assertEquals("[1 World News, 2 City News, 3 Sports One, 4 Sports Two, 5 Cartoon Time, 6 PPV 1, 7 PPV 2, 8 Classic Movies]", all.toString());
        assertEquals("8888", MyApplication.settingsMap.get("9"));
        assertEquals("http://stream.service.example:25461/live/worldnews.m3u8",
                MyApplication.liveChannelMap.get(7).get(0).getUrl().get(0).getPath());
        assertEquals("http://vod.videohost.example", MyApplication.playOrgInfo.getOrg());
        assertNotNull(MyApplication.getInstance().getHpRecmdResp());
    }

    @Test
    public void unboundBoxSignsInByHandWithTheRightPassword() throws Exception {
        AppHost host = new AppHost("0a:00:00:00:00:09", "SN-2");
        MainActivity main = host.launch(MainActivity.class);
        // With no target class the call only lets 1500 ms of app time pass, enough for the device
        // check to answer and the dialog to show.
        host.runUntil(null, 1500);

        LoginDialog dialog = (LoginDialog) AppHost.dialog();
        assertTrue(dialog.isShowing());
        TextView message = main.findViewById(R.id.message_text);
        // The number in parentheses is the server's refusal code, shown after the message.
        assertEquals("No account is bound to this device(208)", message.getText().toString());

        typeAndSignIn(dialog, "guest", "");
        // Checked with no time run, so the empty password is refused on the device before any
        // request.
        assertEquals("please check your input", ShadowToast.getTextOfLatestToast());

        typeAndSignIn(dialog, "guest", "wrong");
        // A wrong password needs the server's answer, so time runs before the message is read.
        host.runUntil(null, 1500);
        assertEquals("Wrong password(206)", message.getText().toString());
        assertTrue(AppHost.dialog().isShowing());

        typeAndSignIn(dialog, "guest", "open-sesame");
        assertTrue(host.runUntil(LiveIndexActivity.class, WAIT) instanceof LiveIndexActivity);
        assertEquals("guest", MyApplication.getInstance().getUserInfo().getUsername());
    }

    @Test
    public void expiredOrUnknownAccountsAreRefused() throws Exception {
        AppHost host = new AppHost("0a:00:00:00:00:10", "SN-3");
        MainActivity main = host.launch(MainActivity.class);
        host.runUntil(null, 1500);
        TextView message = main.findViewById(R.id.message_text);

        typeAndSignIn((LoginDialog) AppHost.dialog(), "lapsed", "lapsed1");
        host.runUntil(null, 1500);
        assertEquals("Account expired(205)", message.getText().toString());

        typeAndSignIn((LoginDialog) AppHost.dialog(), "nobody", "x");
        host.runUntil(null, 1500);
        assertEquals("Account does not exist(216)", message.getText().toString());
        assertTrue(host.top() instanceof MainActivity);
    }

    /**
     * Runs no app time itself; callers advance the host when the answer comes from the server.
     */
    static void typeAndSignIn(Dialog dialog, String user, String password) {
        ((EditText) dialog.findViewById(R.id.username_et)).setText(user);
        ((EditText) dialog.findViewById(R.id.password_et)).setText(password);
        dialog.findViewById(R.id.button_login).performClick();
    }
}
