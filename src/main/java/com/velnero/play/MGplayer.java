package com.velnero.play;

import android.content.Context;

/**
 * Facade of the MG player engine. tload prepares it once after login and reports 1 when it
 * is ready; port gives the local port of the engine's HTTP service, which ForceTV talks to.
 */
public class MGplayer {

    private static final int DEFAULT_PORT = 9906;
    private static Context appContext;
    private static int loadState = 0;
    private static int enginePort = DEFAULT_PORT;

    public static int tload(Context context) {
        if (loadState != 1) {
            appContext = context.getApplicationContext();
            loadState = 1;
        }
        return loadState;
    }

    public static int port() {
        return enginePort;
    }

    /** Writes one line of the engine's log. */
    public static void MyPrintln(String text) {
        android.util.Log.d("MGplayer", text);
    }
}
