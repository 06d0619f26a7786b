// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.ExtractorMediaSource (progressive files (mp4, mkv, ...)): it loads
// nothing and only keeps the Uri it was built for.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource extends BaseMediaSource {

    private ExtractorMediaSource(Uri uri) {
        super(uri);
    }

    public static final class Factory {

        /**
         * The factory is ignored here; ExoPlayer reads the media through it.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
