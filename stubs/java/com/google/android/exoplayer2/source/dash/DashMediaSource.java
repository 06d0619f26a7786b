// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.dash.DashMediaSource (DASH streams): it loads
// nothing and only keeps the Uri it was built for.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DashMediaSource extends BaseMediaSource {

    private DashMediaSource(Uri uri) {
        super(uri);
    }

    public static final class Factory {

        /**
         * The factory is ignored here; ExoPlayer reads the stream through it.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public DashMediaSource createMediaSource(Uri uri) {
            return new DashMediaSource(uri);
        }
    }
}
