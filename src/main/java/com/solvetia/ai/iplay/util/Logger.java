/*
 * Wraps android.util.Log with a fixed tag behind a single, eagerly created instance.
 */
package com.solvetia.ai.iplay.util;

import android.util.Log;

/**
 * The app's logger: one shared instance writing to the Android log under one tag.
 */
public class Logger {
    private static final String TAG = "iPlay";
    private static final Logger instance = new Logger();

    private Logger() {
    }

    public static Logger getInstance() {
        return instance;
    }

    public void verbose(String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.v(TAG, String.valueOf(msg));
    }

    public void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * log writes at debug level, the same as debug.
     */
    public void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
