/*
 * Plays one movie or series episode in a full-screen video view and resolves the stream address
 * through a p2p channel client on a background thread. A worker HandlerThread (forceTvHandler)
 * switches the channel and polls channel speed, then posts results to uiHandler on the main
 * thread, which starts playback, shows speed, refreshes subtitles, hides controls, ticks the
 * progress bar and saves history. The lifecycle drives the order: onCreate binds views and
 * listeners and starts the worker, each onResume shows loading and queues the URL load, onPause
 * saves the position, onStop stops playback and the channel, and onDestroy sets released so both
 * handlers drop late messages. Remote-control keys preview a seek while a D-pad key is held and
 * apply it on release, and videoInfo, episodeIndex and playUrl are shared across these paths.
 */
package com.solvetia.ai.iplay.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VideoInfo;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.database.DramaHistoryManager;
import com.solvetia.ai.iplay.dialog.SubtitleSearchDialog;
import com.solvetia.ai.iplay.util.DateUtil;
import com.solvetia.ai.iplay.util.DeviceInfo;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.solvetia.ai.iplay.util.SubtitleUtils;
import com.solvetia.ai.iplay.util.TextWidthUtil;
import com.solvetia.ai.iplay.model.DramaHistory;
import com.solvetia.ai.iplay.model.ForceTVChannelInfo;
import com.solvetia.ai.iplay.playback.ApiClient;
import com.drarilin.android.ForceTV;
import com.google.gson.Gson;
import com.velnero.play.ConfirmDialog;

import ev.player.view.MyViedeoView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;

public class MyVodPlayerActivity extends BaseActivity {
    /**
     * The 0–2 codes go to uiHandler; they don't collide with the 10002–10007 codes below, which
     * share the same switch space.
     */
    private static final int MSG_SUBTITLE_REFRESH = 0;
    private static final int MSG_HIDE_CONTROLS = 1;
    private static final int MSG_PROGRESS_TICK = 2;
    /**
     * Auto-hide delay in milliseconds for the control bar; most showControls calls use it.
     */
    private static final int CONTROLS_TIMEOUT_MS = 3000;
    private RelativeLayout loadingLayout;
    private LinearLayout controlLayout;
    private TextView durationView;
    private MyViedeoView videoView;
    private boolean seeking;
    private TextView currentTimeView;
    /**
     * formatter writes into this builder, so formatTime must clear it before each use.
     */
    StringBuilder formatBuilder;
    Formatter formatter;
    private ImageView playPauseButton;
    private TextView speedView;
    private ImageView loadingIcon;
    /**
     * True while the control bar is shown; gates the progress tick loop and makes showControls
     * refresh progress only on the first show.
     */
    private boolean controlsVisible;
    private TextView subtitleToggleView;
    private TextView errorView;
    private ForceTvHandler forceTvHandler;
    /**
     * Set in setupPlayer to now plus stallTimeoutNanos, and reset to now when rendering starts or
     * playback completes.
     */
    private long lastActivityNanos = 0L;
    /**
     * 10 × 1000 × 1,000,000 = 10,000,000,000 ns, which is beyond int range, so the long literal at
     * the end keeps the product in long arithmetic.
     */
    private final long stallTimeoutNanos =
            10 /*seconds*/ * 1000 /*msec/sec*/ * 1000000L /*nanoseconds/msec*/;
    private String playUrl;
    /**
     * Seek distance for the left and right keys; it grows with the key repeat count while a key is
     * held and is reset to 15 s after each applied seek.
     */
    private int seekStepMs = 15 * 1000;
    /**
     * Cleared by previewSeek so updateProgress does not overwrite the previewed bar position, and
     * set back to true on key release.
     */
    private boolean updateProgressBar = true;
    private FinalHttp httpClient = null;
    private final int requestCode = 104; // 从Activity中启动选择字幕界面用到
    private int unusedCounter = 0;
    private ForceTV forceTv = null;
    /**
     * Set in onDestroy; both handlers return early once it is true, because delayed or queued
     * messages can still arrive afterwards.
     */
    private boolean released = false;
    /**
     * Codes 10002–10004 are handled by ForceTvHandler on the worker thread, and 10005–10007 by
     * uiHandler.
     */
    private final int MSG_LOAD_URL = 10002;
    private final int MSG_STOP_FORCE_TV = 10003;
    private final int MSG_POLL_SPEED = 10004;
    private final int MSG_CHANNEL_INFO = 10005;
    private final int MSG_START_PLAYBACK = 10006;
    private final int MSG_SAVE_HISTORY = 10007;

    /**
     * Built in setupPlayer from the drama id (and season and episode for mtype 2), then downloaded
     * by loadSubtitle.
     */
    private String srtUrl = "";
    private DramaInfo dramaInfo;
    private VideoInfo videoInfo;
    // 剧集播放位置
    private int episodeIndex = 0;
    // 剧集列表
    private Map<Integer,List<VideoInfo>> seasonMap = new HashMap<>();
    /**
     * Only changes the subtitle text color and the toggle label; the subtitle refresh loop keeps
     * running either way.
     */
    boolean subtitlesOn = true;

