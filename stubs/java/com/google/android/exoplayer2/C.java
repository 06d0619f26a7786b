// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.C (constants only); ExoPlayer is not
// served by the build's Maven repository.
package com.google.android.exoplayer2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class C {
    private C() {
    }

    /** Marks an unknown time or duration. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** Kind of stream a URI points to, as worked out by Util.inferContentType. */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentType {
    }

    /**
     * Unlike in ExoPlayer, ContentType above has no IntDef here, so these values go unchecked.
     */
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;
}
