/*
 * For the "szysx" build, reads the stored font size (70 if absent) and writes it back, so the
 * default becomes a saved value. commit saves it synchronously.
 */
package com.velnero.custom;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnero.play.MGplayer;

public class FontSizeSettings {
	
    public static void persistFontSize(Context context){
        if(MGplayer.custom().equals("szysx")){
            SharedPreferences prefs = MGplayer.MyGetSharedPreferences(context, "data", 0);
            int fontSize = prefs.getInt("fontsize", 70);
            SharedPreferences.Editor e = MGplayer.MyGetSharedPreferences(context, "data", 0).edit();
            e.putInt("fontsize", fontSize);
            e.commit();
        }
    }
}
