// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.DataSource: a source of media
// bytes, made by a Factory. The stand-in player reads no bytes, so it has no read methods.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }
}
