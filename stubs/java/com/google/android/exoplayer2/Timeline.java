// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.Timeline: the stand-in player has no
// periods or windows, so only the empty timeline exists.
package com.google.android.exoplayer2;

public class Timeline {
    public static final Timeline EMPTY = new Timeline();

    public boolean isEmpty() {
        return true;
    }
}
