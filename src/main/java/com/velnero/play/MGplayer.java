/*
 * Holds the player engine's static state and small helpers: the load flag, the service port,
 * logging, server commands and the font scale. tload must be called first, because it stores the
 * application context that getFontsRate reads. Until then the font rate falls back to 1.0. Box
 * ties the engine to this device through the first login server, the serial and the MAC.
 */
package com.velnero.play;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.solvetia.ai.iplay.util.DeviceInfo;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.velnero.custom.ServerUrls;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Facade of the MG player engine. tload prepares it once after login and reports 1 when it
 * is ready; port gives the local port of the engine's HTTP service, which ForceTV talks to.
 */
public class MGplayer {

    private static final int DEFAULT_PORT = 9906;
    private static Context appContext;
    /**
     * 0 until tload runs, then 1 for the life of the process.
     */
    private static int loadState = 0;
    private static int enginePort = DEFAULT_PORT;

    public static int tload(Context context) {
        // Only the first call stores a context; later calls keep the application context already
        // saved.
        if (loadState != 1) {
            // The application context is kept, not the caller's, so a static field does not hold
            // on to an activity.
            appContext = context.getApplicationContext();
            loadState = 1;
        }
        // Always 1 after the block above.
        return loadState;
    }

    public static int port() {
        // Nothing in this class assigns enginePort, so this returns DEFAULT_PORT.
        return enginePort;
    }

    /** Writes one line of the engine's log. */
    public static void MyPrintln(String text) {
        android.util.Log.d("MGplayer", text);
    }

    /**
     * The customer build the engine runs for; the customised branches ("jingjimu", "szysx",
     * "newlive") only run when it names theirs. This app is none of them.
     */
    private static String customName = "";
    /** 1 once the TVBus engine is to be started with the player. */
    public static int start_tvbus = 0;
    /** The server's clock in milliseconds when known (0 = use the device clock). */
    public static long seconds_prc = 0;
    /** The box the engine runs on, as its server knows it. */
    public static final Box tv = new Box();

    public static String custom() {
        return customName;
    }

    public static SharedPreferences MyGetSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    /** Sends one command to the engine's server (an HTTP GET whose reply is not used). */
    public static void sendServerCmd(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // The response stream is opened and closed at once, because the request is only sent
            // when the stream is opened.
            InputStream in = conn.getInputStream();
            in.close();
            conn.disconnect();
        } catch (Exception e) {
            // Failures, including timeouts after the 10-second limits above, are only logged and
            // never passed to the caller.
            MyPrintln("sendServerCmd failed: " + url + " " + e);
        }
    }

    /** The command text for the server: it is passed on as given. */
    public static String j1(String s) {
        return s;
    }

    public static Typeface getFontsType(Context context) {
        return Typeface.DEFAULT;
    }

    /** The font scale: the stored "data"/"fontsize" (70 by default) against 70. */
    public static float getFontsRate() {
        // Before tload has stored a context, the scale is 1.0.
        if (appContext == null) {
            return 1.0f;
        }
        // The stored value is divided by 70; for example a saved fontsize of 84 gives 1.2, and the
        // default 70 gives 1.0.
        return MyGetSharedPreferences(appContext, "data", 0).getInt("fontsize", 70) / 70f;
    }

    /** The box: its server address, CPU id and MAC. */
    public static class Box {
        /** The engine's server: the first login server, without its trailing slash. */
        public String gete() {
            String url = ServerUrls.serverUrls[0];
            return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        }

        public String getCpuID() {
            return DeviceUtils.getSerial();
        }

        public String GetMac() {
            return DeviceInfo.getMac();
        }
    }
}
