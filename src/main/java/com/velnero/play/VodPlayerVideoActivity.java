/*
 * Turns the launch extras into one playable address, plays it in the VideoView and keeps track of
 * the watched position. onCreate reads the extras, then fetchPlayUrl either plays a plain address
 * at once or resolves a p2p address on a worker thread and hands the result to the main-thread
 * handler. Subtitles load on a worker thread alongside; once parsed, they start a repeating
 * handler message that updates the caption line. The position is kept in resumePositionMs:
 * onPrepared and onResume seek to it, onPause refreshes it and writes it to the drama history, and
 * completion resets it to zero.
 */
package com.velnero.play;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.cyvolio.aplyer.aplayerdemo.model.TimeReport;
import com.drarilin.android.ForceTV;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.activity.VodPlayerActivity;
import com.solvetia.ai.iplay.database.DramaHistoryManager;
import com.solvetia.ai.iplay.model.DramaHistory;
import com.solvetia.ai.iplay.util.SubtitleUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The system VOD player (player type 20): plays one movie, episode or replay in a VideoView with
 * the platform MediaController. Started by MovieDetailsActivity, SeriesDetailsActivity,
 * MyPlayerActivity and MiragePlayer with the extras:
 * "id", "type", "num", "video_url", "name", "sub" (Strings), "collect", "movietype", "isXui",
 * "season", "episode", "programId", "play_time" (ints), "xui_video_url" (only with isXui 1) and,
 * for problem reports, "adviceUrl", "mac", "appname", "version" and "boxModel" (Strings).
 * A p2p:// address ("p2p://server/id") is turned into a local stream through ForceTV; with isXui
 * 1 the direct file address xui_video_url is played instead. play_time is the saved position in
 * seconds. The SRT subtitle at "sub" is shown under the picture. Once the video plays, a
 * TimeReport tells the details screen to count a view. MENU reports a problem, once in five minutes.
 */
public class VodPlayerVideoActivity extends Activity {
    private static final String TAG = "VodPlayerVideoActivity";
    /**
     * MSG_PLAY carries the resolved local address in msg.obj.
     */
    private static final int MSG_PLAY = 1;
    /**
     * Once started, MSG_SHOW_SUBTITLE reposts itself every SUBTITLE_INTERVAL_MS for as long as the
     * activity lives.
     */
    private static final int MSG_SHOW_SUBTITLE = 3;
    private static final long SUBTITLE_INTERVAL_MS = 500;
    /** "type" sent by the details screens for a movie or an episode, whose history keeps the seek. */
    private static final String TYPE_VOD = "2";
    private static final int FEEDBACK_REQUEST_CODE = 104;
    /**
     * 5 × 60 × 1000 = 300,000 ms between accepted problem reports.
     */
    private static final long REPORT_WAIT_MS = 5 * 60 * 1000;

    private VideoView videoView;
    private ProgressBar loadingView;
    private TextView titleView;
    private TextView subtitleView;

    private String videoType;
    private String videoUrl;
    private String subtitleUrl;
    private int programId;
    /** The address handed to the VideoView, once known; cleared once played to the end. */
    private String playUrl;
    /** Where to start or go on from, in ms: play_time at first, the paused position later. */
    private int resumePositionMs;
    /**
     * Set only on the p2p path, so onDestroy stops ForceTV channels only when this screen started
     * one.
     */
    private boolean usedForceTv;
    /**
     * Makes sure only one TimeReport is posted per activity, even if onPrepared runs more than
     * once.
     */
    private boolean viewReported;
    /** Uptime before which a new problem report is refused. */
    private long nextReportAt;

