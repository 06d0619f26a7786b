// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.MediaSource. The stand-in
// sources load nothing; each keeps the Uri it was created for (getUri is the stand-in's own).
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();
}
