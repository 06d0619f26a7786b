// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.SimpleExoPlayer. It decodes nothing:
// it remembers the MediaSource (and its Uri) it was prepared with, reports STATE_BUFFERING and
// then STATE_READY to its listeners, keeps playWhenReady, and runs the playback position from
// SystemClock.elapsedRealtime() while ready and playing.
package com.google.android.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Context context;
    private final TrackSelector trackSelector;
    private final Handler eventHandler;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();

    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    /** Position at clockBaseMs; the position moves on from there while ready and playing. */
    private long positionBaseMs;
    private long clockBaseMs;

    private final Runnable readyRunnable = new Runnable() {
        @Override
        public void run() {
            syncPosition();
            setState(STATE_READY);
        }
    };

    protected SimpleExoPlayer(Context context, TrackSelector trackSelector) {
        this.context = context;
        this.trackSelector = trackSelector;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.eventHandler = new Handler(looper);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Takes the source; the state goes to buffering at once and to ready on the next pass of the
     * player's looper.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) return;
        eventHandler.removeCallbacks(readyRunnable);
        this.mediaSource = mediaSource;
        if (resetPosition) {
            positionBaseMs = 0;
        } else {
            syncPosition();
        }
        clockBaseMs = SystemClock.elapsedRealtime();
        setState(STATE_BUFFERING);
        eventHandler.post(readyRunnable);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        syncPosition();
        this.playWhenReady = playWhenReady;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        if (released) return;
        positionBaseMs = Math.max(0, positionMs);
        clockBaseMs = SystemClock.elapsedRealtime();
        for (EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
    }

    @Override
    public long getCurrentPosition() {
        if (playbackState == STATE_READY && playWhenReady && !released) {
            return positionBaseMs + (SystemClock.elapsedRealtime() - clockBaseMs);
        }
        return positionBaseMs;
    }

    /** Nothing is decoded, so the length of the media is never known. */
    @Override
    public long getDuration() {
        return C.TIME_UNSET;
    }

    @Override
    public void release() {
        syncPosition();
        eventHandler.removeCallbacks(readyRunnable);
        released = true;
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    /** The source last passed to prepare, or null. */
    public MediaSource getMediaSource() {
        return mediaSource;
    }

    /** The Uri of the source last passed to prepare, or null. */
    public Uri getMediaUri() {
        return mediaSource == null ? null : mediaSource.getUri();
    }

    public boolean isReleased() {
        return released;
    }

    private void syncPosition() {
        positionBaseMs = getCurrentPosition();
        clockBaseMs = SystemClock.elapsedRealtime();
    }

    private void setState(int state) {
        playbackState = state;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
