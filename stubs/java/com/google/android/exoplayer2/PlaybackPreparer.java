// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.PlaybackPreparer: called by the player
// view when the user asks to retry playback.
package com.google.android.exoplayer2;

public interface PlaybackPreparer {
    void preparePlayback();
}