    private TextView titleView, subtitleView;
    private String pendingText = "";
    private int unusedIndex = 0;
    private ProgressBar progressBar;


    /**
     * Created without a looper in a field initializer, so it binds to the thread that constructs
     * the activity, the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (released) {
                return;
            }
            switch (msg.what) {
                case MSG_SUBTITLE_REFRESH:
                    SubtitleUtils.showSubtitle(videoView, subtitleView);
                    // Reschedules itself every 500 ms after loadSubtitle starts it; only
                    // onDestroy's removeCallbacksAndMessages ends the loop.
                    uiHandler.sendEmptyMessageDelayed(MSG_SUBTITLE_REFRESH, 500);
                    break;

                case MSG_HIDE_CONTROLS:
                    hideControls();
                    break;

                case MSG_PROGRESS_TICK:
                    // The next tick is aligned to the next whole second of playback: at pos 12,340
                    // ms the delay is 1000 − 340 = 660 ms, landing near 13,000 ms. The loop stops
                    // while seeking, hidden or paused, and showControls restarts it.
                    int pos = updateProgress();
                    if (!seeking && controlsVisible && videoView.isPlaying()) {
                        Message duplicateMsg = obtainMessage(MSG_PROGRESS_TICK);
                        sendMessageDelayed(duplicateMsg, 1000 - (pos % 1000));
                    }
                    break;
                case MSG_CHANNEL_INFO:
                    ForceTVChannelInfo forceTVChannelInfo = (ForceTVChannelInfo) msg.obj;
                    // msg.obj is the ForceTVChannelInfo that requestChannelInfo built on the
                    // worker thread; the view update has to happen here on the main thread.
                    showChannelSpeed(forceTVChannelInfo);
                    break;
                case MSG_START_PLAYBACK:
                    startPlayback();
                    break;
                case MSG_SAVE_HISTORY:
                    saveHistory();
                    // Removing before resending keeps at most one pending save even if this code
                    // is posted more than once, giving one save per minute.
                    uiHandler.removeMessages(MSG_SAVE_HISTORY);
                    uiHandler.sendEmptyMessageDelayed(MSG_SAVE_HISTORY, 60000);
                    break;
            }
        }
    };

    // 显示播放码流等信息
    private void showChannelSpeed(ForceTVChannelInfo forceTvShowInfo) {
        // The value is a kbps string; null or empty becomes "0" so Long.parseLong gets a number.
        String info = forceTvShowInfo.getDownload_flowkbps();
        logger.debug("forceTvShowInfo....."+"downloadFlowkbps="+ info);
        if (TextUtils.isEmpty(info)) {
            info = "0";
        }
        // Nothing is shown when the p2p client mode is on; otherwise names without .mkv, .mp4 or
        // .avi show kbps divided by 8 (e.g. "800" → 100), and those file names show
        // TextWidthUtil's reading for this app's uid.
        if (!MyApplication.playOrgInfo.getIsForceTv()) {

            if (!videoInfo.getVideoname().contains(".mkv")&&!videoInfo.getVideoname().contains(".mp4")&&!videoInfo.getVideoname().contains(".avi")){
                long baudSpeed = Long.parseLong(info) / 8;
                this.speedView.setText((int) baudSpeed + getString(R.string.bandwidth_b));
            }else {
                String d = TextWidthUtil.getNetworkSpeed(context.getApplicationInfo().uid);
                speedView.setText(d);
            }
        }
    }

    /**
     * The stored seek is in whole seconds (saveHistory divides by 1000), so it is multiplied back:
     * a seek of 754 resumes at 754,000 ms. Both buttons set the path and start playback; only the
     * positive one seeks first.
     */
    private void showResumeDialog(DramaHistory history) {
        logger.debug( "Restore seekto =" + history.getSeek());
        final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setMessage(getString(R.string.last_view_prompt));
        builder.setPositiveButton(getString(R.string.last_view_continue),(dialog2, which) -> {
                int sk = history.getSeek();
                videoView.setVideoPath(MyVodPlayerActivity.this.playUrl);
                videoView.seekTo(sk*1000);
                videoView.start();
                dialog2.dismiss();
        });

        builder.setNegativeButton(getString(R.string.no), (dialog2, which) -> {

            videoView.setVideoPath(MyVodPlayerActivity.this.playUrl);
            videoView.start();
            dialog2.dismiss();
        });
        builder.create().show();
    }

    /**
     * Showing the overlay also schedules the first speed poll 1 s later on the worker thread,
     * where MSG_POLL_SPEED keeps rescheduling itself while the overlay is visible. Hiding it
     * removes pending polls. loadingIcon's background must be an AnimationDrawable, or the casts
     * throw ClassCastException.
     */
    private void setLoadingVisible(boolean loading) {
        if (loading) {
            // 1秒钟后更新一次网速
            forceTvHandler.sendEmptyMessageDelayed(MSG_POLL_SPEED, 1000);
            loadingLayout.setVisibility(View.VISIBLE);
            Drawable d = loadingIcon.getBackground();
            AnimationDrawable animationDrawable = (AnimationDrawable) d;
            animationDrawable.start();
        } else {
            forceTvHandler.removeMessages(MSG_POLL_SPEED);
            loadingLayout.setVisibility(View.GONE);
            Drawable d = loadingIcon.getBackground();
            AnimationDrawable animationDrawable = (AnimationDrawable) d;
            animationDrawable.stop();
        }
    }

