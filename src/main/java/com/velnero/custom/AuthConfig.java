/*
 * Holds the mutable auth endpoint, and sets MGplayer.start_tvbus to 1 only for the "jingjimu"
 * build.
 */
package com.velnero.custom;

import com.velnero.play.MGplayer;

public class AuthConfig {
	public static String authUrl = "https://auth.service.example/v1/auth";
    public static void enableTvBus(){
        if(MGplayer.custom().equals("jingjimu")){
        	MGplayer.start_tvbus = 1;
        }
    }
}
