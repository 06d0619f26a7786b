// Stand-in for the (modified) ExoPlayer 2 com.google.android.exoplayer2.ui.PlayerView: a frame
// holding a SubtitleView and a PlayerControlView (reachable through the public getController()
// of the modified build). It draws no video: in place of the picture it shows the address the
// player opened and the player's state; it passes the player on to its controls.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {
    private final SubtitleView subtitleView;
    private final PlayerControlView controller;
    private final TextView pictureView;
    private Player player;
    private final Player.EventListener stateListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            showState(null);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            showState(error);
        }
    };
    private PlaybackPreparer playbackPreparer;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pictureView = new TextView(context);
        pictureView.setGravity(Gravity.CENTER);
        pictureView.setTextColor(Color.LTGRAY);
        pictureView.setTextSize(18);
        addView(pictureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        subtitleView = new SubtitleView(context);
        addView(subtitleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller = new PlayerControlView(context);
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        if (this.player != null) {
            this.player.removeListener(stateListener);
        }
        this.player = player;
        controller.setPlayer(player);
        if (player != null) {
            player.addListener(stateListener);
        }
        showState(null);
    }

    private void showState(ExoPlaybackException error) {
        if (player == null) {
            pictureView.setText("");
            return;
        }
        String[] states = {"", "Idle", "Buffering", "Playing", "Ended"};
        // An answer of 404 shows "Error: Response code: 404 for" and the address, then the address
        // again on the next line, since the error replaces the state name.
        String text = error != null ? "Error: " + error.getCause().getMessage() : states[player.getPlaybackState()];
        if (player instanceof SimpleExoPlayer && ((SimpleExoPlayer) player).getMediaUri() != null) {
            text += "\n" + ((SimpleExoPlayer) player).getMediaUri();
        }
        pictureView.setText(text);
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * The preparer is only stored: nothing here calls preparePlayback. ExoPlayer's PlayerView
     * calls it when the user retries after an error.
     */
    public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
        this.playbackPreparer = playbackPreparer;
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        controller.setVisibilityListener(listener);
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }

    public PlayerControlView getController() {
        return controller;
    }
}
