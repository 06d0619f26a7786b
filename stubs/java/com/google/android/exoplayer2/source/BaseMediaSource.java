// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.BaseMediaSource: the stand-in
// sources load nothing; each keeps the Uri it was created for.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public abstract class BaseMediaSource implements MediaSource {
    private final Uri uri;

    protected BaseMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
