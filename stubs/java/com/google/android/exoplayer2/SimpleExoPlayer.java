// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.SimpleExoPlayer. It decodes nothing:
// it remembers the MediaSource (and its Uri) it was prepared with, reports STATE_BUFFERING, opens
// the media address over HTTP on a loader thread, then reports STATE_READY when the server
// answers 2xx or onPlayerError (TYPE_SOURCE) and STATE_IDLE when it does not. It keeps
// playWhenReady and runs the playback position from SystemClock.elapsedRealtime() while ready
// and playing.
package com.google.android.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
    /** Counts prepare calls, so that the answer of an older load is dropped. */
    private int loadGeneration;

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
     * Takes the source; the state goes to buffering at once, and to ready (or an error) on the
     * player's looper once the media address has answered.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) return;
        final int generation = ++loadGeneration;
        this.mediaSource = mediaSource;
        if (resetPosition) {
            positionBaseMs = 0;
        } else {
            syncPosition();
        }
        clockBaseMs = SystemClock.elapsedRealtime();
        setState(STATE_BUFFERING);
        final Uri uri = mediaSource.getUri();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final IOException error = open(uri);
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (released || generation != loadGeneration) return;
                        if (error == null) {
                            syncPosition();
                            setState(STATE_READY);
                        } else {
                            ExoPlaybackException playbackError = ExoPlaybackException.createForSource(error);
                            for (EventListener listener : listeners) {
                                listener.onPlayerError(playbackError);
                            }
                            setState(STATE_IDLE);
                        }
                    }
                });
            }
        }, "ExoPlayer:Loader").start();
    }

    /** Opens the media address and reads its first bytes; null when that worked. */
    private static IOException open(Uri uri) {
        HttpURLConnection conn = null;
        try {
            // Only an address that java.net.URL opens as an HttpURLConnection can pass: a content:
            // address fails in new URL and a file: one fails the cast, and both come back as
            // source errors. ExoPlayer reads such addresses through the source's DataSource.
            conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                return new IOException("Response code: " + code + " for " + uri);
            }
            InputStream in = conn.getInputStream();
            in.read(new byte[4096]);
            in.close();
            return null;
        } catch (IOException e) {
            return e;
        } catch (RuntimeException e) {
            return new IOException(e);
        } finally {
            if (conn != null) conn.disconnect();
        }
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
            // Listeners hear onSeekProcessed at once, inside seekTo, and the state never goes to
            // buffering; ExoPlayer reports the seek later, once its playback thread has handled
            // it.
            listener.onSeekProcessed();
        }
    }

    @Override
    public long getCurrentPosition() {
        if (playbackState == STATE_READY && playWhenReady && !released) {
            // STATE_ENDED is never set here, so once ready and playing the position grows without
            // end; ExoPlayer stops at the media's end.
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
        released = true;
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    /** The Uri of the source last passed to prepare, or null. */
    public Uri getMediaUri() {
        return mediaSource == null ? null : mediaSource.getUri();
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
