/*
 * Stores long values in the "iplay_settings" preferences file. The file is looked up through the
 * application instance on every call, so it only works once MyApplication is set.
 */
package com.solvetia.ai.iplay.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvetia.ai.iplay.MyApplication;

/**
 * The app's own settings, reachable without a Context.
 */
public class PreferenceUtil {
    private static final PreferenceUtil instance = new PreferenceUtil();

    public static PreferenceUtil getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("iplay_settings", Context.MODE_PRIVATE);
    }

    public Long get(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public void put(String key, Long value) {
        // value is unboxed here, so a null Long throws NullPointerException; apply saves in the
        // background.
        prefs().edit().putLong(key, value).apply();
    }
}
