// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.trackselection.MappingTrackSelector:
// keeps the MappedTrackInfo of the last selection. The stand-in player reads no media, so no
// selection is ever made and getCurrentMappedTrackInfo stays null.
package com.google.android.exoplayer2.trackselection;

import android.support.annotation.Nullable;

public abstract class MappingTrackSelector extends TrackSelector {
    @Nullable
    private MappedTrackInfo currentMappedTrackInfo;

    @Nullable
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    /** How well the renderers of one track type support the tracks they were given. */
    public static final class MappedTrackInfo {
        public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
        public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;
        public static final int RENDERER_SUPPORT_EXCEEDS_CAPABILITIES_TRACKS = 2;
        public static final int RENDERER_SUPPORT_PLAYABLE_TRACKS = 3;

        private final int[] trackTypes;
        private final int[] rendererSupport;

        public MappedTrackInfo(int[] trackTypes, int[] rendererSupport) {
            this.trackTypes = trackTypes;
            this.rendererSupport = rendererSupport;
        }

        /** The best support over the renderers of the given track type. */
        public int getTypeSupport(int trackType) {
            int best = RENDERER_SUPPORT_NO_TRACKS;
            for (int i = 0; i < trackTypes.length; i++) {
                if (trackTypes[i] == trackType) {
                    best = Math.max(best, rendererSupport[i]);
                }
            }
            return best;
        }
    }
}