    /**
     * Moves only the progress bar, not playback, on the 0–1000 scale: at 60,000 ms of 600,000 with
     * offset 30,000 the target is 90,000, shown as 150. A zero or unknown duration leaves the bar
     * untouched.
     */
    private void previewSeek(int offset) {
        updateProgressBar = false;
        int timeout = videoView.getCurrentPosition() + offset;
        int total = videoView.getDuration();
        if (progressBar != null) {
            if (total > 0) {
                long pos = 1000L * timeout / total;
                progressBar.setProgress((int) pos);
            }
        }
    }


    /**
     * Each call inflates a new toast_up_down layout and fills its cc_result text with msg.
     */
    private void showToast(String msg) {
        //自定义样式吐司
        Toast toast = new Toast(this);
        View view = View.inflate(this, R.layout.toast_up_down, null);
        TextView cc_result = (TextView) view.findViewById(R.id.cc_result);
        cc_result.setText(msg);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 140);// 垂直居中，水平铺满
        toast.show();
    }

    /**
     * Splits the milliseconds and drops hours when they are zero: 3,725,000 ms → 3725 s →
     * 01:02:05, and 125,000 ms → 02:05. Hours are not wrapped at 24, and the shared builder means
     * results are valid only until the next call.
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%02d:%02d:%02d", hours, minutes, seconds)
                .toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    // 当前视频播放完毕,查找下一集
    private void playNextEpisode() {


        // If the current season has a later episode, the index advances. At the season's last
        // episode, a season number at or above the map size ends with a toast; otherwise play
        // moves to the next season, index 0. With seasons {1, 2}, the end of season 1 goes to
        // season 2, episode index 0, and the end of season 2 shows "No latest episodes". The title
        // is then refreshed, setupPlayer rebuilds the subtitle URL and listeners, and
        // showLoadingAndPoll resolves the new episode's p2p address.
        int season =videoInfo.getSeason();
        List<VideoInfo> videos = seasonMap.get(videoInfo.getSeason());
        int sessionSize = seasonMap.size();
        int videoSize = videos.size();
        logger.debug( "播放完了"+(episodeIndex)+"--"+season);
        logger.debug( "播放完了"+videoSize+"--"+sessionSize);
        // 本季最后一集
        if (episodeIndex<videoSize-1){
            episodeIndex++;
            videoInfo = seasonMap.get(season).get(episodeIndex);

        }else if ( season>=sessionSize){
            // 最后更新一季
            showToast("No latest episodes");
            return;
        }else {
            season++;
            episodeIndex=0;
            videoInfo = seasonMap.get( season).get(episodeIndex);
        }
        if (dramaInfo.getMtype() == 1) {
            this.titleView.setText(videoInfo.getVideoname() );
        } else {
            this.titleView.setText(videoInfo.getVideoname() + "/Season" + videoInfo.getSeason() + "Episode"  + videoInfo.getEpisode());
        }

        setupPlayer();
        showLoadingAndPoll();
    }


    /**
     * Both this and loadSubtitle's FileCallback use the name subtitle.srt. It runs before each
     * download and on pause, stop and destroy, and a missing file just makes delete() return
     * false.
     */
    private void deleteSubtitleFile() {
        File subtitleFile = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS) + "/subtitle.srt");
        subtitleFile.delete();
    }
    /**
     * Runs on the worker thread from MSG_POLL_SPEED. A null channel info is replaced by one
     * reporting "0" so showChannelSpeed always gets a value, and the result is posted to uiHandler
     * because views can only be changed on the main thread.
     */
    private void requestChannelInfo() {
        logger.debug("forceTvChannelInfo....."+"");
        String[] str = parseP2pUrl();
        if (str == null) {
            return;
        }
        ForceTVChannelInfo forceTVChannelInfo = forceTv.getChannelInfo(str[1]);
        if (forceTVChannelInfo == null) {
            forceTVChannelInfo = new ForceTVChannelInfo();
            forceTVChannelInfo.setDownload_flowkbps("0");
        }
        Message msg = new Message();
        msg.what = MSG_CHANNEL_INFO;
        msg.obj = forceTVChannelInfo;
        uiHandler.sendMessage(msg);
    }

    /**
     * Runs on the worker thread from MSG_LOAD_URL. switchChannel gets both p2p segments and
     * returns the address to play. If it returns empty, nothing is posted and the loading overlay
     * stays up; otherwise playback starts on the main thread and speed polling resumes.
     */
    private void requestPlayUrl() {
        String[] str = parseP2pUrl();
        if (str == null) {
            return;
        }
        playUrl = forceTv.switchChannel(str[0],str[1]);
        if (!TextUtils.isEmpty(playUrl)) {
            uiHandler.sendEmptyMessage(MSG_START_PLAYBACK);
            forceTvHandler.sendEmptyMessageDelayed(MSG_POLL_SPEED, 1000);
        }
    }

    private String[] parseP2pUrl() {
        String p2pUrl =videoInfo.getP2purl();
        logger.debug("p2pUrl="+ p2pUrl);
        if (!TextUtils.isEmpty(p2pUrl) && p2pUrl.contains("p2p://")) {
            String p2pId = p2pUrl.substring(p2pUrl.indexOf("//") + 2);
            String[] p2pInfo = p2pId.split("/");
            if (p2pInfo.length == 2) {
                return p2pInfo;
            }
        }
        return null;
    }

    private void loadSubtitle() {
        logger.info("字幕url="+srtUrl);
        this.deleteSubtitleFile();

        // Only an HTTP 200 with a non-empty file is parsed; the subtitle is then shown at once and
        // the 500 ms refresh loop starts. Errors are only logged, so playback goes on without
        // subtitles.
        ApiClient.getInstance().downloadFile(this, this.srtUrl, new FileCallback("subtitle.srt") {
            @Override
            public void onError(Response<File> responseInfo) {
                logger.info("字幕urlError="+responseInfo.getException());
                super.onError(responseInfo);
            }

            @Override
            public void onSuccess(Response<File> responseInfo) {
                if (responseInfo.code() == 200 && responseInfo.body().length()>0) {
                    try {
                        SubtitleUtils.loadSubtitles(new FileInputStream(responseInfo.body()));
                        SubtitleUtils.showSubtitle(videoView, subtitleView);
                        uiHandler.sendEmptyMessageDelayed(MSG_SUBTITLE_REFRESH, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }




    /**
     * The worker looper lives until onDestroy quits it; forceTvHandler must exist before
     * onResume's showLoadingAndPoll and before any buffering callback calls setLoadingVisible.
     */
    private void initForceTv() {
        forceTv = new ForceTV();
        HandlerThread thread = new HandlerThread("ForceTV_Handler");
        thread.start();
        forceTvHandler = new ForceTvHandler(thread.getLooper());
    }

    /**
     * Runs from onCreate and again from playNextEpisode, so it re-registers every player listener
     * and rebuilds srtUrl for the current videoInfo: mtype 1 uses the drama id, and mtype 2 adds
     * season and episode.
     */
    private void setupPlayer() {
           if (dramaInfo.getMtype() == 1) {
            this.srtUrl = "http://subtitles.example/mov/"+dramaInfo.getDid()+".srt";
        } else if (dramaInfo.getMtype() == 2) {
               this.srtUrl ="http://subtitles.example/tv/"+dramaInfo.getDid()+"/"+ videoInfo.getSeason()+"/"+videoInfo.getEpisode()+".srt";
        }
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);

        // Once prepared, playback starts and the loading overlay is hidden, which also cancels
        // pending speed polls.
        videoView.setOnPreparedListener(mp -> {
            mp.start();

            setLoadingVisible(false);
        });

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener; the error code is shown before the text.
        videoView.setOnErrorListener((mp, what, extra) -> {
            mp.reset();

            errorView.setText(what+"Playback error!");

            logger.debug("网络服务错误");

            return true;
        });

        lastActivityNanos = System.nanoTime() + stallTimeoutNanos;
        // VideoView.setOnInfoListener exists only from API 17; on older versions buffering events
        // don't toggle the loading overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            videoView.setOnInfoListener((player, what, extra) -> {
                logger.debug( "MyPlayerActivity mediaPlayer onInfo =" +what );
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        lastActivityNanos = System.nanoTime();
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        // Buffering shows the overlay, which restarts the one-second speed
                        // polling, and brings up the controls.
                        setLoadingVisible(true);
                        showControls(CONTROLS_TIMEOUT_MS);
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        setLoadingVisible(false);
                        break;
                    default:
                        break;
                }
                return false;
            });
        }

        // video play end
        videoView.setOnCompletionListener(mp -> {
            lastActivityNanos = System.nanoTime();

        });
        // On completion, a movie (mtype 1) seeks back to 1 s, and a series (mtype 2) advances with
        // playNextEpisode.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (dramaInfo.getMtype() == 1) {
                    videoView.seekTo(1000);
                }else if (dramaInfo.getMtype() == 2){
                    playNextEpisode();
                }

            }
        });

    }

    /**
     * The intent must carry dramaInfo, videoInfo and seasonMap, since they are dereferenced here
     * and in setupPlayer without null checks; episodeListPrePostion defaults to 0.
     */
    private void bindViews() {
        dramaInfo = getIntent().getParcelableExtra("dramaInfo");
        videoInfo = getIntent().getParcelableExtra("videoInfo");
        episodeIndex = getIntent().getIntExtra("episodeListPrePostion",0);
        seasonMap = (Map<Integer, List<VideoInfo>>) getIntent().getSerializableExtra("seasonMap");
        System.out.println("seasonMap"+new Gson().toJson(seasonMap));


        controlLayout = (LinearLayout) this.findViewById(R.id.ll_bottom_container);
        videoView = (MyViedeoView) this.findViewById(R.id.videoview);
        progressBar = (ProgressBar) this.findViewById(R.id.progressbar);
        playPauseButton = (ImageView) this.findViewById(R.id.play_pause);
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setOnSeekBarChangeListener(seekBarListener);
            }
            // A max of 1000 makes every bar value a per-mille of the duration, which the seek,
            // preview and progress math all assume.
            progressBar.setMax(1000);
        }
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        durationView = (TextView) findViewById(R.id.time);
        currentTimeView = (TextView) findViewById(R.id.time_current);
        loadingLayout = (RelativeLayout) this.findViewById(R.id.rl_loading_container);
        speedView = (TextView) this.findViewById(R.id.bandwidth);
        errorView = (TextView) this.findViewById(R.id.tv_msg);
        titleView = (TextView) this.findViewById(R.id.live_title_txt);

        subtitleView = (TextView) this.findViewById(R.id.tv_subtitle);

        if (dramaInfo.getMtype() == 1) {
            this.titleView.setText(videoInfo.getVideoname() );
        } else {
            this.titleView.setText(videoInfo.getVideoname() + "/Season" + videoInfo.getSeason() + "Episode"  + videoInfo.getEpisode());
        }

        loadingIcon = (ImageView) this.findViewById(R.id.loading_icon_image);
        this.subtitleToggleView = (TextView) this.findViewById(R.id.tv_subtitle_toggle);
        subtitleToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSubtitles();
            }
        });

        // Holds the last two tap times. Each tap shifts the array left and stores now, and if the
        // older one is within 500 ms playback toggles: taps at 10,000 and 10,300 toggle, and a
        // third tap at 10,500 compares against 10,300 and toggles again.
        final long[] doubleTap = new long[2];
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showControls(CONTROLS_TIMEOUT_MS);

                System.arraycopy(doubleTap, 1, doubleTap, 0, doubleTap.length - 1);
                doubleTap[doubleTap.length - 1] = SystemClock.uptimeMillis();
                if (doubleTap[0] >= SystemClock.uptimeMillis() - 500 /* msec */) {
                    if (videoView.isPlaying()) {
                        videoView.pause();

                    } else {
                        videoView.start();

                    }
                }
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
    }
    /**
     * Only user drags seek, and they seek on every change while dragging: with a duration of
     * 600,000 ms, progress 250 goes to 150,000 ms and shows 02:30. The 1L avoids int overflow,
     * because 7,200,000 × 1000 exceeds int range.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }

            long newVideoPosition =
                    1L * videoView.getDuration() * progress / 1000;
            videoView.seekTo((int)newVideoPosition);
            if (currentTimeView != null) {
                currentTimeView.setText(formatTime((int)newVideoPosition));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Controls stay up for an hour during the drag; seeking makes updateProgress return
            // early and the tick loop is cleared so the thumb isn't moved under the finger.
            MyVodPlayerActivity.this.showControls(1000 * 3600);
            seeking = true;
            uiHandler.removeMessages(MSG_PROGRESS_TICK);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // seeking must be cleared before updateProgress, or that call would return without
            // refreshing.
            seeking = false;
            updateProgress();
            MyVodPlayerActivity.this.showControls(CONTROLS_TIMEOUT_MS);
            uiHandler.sendEmptyMessage(MSG_PROGRESS_TICK);
        }
    };

    /**
     * Hides the controls first, then flips the subtitle color and label along with the flag.
     */
    private void toggleSubtitles() {
        logger.debug("isOpen ="+subtitlesOn);
        hideControls();
        if (subtitlesOn) {
            subtitleView.setTextColor(getResources().getColor(R.color.subtitle_off));
            subtitleToggleView.setText("Subtitles OFF");
            subtitlesOn = false;
        } else {
            subtitleView.setTextColor(getResources().getColor(R.color.subtitle_on));
            subtitleToggleView.setText("Subtitles ON");
            subtitlesOn = true;
        }
    }

    /**
     * Snapshots the current drama and episode, with cateid holding the video id that startPlayback
     * later compares. The position is stored in whole seconds, so 754,321 ms becomes 754. Runs
     * from onPause and from MSG_SAVE_HISTORY.
     */
    private void saveHistory (){
          logger.debug( "saveHistory.... ");
        if (videoView != null) {
            DramaHistory dramaHistory = new DramaHistory();
            // No record id: the history manager inserts the row once and updates it by dramaid.
            dramaHistory.setDramaname(dramaInfo.getDname());
            dramaHistory.setDramaid(dramaInfo.getDid());
            dramaHistory.setVideotype(dramaInfo.getMtype());
            dramaHistory.setImage(dramaInfo.getImage());
            dramaHistory.setSeason(videoInfo.getSeason());
            dramaHistory.setNum(videoInfo.getEpisode());
            dramaHistory.setCateid(videoInfo.getVideoid());
            String date = DateUtil.formatDate(new Date(),"yyyy-MM-dd HH:mm");
            dramaHistory.setDate(date);
            int duration = videoView.getCurrentPosition();
            logger.debug( "saveHistory duration =...."+new Gson().toJson(dramaHistory));
            dramaHistory.setSeek(duration/1000);
            DramaHistoryManager.getInstance().save(dramaHistory);
        }

    }

    /**
     * After a subtitle report is sent, subtitleFetchAllowed stays false for 300,000 ms. A
     * cancelled Timer cannot schedule again, so a new one is created after cancelling the old.
     */
    private Timer subtitleTimer = new Timer();
    private boolean subtitleFetchAllowed = true;
    private void startSubtitleCooldown() {
        if (subtitleTimer != null) {
            subtitleTimer.cancel();
        }
        TimerTask turnOn = new TimerTask() {
            @Override
            public void run() {  // NB this is called on the Timer thread
                subtitleFetchAllowed = true;
            }
        };
        subtitleTimer = new Timer();
        subtitleTimer.schedule(turnOn, 300000);  // 300 seconds
    }


    private boolean historyEnabled = true;
    /**
     * Returns the playback position in ms, or 0 when there is no view or a drag is in progress.
     * The bar uses per-mille: 90,000 of 600,000 → 150, and the buffer percentage ×10 fits the same
     * scale (45% → 450). While updateProgressBar is false the bar is left alone but the time
     * labels still update.
     */
    private int updateProgress() {
        if (videoView == null || seeking) {
            return 0;
        }
        int pos = videoView.getCurrentPosition();
        int total = videoView.getDuration();
        if (progressBar != null && updateProgressBar) {
            if (total > 0) {
                long pos1 = 1000L * pos / total;
                progressBar.setProgress((int) pos1);
            }
            int percent = videoView.getBufferPercentage();
            progressBar.setSecondaryProgress(percent * 10);

        }

        if (durationView != null) {
            durationView.setText( formatTime(total));
        }
        if (currentTimeView != null) {
            currentTimeView.setText( formatTime(pos));
        }
        return pos;
    }

    private void showSubtitleSearch() {
        final SubtitleSearchDialog dialog = new SubtitleSearchDialog(this, requestCode);
        // A dismissal during the cooldown only shows a toast, even when no result was chosen, and
        // a null result sends nothing. Otherwise the cooldown flag is set, a report with the
        // title, season, episode, app and device details is sent on an ErrorReportThread, and the
        // 300 s timer is armed.
        dialog.setOnDismissListener(dialog1 -> {
            if (dramaInfo == null) {
                return;
            } else if (subtitleFetchAllowed == false) {
                showToast(getResources().getString(R.string.subtitle_not_fetched));
                return;
            }
            String result = dialog.getResult();
            if (result == null) {
                return;
            } else {
                subtitleFetchAllowed = false;
            }

            String dramName = "";
            if (dramaInfo.getMtype() == 1) {
                dramName = "电影";
            } else {
                dramName = "电视剧";
            }

            String reportInfo = "[" + dramName + "名称=" + dramaInfo.getDname() +"]\n" +
                    "[季=" + videoInfo.getSeason() +"]\n" +
                    "[集=" + videoInfo.getEpisode() +"]\n" +
                    "[APP名称=" + MyApplication.getInstance().appName +"]\n" +
                    "[APP版本=" + "202506201800" +"]\n" +
                    "[MAC=" + DeviceInfo.getMac() +"]\n" +
                    "[SN=" + DeviceUtils.getSerial() +"]\n" +
                    "[MODEL=" + Build.MODEL +"]\n" +
                    "[ID=" + Build.ID +"]\n" +
                    "[DISPLAY=" + Build.DISPLAY +"]\n" +
                    "[ZONE=" + TimeZone.getDefault().getID().toLowerCase() +"]\n" +
                    "";
            new ErrorReportThread(this, reportInfo, dramName, dialog).start();

            showToast(dramaInfo.getDname() + "(" + dramaInfo.getDid() + ")," + getResources().getString(R.string.subtitle_will_read));
            startSubtitleCooldown();
        });
        dialog.open(-1);
    }

    /**
     * Any exception from the speed lookup falls back to showing "0kb/s".
     */
    private void showNetworkSpeed() {
        try {
            String d = TextWidthUtil.getNetworkSpeed(context.getApplicationInfo().uid);
            logger.debug( "网速" + d);
            speedView.setText(d);
        } catch (Exception e) {
            logger.debug( "网速为0");
            speedView.setText("0kb/s");
        }
    }

    /**
     * Runs on every onResume and after each episode change: the overlay (and its first speed poll)
     * comes up, then the worker resolves the p2p address.
     */
    private void showLoadingAndPoll() {
        setLoadingVisible(true);
        forceTvHandler.sendEmptyMessage(MSG_LOAD_URL);
    }

    /**
     * Reached on the main thread from MSG_START_PLAYBACK. When the p2p client mode is off and the
     * name has a file extension, the switchChannel result is replaced by the org base plus a movie
     * or series path and the file name. The subtitle download always starts, and the resume dialog
     * appears only if the saved history for this drama points at this same video id.
     */
    private void startPlayback() {

        if (!MyApplication.playOrgInfo.getIsForceTv()&&(videoInfo.getVideoname().contains(".mkv")||videoInfo.getVideoname().contains(".mp4")||videoInfo.getVideoname().contains(".avi"))){
            if (dramaInfo.getMtype() == 1){
                playUrl = MyApplication.playOrgInfo.getOrg() + "/movie/test/test/"+videoInfo.getVideoname();
            }else {
                playUrl = MyApplication.playOrgInfo.getOrg() + "/series/test/test/"+videoInfo.getVideoname();
            }
        }
        DramaHistory history = DramaHistoryManager.getInstance().findByDramaId(dramaInfo.getDid());

        logger.debug( "videoInfo.getVideoid()=...."+videoInfo.getVideoid());
        logger.debug( "saveHistory duration 1=...."+new Gson().toJson(history));

        loadSubtitle();
        if (history != null && history.getCateid() == videoInfo.getVideoid()) {

            showResumeDialog(history);
        } else {

            videoView.setVideoPath(playUrl);
            videoView.start();
        }
    }

    /**
     * The channel stop is queued on the worker thread, where it also cancels speed polling, before
     * the local subtitle file and the video view are released.
     */
    private void stopPlayback() {

        forceTvHandler.sendEmptyMessage(MSG_STOP_FORCE_TV);
        deleteSubtitleFile();

        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * The icon shows the available action: play while paused, pause while playing.
     */
    private void updatePlayPauseIcon() {
        if (!videoView.isPlaying()) {
            playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        } else {
            playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
        }
    }
    /**
     * The position is clamped at 0: at 10,000 ms with a 15,000 ms step the target is 0. The step
     * is then reset for the next key press.
     */
    public void rewind() {
        if (videoView != null) {
            int pos = videoView.getCurrentPosition();
            pos = pos > seekStepMs ? (pos - seekStepMs) : 0;

            videoView.seekTo(pos);
        }
        seekStepMs = 15 * 1000;
    }

    /**
     * A first show refreshes progress before marking the controls visible. A tick is queued on
     * every call, and a non-zero timeout replaces any pending hide, while 0 leaves an already
     * queued hide in place and queues none.
     */
    public void showControls(int timeoutMsec) {
        if (!controlsVisible) {
            updateProgress();
            controlsVisible = true;
        }
        titleView.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.VISIBLE);
        playPauseButton.setVisibility(View.VISIBLE);
        subtitleToggleView.setVisibility(View.VISIBLE);
        updatePlayPauseIcon();

        uiHandler.sendEmptyMessage(MSG_PROGRESS_TICK);

        Message msg = uiHandler.obtainMessage(MSG_HIDE_CONTROLS);
        if (timeoutMsec != 0) {
            uiHandler.removeMessages(MSG_HIDE_CONTROLS);
            uiHandler.sendMessageDelayed(msg, timeoutMsec);
        }
    }

    /**
     * Sends one packet with a 100-second deadline and blocks the calling thread until ping exits;
     * exit code 0 means a reply came back, and any exception gives false.
     */
    public boolean pingHost(String host) {
        Runtime runtime = Runtime.getRuntime();
        Process proc = null;
        try {
            // 参数分开传递，主机名不会被拆成额外参数
            proc = runtime.exec(new String[]{"ping", "-c", "1", "-w", "100", host});
            if (proc.waitFor()==0)
                return true;
            else
                return false;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Unlike rewind, the target is not clamped to the duration, and the step is reset to 15 s only
     * when a view exists.
     */
    public void fastForward() {
        if (videoView != null) {
            int pos = videoView.getCurrentPosition();
            System.out.println("快进"+pos);
            videoView.seekTo(pos+seekStepMs  );
            seekStepMs = 15 * 1000;
        }

    }
    /**
     * Does nothing if already hidden; otherwise hides the four views and stops the progress tick
     * loop.
     */
    public void hideControls() {
        if (controlsVisible) {
            titleView.setVisibility(View.GONE);
            controlLayout.setVisibility(View.GONE);
            playPauseButton.setVisibility(View.GONE);
            subtitleToggleView.setVisibility(View.GONE);
            try {
                uiHandler.removeMessages(MSG_PROGRESS_TICK);
            } catch (IllegalArgumentException ex) {
                Log.w("MediaController", "already removed");
            }
            controlsVisible = false;

        }
    }
    /**
     * Runs on the ForceTV_Handler thread's looper, so calls on the channel client stay off the
     * main thread, and it drops everything once released is set.
     */
    class ForceTvHandler extends Handler {

        ForceTvHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (released) {
                return;
            }
            switch (msg.what) {
                case MSG_STOP_FORCE_TV:
                    forceTvHandler.removeMessages(MSG_POLL_SPEED);
                    ForceTV.stopAllChannels();
                    break;
                case MSG_POLL_SPEED:
                    // Polling continues every second only while the loading overlay is visible;
                    // once it is hidden, the loop removes itself.
                    if (loadingLayout.getVisibility() == View.VISIBLE) {
                        requestChannelInfo();
                        forceTvHandler.sendEmptyMessageDelayed(MSG_POLL_SPEED, 1000);
                    } else {
                        forceTvHandler.removeMessages(MSG_POLL_SPEED);
                    }
                    break;
                case MSG_LOAD_URL:
                    requestPlayUrl();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Only the positive button finishes the activity; the negative one just closes the dialog.
     */
    public void confirmExit() {
        final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(MyVodPlayerActivity.this.context);
        builder.setMessage(MyVodPlayerActivity.this.getString(R.string.exit_application));
        builder.setPositiveButton(MyVodPlayerActivity.this.getString(R.string.ok),(dialog2, which) -> {
                dialog2.dismiss();
                finish();
        });

        builder.setNegativeButton(MyVodPlayerActivity.this.getString(R.string.no), (dialog2, which) -> {

            dialog2.dismiss();
        });
        builder.create().show();   }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();
        // True only for the first ACTION_DOWN of a press, so a held play or stop key does not fire
        // again on repeats.
        final boolean firstClick = event.getRepeatCount() == 0 && action == KeyEvent.ACTION_DOWN;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // Play and play-pause keys only start playback and never pause it; the stop key
                // pauses rather than stopping.
                if (firstClick && !videoView.isPlaying()) {
                    videoView.start();
                    showControls(CONTROLS_TIMEOUT_MS);
                }
                return true;

            case KeyEvent.KEYCODE_MEDIA_STOP:
                //不重复
                if (firstClick && videoView.isPlaying()) {
                    videoView.pause();
                    showControls(CONTROLS_TIMEOUT_MS);
                }
                return true;
            // While the key is held, each down event recomputes the step as 15 s × (repeatCount +
            // 1), so repeatCount 3 previews 60 s ahead, and the release applies the seek.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                showControls(CONTROLS_TIMEOUT_MS);
                if (action != KeyEvent.ACTION_DOWN) {
                    updateProgressBar = true;
                    fastForward();
                } else {
                    //计算连续点击的秒数
                    seekStepMs = 15 * 1000 * (event.getRepeatCount() + 1);
                    previewSeek(seekStepMs);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                showControls(CONTROLS_TIMEOUT_MS);

                if (action != KeyEvent.ACTION_DOWN) {
                    System.out.println("弹起"+seekStepMs);
                    // 松开手，预览终止，快退
                    updateProgressBar = true;
                    rewind();
                } else {
                    // Same scheme as the right key, negated: holding through repeatCount 1
                    // previews 30 s back, and the release calls rewind.
                    seekStepMs = 15 * 1000 * (event.getRepeatCount() + 1);
                    System.out.println("按下"+event.getRepeatCount()+"forWardSize="+seekStepMs);
                    previewSeek(-seekStepMs);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:

                // Center toggles play or pause on key down only, so its key-up event does not
                // toggle back.
                if (action == KeyEvent.ACTION_DOWN) {
                    showControls(CONTROLS_TIMEOUT_MS);

                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.start();
                    }
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                if (action == KeyEvent.ACTION_DOWN) {
                    // 退出播放界面
                    confirmExit();
                }
                return true;
            // Menu opens the subtitle search dialog; up moves focus to the subtitle toggle so the
            // select key can reach it.
            case KeyEvent.KEYCODE_MENU:
                if (action == KeyEvent.ACTION_DOWN) {
                    showSubtitleSearch();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    subtitleToggleView.requestFocus();
                }
                break;

            default:
                break;

        }
        // Handled keys other than Back fall through here, so default focus handling still runs after
        // the custom actions; only the exit dialog can finish the activity.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_myforcetv_player);

        // bindViews must run first because setupPlayer reads dramaInfo and videoInfo from the
        // intent extras it loads.
        bindViews();
        setupPlayer();
        initForceTv();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting released before clearing messages makes any message already being dispatched on
        // either thread return early. Quitting the looper ends the worker thread and drops its
        // queue.
        released = true;
        uiHandler.removeCallbacksAndMessages(null);
        if (forceTvHandler != null) {
            forceTvHandler.getLooper().quit();
        }
        deleteSubtitleFile();

    }
    @Override
    protected void onPause() {
        // The position is saved here, before onStop calls stopPlayback, while the video view still
        // holds it.
        super.onPause();
        deleteSubtitleFile();
        saveHistory();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart is followed by onResume, which queues the URL load.
    }
    @Override
    protected void onResume() {
        // Because onStop stopped the channel and the video, each return re-resolves the address,
        // and startPlayback can offer to resume from the saved history.
        super.onResume();
       showLoadingAndPoll();
    }
    @Override
    protected void onStop() {
        super.onStop();
        stopPlayback();
    }
    /**
     * Touch and trackball events bring up the controls for 3 s and return false, so the events are
     * not reported as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        showControls(CONTROLS_TIMEOUT_MS);
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        showControls(CONTROLS_TIMEOUT_MS);
        return false;
    }
}
