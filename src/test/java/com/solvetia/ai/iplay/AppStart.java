/*
 * Runs as a JUnit test only to drive the app and record what it shows. It launches the main
 * activity and then follows the app in half-second steps until start.seconds of real time pass.
 * The shown index makes sure each activity added to host.started is pictured once, numbered in the
 * order shown. When start.user is set and the latest dialog has a username field, that dialog is
 * pictured, filled in and submitted. At the end, the top activity and any showing dialog are
 * pictured again, marked "(last)".
 */
package com.solvetia.ai.iplay;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.solvetia.ai.iplay.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The start command's launcher (README): starts the app from its launcher activity on the host,
 * follows it for -Dstart.seconds, and prints each screen's visible texts with a PNG of it under
 * target/start/. -Dstart.mac and -Dstart.serial give the box's identity; -Dstart.user and
 * -Dstart.password are typed into the login dialog where the app shows one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost(System.getProperty("start.mac", "02:00:00:00:00:00"),
                System.getProperty("start.serial", "SN20261214"));
        long seconds = Long.parseLong(System.getProperty("start.seconds", "8"));
        host.launch(MainActivity.class);
        int shown = 0;
        int pictures = 0;
        long end = System.currentTimeMillis() + seconds * 1000;
        // The last runUntil step may run up to 0.5 s past the deadline.
        while (System.currentTimeMillis() < end) {
            host.runUntil(null, 500);
            Dialog dialog = AppHost.dialog();
            // Checked on every step, so a login dialog that stays open after a failed sign-in is
            // filled in and submitted again.
            if (dialog != null && dialog.isShowing() && System.getProperty("start.user") != null
                    && dialog.findViewById(R.id.username_et) != null) {
                print(++pictures, "dialog", dialog.getWindow().getDecorView());
                ((EditText) dialog.findViewById(R.id.username_et)).setText(System.getProperty("start.user"));
                ((EditText) dialog.findViewById(R.id.password_et)).setText(System.getProperty("start.password", ""));
                dialog.findViewById(R.id.button_login).performClick();
            }
            while (shown < host.started.size()) {
                Activity activity = host.started.get(shown++);
                print(++pictures, activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            }
        }
        Activity top = host.top();
        print(++pictures, top.getClass().getSimpleName() + " (last)", top.getWindow().getDecorView());
        Dialog dialog = AppHost.dialog();
        if (dialog != null && dialog.isShowing()) {
            print(++pictures, "dialog (last)", dialog.getWindow().getDecorView());
        }
    }

    private static void print(int n, String name, android.view.View root) throws Exception {
        // Each run of characters other than letters and digits becomes one underscore, so "Name
        // (last)" gives Name_last_; the number keeps the files in showing order.
        File png = new File("target/start/" + n + "-" + name.replaceAll("[^A-Za-z0-9]+", "_") + ".png");
        AppHost.png(root, png);
        System.out.println("=== " + name + "  (" + png + ")\n" + AppHost.texts(root));
    }
}
