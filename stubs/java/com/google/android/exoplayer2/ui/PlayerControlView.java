// Stand-in for the (modified) ExoPlayer 2 com.google.android.exoplayer2.ui.PlayerControlView:
// the playback controls of a PlayerView, with public rewind()/fastForward() that seek the player
// by fixed steps, and a VisibilityListener told when the controls are shown or hidden. Shown
// controls hide themselves again after DEFAULT_SHOW_TIMEOUT_MS. While shown they give the playback
// position as text.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;

public class PlayerControlView extends FrameLayout {
    public static final int DEFAULT_REWIND_MS = 5000;
    public static final int DEFAULT_FAST_FORWARD_MS = 15000;
    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    private Player player;
    private VisibilityListener visibilityListener;
    private final TextView positionView;
    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        positionView = new TextView(context);
        positionView.setTextColor(Color.WHITE);
        positionView.setTextSize(20);
        positionView.setBackgroundColor(0xB0000000);
        positionView.setPadding(24, 12, 24, 12);
        addView(positionView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        super.setVisibility(GONE);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        boolean changed = getVisibility() != visibility;
        super.setVisibility(visibility);
        showPosition();
        removeCallbacks(hideAction);
        if (visibility == VISIBLE) {
            // The timeout is fixed here; ExoPlayer lets it be changed with setShowTimeoutMs.
            postDelayed(hideAction, DEFAULT_SHOW_TIMEOUT_MS);
        }
        if (changed && visibilityListener != null) {
            visibilityListener.onVisibilityChange(visibility);
        }
    }

    /** Seeks back by DEFAULT_REWIND_MS, not before the start. */
    public void rewind() {
        if (player == null) return;
        player.seekTo(Math.max(player.getCurrentPosition() - DEFAULT_REWIND_MS, 0));
        showPosition();
    }

    /** Seeks on by DEFAULT_FAST_FORWARD_MS, not past the end when the duration is known. */
    public void fastForward() {
        if (player == null) return;
        long position = player.getCurrentPosition() + DEFAULT_FAST_FORWARD_MS;
        long duration = player.getDuration();
        // With the SimpleExoPlayer here the duration is always TIME_UNSET, so no clamp applies.
        if (duration != C.TIME_UNSET) {
            position = Math.min(position, duration);
        }
        player.seekTo(position);
        showPosition();
    }

    private void showPosition() {
        long s = player == null ? 0 : player.getCurrentPosition() / 1000;
        // Always shows three fields: 3725 s gives 01:02:05 and 65 s gives 00:01:05. ExoPlayer
        // leaves out the hours when they are zero.
        positionView.setText(String.format(java.util.Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
    }
}
