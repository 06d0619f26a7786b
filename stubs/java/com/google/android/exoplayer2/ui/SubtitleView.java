// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ui.SubtitleView: the view that draws
// subtitle cues; the stand-in player produces no cues, so it draws nothing.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.exoplayer2.text.CaptionStyleCompat;

public final class SubtitleView extends View {
    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The style is ignored here, while ExoPlayer's SubtitleView keeps it for drawing cues.
     */
    public void setStyle(CaptionStyleCompat style) {
        invalidate();
    }
}
