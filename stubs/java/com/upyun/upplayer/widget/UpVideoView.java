// Stand-in for upyun's player widget com.upyun.upplayer.widget.UpVideoView (an ijkplayer-based video
// view from a modified, obfuscated build of the upyun player SDK), which is not available from Maven.
// It has only the members the app calls (b(Activity), e() and a(boolean) keep the build's short names).
// It decodes nothing: it remembers the address it was asked to open (getVideoPath()), and on start()
// opens it (an http/https address is fetched from its server on a background thread) and reports
// through the listeners the app sets, asynchronously on the main thread:
//   - an address it can not open (empty, unknown scheme, missing local file, a server that does not
//     answer or answers with an error status): onError(1, -1004);
//   - an empty local file or an empty reply: onPrepared, then onCompletion (there is nothing to play);
//   - any other address: onPrepared, then onInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0).
// The position runs on the uptime clock while "playing" and can be moved with seekTo().
package com.upyun.upplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class UpVideoView extends FrameLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_ERROR = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IMediaPlayer player = new StandInPlayer();

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private MediaController mediaController;

    private String videoPath;
    private int state = STATE_IDLE;
    private boolean playing;
    private boolean targetPlaying;
    private boolean isVod;
    private int hardware;
    private int openId;
    private long basePosition;
    private long playingSince;

    public UpVideoView(Context context) {
        super(context);
    }

    public UpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The controller is only stored and is never attached or shown, unlike an ijkplayer video
     * view, which hands itself to the controller as its player.
     */
    public void setMediaController(MediaController controller) {
        this.mediaController = controller;
    }

    /**
     * Only stored; nothing in this view reads it.
     */
    public void setIsVod(boolean isVod) {
        this.isVod = isVod;
    }

    /** Decoder choice (the app passes its saved decode type). Only remembered. */
    public void setHardware(int hardware) {
        this.hardware = hardware;
    }

    /** Full-screen mode for the given activity (the build's short name). */
    public void b(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        this.onPreparedListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        this.onInfoListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        this.onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        this.onErrorListener = l;
    }

    public void setVideoPath(String path) {
        openId++;
        this.videoPath = path;
        state = STATE_IDLE;
        playing = false;
        targetPlaying = false;
        basePosition = 0;
    }

    /** The address the view was last asked to open. */
    public String getVideoPath() {
        return videoPath;
    }

    public void start() {
        targetPlaying = true;
        if (state == STATE_PREPARED) {
            startClock();
        } else if (state == STATE_IDLE && videoPath != null) {
            state = STATE_PREPARING;
            final int id = openId;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (id == openId) {
                        open(id);
                    }
                }
            });
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * No duration is known, so while playing the position keeps growing past the media's end
     * instead of stopping there.
     */
    public int getCurrentPosition() {
        if (state != STATE_PREPARED) {
            return 0;
        }
        long pos = basePosition;
        if (playing) {
            pos += SystemClock.uptimeMillis() - playingSince;
        }
        return (int) pos;
    }

    /**
     * Only moves the clock and reports no seek completion, while a real player seeks the stream.
     * The value is set even before preparation, but getCurrentPosition gives 0 until then and
     * setVideoPath resets it.
     */
    public void seekTo(int msec) {
        basePosition = Math.max(0, msec);
        playingSince = SystemClock.uptimeMillis();
    }

    /** Stops playback (the build's short name); the address stays recorded. */
    public void e() {
        openId++;
        state = STATE_IDLE;
        playing = false;
        targetPlaying = false;
        basePosition = 0;
    }

    /** Releases the player (the build's short name); true also drops the wish to play. */
    public void a(boolean clearTargetState) {
        openId++;
        state = STATE_IDLE;
        playing = false;
        if (clearTargetState) {
            targetPlaying = false;
        }
    }

    private void startClock() {
        if (!playing) {
            playingSince = SystemClock.uptimeMillis();
            playing = true;
        }
    }

    private void open(final int id) {
        final String path = videoPath;
        File localFile = localFileOf(path);
        if (!canOpen(path, localFile)) {
            opened(id, false, -1);
            return;
        }
        // Only the file's length is looked at, so any non-empty file counts as playable whatever
        // it holds.
        if (localFile != null) {
            opened(id, true, localFile.length());
            return;
        }
        // Schemes such as rtmp, rtsp or udp are reported as prepared and rendering without any
        // connection, where a real player would connect and could fail.
        if (!path.toLowerCase().startsWith("http://") && !path.toLowerCase().startsWith("https://")) {
            opened(id, true, -1);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long length = fetch(path);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (id == openId) {
                            opened(id, length >= 0, length);
                        }
                    }
                });
            }
        }, "UpVideoView-open").start();
    }

    /** Reads the address's reply; its length in bytes, or -1 if the server failed or refused it. */
    private static long fetch(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    return -1;
                }
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[8192];
                long length = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    length += n;
                }
                in.close();
                return length;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return -1;
        }
    }

    /** Reports the outcome of opening: an error, or prepared and then completion (nothing to play) or rendering. */
    private void opened(int id, boolean ok, long length) {
        if (!ok) {
            state = STATE_ERROR;
            playing = false;
            if (onErrorListener != null) {
                onErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
            }
            return;
        }
        state = STATE_PREPARED;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(player);
        }
        if (id != openId || state != STATE_PREPARED) {
            return;
        }
        // An empty file or reply goes straight to completion and never starts the clock, so
        // isPlaying stays false.
        if (length == 0) {
            playing = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(player);
            }
            return;
        }
        if (targetPlaying) {
            startClock();
            if (onInfoListener != null) {
                onInfoListener.onInfo(player, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    }

    private static File localFileOf(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("/")) {
            return new File(path);
        }
        if (path.startsWith("file://")) {
            return new File(path.substring("file://".length()));
        }
        return null;
    }

    private static boolean canOpen(String path, File localFile) {
        if (path == null || path.trim().length() == 0) {
            return false;
        }
        if (localFile != null) {
            return localFile.isFile();
        }
        int colon = path.indexOf("://");
        if (colon <= 0) {
            return false;
        }
        String scheme = path.substring(0, colon).toLowerCase();
        return scheme.equals("http") || scheme.equals("https") || scheme.equals("rtmp")
                || scheme.equals("rtsp") || scheme.equals("rtp") || scheme.equals("udp")
                || scheme.equals("mms") || scheme.equals("content");
    }

    /** The player object handed to the listeners; start/reset act on this view. */
    private class StandInPlayer implements IMediaPlayer {
        @Override
        public void start() {
            UpVideoView.this.start();
        }

        @Override
        public void reset() {
            openId++;
            state = STATE_IDLE;
            playing = false;
            basePosition = 0;
        }
    }
}