    /**
     * Bound to the main looper, so results from worker threads reach the VideoView and TextViews
     * on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after finish() are dropped, so nothing starts playing on a
            // closing screen.
            if (isFinishing()) return;
            switch (msg.what) {
                case MSG_PLAY:
                    startPlayback((String) msg.obj);
                    break;
                case MSG_SHOW_SUBTITLE:
                    SubtitleUtils.showSubtitle(videoView, subtitleView);
                    // Pending copies are removed before reposting, so sending MSG_SHOW_SUBTITLE
                    // twice still leaves a single 500 ms loop.
                    removeMessages(MSG_SHOW_SUBTITLE);
                    sendEmptyMessageDelayed(MSG_SHOW_SUBTITLE, SUBTITLE_INTERVAL_MS);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the screen awake during playback, which can run longer than the display timeout.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.vodvideo);

        videoView = (VideoView) findViewById(R.id.VideoViewHard);
        loadingView = (ProgressBar) findViewById(R.id.vodprogressBar);
        titleView = (TextView) findViewById(R.id.vod_title);
        subtitleView = (TextView) findViewById(R.id.vod_subtitle);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingView.setVisibility(View.GONE);
                // Starts from the saved point; for example, play_time 90 arrives here as 90,000
                // ms.
                if (resumePositionMs > 0) {
                    videoView.seekTo(resumePositionMs);
                }
                videoView.start();
                if (!viewReported) {
                    viewReported = true;
                    EventBus.getDefault().post(new TimeReport());
                }
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    loadingView.setVisibility(View.VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                        || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    loadingView.setVisibility(View.GONE);
                }
                // Returning false leaves the info event unconsumed.
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Watched to the end: the next open starts from the beginning.
                resumePositionMs = 0;
                // Clearing playUrl makes the onPause that follows finish() skip its save, so the
                // end position does not overwrite the zero stored below.
                playUrl = null;
                saveSeek(0);
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d(TAG, "play error what=" + what + " extra=" + extra + " url=" + playUrl);
                loadingView.setVisibility(View.GONE);
                Toast.makeText(VodPlayerVideoActivity.this, R.string.vod_play_error, Toast.LENGTH_LONG).show();
                finish();
                // Returning true marks the error as handled, so the completion listener does not
                // run and the saved seek is not reset to zero.
                return true;
            }
        });

        videoType = getIntent().getStringExtra("type");
        programId = getIntent().getIntExtra("programId", 0);
        // play_time is in seconds and is kept in ms; a missing extra gives 0, which means start
        // from the beginning.
        resumePositionMs = getIntent().getIntExtra("play_time", 0) * 1000;
        subtitleUrl = getIntent().getStringExtra("sub");
        // With isXui 1 the direct file address is used, and video_url is ignored.
        if (getIntent().getIntExtra("isXui", 0) == 1) {
            videoUrl = getIntent().getStringExtra("xui_video_url");
        } else {
            videoUrl = getIntent().getStringExtra("video_url");
        }
        String name = getIntent().getStringExtra("name");
        titleView.setText(name == null ? "" : name);

        videoView.requestFocus();
        loadingView.setVisibility(View.VISIBLE);
        // Playback and the subtitle download start independently; the subtitle loop only begins
        // once the file has been parsed.
        fetchPlayUrl(videoUrl);
        if (!TextUtils.isEmpty(subtitleUrl)) {
            loadSubtitles(subtitleUrl);
        }
    }

    /**
     * A p2p address is looked up through ForceTV on a worker thread; any other address is played
     * as it is.
     */
    private void fetchPlayUrl(final String url) {
        // An empty address closes the screen with an error toast instead of handing nothing to the
        // VideoView.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, R.string.vod_play_error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if (!url.startsWith("p2p://")) {
            startPlayback(url);
            return;
        }
        final String[] parts = url.substring("p2p://".length()).split("/");
        if (parts.length != 2) {
            Toast.makeText(this, R.string.vod_play_error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        usedForceTv = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // switchChannel runs on this worker thread, and the result goes back through the
                // handler rather than touching views here.
                String local = new ForceTV().switchChannel(parts[0], parts[1]);
                // An empty result posts nothing, so playback does not start.
                if (!TextUtils.isEmpty(local)) {
                    handler.obtainMessage(MSG_PLAY, local).sendToTarget();
                }
            }
        }, "ForceTV_Handler").start();
    }

    private void startPlayback(String url) {
        // playUrl becomes non-null here, which lets onResume and onPause act on the player.
        playUrl = url;
        Log.d(TAG, "play " + url + " from " + resumePositionMs + " ms");
        videoView.setVideoPath(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For a plain address startPlayback has already run in onCreate, so this also runs on the
        // first resume. After a pause it seeks back to the position saved in onPause.
        if (playUrl != null && !videoView.isPlaying()) {
            if (resumePositionMs > 0) {
                videoView.seekTo(resumePositionMs);
            }
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playUrl != null) {
            int position = videoView.getCurrentPosition();
            // A zero position, meaning nothing has played yet, neither replaces the pending
            // play_time nor is written to history.
            if (position > 0) {
                resumePositionMs = position;
                saveSeek(position);
            }
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing all messages ends the subtitle loop and drops any MSG_PLAY still queued.
        handler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
        if (usedForceTv) {
            // ForceTV.stopAllChannels is called on its own thread instead of on the UI thread
            // during destroy.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ForceTV.stopAllChannels();
                }
            }).start();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only MENU is handled here; every other key keeps its default behaviour, including the
        // MediaController's.
        if (keyCode != KeyEvent.KEYCODE_MENU) {
            return super.onKeyDown(keyCode, event);
        }
        final FeedbackSelectDialog dialog = new FeedbackSelectDialog(this, FEEDBACK_REQUEST_CODE);
        dialog.setOnDismissListener(d -> {
            // getPos() is null when the dialog closes without a choice, and then nothing is
            // reported.
            if (dialog.getPos() != null)
                reportProblem(dialog.getPos().getId());
        });
        dialog.showDialog(-1);
        // MENU is always consumed, whether or not a report follows.
        return true;
    }

    /** Posts the chosen problem with the caller's values to adviceUrl, as VodPlayerActivity does. */
    private void reportProblem(int errorId) {
        // Uses uptime, which the user cannot change. For example, a report at uptime 1,000,000 ms
        // blocks new ones until 1,300,000 ms.
        if (SystemClock.uptimeMillis() < nextReportAt) {
            VodPlayerActivity.showToast(this, getString(R.string.advice2));
            return;
        }
        // The waiting window starts before sending, so a report whose sending fails still counts
        // against the limit.
        nextReportAt = SystemClock.uptimeMillis() + REPORT_WAIT_MS;
        JSONObject json = new JSONObject();
        try {
            // exceptionId is sent as a string, while programId, season and episode are sent as
            // numbers.
            json.put("exceptionId", "" + errorId);
            json.put("programId", programId);
            json.put("programType", videoType);
            json.put("programName", titleView.getText().toString());
            json.put("season", getIntent().getIntExtra("season", 0));
            json.put("episode", getIntent().getIntExtra("episode", 0));
            json.put("appName", getIntent().getStringExtra("appname"));
            json.put("appVersion", getIntent().getStringExtra("version"));
            json.put("boxModel", getIntent().getStringExtra("boxModel"));
            json.put("mac", getIntent().getStringExtra("mac"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VodPlayerActivity.sendReport(this, getIntent().getStringExtra("adviceUrl"), json,
                titleView.getText() + "(" + programId + ")");
    }

    /**
     * Keeps the position, in whole seconds, in the history row the details screen wrote for this
     * drama (programId); that seek comes back as play_time next time. Replays keep no history.
     */
    private void saveSeek(int positionMs) {
        // Only movies and episodes ("2") with a positive programId keep a seek; replays and
        // unknown programmes return without writing.
        if (programId <= 0 || !TYPE_VOD.equals(videoType)) return;
        DramaHistory history = DramaHistoryManager.getInstance().findByDramaId(programId);
        // Nothing is created here: without a history row written earlier by the details screen,
        // the position is not kept.
        if (history == null) return;
        // Rounded down to whole seconds; for example, 125,700 ms is stored as 125.
        history.setSeek(positionMs / 1000);
        DramaHistoryManager.getInstance().save(history);
    }

    /** Downloads and parses the SRT file on a worker thread. */
    private void loadSubtitles(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Any status other than 200 is logged and the subtitle loop never starts.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        Log.d(TAG, "subtitle " + url + " answered " + conn.getResponseCode());
                        return;
                    }
                    SubtitleUtils.loadSubtitles(conn.getInputStream());
                    // The display loop starts only after parsing has finished.
                    handler.sendEmptyMessage(MSG_SHOW_SUBTITLE);
                } catch (Exception e) {
                    Log.d(TAG, "subtitle " + url + " failed: " + e);
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        }).start();
    }
}
