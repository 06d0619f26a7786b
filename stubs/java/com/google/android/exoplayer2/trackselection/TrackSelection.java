// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.trackselection.TrackSelection: a
// selection of tracks, made by a Factory.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
