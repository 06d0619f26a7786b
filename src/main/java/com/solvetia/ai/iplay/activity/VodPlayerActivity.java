/*
 * Plays one episode in ExoPlayer, getting its address from a ForceTV channel named by the video's
 * p2p URL or, for .mkv, .mp4 and .avi names on a non-ForceTV origin, from that origin. onResume
 * sends MSG_START to PlaybackHandler on a background thread, which calls switchChannel and passes
 * a non-empty URL to messageHandler3 on the main thread, where startPlayback builds the player.
 * While the loading view shows, the background thread polls channel info each second for the speed
 * text. Once ready, the position is saved to drama history every 60 seconds and offered for resume
 * when the same episode opens again.
 */
package com.solvetia.ai.iplay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VideoInfo;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.database.DramaHistoryManager;
import com.solvetia.ai.iplay.util.AppConfig;
import com.solvetia.ai.iplay.util.DateUtil;
import com.solvetia.ai.iplay.util.DeviceInfo;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.solvetia.ai.iplay.util.TextWidthUtil;
import com.solvetia.ai.iplay.model.DramaHistory;
import com.solvetia.ai.iplay.model.ForceTVChannelInfo;
import com.catv.livetv.R;
import com.drarilin.android.ForceTV;
import com.velnero.play.ConfirmDialog;
import com.velnero.play.FeedbackSelectDialog;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.text.CaptionStyleCompat;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.cyvolio.aplyer.aplayerdemo.model.FeedbackInfo;

