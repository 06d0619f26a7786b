// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.TrackGroupArray: the track
// groups of a source (always empty, since the stand-in player reads no media).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    public final int length = 0;
}
