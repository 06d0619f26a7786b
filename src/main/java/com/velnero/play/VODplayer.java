/*
 * Keeps static fields that record which kind of list and which video the MG player is on.
 */
package com.velnero.play;

/**
 * Holds the VOD list status of the MG player: which kind of list is being played
 * (0 none, 2 film/series episode, 5 live catch-up) and the id of the current video.
 */
public class VODplayer {

    public static int listType = 0;
    public static int videoId = 0;

    /**
     * Both values are overwritten together, so listType and videoId always come from the same
     * call.
     */
    public static void initVodListStatus(int type, int id) {
        listType = type;
        videoId = id;
    }
}