import ev.player.util.CryptoUtil;
import ev.player.util.RetryHttpClient;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class VodPlayerActivity extends BaseActivity implements PlaybackPreparer, PlayerControlView.VisibilityListener {
    private DataSource.Factory dataSourceFactory;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private TrackGroupArray lastTrackGroups;
    private boolean playWhenReady;
    /**
     * Installed as the process-wide default in initViews so java.net connections in the process
     * share one cookie store; the static block accepts only cookies from the server that set them.
     */
    private static final CookieManager cookieManager = new CookieManager();

    private String playUrl;
    private ForceTV forceTv = null;
    private RelativeLayout loadingLayout;
    private ImageView loadingImage;

    /**
     * Runs on the "ForceTV_Handler" thread made in initIntentData, so ForceTV calls stay off the
     * main thread.
     */
    private PlaybackHandler playbackHandler;
    /**
     * Checked by both handlers, so messages that arrive after onStop or onDestroy are ignored;
     * onResume clears it again.
     */
    private boolean isDestroyed = false;
    /**
     * MSG_START, MSG_STOP and MSG_UPDATE_INFO go to playbackHandler; MSG_SHOW_CHANNEL, MSG_PLAY
     * and MSG_SAVE_HISTORY go to messageHandler3.
     */
    private final int MSG_START = 10002, MSG_STOP = 10003, MSG_UPDATE_INFO = 10004,
            MSG_SHOW_CHANNEL = 10005, MSG_PLAY = 10006,
            MSG_SAVE_HISTORY = 10009;
    private TextView speedView;
    private DramaInfo dramaInfo;
    private VideoInfo videoInfo;

    private final int FEEDBACK_REQUEST_CODE = 104;
    /**
     * Cleared after each report and set back five minutes later by the timer from
     * resetReportTimer, which allows one report per five minutes.
     */
    private boolean canReport = true;

    private static final DefaultBandwidthMeter bandwidthMeter =
            new DefaultBandwidthMeter();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Gives no extension hint, so the content type comes from the URI alone.
     */
    private MediaSource buildMediaSource(Uri uri) {
        return buildMediaSource(uri, null);
    }

    private MediaSource buildMediaSource(Uri uri, @Nullable String extension) {
        // The source type is picked from the URI's file extension; for example, a path ending in
        // .m3u8 gives HLS and .mpd gives DASH. Anything not recognised is TYPE_OTHER and goes to
        // the extractor source.
        @C.ContentType int type = Util.inferContentType(uri, extension);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    private Timer timer = new Timer();

    private void reportException(int errorId) {
        // A zero id means no reason was chosen, and without dramaInfo there is no programme to
        // report.
        if (errorId == 0 || dramaInfo == null)
            return;
        if (!canReport) {
            // A second report inside the five-minute window only shows this toast, whose string
            // resource is given by its numeric id.
            showToast(this, getResources().getString(2131492933));
            return;
        }
        canReport = false;
        JSONObject json = new JSONObject();
        try {
            json.put("exceptionId", "" + errorId);
            json.put("programId", dramaInfo.getDid());
            json.put("programType", "2");
            json.put("programName", dramaInfo.getDname());
            // videoInfo is read without a null check, so it must be set whenever dramaInfo is.
            json.put("season", videoInfo.getSeason());
            json.put("episode", videoInfo.getEpisode());
            json.put("appName", getResources().getString(R.string.app_name));
            json.put("appVersion", DeviceUtils.getVersionName());
            json.put("boxModel", android.os.Build.MODEL);
            json.put("mac", DeviceInfo.getMac());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The timer restarts before sending, so the window runs from this report.
        this.resetReportTimer();
        sendReport(this, AppConfig.ApiUrls.feedbackUrl, json, dramaInfo.getDname() + "(" + dramaInfo.getDid() + ")");
    }

    /**
     * Encrypts the report, shows that it is sent and posts it to url. The system VOD player
     * (VodPlayerVideoActivity) reports through it too.
     */
    public static void sendReport(Context context, String url, JSONObject json, String programme) {
        AjaxParams ajaxParams = new AjaxParams();
        String jsonObject = "";
        String jsonString = json.toString();
        try {
            // If encryption throws, jsonObject keeps its initial value and that value is what gets
            // posted.
            jsonObject = CryptoUtil.getInstance().encrypt(jsonString, "YOUR_16_CHAR_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ajaxParams.put("JSONObject", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The toast appears before the post starts, and RequestCallback ignores both outcomes, so
        // the user never sees the result of the request.
        showToast(context, programme + "," + context.getResources().getString(R.string.report_complete));
        RetryHttpClient httpClient = new RetryHttpClient();
        httpClient.postFeedbackWithRetry(url, ajaxParams, new RequestCallback());
    }

    private void showResumeDialog(final DramaHistory collection, MediaSource mediaSource) {
        // The saved seek is in seconds, so a value of 90 is logged as 90000 ms.
        logger.debug("Restore seekto =" + collection.getSeek() * 1000);
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(VodPlayerActivity.this);
        builder.setMessage(getString(R.string.lastTime));
        builder.setPositiveButton(getString(R.string.continue_play), (dialog, which) -> {
            // Seeking before prepare, with resetPosition false, keeps this position; a saved 90
            // starts playback at 90000 ms.
            long duration = collection.getSeek() * 1000;
            player.seekTo(duration);
            player.prepare(mediaSource, false, false);
            dialog.dismiss();
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            // With resetPosition true, playback starts from the default position and the saved
            // seek is ignored.
            player.prepare(mediaSource, true, false);
            dialog.dismiss();
        });

        builder.create().show();
    }


    /**
     * Static, so it holds no reference to the activity; both results are dropped.
     */
    static class RequestCallback implements RetryHttpClient.RetryHttpCallback {

        @Override
        public void Success(String t) {
        }

        @Override
        public void Failure(String strMsg, int errorno) {
        }
    }

    private void showChannelInfo(ForceTVChannelInfo forceTVShowInfo) {
        String downloadFlowkbps = forceTVShowInfo.getDownload_flowkbps();
        logger.debug("forceTvShowInfo.....downloadFlowkbps=" + downloadFlowkbps);
        if (TextUtils.isEmpty(downloadFlowkbps))
            downloadFlowkbps = "0";
        // The speed text is set only when the organisation does not use ForceTV.
        if (!MyApplication.playOrgInfo.getIsForceTv()) {
            String speed;
            // Direct files are measured from the app's own traffic by uid; other streams use the
            // channel's download rate.
            if (videoInfo.getVideoname().contains(".mkv") || videoInfo.getVideoname().contains(".mp4") || videoInfo.getVideoname().contains(".avi")) {
                speed = TextWidthUtil.getNetworkSpeed(context.getApplicationInfo().uid);
                speedView.setText((speed));
            } else {
                // The channel figure is divided by 8, so "800" shows 100 followed by the kbps
                // label; the value must be decimal digits, or parseLong throws.
                long speedInt = Long.parseLong(downloadFlowkbps) / 8;
                speed = (int) speedInt + getString(R.string.kbps);
                speedView.setText(speed);
            }
        }
    }

    /**
     * Shows a custom toast with the given text at the right edge of the screen.
     */
    public static void showToast(Context context, String info) {
        Toast toast = new Toast(context);
        View view = View.inflate(context, R.layout.install_apk_toast_view, null);
        TextView textView = view.findViewById(R.id.tv_time);
        textView.setText(info);
        toast.setView(view);
        // Placed at the right edge with offsets of 50 horizontally and 500 vertically.
        toast.setGravity(Gravity.RIGHT, 50, 500);
        toast.show();
    }

    private void setLoadingVisible(boolean isVisible) {
        if (isVisible) {
            // Showing the loader also starts the once-a-second channel polling in PlaybackHandler;
            // hiding it cancels the pending poll.
            playbackHandler.sendEmptyMessageDelayed(MSG_UPDATE_INFO, 1000);
            loadingLayout.setVisibility(View.VISIBLE);
            // The loading image's background must be an AnimationDrawable, or this cast throws.
            AnimationDrawable drawable = (AnimationDrawable) loadingImage.getBackground();
            drawable.start();
        } else {
            playbackHandler.removeMessages(MSG_UPDATE_INFO);
            loadingLayout.setVisibility(View.GONE);
            AnimationDrawable drawable = (AnimationDrawable) loadingImage.getBackground();
            drawable.stop();
        }
    }

    private void showToastById(int errorId) {
        showToast(this, getString(errorId));
    }


    @SuppressLint("HandlerLeak")
    private Handler messageHandler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            logger.debug("mHandler.....msg.what=" + msg.what);
            if (isDestroyed) return;
            switch (msg.what) {
                // This literal has the same value as MSG_PLAY, which fetchPlayUrl sends.
                case 10006:
                    startPlayback();
                    break;
                case MSG_SHOW_CHANNEL:
                    showChannelInfo((ForceTVChannelInfo) msg.obj);
                    break;
                case MSG_SAVE_HISTORY:
                    saveHistory();
                    // Removing first keeps one pending save, since the ready state also schedules
                    // one; saves then repeat every 60 seconds.
                    messageHandler3.removeMessages(MSG_SAVE_HISTORY);
                    messageHandler3.sendEmptyMessageDelayed(MSG_SAVE_HISTORY, 60000);
                    break;
            }
        }
    };

    /**
     * speedView must already be found, so initViews has to run first.
     */
    private void initIntentData() {
        speedView.setText("");
        dramaInfo = getIntent().getParcelableExtra("dramaInfo");
        videoInfo = getIntent().getParcelableExtra("videoInfo");
        // onDestroy quits this thread's looper.
        HandlerThread playbackThread = new HandlerThread("ForceTV_Handler");
        playbackThread.start();
        playbackHandler = new PlaybackHandler(playbackThread.getLooper());
    }

    private PlayerView playerView;

    private void disableTouch() {
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forceTv = new ForceTV();
        setContentView(R.layout.video_layout);

        Window _window = getWindow();
        _window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        _window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initViews();
        // initViews runs first because initIntentData clears speedView, which initViews looks up.
        initIntentData();
    }


    private void initViews() {
        loadingLayout = findViewById(R.id.loading_view);
        loadingLayout.setVisibility(View.GONE);
        loadingImage = findViewById(R.id.loadingImg);
        speedView = findViewById(R.id.bufferPercent);
        playWhenReady = true;
        // The default is set once per process; later instances find it already installed.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        playerView = (PlayerView) findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();
    }

    private void releasePlayer() {
        // The body is posted to the main thread, where the player is used; when the caller is
        // already on that thread (onPause, onStop, onNewIntent), it runs at once.
        runOnUiThread(() -> {
            if (player != null) {
                // Keeps the user's play or pause choice for the next player.
                playWhenReady = player.getPlayWhenReady();
                player.release();
                player = null;
                trackSelector = null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        isDestroyed = true;
        // Stops the background thread; messages still queued for it are discarded.
        playbackHandler.getLooper().quit();
        if (messageHandler3 != null) {
            messageHandler3.removeCallbacks(null);
        }

        // Cancels a pending reset of canReport.
        cancelTimer();
        super.onDestroy();
    }

    private void saveHistory() {
        logger.debug("saveHistory.... " + (player == null));
        // Nothing is saved once the player is released, which is why stopPlayback saves before
        // releasing.
        if (player != null) {
            DramaHistory history = new DramaHistory();
            // Keyed by dramaid (the callers pass the video id as did); no record id, so the
            // history manager inserts the row once and updates it by dramaid after that.
            history.setDramaname(dramaInfo.getDname());
            history.setDramaid(dramaInfo.getDid());
            history.setVideotype(dramaInfo.getMtype());
            history.setImage(dramaInfo.getImage());
            history.setSeason(videoInfo.getSeason());
            history.setNum(videoInfo.getEpisode());
            history.setDate(DateUtil.formatDate(new java.util.Date(), "yyyy-MM-dd HH:mm"));
            long duration = player.getCurrentPosition();
            logger.debug("saveHistory duration =...." + duration);
            // The position is stored in whole seconds; 125400 ms becomes 125.
            history.setSeek((int) (duration / 1000));
            DramaHistoryManager.getInstance().save(history);
        }
    }

    // PlaybackListener events
    private class PlayerEventListener implements Player.EventListener {
        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        }
        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            logger.debug(("playbackState =" + playbackState));
            // These are ExoPlayer's states: 1 (idle) and 2 (buffering) show the loader, 3 (ready)
            // hides it, and 4 (ended) closes the player.
            switch (playbackState) {
                case 1:
                case 2:
                    setLoadingVisible(true);
                    break;
                case 3:
                    setLoadingVisible(false);
                    // Each ready transition schedules a save; the handler's removeMessages keeps
                    // only one pending.
                    messageHandler3.sendEmptyMessageDelayed(MSG_SAVE_HISTORY, 60000);
                    break;

                case 4:
                    releasePlayer();
                    // Deleting the history at the end means the next open starts from the
                    // beginning, without the resume dialog.
                    DramaHistoryManager.getInstance().deleteByDramaId(dramaInfo.getDid());
                    finish();
                    break;
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // Errors are only logged here.
            switch (e.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    logger.debug("ExoPlaybackException TYPE_SOURCE=" + e.getSourceException());
                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                    logger.debug("ExoPlaybackException TYPE_RENDERER=" + e.getRendererException());
                    break;
                case ExoPlaybackException.TYPE_UNEXPECTED:
                    logger.debug("ExoPlaybackException TYPE_UNEXPECTED=" + e.getUnexpectedException());
                    break;
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // Runs only for a new set of track groups, so each warning shows once per change.
            if (trackGroups != lastTrackGroups) {
                // Null until the selector has mapped tracks.
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToastById(R.string.error_unsupported_video);
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToastById(R.string.error_unsupported_audio);
                    }
                }
                lastTrackGroups = trackGroups;
            }
        }

        @Override
        public void onSeekProcessed() {
        }
    }

    class PlaybackHandler extends Handler {
        /**
         * Takes the looper of the background thread created in initIntentData.
         */
        PlaybackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // loadingLayout is only read on this thread, never changed.
            if (isDestroyed) return;
            switch (msg.what) {
                case MSG_START: {
                    fetchPlayUrl();
                    break;
                }
                case MSG_STOP: {
                    // Polling stops before ForceTV stops its channels.
                    playbackHandler.removeMessages(MSG_UPDATE_INFO);
                    ForceTV.stopAllChannels();
                    break;
                }
                case MSG_UPDATE_INFO: {
                    // Polls only while the loader is visible; once it is hidden, the chain ends
                    // itself. The case then falls through to default, which does nothing.
                    if (loadingLayout.getVisibility() == View.VISIBLE) {
                        fetchChannelInfo();
                        playbackHandler.sendEmptyMessageDelayed(MSG_UPDATE_INFO, 1000);
                    } else
                        playbackHandler.removeMessages(MSG_UPDATE_INFO);
                }
                default:
                    break;
            }
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void fetchChannelInfo() {
        logger.debug("forceTvChannelInfo.....");
        String[] splits = parseP2pUrl();
        if (splits == null) {
            return;
        }
        // Index 1 is the second path segment of the p2p URL.
        ForceTVChannelInfo forceTVShowInfo = forceTv.getChannelInfo(splits[1]);
        if (forceTVShowInfo == null) {
            // A missing result still produces an update showing zero speed.
            forceTVShowInfo = new ForceTVChannelInfo();
            forceTVShowInfo.setDownload_flowkbps("0");
        }
        Message msg = new Message();
        msg.what = MSG_SHOW_CHANNEL;
        msg.obj = forceTVShowInfo;
        messageHandler3.sendMessage(msg);
    }

    private void fetchPlayUrl() {
        String[] splits = parseP2pUrl();
        if (splits == null) {
            return;
        }
        // Runs on the background thread; an empty result leaves playback unstarted and the loader
        // visible.
        playUrl = forceTv.switchChannel(splits[0], splits[1]);
        if (!TextUtils.isEmpty(playUrl)) {
            messageHandler3.sendEmptyMessage(MSG_PLAY);
            // Restarts the one-second polling after the switch.
            playbackHandler.sendEmptyMessageDelayed(MSG_UPDATE_INFO, 1000);
        }
    }

    private String[] parseP2pUrl() {
        String p2pUrl = videoInfo.getP2purl();
        // Returns null for an empty URL or one without the p2p scheme, so both callers do nothing.
        if (TextUtils.isEmpty(p2pUrl) || !p2pUrl.contains("p2p://")) {
            return null;
        }

        p2pUrl = p2pUrl.substring(p2pUrl.indexOf("//") + 2);
        String[] splits = p2pUrl.split("/");
        if (splits.length != 2) {
            return null;
        }
        return splits;
    }

    private void resetReportTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // Runs on the Timer thread and only sets canReport back to true.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                canReport = true;
            }
        };
        timer = new Timer();
        // 5 * 60 * 1000 = 300000 ms, or five minutes.
        timer.schedule(task, 5 * 60 * 1000);
    }

    private void showFeedbackDialog() {
        final FeedbackSelectDialog dialog = new FeedbackSelectDialog(VodPlayerActivity.this, FEEDBACK_REQUEST_CODE);
        // A report is sent on dismiss only when a reason was selected.
        dialog.setOnDismissListener(dialog1 -> {
            if (dialog.getPos() != null)
                reportException(dialog.getPos().getId());
        });
        dialog.showDialog(-1);
    }

    private void showLoadingAndFetch() {
        setLoadingVisible(true);
        // The loader is shown first so polling begins; MSG_START then makes the background thread
        // fetch the URL.
        playbackHandler.sendEmptyMessage(MSG_START);
    }

    private void startPlayback() {
        // Direct .mkv, .mp4 and .avi files on a non-ForceTV origin replace the switched URL with a
        // path under the origin: movie for mtype 1, series otherwise.
        if (!MyApplication.playOrgInfo.getIsForceTv() && (videoInfo.getVideoname().contains(".mkv") || videoInfo.getVideoname().contains(".mp4") || videoInfo.getVideoname().contains(".avi"))) {
            if (dramaInfo.getMtype() == 1) {
                playUrl = MyApplication.playOrgInfo.getOrg() + "/movie/test/test/" + videoInfo.getVideoname();
            } else {
                playUrl = MyApplication.playOrgInfo.getOrg() + "/series/test/test/" + videoInfo.getVideoname();
            }
        }
        // A player is built only when none exists; after releasePlayer, a new one is made with the
        // saved playWhenReady.
        if (player == null) {
            TrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            // Reset so the new player's first onTracksChanged checks track support.
            lastTrackGroups = null;
            player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
            player.addListener(new PlayerEventListener());
            player.setPlayWhenReady(playWhenReady);
            CaptionStyleCompat captionStyle = new CaptionStyleCompat(
                    Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.WHITE, null);
            playerView.getSubtitleView().setStyle(captionStyle);
            playerView.setPlayer(player);
            playerView.setPlaybackPreparer(this);
        }
        Uri contentUri = Uri.parse(playUrl);
        // Must be set before buildMediaSource, which reads it.
        dataSourceFactory = MyApplication.getInstance().createDataSourceFactory();
        MediaSource mediaSource = buildMediaSource(contentUri);
        logger.debug("videoInfo id =" + videoInfo.getVideoid());
        // A saved entry of this episode opens the resume dialog, and prepare waits until the user
        // picks an option.
        DramaHistory collection = DramaHistoryManager.getInstance().findByDramaId(dramaInfo.getDid());
        // Resume is offered only when the saved season and episode match this video; any other
        // episode starts from the beginning.
        if (collection == null || collection.getSeason() != videoInfo.getSeason() || collection.getNum() != videoInfo.getEpisode()) {
            player.prepare(mediaSource, true, false);
        } else {
            showResumeDialog(collection, mediaSource);
        }
    }

    private void stopPlayback() {
        // History is saved while the player still exists; MSG_STOP then stops ForceTV channels on
        // the background thread.
        saveHistory();
        releasePlayer();
        playbackHandler.sendEmptyMessage(MSG_STOP);
        // Queued polls are cleared here as well, since MSG_STOP only runs when the background
        // thread reaches it.
        playbackHandler.removeMessages(MSG_UPDATE_INFO);
    }

    public void showExitDialog() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setMessage(getString(R.string.exit_confirm));
        // Finishing leads to onPause and onStop, which save history and release the player.
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());

        builder.create().show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player view handles keys first; only keys it leaves unhandled reach super, which
        // calls onKeyDown.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU: {
                showFeedbackDialog();
                break;
            }
            // Left and right show the controller and seek with its rewind and fast-forward steps.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                playerView.getController().setVisibility(View.VISIBLE);
                playerView.getController().rewind();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                playerView.getController().setVisibility(View.VISIBLE);
                playerView.getController().fastForward();
                break;
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                return true;
            default: break;
        }
        // Back is consumed above, so only the exit dialog can finish the activity.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delivered on the main thread; a FeedbackInfo event sends a report in the same way as the
     * menu dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedbackInfo event) {
        reportException(event.getId());
    }

    // Activity lifecycle
    @Override
    public void onNewIntent(Intent intent) {
        // Stops the current stream before the new intent replaces it; dramaInfo and videoInfo
        // are then read again from it.
        stopPlayback();
        // releasePlayer has already run on the main thread and stored the old player's flag, so
        // this makes the new stream start playing.
        playWhenReady = true;
        setIntent(intent);
        dramaInfo = intent.getParcelableExtra("dramaInfo");
        videoInfo = intent.getParcelableExtra("videoInfo");
    }

    @Override
    protected void onResume() {
        // Cleared so the handlers accept messages again after onStop set it.
        isDestroyed = false;
        showLoadingAndFetch();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves and releases on pause; onResume fetches the URL again.
        stopPlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        logger.debug("onStop");
        isDestroyed = true;
        // isDestroyed is set first, so both handlers ignore messages still queued from here on.
        stopPlayback();
    }

    @Override
    public void preparePlayback() {
    }


    @Override
    public void onVisibilityChange(int visibility) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The play URL is requested again in onResume, which follows onRestart.
    }

}
