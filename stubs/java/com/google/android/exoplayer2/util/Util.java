// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.util.Util: only inferContentType,
// which tells DASH, SmoothStreaming, HLS and other media apart by the file extension.
package com.google.android.exoplayer2.util;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;

import java.util.Locale;

public final class Util {
    private Util() {
    }

    /** Uses the given extension when there is one, else the last path segment of the uri. */
    @C.ContentType
    public static int inferContentType(Uri uri, @Nullable String overrideExtension) {
        if (!TextUtils.isEmpty(overrideExtension)) {
            return inferContentType("." + overrideExtension);
        }
        String path = uri.getPath();
        return path == null ? C.TYPE_OTHER : inferContentType(path);
    }

    @C.ContentType
    public static int inferContentType(String fileName) {
        String name = fileName.toLowerCase(Locale.US);
        if (name.endsWith(".mpd")) {
            return C.TYPE_DASH;
        } else if (name.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        } else if (name.endsWith(".ism") || name.endsWith(".isml")
                || name.endsWith(".ism/manifest") || name.endsWith(".isml/manifest")) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }
}
