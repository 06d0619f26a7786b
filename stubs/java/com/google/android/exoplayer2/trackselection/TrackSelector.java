// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.trackselection.TrackSelector: the
// base of track selectors handed to ExoPlayerFactory.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
