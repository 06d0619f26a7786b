/*
 * Runs a full-screen live TV player: it restores the last category and channel, plays one of the
 * channel's addresses, and lets remote keys or touches browse categories, channels, a programme
 * guide and recorded programmes. Direct addresses go straight to one of two video views chosen by
 * decodeType, while addresses beginning with force or p2p are first turned into a local address by
 * ForceTV on a background HandlerThread. Most state lives in fields shared by many methods:
 * classifyPos, channelPos and channelsInClassify pick the channel, urlIndex picks the address, and
 * epgItems with playbackMode steer guide loading. Work crosses threads as message codes sent to
 * uiHandler, mainHandler, epgHandler, replayHandler, restartHandler and the worker handler, and
 * the java.util.Timer tasks either post such messages or set a flag, touching no views. onCreate
 * must build the worker thread, views and handlers before initData, which schedules MSG_INIT to
 * set up adapters, listeners and the first playback.
 */
package ev.player;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.net.util.e;
import base.http.callback.JsonCallback;

import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VideoInfo;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.activity.BaseActivity;
import com.solvetia.ai.iplay.activity.VodPlayerActivity;
import com.solvetia.ai.iplay.dialog.BaseDialog;
import com.solvetia.ai.iplay.model.ChannelUrlItem;
import com.solvetia.ai.iplay.model.EpgItem;
import com.solvetia.ai.iplay.model.ForceTVChannelInfo;
import com.solvetia.ai.iplay.model.LiveCateInfo;
import com.solvetia.ai.iplay.model.LiveChannelInfo;
import com.solvetia.ai.iplay.util.AppConfig;
import com.solvetia.ai.iplay.util.DeviceInfo;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.solvetia.ai.iplay.util.FavoriteChannelManager;
import com.solvetia.ai.iplay.util.Logger;
import com.solvetia.ai.iplay.util.TextWidthUtil;
import com.catv.livetv.R;
import com.drarilin.android.ForceTV;
import com.velnero.play.VODplayer;
import com.velnero.play.VodPlayerVideoActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.upyun.upplayer.widget.UpVideoView;
import com.cyvolio.aplyer.aplayerdemo.model.FeedbackInfo;

import ev.player.adapter.ChannelUrlAdapter;
import ev.player.adapter.DayAdapter;
import ev.player.adapter.EpgAdapter;
import ev.player.adapter.LiveCateAdapter;
import ev.player.adapter.PpvChannelAdapter;
import ev.player.broadcast.MsgBroadcastReceiver;
import ev.player.dialog.ChannelSearchDialog;
import ev.player.dialog.ChannelUrlDialog;
import ev.player.dialog.FeedbackDialog;
import ev.player.dialog.PasswordDialog;
import ev.player.model.ChannelEpg;
import ev.player.model.PlayBackResp;
import ev.player.util.CryptoUtil;
import ev.player.util.DisplayUtil;
import ev.player.util.NetSpeedMonitor;
import ev.player.util.PreferenceStore;
import ev.player.util.RetryHttpClient;
import ev.player.view.MyViedeoView;

import evpad.common.model.PlayBackInfo;
import evpad.liveplus.activity.EntryActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@SuppressWarnings("deprecation")
public class MyPlayerActivity extends BaseActivity {
    /**
     * Written by computePopupOffset on each call: true when the space below the anchor row is
     * smaller than the measured window height, which puts the popup 500 pixels up instead of 120.
     */
    private static boolean popupAbove;

    /**
     * Request codes given to each dialog and read back through BaseDialog.getCode() in
     * DialogDismissListener, which uses them to decide which result to apply after the dialog
     * closes.
     */
    private final int REQ_URL = 101;
    private final int REQ_CHANNEL = 102;
    private final int REQ_PASS = 103;
    private final int REQ_DECODE = 104;
    /**
     * Preference keys under which saveHistory writes, and loadSharedData reads back, the category
     * and channel positions as decimal strings.
     */
    private final String CLASSIFY_ID_KEY = "channel_classifyid";
    private final String CHANNEL_INDEX_KEY = "channel_index";
    /**
     * Parts of the broadcast that sendPauseMusicBroadcast sends before any video starts: the music
     * service command action with the command extra set to stop.
     */
    private final String musicPauseAction = "com.android.music.musicservicecommand.pause";
    private final String commandKey = "command";
    private final String stopCommand = "stop";

    /**
     * Codes for uiHandler. MSG_INPUT_DONE and MSG_INPUT_HIDE come from the digit entry and hint
     * timers, MSG_CONTROL_HIDE and MSG_INFO_HIDE from the control and info bar timers.
     */
    private final int MSG_INIT = 1;
    private final int MSG_PLAY_FORCE = 1000;
    private final int MSG_PLAY_FORCE2 = 1001;
    private final int MSG_PLAY_URL = 101;
    private final int MSG_CHECK_URL = 110;
    private final int MSG_CONTROL_HIDE = 200;
    private final int MSG_INPUT_DONE = 301;
    private final int MSG_INPUT_HIDE = 300;
    private final int MSG_INFO_HIDE = 400;

    /**
     * Codes for replayHandler (replay, stop, retry), for epgHandler (MSG_EPG_HIDE through
     * MSG_EPG_PROGRESS) and for uiHandler (MSG_CHANNEL_REPLAY and MSG_NETWORK_SPEED).
     */
    private final int MSG_PLAY_REPLAY = 10001;
    private final int MSG_PLAY_STOP = 10002;
    private final int MSG_PLAY_RETRY = 10003;
    private final int MSG_EPG_HIDE = 10004;
    private final int MSG_EPG_SHOW = 10005;
    private final int MSG_EPG_LOADING = 10006;
    private final int MSG_EPG_EMPTY = 10007;
    private final int MSG_EPG_PROGRESS = 10008;
    private final int MSG_CHANNEL_REPLAY = 10009;
    private final int MSG_NETWORK_SPEED = 10010;

    /**
     * Preference key for decodeType. MSG_SHOW_LOADING and MSG_HIDE_LOADING are mainHandler codes
     * that toggle the buffering overlay.
     */
    private final String DECODEPOS = "channel_decodepos";
    private final int MSG_SHOW_LOADING = 1;
    private final int MSG_HIDE_LOADING = 2;

    /**
     * Codes for the worker PlaybackHandler, except MSG_FORCE_INFO, which sendForceTvInfo sends to
     * uiHandler, and MSG_PLAYBACK_RESP, which requestPlayback sends to mainHandler.
     */
    private final int MSG_INIT_PLAY = 10001;
    private final int MSG_STOP = 10002;
    private final int MSG_NEW_FREE_BUFFERSIZE = 10003;
    private final int MSG_FORCE_INFO = 10004;
    private final int MSG_GET_PROGRAM = 10005;
    private final int MSG_PLAYBACK_RESP = 10006;

    private ListView categoryList;
    private TextView classifyLabel;
    /**
     * epgDurationMs, elapsedMs and the other package-private epg fields are scratch values written
     * by refreshEpgInfo and updateEpgProgress; they keep the last programme's times between calls.
     */
    long epgDurationMs;
    private ListView channelList;
    long elapsedMs;
    private ListView epgList;
    private ListView dateList;
    String epgTitleText;
    String currentEpgTitle;
    private PopupWindow epgPopup;
    boolean use24Hour;
    private TextView epgTimeView;
    private MsgBroadcastReceiver msgReceiver;
    private TextView epgTitleView;
    private LinearLayout categoryBar;
    private TextView epgDescView;
    private LiveCateAdapter classifyAdapter;
    private LinearLayout channelBar2;
    private PpvChannelAdapter channelAdapter;
    private LinearLayout channelBar;
    private EpgAdapter epgAdapter;
    private LinearLayout epgBar;
    /**
     * Index in epgItems of the programme running now, set by refreshEpgInfo; MSG_EPG_SHOW scrolls
     * to it when today is chosen, and playbackEpg refuses today's items after it.
     */
    private int epgIndex;
    /**
     * Month number, 1 to 12, passed to e.a for the label above the date list.
     */
    private int epgMonth;
    private DayAdapter dateAdapter;
    private LinearLayout menuBar;
    /**
     * yyyyMMdd key of the day picked in the date list; requestPlayback sends it, and playbackEpg
     * compares it with todayKey, using todayKey while it is still null.
     */
    private String epgDateKey;
    private Map<Integer, LiveChannelInfo> indexMap;
    private TextView loadingDataView;
    private TextView noDataView;
    /**
     * Main-looper handler built in initUiHandlers; it starts playback, hides bars, commits typed
     * numbers and reacts to network speed readings.
     */
    private Handler uiHandler;
    private TextView epgDateView;
    private Handler mainHandler;
    private TextView epgChannelNameView;
    private HandlerThread handlerThread;
    private TextView epgSettingsView;
    private AlertDialog alertDialog;
    /**
     * Bound to the looper of handlerThread, so ForceTV calls and the blocking playback request run
     * on that thread and not on the UI thread.
     */
    private PlaybackHandler workerHandler;
    private RelativeLayout loadingBar;
    private RelativeLayout loadingBar2;
    private RelativeLayout showCategoryButton;
    private RelativeLayout hideCategoryButton;
    private Timer speedTimer;
    private ChannelUrlAdapter urlAdapter;
    private TimerTask speedTimerTask;
    /**
     * Counters read by checkStall and checkPlaybackStall; playFirstChannel, playCurrentChannel and
     * playNextUrl reset stallCount to 0 on each new address.
     */
    private int stallCount;
    private int stallMax;
    private int stallTicks;
    /**
     * Address handed to the video view by startPlayback: either the channel's direct address or
     * the local one returned by ForceTV.switchChannel.
     */
    private String playbackUrl;
    private UpVideoView ijkView;
    private Context context;
    private MyViedeoView mediaView;
    private ImageView msgView;
    private DialogDismissListener dismissListener;
    private TextView channelNameView;
    private TextView channelNumberView;
    private ChannelSearchDialog channelDialog;
    private PasswordDialog passwordDialog;
    private RelativeLayout bufferingOverlay;
    private RelativeLayout bufferingView;
    /**
     * Main-looper handler that runs bufferingRunnable 20 s after startPlayback; the first rendered
     * frame removes it, so the buffering view appears only if no frame arrives in that time.
     */
    private Handler postHandler;
    private TextView channelInput;
    private Runnable bufferingRunnable;
    private TextView inputHint;
    private LinearLayout epgInfoLayout;
    private TextView channelSeqView;
    private TextView channelDnameView;
    String epgStartStr;
    private TextView speedView;
    private TextView epgClockView;
    private TextView epgStartView;
    Date startDate;
    private TextView epgEndView;
    private TextView epgNowTitleView;
    long epgStartMs;
    private RelativeLayout controlLayer;
    private TextView epgNextTitleView;
    long nowMs;
    private RelativeLayout controlOverlay;
    private ProgressBar progressBar;
    long epgEndMsTmp;
    private Logger logger = Logger.getInstance();

    private ForceTV forceTv = null;
    /**
     * Categories taken from MyApplication.liveCateList in initData; classifyPos and
     * savedClassifyPos are positions in this list.
     */
    private List<LiveCateInfo> classifyList = null;
    /**
     * The list stored under key 0 of MyApplication.liveChannelMap; findChannelBySeq searches it
     * when a channel number is typed.
     */
    private List<LiveChannelInfo> channelsOfClassify = null;
    /**
     * Channel lists keyed by category id, replaced by MyApplication.liveChannelMap in
     * loadChannelsFromCache; lookups use getCateid() of a classifyList entry.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, List<LiveChannelInfo>> channelsByCate = new HashMap<Integer, List<LiveChannelInfo>>();
    /**
     * epgItems holds the guide of the chosen day for the guide list and the now/next bar;
     * playbackEpgItems holds yesterday's guide, fetched while playbackMode is true to find a
     * programme that began before midnight.
     */
    private List<EpgItem> epgItems = new ArrayList<EpgItem>();
    private List<EpgItem> playbackEpgItems = new ArrayList<EpgItem>();
    /**
     * Positions read from preferences at start-up; loadChannelsFromCache resets savedChannelPos to
     * 0 when it is past the end of the saved category.
     */
    private int savedClassifyPos = 0;
    private int savedChannelPos = 0;
    /**
     * Channel that is playing, or about to play; the play methods fall back to the first channel
     * of key 0 in channelsByCate when it is null.
     */
    private LiveChannelInfo currentChannel = null;
    /**
     * Channels of the category being browsed. It is refilled with clear and addAll throughout, so
     * it stays the same list object that setupAdapters passes to channelAdapter.
     */
    private List<LiveChannelInfo> channelsInClassify = new ArrayList<LiveChannelInfo>();
    /**
     * classifyPos and channelPos locate the current or highlighted channel; selectedChannelPos is
     * the highlighted row that playbackEpg reads.
     */
    private int classifyPos = 0;
    private int channelPos = 0;
    private int selectedChannelPos = 0;
    private String classifyName = "";
    /**
     * Seconds of quiet after an up or down key before the switch countdown plays the channel;
     * switchChannel resets countdown to defaultPos and sets countdownActive.
     */
    private int defaultPos = 1;
    private int countdown = defaultPos;
    private boolean countdownActive = false;
    private String macAddress = "";
    private String appName = "";
    private String appVersion = "";
    /**
     * Index of the address in currentChannel.getUrl() being played; each new channel starts at 0.
     */
    private int urlIndex = 0;
    /**
     * 0 plays through mediaView, 1 through ijkView; it is saved under DECODEPOS and chosen in the
     * decode dialog.
     */
    private int decodeType = 0;
    private List<ChannelUrlItem> channelUrls = new ArrayList<ChannelUrlItem>();
    /**
     * System.nanoTime() deadline before which checkPlaybackStall will not restart a stopped
     * player. startPlayback sets it 10 s ahead (10,000,000,000 ns), and errors, completion and the
     * first frame pull it back to now.
     */
    private long nextStallCheckNs = 0L;
    private final long stallIntervalNs = 10000000000L;
    /**
     * Pending 15 s timer from startPlaybackTimeout; it stays non-null until cancelReplayTimer
     * clears it.
     */
    private Timer replayTimer = null;
    /**
     * Set by onStop and onDestroy, cleared by onRestart and onResume; uiHandler, replayHandler and
     * the worker drop most messages while it is true.
     */
    private boolean destroyed = false;
    /**
     * While true, opening a category that has a password shows PasswordDialog; a correct password
     * sets it to false for the rest of this activity.
     */
    private boolean firstLoad = true;
    /**
     * Lets playNextUrl move to the next address; a manual choice in the address dialog or running
     * past the last address turns it off, and ensureCurrentChannel turns it back on.
     */
    private boolean autoNextUrl = true;
    private int slowSpeedCount = 0;
    /**
     * Two-digit day numbers shown in the date list; index 6 is today, lower indexes are past days,
     * higher ones future days.
     */
    private List<String> dateKeys = new ArrayList<String>();
    /**
     * True after a key press and false after a touch; setControlsVisible shows the extra touch
     * buttons only in the touch case.
     */
    private boolean controlsTouched = true;
    /**
     * Counts buffering ticks in updateSpeed; setLoadingVisible(false) and startPlayback reset it.
     */
    private int speedCount = 0;
    private String[] requiredPermissions = new String[]{"android.permission.SET_TIME_ZONE"};
    /**
     * Set when the system date settings are opened, so onResume redraws the guide clock.
     */
    private boolean dateSettingsOpened = false;
    /**
     * Start and end halves of a guide time, split on " -- " for 12-hour display.
     */
    private String[] timeParts = new String[0];

    /**
     * Main-looper handler whose only job is to run playCurrentChannel when the switch countdown in
     * startSwitchTimer reaches zero, because that countdown runs on a Timer thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler restartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            playCurrentChannel();
        }
    };

    /**
     * When the channel list gains focus, the label goes back to the browsed category's name.
     */
    private View.OnFocusChangeListener channelFocusChange = new View.OnFocusChangeListener() {
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                setClassifyLabel(classifyName);
            }
        }
    };

    /**
     * A click and a selection change both rebuild the channel list and the date list, because the
     * number of dates depends on the channel at channelPos.
     */
    private AdapterView.OnItemClickListener categoryClickListener = (adapterView, view, pos, id) -> {
        classifyPos = pos;
        selectClassify(pos);
        initDateAdapter();
    };

    private AdapterView.OnItemSelectedListener categorySelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            classifyPos = pos;
            selectClassify(pos);
            initDateAdapter();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            logger.debug("onNothingSelected");
        }
    };

    /**
     * A long press toggles the pressed channel in favourites, moving focus back to the category
     * list first; channels of a category with a password are left unchanged.
     */
    private AdapterView.OnItemLongClickListener channelLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long ID) {
            categoryList.requestFocus();
            categoryList.setSelection(classifyPos);
            LiveCateInfo cateInfo = classifyList.get(classifyPos);
            // Logs only whether a password is set, masking its value.
            System.out.println("密码" + (TextUtils.isEmpty(cateInfo.getPwd()) ? "" : "******"));
            epgHandler.sendEmptyMessage(MSG_EPG_HIDE);
            if (null != channelsInClassify && !channelsInClassify.isEmpty() && position >= 0 && position < channelsInClassify.size()) {
                // A password that is neither empty nor "0" marks a protected category.
                if (!TextUtils.isEmpty(cateInfo.getPwd()) && !"0".equals(cateInfo.getPwd())) {
                    System.out.println("vip不允许收藏");
                } else {
                    toggleFavorite(channelsInClassify.get(position));
                }
            }
            return feedbackAllowed;
        }
    };

    /**
     * Clicking the channel already playing only shows its info bar; any other channel becomes
     * currentChannel and plays from its first address.
     */
    private AdapterView.OnItemClickListener channelClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            setControlsVisible(false);
            if (null != currentChannel && null != channelsInClassify) {
                channelPos = selectedChannelPos = position;
                classifyPos = classifyAdapter.getSelectedPosition();
                logger.debug("now_video.getId() = " + currentChannel.getId());
                logger.debug("rightProList.get(pos).getId() = " + channelsInClassify.get(position).getId());
                if (currentChannel.getId().equals(channelsInClassify.get(position).getId())) {
                    showChannelInfo(true);
                } else {
                    currentChannel = channelsInClassify.get(position);
                    ensureCurrentChannel();
                    playCurrentChannel();
                }
            }
        }
    };

    /**
     * Moving the highlight records the row in channelPos and selectedChannelPos without playing
     * it; loadEpg and playbackEpg then work on that row. Focus is forced onto the channel list
     * only while the date and category lists are hidden.
     */
    private AdapterView.OnItemSelectedListener channelSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (MyPlayerActivity.this.dateList.getVisibility() == View.GONE && MyPlayerActivity.this.categoryList.getVisibility() == View.GONE) {
                MyPlayerActivity.this.channelList.setFocusable(true);
                MyPlayerActivity.this.channelList.setFocusableInTouchMode(true);
                MyPlayerActivity.this.channelList.requestFocus();
            }
            channelPos = selectedChannelPos = position;
            if (!MyPlayerActivity.this.dateList.isFocused()) {
                epgHandler.sendEmptyMessage(MSG_EPG_HIDE);
            }
            setControlsVisible(true);
            setClassifyLabel(classifyName);
            epgHandler.sendEmptyMessage(MSG_EPG_HIDE);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Main-looper handler that drives the guide panel. It first shows loadingBar and loadingBar2
     * and closes the detail popup; the hide, progress and unknown codes hide the bars again, while
     * show, loading and empty leave them visible, and loadEpg and the right key read that
     * visibility as the panel being open.
     */
    @SuppressLint("HandlerLeak")
    private Handler epgHandler = new Handler() {
        // Used when today's guide starts after the current time: the last entry of yesterday's
        // guide is taken as the running programme. Example: an entry 23:30 to 00:30 with nowMs at
        // 00:15 gives a start 30 minutes before midnight and an end 30 after, so 45 of 60 minutes
        // have passed and the bar reads 75.
        private void updateEpgProgress() {
            try {
                if (playbackEpgItems == null || playbackEpgItems.size() <= 0) {
                    return;
                }
                int selectedPosition = playbackEpgItems.size() - 1;
                currentEpg = playbackEpgItems.get(selectedPosition);
                // Guide times look like HH:mm:ss -- HH:mm:ss; splitting on a single dash leaves an
                // empty middle piece, so the end sits at index 2, and cutting at the last colon
                // drops the seconds, giving 23:30 from 23:30:00.
                String[] split = currentEpg.getTime().split("-");
                if (split != null && split.length > 2) {
                    epgStartStr = split[0].trim().substring(0, split[0].trim().lastIndexOf(":"));
                    epgEndStr = split[2].trim().substring(0, split[2].trim().lastIndexOf(":"));
                    // Only hours and minutes are parsed, so these times sit on the epoch day of
                    // nowMs. The entries are yesterday's, so they move back one day; only an end
                    // earlier than the start runs past midnight into today.
                    epgStartMs = hourMinuteFormat.parse(epgStartStr).getTime();
                    epgEndMs = hourMinuteFormat.parse(epgEndStr).getTime();
                    long dayMs = 24L * 60L * 60L * 1000L;
                    if (epgEndMs >= epgStartMs) {
                        epgEndMs -= dayMs;
                    }
                    epgStartMs -= dayMs;
                }
                // If yesterday's last programme ended before now, the bar written by
                // refreshEpgInfo is left as it is.
                if (nowMs > epgEndMs) {
                    return;
                }
                epgNowTitleView.setText(currentEpg.getTitle());
                epgStartView.setText(use24Hour ? epgStartStr : formatTime12h(epgStartStr));
                epgEndView.setText(use24Hour ? epgEndStr : formatTime12h(epgEndStr));
                epgNextTitleView.setText("");

                epgDurationMs = epgEndMs - epgStartMs;
                elapsedMs = nowMs - epgStartMs;
                // Rounded to the nearest whole percent by adding 0.5 before truncating: 74.6
                // becomes 75, 74.4 becomes 74.
                double percent = (float) elapsedMs / epgDurationMs * 100.0F;
                epgProgress = (int) (percent + 0.5);
                progressBar.setProgress(epgProgress);
                // The running programme is the last row, so that row is highlighted.
                epgAdapter.setItemsWithSelection(playbackEpgItems, selectedPosition);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar2.setVisibility(View.VISIBLE);
            if (epgPopup.isShowing()) {
                epgPopup.dismiss();
            }
            switch (msg.what) {
                case MSG_EPG_HIDE:
                    loadingBar.setVisibility(View.GONE);
                    loadingBar2.setVisibility(View.GONE);
                    epgList.setVisibility(View.GONE);
                    dateList.setVisibility(View.GONE);
                    break;
                case MSG_EPG_SHOW:
                    epgAdapter.setItems(epgItems);
                    loadingDataView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.GONE);
                    epgList.setVisibility(View.VISIBLE);
                    // Position 6 of the date list is today; only today's guide scrolls to and
                    // marks the running programme, while other days start at the top with no
                    // marked row (-1).
                    if (MyPlayerActivity.this.dateList.getSelectedItemPosition() != 6
                            && MyPlayerActivity.this.dateAdapter.getSelectedPosition() != 6) {
                        epgList.setSelection(0);
                        epgAdapter.setItemsWithSelection(epgItems, -1);
                    } else {
                        epgList.setSelection(epgIndex);
                        epgAdapter.setItemsWithSelection(epgItems, epgIndex);
                    }
                    break;
                case MSG_EPG_LOADING:
                    loadingDataView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    epgList.setVisibility(View.GONE);
                    break;
                case MSG_EPG_EMPTY:
                    loadingDataView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    epgList.setVisibility(View.GONE);
                    break;
                case MSG_EPG_PROGRESS:
                    loadingBar.setVisibility(View.GONE);
                    loadingBar2.setVisibility(View.GONE);
                    updateEpgProgress();
                    break;
                default:
                    loadingBar.setVisibility(View.GONE);
                    loadingBar2.setVisibility(View.GONE);
                    epgList.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Each start*Timer method cancels the old Timer and creates a new one, since a cancelled
     * java.util.Timer accepts no further tasks.
     */
    private Timer controlTimer = new Timer();
    private Timer inputTimer = new Timer();
    private Timer hintTimer = new Timer();
    private Timer hideTimer = new Timer();

    /**
     * Parses hours and minutes only, so every parsed time, nowMs included, falls on the same day
     * and comparisons work on time of day.
     */
    private SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    private EpgItem currentEpg = null;
    private EpgItem epgItemTemp = new EpgItem();
    /**
     * When true, loaded guide data goes to playbackEpgItems and the progress bar instead of
     * epgItems; refreshEpgInfo sets it to look back at yesterday, and opening the date list clears
     * it.
     */
    private Boolean playbackMode = false;
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    private Date parsedNow = null;
    String epgEndStr = "";
    Date parsedTime = null;
    /**
     * End of yesterday's last programme, kept from updateEpgProgress so refreshEpgInfo can tell
     * whether it has finished; 0 means not known.
     */
    long epgEndMs = 0L;
    int epgProgress = 0;
    /**
     * Cleared by reportError and set again 5 minutes later by startFeedbackLock's task, so at most
     * one report goes out in that time.
     */
    private boolean feedbackAllowed = true;
    private Timer feedbackTimer = new Timer();

    /**
     * Moves to the channel's next address on a replay or retry message; MSG_PLAY_STOP and other
     * codes fall to the default branch, and all messages are dropped once destroyed is set.
     */
    @SuppressLint("HandlerLeak")
    private Handler replayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case MSG_PLAY_REPLAY:
                case MSG_PLAY_RETRY:
                    playNextUrl();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * yyyyMMdd key of today, refreshed by loadTodayEpg; playbackEpg compares chosen days with it.
     */
    private String todayKey = "";
    Calendar calendar = Calendar.getInstance();

    /**
     * dateKeys hold only day numbers, so the month is rebuilt from today: a day before index 6
     * that is larger than today's number belongs to the previous month, and one after index 6 that
     * is smaller belongs to the next. Example: with today the 2nd, index 0 is a day in the late
     * twenties, so the key uses last month, and from January that means December of the year
     * before.
     */
    private AdapterView.OnItemSelectedListener dateSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            channelList.setFocusable(true);
            channelList.setFocusableInTouchMode(true);
            epgDateView.setText(e.a(epgMonth));
            String day = dateKeys.get(position);
            // Pads a one-digit day so the key keeps the yyyyMMdd shape.
            if (day.length() < 2) {
                day = "0" + day;
            }
            calendar.setTime(new Date());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            if (position < 6 && Integer.parseInt(day) > Integer.parseInt(dateKeys.get(6))) {
                if (--month == 0) {
                    month = 12;
                    year--;
                }
                String monthText = "" + month;
                epgDateView.setText(e.a(month));
            }
            if (position > 6 && Integer.parseInt(day) < Integer.parseInt(dateKeys.get(6))) {
                month++;
                if (month == 13) {
                    year++;
                    month = 1;
                }
                epgDateView.setText(e.a(month));
                String monthText = "" + month;
            }
            // Pads the month the same way: month 3 becomes "03".
            String monthKey = (("" + month).length() < 2 ? "0" : "") + month;
            epgDateKey = year + monthKey + day;
            // Whether the loaded guide appears in the list depends on playbackMode and focus,
            // which EpgCallback checks.
            loadEpg(epgDateKey);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            channelList.setFocusable(true);
            channelList.setFocusableInTouchMode(true);
            logger.debug("onNothingSelected");
        }
    };

    /**
     * Only channels whose classify id is 1002 offer recorded programmes; for any other channel a
     * click in the guide does nothing.
     */
    private AdapterView.OnItemClickListener epgClickListener = (parent, view, position, id) -> {
        logger.debug("EpgInfo currentChannelPos =" + channelPos);
        if (channelsInClassify != null && !channelsInClassify.isEmpty() && channelPos < channelsInClassify.size() && channelPos >= 0) {
            int classifyId = channelsInClassify.get(channelPos).getClassifyId();
            logger.debug("EpgInfo classifyId =" + classifyId);
            if (classifyId == 1002) {
                playbackEpg(position);
            }
        }
    };

    /**
     * Set on epgList: any focus change there makes the channel list unfocusable until the date
     * list or a key handler makes it focusable again.
     */
    private View.OnFocusChangeListener channelFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            channelList.setFocusable(false);
            channelList.setFocusableInTouchMode(false);
        }
    };

    /**
     * Set on dateList: any focus change there makes both the channel list and the guide list
     * focusable again.
     */
    private View.OnFocusChangeListener dateFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            channelList.setFocusable(true);
            channelList.setFocusableInTouchMode(true);
            epgList.setFocusable(true);
            epgList.setFocusableInTouchMode(true);
        }
    };

    /**
     * Moving through the guide shows a popup with the selected programme's time, title and
     * description; in 12-hour mode the time is split on " -- " and each half converted.
     */
    private AdapterView.OnItemSelectedListener epgSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            EpgItem item = epgItems.get(position);
            if (item != null) {
                MyPlayerActivity.this.showEpgPopup(view, position, epgItems.size(), 0);

                String time = item.getTime();
                String title = item.getTitle();
                String desc = item.getDesc();
                if (use24Hour) {
                    MyPlayerActivity.this.epgTimeView.setText(time);
                } else {
                    // Example: "20:00:00 -- 21:00:00" becomes "08:00 PM - 09:00 PM".
                    MyPlayerActivity.this.timeParts = time.split(" -- ");
                    MyPlayerActivity.this.epgTimeView
                            .setText(formatTime24To12(MyPlayerActivity.this.timeParts[0])
                                    + " - "
                                    + formatTime24To12(MyPlayerActivity.this.timeParts[1]));
                }

                MyPlayerActivity.this.epgTitleView.setText(title);
                MyPlayerActivity.this.epgDescView.setText(desc);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            logger.debug("onNothingSelected");
        }
    };

    /**
     * Same date-key building as dateSelectListener, plus the adapter's highlight, for a click on a
     * date rather than a focus move.
     */
    private AdapterView.OnItemClickListener dateClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dateAdapter.setSelectedPosition(position);
            channelList.setFocusable(true);
            channelList.setFocusableInTouchMode(true);
            epgDateView.setText(e.a(epgMonth));
            String day = dateKeys.get(position);
            if (day.length() < 2) {
                day = "0" + day;
            }
            calendar.setTime(new Date());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            if (position < 6 && Integer.valueOf(day).intValue() > Integer.valueOf(dateKeys.get(6)).intValue()) {
                if (--month == 0) {
                    month = 12;
                    year--;
                }
                String monthText = "" + month;
                epgDateView.setText(e.a(month));
            }
            if (position > 6 && Integer.valueOf(day).intValue() < Integer.valueOf(dateKeys.get(6)).intValue()) {
                month++;
                if (month == 13) {
                    year++;
                    month = 1;
                }
                epgDateView.setText(e.a(month));
                String monthText = "" + month;
            }
            String monthKey = (("" + month).length() < 2 ? "0" : "") + month;
            epgDateKey = year + monthKey + day;
            loadEpg(epgDateKey);
        }
    };

    /**
     * Builds the two main-looper handlers; it must run before initData, which sends MSG_INIT, and
     * before any play method sends MSG_PLAY_URL.
     */
    @SuppressLint("HandlerLeak")
    private void initUiHandlers() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (destroyed) {
                    return;
                }
                switch (msg.what) {
                    // Sent 300 ms after initData; it needs classifyList, channelsByCate and
                    // currentChannel already set.
                    case MSG_INIT:
                        setupAdapters();
                        addListeners();
                        playFirstChannel();
                        break;
                    case 22:
                        categoryList.setSelection(0);
                        break;
                    // Direct and ForceTV addresses all end in startPlayback once playbackUrl holds
                    // the address to open.
                    case MSG_PLAY_URL:
                    case MSG_PLAY_FORCE:
                    case MSG_PLAY_FORCE2:
                        startPlayback();
                        break;
                    // An address that begins with http plays directly; any other goes to the
                    // worker for the ForceTV path.
                    case MSG_CHECK_URL: {
                        List<ChannelUrlItem> items = currentChannel.getUrl();
                        if (items == null || items.size() <= 0) {
                            return;
                        }
                        String playUrl = items.get(urlIndex).getPath();
                        if (playUrl.indexOf("http") == 0) {
                            playbackUrl = playUrl;
                            Message videoPlay = new Message();
                            videoPlay.what = MSG_PLAY_URL;
                            videoPlay.obj = playUrl;
                            uiHandler.sendMessage(videoPlay);
                        } else {
                            workerHandler.sendEmptyMessage(MSG_INIT_PLAY);
                        }
                        break;
                    }
                    case MSG_CONTROL_HIDE:
                        setControlsVisible(false);
                        break;
                    case MSG_INFO_HIDE:
                        showChannelInfo(false);
                        break;
                    case MSG_FORCE_INFO:
                        updateSpeed((ForceTVChannelInfo) msg.obj);
                        break;
                    case MSG_INPUT_HIDE:
                        inputHint.setText("");
                        break;
                    // Runs 3 s after the last digit: looks up the typed number and plays that
                    // channel, or shows a not-found hint that clears after 2 s.
                    case MSG_INPUT_DONE:
                        try {
                            String seq = channelInput.getText().toString();
                            channelInput.setText("");
                            LiveChannelInfo info = findChannelBySeq(seq);
                            if (info == null) {
                                logger.debug("no this video");
                                inputHint.setText(R.string.noset_channel);
                                startHintTimer();
                            } else {
                                currentChannel = info;
                                ensureCurrentChannel();
                                playCurrentChannel();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        break;
                    case MSG_CHANNEL_REPLAY:
                        ensureCurrentChannel();
                        playCurrentChannel();
                        break;
                    // Sent by NetSpeedMonitor with the speed as text. Eleven readings in a row
                    // under 10 restart the stream, unless the password dialog is showing, and any
                    // faster reading resets the count.
                    case MSG_NETWORK_SPEED:
                        System.out.println("当前网速： " + msg.obj.toString());
                        double speed = Double.valueOf(msg.obj.toString());
                        if (speed < 10.0) {
                            slowSpeedCount++;
                            // restart only when the password dialog is not in the way
                            if (passwordDialog != null
                                    ? slowSpeedCount > 10 && !passwordDialog.isShowing()
                                    : slowSpeedCount > 10) {
                                slowSpeedCount = 0;
                                restartStream();
                            }
                        } else {
                            slowSpeedCount = 0;
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // Shows or hides the buffering overlay and passes the playback answer from the worker
        // thread to handlePlaybackResponse on the main thread.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SHOW_LOADING:
                        setLoadingVisible(true);
                        break;
                    case MSG_HIDE_LOADING:
                        setLoadingVisible(false);
                        break;
                    case MSG_PLAYBACK_RESP:
                        handlePlaybackResponse((String) msg.obj);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Wires the on-screen buttons. showCategoryButton swaps the category list for the date list
     * set on today (position 6) and reloads today's guide, and hideCategoryButton swaps back and
     * hides the guide.
     */
    private void bindClickListeners() {
        menuBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setControlsVisible(false);
                showChannelInfo(false);
                showUrlDialog();
            }
        });
        epgBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setControlsVisible(false);
                showChannelInfo(false);
                showChannelDialog();
            }
        });
        showCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateList.setVisibility(View.VISIBLE);
                MyPlayerActivity.this.categoryList.setVisibility(View.GONE);
                MyPlayerActivity.this.hideCategoryButton.setVisibility(View.VISIBLE);
                MyPlayerActivity.this.showCategoryButton.setVisibility(View.GONE);
                dateList.setSelection(6);
                dateAdapter.setSelectedPosition(6);
                dateAdapter.setTodayPosition(6);
                MyPlayerActivity.this.playbackMode = false;
                loadTodayEpg();
            }
        });
        hideCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryList.setVisibility(View.VISIBLE);
                hideCategoryButton.setVisibility(View.GONE);
                showCategoryButton.setVisibility(View.VISIBLE);
                epgHandler.sendEmptyMessage(MSG_EPG_HIDE);
            }
        });
        channelBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setControlsVisible(false);
                showChannelInfo(false);
                showDecodeDialog();
            }
        });
        // Marks that the system date settings were opened, so onResume redraws the guide clock
        // with any changed time.
        epgSettingsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPlayerActivity.this.dateSettingsOpened = true;
                Intent intent = new Intent("android.settings.DATE_SETTINGS");
                startActivity(intent);
            }
        });
    }

    /**
     * Inflates the guide detail popup once; it is not focusable, so keys stay with the guide list
     * while it shows, and its background is a transparent ColorDrawable.
     */
    private void initInfoPopup() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.epg_hint_popupwindow, null);
        epgTimeView = (TextView) view.findViewById(R.id.epg_popup_time);
        epgTitleView = (TextView) view.findViewById(R.id.epg_popup_title);
        epgDescView = (TextView) view.findViewById(R.id.epg_popup_desc);

        epgPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0);
        epgPopup.setBackgroundDrawable(dw);
        epgPopup.setFocusable(false);
    }

    /**
     * Looks up the views by numeric resource id; it must run before updateVideoView and before the
     * handlers touch these fields.
     */
    private void initViews() {
        ijkView = (UpVideoView) findViewById(2131296868);
        mediaView = (MyViedeoView) findViewById(2131296888);
        loadingBar = (RelativeLayout) findViewById(2131296425);
        categoryBar = (LinearLayout) findViewById(2131296554);
        epgBar = (LinearLayout) findViewById(2131296562);
        menuBar = (LinearLayout) findViewById(2131296560);
        channelBar2 = (LinearLayout) findViewById(2131296538);
        channelBar = (LinearLayout) findViewById(2131296539);
        showCategoryButton = (RelativeLayout) findViewById(2131296691);
        hideCategoryButton = (RelativeLayout) findViewById(2131296687);
        bufferingView = (RelativeLayout) findViewById(2131296874);
        bufferingOverlay = (RelativeLayout) findViewById(2131296891);
        channelInput = (TextView) findViewById(2131296633);
        inputHint = (TextView) findViewById(2131296626);
        epgInfoLayout = (LinearLayout) findViewById(2131296384);
        channelSeqView = (TextView) findViewById(2131296383);
        channelDnameView = (TextView) findViewById(2131296382);
        epgClockView = (TextView) findViewById(2131296427);
        epgStartView = (TextView) findViewById(2131296430);
        epgEndView = (TextView) findViewById(2131296429);
        epgNowTitleView = (TextView) findViewById(2131296428);
        epgNextTitleView = (TextView) findViewById(2131296431);
        progressBar = (ProgressBar) findViewById(2131296655);
        controlLayer = (RelativeLayout) findViewById(2131296675);
        categoryList = (ListView) findViewById(2131296576);
        channelList = (ListView) findViewById(2131296581);
        epgList = (ListView) findViewById(2131296574);
        loadingDataView = (TextView) findViewById(2131296845);
        noDataView = (TextView) findViewById(2131296846);
        controlOverlay = (RelativeLayout) findViewById(2131296537);
        speedView = (TextView) findViewById(2131296365);
        classifyLabel = (TextView) findViewById(2131296837);
        loadingBar2 = (RelativeLayout) findViewById(2131296424);
        dateList = (ListView) findViewById(2131296573);
        epgDateView = (TextView) findViewById(2131296847);
        epgSettingsView = (TextView) findViewById(2131296862);
        epgChannelNameView = (TextView) findViewById(2131296848);
        initInfoPopup();
        msgView = (ImageView) findViewById(2131296570);
        msgView.setVisibility(View.GONE);
        urlAdapter = new ChannelUrlAdapter(context, channelUrls);
    }

    /**
     * Before the controls open, realigns the lists with the playing channel: a classifyPos of -1
     * or past the end falls back to 0, the channel list is refilled for that category, and focus
     * lands on channelPos. Does nothing until setupAdapters has created channelAdapter.
     */
    private void initDataFromCurrent() {
        if (currentChannel != null && !TextUtils.isEmpty(currentChannel.getSeq()) && channelAdapter != null) {
            channelsInClassify.clear();
            if (classifyPos >= classifyList.size() || classifyPos == -1) {
                classifyPos = 0;
            }
            logger.debug("programLocation currentClassifyPos =" + classifyPos);
            classifyName = classifyList.get(classifyPos).getClassify();
            setClassifyLabel(classifyName);
            categoryList.setSelection(classifyPos);
            classifyAdapter.setSelectedPosition(classifyPos);
            channelsInClassify.addAll(channelsByCate.get(classifyList.get(classifyPos).getCateid()));
            channelAdapter.setSelectedSeq(currentChannel.getSeq());
            channelList.setFocusable(true);
            channelList.setFocusableInTouchMode(true);
            channelList.requestFocus();
            channelList.setSelection(channelPos);
        }
    }

    /**
     * The address dialog's adapter gets the current channel's addresses with urlIndex marked.
     */
    private void setUrlsFromCurrent() {
        channelUrls = currentChannel.getUrl();
        urlAdapter.setChannelsWithSelection(channelUrls, urlIndex);
    }

    /**
     * Listens for the etv.live.update action; onDestroy unregisters this receiver.
     */
    private void registerMsgReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("etv.live.update");
        msgReceiver = new MsgBroadcastReceiver(this);
        registerReceiver(msgReceiver, filter);
    }

    /**
     * Stores the positions unless the channel's seq is a key of MyApplication.settingsMap or its
     * classify id is -1.
     */
    private void saveHistory() {
        logger.debug("saveHistory....");
        if (currentChannel != null && !MyApplication.settingsMap.containsKey(currentChannel.getSeq())
                && currentChannel.getClassifyId() != -1) {
            new PreferenceStore(context).putString(CLASSIFY_ID_KEY, "" + classifyPos);
            new PreferenceStore(context).putString(CHANNEL_INDEX_KEY, "" + channelPos);
        }
    }

    /**
     * Re-enables feedback after 300000 ms, which is 5 minutes.
     */
    private void startFeedbackLock() {
        if (feedbackTimer != null) {
            feedbackTimer.cancel();
        }
        TimerTask task = new TimerTask() {
            public void run() {
                feedbackAllowed = true;
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 300000L);
        feedbackTimer = timer;
    }

    /**
     * Hides the channel info bar 6 s after it is shown; the TimerTask posts to uiHandler because
     * it runs on the Timer's thread.
     */
    private void startHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        TimerTask task = new TimerTask() {
            public void run() {
                uiHandler.sendEmptyMessage(MSG_INFO_HIDE);
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 6000L);
        hideTimer = timer;
    }

    /**
     * Clears the not-found hint after 2 s.
     */
    private void startHintTimer() {
        if (hintTimer != null) {
            hintTimer.cancel();
        }
        TimerTask task = new TimerTask() {
            public void run() {
                uiHandler.sendEmptyMessage(MSG_INPUT_HIDE);
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 2000L);
        hintTimer = timer;
    }

    /**
     * Commits the typed channel number 3 s after the last digit; each new digit restarts the wait.
     */
    private void startInputTimer() {
        if (inputTimer != null) {
            inputTimer.cancel();
        }
        TimerTask task = new TimerTask() {
            public void run() {
                uiHandler.sendEmptyMessage(MSG_INPUT_DONE);
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 3000L);
        inputTimer = timer;
    }

    /**
     * Hides the controls after 60 s without being reopened.
     */
    private void startControlTimer() {
        if (controlTimer != null) {
            controlTimer.cancel();
        }
        TimerTask task = new TimerTask() {
            public void run() {
                uiHandler.sendEmptyMessage(MSG_CONTROL_HIDE);
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 60000L);
        controlTimer = timer;
    }

    /**
     * Opens the decoder choice with the current decodeType marked; the choice is applied in
     * DialogDismissListener.
     */
    private void showDecodeDialog() {
        FeedbackDialog decodeDialog = new FeedbackDialog(context, REQ_DECODE);
        decodeDialog.setOnDismissListener(dismissListener);
        decodeDialog.showWithSelection(decodeType);
    }

    /**
     * Opens the address list with urlIndex marked; a new choice is played in
     * DialogDismissListener.
     */
    private void showUrlDialog() {
        ChannelUrlDialog urlDialog = new ChannelUrlDialog(this.context, REQ_URL);
        urlDialog.setOnDismissListener(this.dismissListener);
        urlDialog.showUrlsSelected(currentChannel.getUrl(), urlIndex);
    }

    /**
     * Kept in channelDialog so doClick can forward on-screen keypad clicks to it.
     */
    private void showChannelDialog() {
        channelDialog = new ChannelSearchDialog(context, REQ_CHANNEL);
        channelDialog.setOnDismissListener(dismissListener);
        channelDialog.showAll();
    }

    /**
     * Arms one 15 s timer while none is pending; DelayedStartTask then asks replayHandler to try
     * the next address.
     */
    private void startPlaybackTimeout() {
        if (replayTimer == null) {
            replayTimer = new Timer();
            replayTimer.schedule(new DelayedStartTask(), 15000L);
        }
    }

    /**
     * Opens playbackUrl in the view chosen by decodeType and installs listeners that drive the
     * overlays and the stall deadline. The 20 s buffering runnable is posted first and removed
     * only when a frame renders.
     */
    private void startPlayback() {
        postHandler.postDelayed(bufferingRunnable, 20000L);
        speedCount = 0;
        runOnUiThread(() -> {
            logger.debug("startPlayback  decodPos =" + decodeType);
            logger.debug("startPlayback   DeviceUtil.playerType =" + DeviceUtils.playerType);

            // Gives the new stream 10 s before checkPlaybackStall may restart it.
            nextStallCheckNs = System.nanoTime() + stallIntervalNs;
            if (decodeType == 0) {
                mediaView.setOnPreparedListener(mediaPlayer -> {
                    mediaPlayer.start();
                    setLoadingVisible(false);
                });
                mediaView.setOnErrorListener((mediaPlayer, what, extra) -> {
                    // -1004 is MediaPlayer.MEDIA_ERROR_IO; only that error shows the buffering
                    // view.
                    if (what == -1004) {
                        bufferingView.setVisibility(View.VISIBLE);
                    }
                    mediaPlayer.reset();
                    nextStallCheckNs = System.nanoTime();
                    logger.debug("网络服务错误");
                    // Returning true marks the error handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    return true;
                });

                // VideoView.setOnInfoListener needs API 17, so older systems get no buffering or
                // first-frame events.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    mediaView.setOnInfoListener((mp, what, extra) -> {
                        logger.debug("MyPlayerActivity mediaPlayer onInfo =" + what);
                        switch (what) {
                            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                setLoadingVisible(true);
                                // Starts the worker's 1.5 s buffering tick, which feeds
                                // updateSpeed until the overlay hides.
                                workerHandler.sendEmptyMessageDelayed(MSG_NEW_FREE_BUFFERSIZE, 1500L);
                                return false;
                            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                setLoadingVisible(false);
                                break;
                            // The first frame ends the start-up wait: the buffering runnable is
                            // removed and the stall deadline moves to now.
                            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                nextStallCheckNs = System.nanoTime();
                                postHandler.removeCallbacks(bufferingRunnable);
                                break;
                            default:
                                return false;
                        }
                        // Buffering end and first frame both hide the buffering view; the other
                        // events return before reaching this line.
                        bufferingView.setVisibility(View.GONE);
                        return false;
                    });
                }

                // When a live stream ends, the deadline moves to now so checkPlaybackStall may
                // restart it at once.
                mediaView.setOnCompletionListener(mediaPlayer -> nextStallCheckNs = System.nanoTime());

                try {
                    // An empty playbackUrl leaves the view stopped, with listeners set but nothing
                    // opened.
                    if (!TextUtils.isEmpty(playbackUrl)) {
                        mediaView.setVideoPath(playbackUrl);
                        mediaView.start();
                        logger.debug("playbackUrl" + playbackUrl);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (decodeType == 1) {
                // The same flow for the UpVideoView player, with IMediaPlayer event codes in place
                // of MediaPlayer ones.
                ijkView.setOnPreparedListener(mediaPlayer -> {
                    mediaPlayer.start();
                    setLoadingVisible(false);
                });
                ijkView.setOnErrorListener((mediaPlayer, what, extra) -> {
                    if (what == -1004) {
                        bufferingView.setVisibility(View.VISIBLE);
                    }
                    mediaPlayer.reset();
                    nextStallCheckNs = System.nanoTime();
                    return false;
                });
                ijkView.setOnInfoListener((mp, what, extra) -> {
                    logger.debug("ijk onInfo =" + what);
                    switch (what) {
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                            setLoadingVisible(true);
                            workerHandler.sendEmptyMessageDelayed(MSG_NEW_FREE_BUFFERSIZE, 1500L);
                            return false;
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                            setLoadingVisible(false);
                            break;
                        case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            nextStallCheckNs = System.nanoTime();
                            postHandler.removeCallbacks(bufferingRunnable);
                            break;
                        default:
                            return false;
                    }
                    bufferingView.setVisibility(View.GONE);
                    return false;
                });
                ijkView.setOnCompletionListener(mediaPlayer -> nextStallCheckNs = System.nanoTime());
                try {
                    if (!TextUtils.isEmpty(playbackUrl)) {
                        ijkView.setVideoPath(playbackUrl);
                        ijkView.start();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * runOnUiThread runs the body at once on the main thread and posts it from any other thread,
     * so callers on any thread can use this.
     */
    private void stopPlayback() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (decodeType == 0) {
                    mediaView.stopPlayback();
                } else if (decodeType == 1) {
                    ijkView.e();
                }
            }
        });
    }

    /**
     * Cancels and clears a pending replay timer and tells replayHandler, which takes no action for
     * MSG_PLAY_STOP.
     */
    private void cancelReplayTimer() {
        if (replayTimer != null) {
            replayTimer.cancel();
            replayTimer = null;
            replayHandler.sendEmptyMessage(MSG_PLAY_STOP);
        }
    }

    /**
     * Saves the positions before stopping, then stops the video view and ForceTV and drops any
     * queued buffering tick.
     */
    private void releasePlayback() {
        saveHistory();
        stopPlayback();
        workerHandler.sendEmptyMessage(MSG_STOP);
        workerHandler.removeMessages(MSG_NEW_FREE_BUFFERSIZE);
    }

    private void sendPauseMusicBroadcast() {
        try {
            Intent intent = new Intent();
            intent.setAction(musicPauseAction);
            intent.putExtra(commandKey, stopCommand);
            sendBroadcast(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the day offset days before today, as two-digit day (type 1) or yyyyMMdd (other
     * types); a negative offset gives a future day. Example: offset 1, type 0 gives yesterday's
     * key. Calendar is lenient by default, so crossing a year boundary rolls into the next or
     * previous year.
     */
    public static String formatDateOffset(int offset, int type) {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.DAY_OF_YEAR, instance.get(Calendar.DAY_OF_YEAR) - offset);
        Date time = instance.getTime();

        SimpleDateFormat format;
        if (type == 1) {
            format = new SimpleDateFormat("dd");
        } else {
            format = new SimpleDateFormat("yyyyMMdd");
        }
        return format.format(time);
    }

    /**
     * Shows the channels of one category; -1 means keep classifyPos. A protected category while
     * firstLoad is true leaves the channel list empty and asks for the password instead.
     */
    private void selectClassify(int position) {
        if (position == -1) {
            position = classifyPos;
        }
        classifyAdapter.setSelectedPosition(position);
        LiveCateInfo classify = classifyList.get(position);
        setControlsVisible(true);
        try {
            classifyName = classify.getClassify();
            setClassifyLabel(classifyName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        channelsInClassify.clear();
        // After a correct password, DialogDismissListener sets firstLoad to false and calls this
        // again, so the category opens.
        if (firstLoad && !TextUtils.isEmpty(classify.getPwd()) && !"0".equals(classify.getPwd())) {
            channelAdapter.notifyDataSetChanged();
            passwordDialog = new PasswordDialog(context, REQ_PASS);
            passwordDialog.setOnDismissListener(dismissListener);
            passwordDialog.showForCategory(classify);
            return;
        }
        channelsInClassify.addAll(channelsByCate.get(classify.getCateid()));
        channelAdapter.setSelectedSeq(currentChannel.getSeq());
        // From the category listeners classifyPos already equals position, so the highlight goes
        // to channelPos; after the password dialog the positions can differ and the list starts at
        // row 0.
        if (classify.getCateid() != classifyList.get(classifyPos).getCateid()) {
            channelList.setSelection(0);
        } else {
            channelList.setSelection(channelPos);
        }
    }

    /**
     * Runs on the worker thread because loadPbInfoFrom returns the response body directly; the
     * body goes to mainHandler. The request carries the device flag, the pbid as cateid, the
     * chosen day epgDateKey and the programme's time text.
     */
    private void requestPlayback(int cateId, String time) {
        JSONObject json = new JSONObject();
        logger.debug("playback cateId =" + cateId);
        logger.debug("DeviceUtil.playerType =" + DeviceUtils.playerType);
        try {
            json.put("mtype", DeviceUtils.flag);
            json.put("cateid", cateId);
            json.put("date", epgDateKey);
            json.put("time", time);
            String cateBody = MyApplication.getInstance().getVideoApi().loadPbInfoFrom(json);
            Message cateMsg = new Message();
            cateMsg.what = MSG_PLAYBACK_RESP;
            cateMsg.obj = cateBody;
            mainHandler.sendMessage(cateMsg);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Drops any popup still showing and opens it below the selected guide row, shifted up by the
     * offset from computePopupOffset.
     */
    @SuppressLint("NewApi")
    private void showEpgPopup(View anchor, int itemIndex, int lineCount, int offset) {
        if (epgPopup.isShowing()) {
            epgPopup.dismiss();
        }
        if (anchor == null) {
            return;
        }
        int[] pos = computePopupOffset(anchor, getWindow().getDecorView());
        // Gravity 5 is Gravity.RIGHT; only the vertical offset is used.
        epgPopup.showAsDropDown(anchor, 0, pos[1], 5);
    }

    /**
     * Called for each 1.5 s buffering tick. An empty rate counts ticks and hides the overlay on
     * the tenth; otherwise the network speed text is shown and the twentieth tick restarts the
     * stream, about 30 s after buffering began.
     */
    private void updateSpeed(ForceTVChannelInfo channelInfo) {
        String speedStr = channelInfo.getDownload_flowkbps();
        if (TextUtils.isEmpty(speedStr)) {
            System.out.println("count" + speedCount);
            speedCount++;
            if (speedCount == 10) {
                setLoadingVisible(false);
            }
            return;
        }
        long speedBytes = Long.valueOf(speedStr) / 8L;
        String speedString = TextWidthUtil.getNetworkSpeed(context.getApplicationInfo().uid);
        speedView.setText(speedString);
        System.out.println(speedString);
        if (speedCount == 20) {
            restartStream();
        }
        speedCount++;
        System.out.println("count" + speedCount);
    }

    /**
     * Channels of classify 21 or 1 cannot be favourited. Membership is decided by display name
     * against FavoriteChannelManager.favoriteKeys, then the channel is added or removed.
     */
    private void toggleFavorite(LiveChannelInfo channel) {
        if (channel.getClassifyId() == 21 || channel.getClassifyId() == 1) {
            return;
        }

        boolean isFav = false;
        for (String favKey : FavoriteChannelManager.favoriteKeys) {
            if (favKey.equals(channel.getDname())) {
                isFav = true;
                break;
            }
        }
        logger.debug("isContain FavoriteChannel=" + isFav);

        if (isFav) {
            FavoriteChannelManager.removeFavorite(channel);
        } else {
            FavoriteChannelManager.addFavorite(channel);
        }

        // Refreshes the count on category index 1 from the list stored under key 1001 so the
        // category list shows the new number.
        MyApplication.liveCateList.get(1).setNum(MyApplication.liveChannelMap.get(1001).size());
        channelAdapter.notifyDataSetChanged();
        classifyAdapter.notifyDataSetChanged();
    }

    /**
     * Starts the on-demand player chosen by DeviceUtils.playerType: type 17 gets DramaInfo and
     * VideoInfo extras, type 20 gets plain extras; for other types the intent carries no target
     * class. Exceptions are logged, leaving the loading overlay as it was.
     */
    private void openPlayback(PlayBackInfo plays) {
        try {
            String url = plays.getUrl();
            String name = plays.getName();

            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent();
            if (DeviceUtils.playerType == 17) {
                intent.setClass(this, VodPlayerActivity.class);
                DramaInfo infoCarrier = new DramaInfo();
                infoCarrier.setDid(plays.getId());
                infoCarrier.setDname(plays.getName());
                infoCarrier.setMtype(5);
                intent.putExtra("dramaInfo", infoCarrier);

                VideoInfo videoCarrier = new VideoInfo();
                videoCarrier.setSeason(1);
                videoCarrier.setEpisode(1);
                videoCarrier.setVideoname(plays.getName());
                videoCarrier.setSubtitle("");
                videoCarrier.setP2purl(plays.getUrl());
                videoCarrier.setVideoid(plays.getId());
                intent.putExtra("videoInfo", videoCarrier);
            } else if (DeviceUtils.playerType == 20) {
                intent.setClass(this, VodPlayerVideoActivity.class);
                intent.putExtra("id", String.valueOf(plays.getId()));
                intent.putExtra("type", String.valueOf(5));
                intent.putExtra("num", "1");
                intent.putExtra("collect", 0);
                intent.putExtra("movietype", 5);
                intent.putExtra("video_url", url);
                intent.putExtra("name", name);
                intent.putExtra("sub", "");
                intent.putExtra("season", 1);
                intent.putExtra("episode", 1);
                intent.putExtra("adviceUrl", AppConfig.ApiUrls.feedbackUrl);
                intent.putExtra("mac", macAddress);
                intent.putExtra("appname", appName);
                intent.putExtra("version", appVersion);
                intent.putExtra("programId", plays.getId());
                intent.putExtra("boxModel", Build.MODEL);

                VODplayer.initVodListStatus(5, plays.getId());
            }
            startActivity(intent);
            mainHandler.sendEmptyMessage(MSG_HIDE_LOADING);
        } catch (Exception ex) {
            logger.error(ex.toString());
        }
    }

    /**
     * Moves up or down in the current category with wrap-around, without playing; the countdown in
     * startSwitchTimer plays the channel about 1 s after the last press. Ignored while the
     * controls are open, since the lists take the keys then.
     */
    private void switchChannel(boolean isUp) {
        try {
            if (controlOverlay.getVisibility() == View.VISIBLE || currentChannel == null) {
                return;
            }
            countdownActive = true;
            channelsInClassify.clear();
            channelsInClassify.addAll(channelsByCate.get(classifyList.get(classifyPos).getCateid()));
            if (channelsInClassify != null) {
                if (isUp) {
                    if (channelPos + 1 < channelsInClassify.size()) {
                        channelPos++;
                    } else {
                        channelPos = 0;
                    }
                } else {
                    // Example with 5 channels: from 0 this gives (5) - 1 = 4, and from 3 it gives
                    // 3 - 1 = 2.
                    channelPos = (channelPos - 1 >= 0 ? channelPos : channelsInClassify.size()) - 1;
                }
                currentChannel = channelsInClassify.get(channelPos);
                selectedChannelPos = channelPos;
                loadTodayEpg();
            }
            countdown = defaultPos;
            ensureCurrentChannel();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Decides whether the popup fits below the anchor. Offsets are fixed: x is the screen width
     * minus the popup width, y is -500 above or -120 below.
     */
    private static int[] computePopupOffset(View anchor, View root) {
        int[] offsets = new int[2];
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorHeight = anchor.getHeight();
        int screenHeight = DisplayUtil.getScreenHeight(anchor.getContext());
        int screenWidth = DisplayUtil.getScreenWidth(anchor.getContext());

        // A measure spec of 0 is UNSPECIFIED with size 0, so the root reports its natural size.
        root.measure(0, 0);
        int popupHeight = root.getMeasuredHeight();
        int popupWidth = root.getMeasuredWidth();

        popupAbove = screenHeight - location[1] - anchorHeight < popupHeight;
        int xPos = screenWidth - popupWidth;
        if (popupAbove) {
            offsets[0] = xPos;
            offsets[1] = -500;
        } else {
            offsets[0] = xPos;
            offsets[1] = -120;
        }
        return offsets;
    }

    /**
     * Converts HH:mm to 12-hour text: "23:30" becomes "11:30 PM".
     */
    private String formatTime12h(String time24) {
        System.out.println("时间格式1" + time24);
        SimpleDateFormat input = new SimpleDateFormat("HH:mm");
        Date time;
        try {
            time = input.parse(time24);
        } catch (ParseException ex) {
            ex.printStackTrace();
            time = null;
        }
        String time12 = new SimpleDateFormat("hh:mm a").format(time);
        System.out.println("时间格式2" + time12);
        return time12;
    }

    /**
     * Sends an encrypted report about the current channel for a non-zero error id, at most once
     * every 5 minutes; a second try within that time only shows a toast.
     */
    private void reportError(int errorId) {
        String jsonKey = "";
        if (errorId != 0 && currentChannel != null) {
            setControlsVisible(false);
            showChannelInfo(false);
            if (!feedbackAllowed) {
                showToast(getResources().getString(R.string.frequently_feedback));
                return;
            }
            feedbackAllowed = false;
            AjaxParams params = new AjaxParams();
            JSONObject json = new JSONObject();
            try {
                json.put("exceptionId", "" + errorId);
                json.put("programId", currentChannel.getSeq());
                json.put("programType", "1");
                json.put("programName", currentChannel.getDname());
                json.put("appName", appName);
                json.put("appVersion", appVersion);
                json.put("boxModel", Build.MODEL);
                json.put("mac", macAddress);
                json.put("pathPos", urlIndex);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            String text = json.toString();
            try {
                // If encryption throws, jsonKey stays the empty string and that is what is posted.
                jsonKey = CryptoUtil.getInstance().encrypt(text, "CHANGE_ME_16CHRS");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                params.put("JSONObject", jsonKey);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            showToast(currentChannel.getDname() + "(" + currentChannel.getSeq() + "),"
                    + getResources().getString(R.string.feedback_tip));
            startFeedbackLock();
            new RetryHttpClient().postOnce(AppConfig.ApiUrls.feedbackUrl, params, new FeedbackCallback());
        }
    }

    /**
     * With visible true, a touch (controlsTouched false) also shows the category button, channel
     * bar, category list and info bar; a key press hides them, keeping the category list only
     * while it has focus. Either way the overlay shows and the 60 s hide timer restarts.
     */
    private void setControlsVisible(boolean visible) {
        if (visible) {
            if (!controlsTouched) {
                categoryBar.setVisibility(View.GONE);
                showCategoryButton.setVisibility(View.VISIBLE);
                hideCategoryButton.setVisibility(View.GONE);
                channelBar.setVisibility(View.VISIBLE);
                categoryList.setVisibility(View.VISIBLE);
                showChannelInfo(true);
            } else {
                categoryBar.setVisibility(View.GONE);
                showCategoryButton.setVisibility(View.GONE);
                hideCategoryButton.setVisibility(View.GONE);
                channelBar.setVisibility(View.GONE);
                if (!categoryList.hasFocus()) {
                    categoryList.setVisibility(View.GONE);
                }
            }
            controlOverlay.setVisibility(View.VISIBLE);
            // Alpha 0x50 gives a dim veil over the video while the lists show.
            controlLayer.setBackgroundColor(Color.parseColor("#50111111"));
            startControlTimer();
        } else {
            categoryBar.setVisibility(View.GONE);
            showCategoryButton.setVisibility(View.GONE);
            hideCategoryButton.setVisibility(View.GONE);
            channelBar.setVisibility(View.GONE);
            categoryList.setVisibility(View.GONE);
            controlOverlay.setVisibility(View.GONE);
            // Hiding the controls also hides the guide and closes any open password dialog.
            controlLayer.setBackgroundColor(Color.parseColor("#00000000"));
            epgHandler.sendEmptyMessage(MSG_EPG_HIDE);
            if (passwordDialog != null && passwordDialog.isShowing()) {
                passwordDialog.dismiss();
            }
        }
    }

    /**
     * Checks whether the selected guide entry can be replayed and, if so, asks the worker for its
     * recording. The chain is worker MSG_GET_PROGRAM, requestPlayback, mainHandler
     * MSG_PLAYBACK_RESP, handlePlaybackResponse and openPlayback.
     */
    private void playbackEpg(int pos) {
        mainHandler.sendEmptyMessage(MSG_SHOW_LOADING);
        EpgItem item = epgItems.get(pos);
        String start = "";
        String time = "";
        long startMs = 0L;
        long endMs = 0L;
        long currentMs = 0L;
        if (item != null) {
            // The time text has the HH:mm:ss -- HH:mm:ss form, split as in updateEpgProgress.
            time = item.getTime();
            String[] split = time.split("-");
            String end;
            if (split != null && split.length > 2) {
                String startPart = split[0].trim();
                String endPart = split[2].trim();
                start = startPart.substring(0, startPart.lastIndexOf(":"));
                end = endPart.substring(0, endPart.lastIndexOf(":"));
            } else {
                end = "";
            }
            try {
                Date startTime = hourMinuteFormat.parse(start);
                Date endTime = hourMinuteFormat.parse(end);
                // Formatting and reparsing now as HH:mm drops the date and seconds, so it compares
                // with the guide times on the same day.
                Date now = hourMinuteFormat.parse(hourMinuteFormat.format(new Date()));
                startMs = startTime.getTime();
                endMs = endTime.getTime();
                // an end not after the start runs past midnight into the next day
                if (endMs <= startMs) {
                    endMs += 24L * 60L * 60L * 1000L;
                }
                currentMs = now.getTime();
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        if (epgDateKey == null) {
            epgDateKey = todayKey;
        }
        // Integer comparison of yyyyMMdd keys orders days correctly; a future day skips to the
        // toast at the end.
        if (Integer.parseInt(todayKey) >= Integer.parseInt(epgDateKey)) {
            if (Integer.valueOf(todayKey).equals(Integer.valueOf(epgDateKey))) {
                // a programme that is still running or not yet aired has no recording
                if (endMs - startMs > 0L && currentMs >= startMs && currentMs <= endMs) {
                    logger.debug("playBack today");
                    mainHandler.sendEmptyMessageDelayed(MSG_HIDE_LOADING, 1000L);
                    showToast("The Playback has not been recorded yet.");
                    return;
                }
                // On today's guide, entries after the running one (epgIndex) have not aired.
                if (pos > epgIndex) {
                    logger.debug("playBack position");
                    mainHandler.sendEmptyMessageDelayed(MSG_HIDE_LOADING, 1000L);
                    showToast("The Playback has not been recorded yet.");
                    return;
                }
            }
            logger.debug("playBack selectCurrentChannelPos =" + selectedChannelPos);
            LiveChannelInfo info = channelsInClassify.get(selectedChannelPos);
            logger.debug("playBack liveChannelInfo =" + info.getDname());
            // A positive pbid is sent to the worker; a negative one returns here with no request
            // and no toast, and 0 falls through to the toast.
            if (info.getPbid() != 0) {
                if (info.getPbid() > 0) {
                    Message message = new Message();
                    message.what = MSG_GET_PROGRAM;
                    message.arg1 = info.getPbid();
                    message.obj = time;
                    workerHandler.sendMessage(message);
                }
                return;
            }
            logger.debug("playBack pbid =" + info.getPbid());
        } else {
            logger.debug("playBack date");
        }
        mainHandler.sendEmptyMessageDelayed(MSG_HIDE_LOADING, 1000L);
        showToast("The Playback has not been recorded yet.");
    }

    /**
     * Plays one address of the current channel. Addresses beginning with force or p2p go to the
     * worker; others stop ForceTV and play directly. The loading overlay is shown first and hidden
     * when the player starts.
     */
    private void playUrl(String url) {
        stopPlayback();
        setLoadingVisible(true);
        setUrlsFromCurrent();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.indexOf("force") != 0 && url.indexOf("p2p") != 0) {
            workerHandler.sendEmptyMessage(MSG_STOP);
            playbackUrl = url;
            Message videoPlay = new Message();
            videoPlay.what = MSG_PLAY_URL;
            videoPlay.obj = url;
            uiHandler.sendMessage(videoPlay);
        } else {
            workerHandler.sendEmptyMessage(MSG_INIT_PLAY);
        }
        clearStatus();
    }

    /**
     * Checks the current visibility first so repeated calls change nothing; hiding also resets the
     * buffering tick count.
     */
    private void setLoadingVisible(boolean visible) {
        if (visible) {
            if (bufferingOverlay.getVisibility() == View.GONE) {
                bufferingOverlay.setVisibility(View.VISIBLE);
            }
        } else {
            speedCount = 0;
            if (bufferingOverlay.getVisibility() == View.VISIBLE) {
                bufferingOverlay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Converts HH:mm:ss to 12-hour text: "21:00:00" becomes "09:00 PM".
     */
    private String formatTime24To12(String time24) {
        SimpleDateFormat input = new SimpleDateFormat("HH:mm:ss");
        Date time;
        try {
            time = input.parse(time24);
        } catch (ParseException ex) {
            ex.printStackTrace();
            time = null;
        }
        return new SimpleDateFormat("hh:mm a").format(time);
    }

    /**
     * Creates indexMap on first use and puts a null entry for each key from 1 to size; zero or a
     * negative size changes nothing.
     */
    @SuppressLint("UseSparseArrays")
    private void initDecodeMap(int size) {
        if (size <= 0) {
            return;
        }
        if (indexMap == null) {
            indexMap = new HashMap<Integer, LiveChannelInfo>();
        }
        for (int i = 1; i <= size; i++) {
            indexMap.put(i, null);
        }
    }

    /**
     * force true shows the info bar with channel number, name and guide, and hides it 6 s later;
     * false hides it and cancels that timer.
     */
    private void showChannelInfo(boolean force) {
        if (currentChannel == null) {
            return;
        }
        if (force) {
            // loadTodayEpg runs asynchronously, so refreshEpgInfo first draws with the guide
            // already held and EpgCallback redraws when the new one arrives.
            loadTodayEpg();
            refreshEpgInfo();
            controlLayer.setBackgroundDrawable(getResources().getDrawable(R.drawable.epg_bg));
            channelSeqView.setText(currentChannel.getSeq());
            channelDnameView.setText(currentChannel.getDname());
            epgInfoLayout.setVisibility(View.VISIBLE);
            startHideTimer();
        } else {
            controlLayer.setBackgroundDrawable(null);
            epgInfoLayout.setVisibility(View.GONE);
            if (hideTimer != null) {
                hideTimer.cancel();
            }
        }
    }

    /**
     * Searches the key-0 list by seq and stores the row in channelPos; returns null when the list
     * is empty or no seq matches.
     */
    private LiveChannelInfo findChannelBySeq(String itemNo) {
        LiveChannelInfo retChannel = null;
        if (channelsOfClassify == null || channelsOfClassify.size() <= 0) {
            return retChannel;
        }
        for (int i = 0; i < channelsOfClassify.size(); i++) {
            if (channelsOfClassify.get(i).getSeq().equals(itemNo)) {
                retChannel = channelsOfClassify.get(i);
                channelPos = i;
                // The found row is a position in the key-0 list, so the browsed category is reset
                // to position 0 to match.
                if (classifyPos != 0) {
                    classifyPos = 0;
                    channelsInClassify.clear();
                    channelsInClassify.addAll(channelsByCate.get(classifyList.get(classifyPos).getCateid()));
                }
                return retChannel;
            }
        }
        return retChannel;
    }

    /**
     * Ticks once a second. Example: after an up key countdown is 1, the next tick takes it to 0,
     * the channel plays and the countdown stops; further presses before the tick only reset it to
     * 1.
     */
    private void startSwitchTimer() {
        speedTimer = new Timer();
        speedTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (countdownActive) {
                    countdown--;
                    if (countdown <= 0) {
                        restartHandler.sendEmptyMessage(0);
                        countdownActive = false;
                    }
                }
            }
        };
        speedTimer.schedule(speedTimerTask, 1000L, 1000L);
    }

    /**
     * Plays the current channel from its first address; used for the first start and after
     * onRestart. Unlike playCurrentChannel it does not reload today's guide first.
     */
    @SuppressLint("UseSparseArrays")
    private void playFirstChannel() {
        stallCount = 0;
        urlIndex = 0;
        stopPlayback();
        setLoadingVisible(true);
        showChannelInfo(true);
        setUrlsFromCurrent();
        if (currentChannel == null) {
            currentChannel = channelsByCate.get(0).get(0);
        }
        if (currentChannel == null) {
            return;
        }
        List<ChannelUrlItem> items = currentChannel.getUrl();
        if (items != null && items.size() > 0) {
            String playUrl = items.get(urlIndex).getPath();
            logger.debug("test" + playUrl + "--");
            if (TextUtils.isEmpty(playUrl)) {
                return;
            }
            if (playUrl.indexOf("force") != 0 && playUrl.indexOf("p2p") != 0) {
                workerHandler.sendEmptyMessage(MSG_STOP);
                playbackUrl = playUrl;
                Message videoPlay = new Message();
                videoPlay.what = MSG_PLAY_URL;
                videoPlay.obj = playUrl;
                uiHandler.sendMessage(videoPlay);
            } else {
                workerHandler.sendEmptyMessage(MSG_INIT_PLAY);
            }
            clearStatus();
        }
    }

    /**
     * Keeps up to four digits: after "1234" the next digit starts a new number, so "5" replaces
     * it.
     */
    private void inputDigit(String seq) {
        String curDigits = channelInput.getText().toString();
        if (curDigits != null) {
            if (curDigits.length() >= 4) {
                channelInput.setText(seq);
            } else {
                channelInput.setText(channelInput.getText() + seq);
            }
        }
        startInputTimer();
    }

    /**
     * Re-enables automatic address switching for a new channel and shows its info bar.
     */
    private void ensureCurrentChannel() {
        autoNextUrl = true;
        if (currentChannel == null) {
            currentChannel = channelsByCate.get(0).get(0);
        }
        if (currentChannel == null) {
            return;
        }
        showChannelInfo(true);
    }

    private void setClassifyLabel(String text) {
        if (classifyLabel != null) {
            classifyLabel.setText(text);
        }
    }

    /**
     * Reloads the guide, resets the address index and stall count, and plays the current channel's
     * first address by the same scheme rule as playUrl.
     */
    @SuppressLint("UseSparseArrays")
    private void playCurrentChannel() {
        loadTodayEpg();
        stallCount = 0;
        urlIndex = 0;
        stopPlayback();
        setLoadingVisible(true);
        setUrlsFromCurrent();
        showChannelInfo(true);
        if (currentChannel == null) {
            currentChannel = channelsByCate.get(0).get(0);
        }
        if (currentChannel == null) {
            return;
        }
        List<ChannelUrlItem> items = currentChannel.getUrl();
        if (items != null && items.size() > 0) {
            if (urlIndex >= items.size()) {
                urlIndex = 0;
            }
            String playUrl = items.get(urlIndex).getPath();
            logger.debug("test" + playUrl + "--");
            if (TextUtils.isEmpty(playUrl)) {
                return;
            }
            if (playUrl.indexOf("force") != 0 && playUrl.indexOf("p2p") != 0) {
                workerHandler.sendEmptyMessage(MSG_STOP);
                playbackUrl = playUrl;
                Message videoPlay = new Message();
                videoPlay.what = MSG_PLAY_URL;
                videoPlay.obj = playUrl;
                uiHandler.sendMessage(videoPlay);
            } else {
                workerHandler.sendEmptyMessage(MSG_INIT_PLAY);
            }
            clearStatus();
        }
    }

    /**
     * Uses a custom layout so the text sits at the right edge, 50 pixels in and 500 down.
     */
    private void showToast(String text) {
        Toast toast = new Toast(this);
        View view = View.inflate(this, R.layout.toast_detail_tips_layout, null);
        ((TextView) view.findViewById(R.id.toast_detail_tips_view)).setText(text);
        toast.setView(view);
        toast.setGravity(Gravity.RIGHT, 50, 500);
        toast.show();
    }

    /**
     * Moves to the next address of a channel with more than one. Example with 3 addresses: from
     * index 1 it plays index 2; from index 2 it reaches 3, turns autoNextUrl off and plays nothing
     * more.
     */
    private void playNextUrl() {
        if (autoNextUrl && currentChannel.getUrl().size() != 1) {
            urlIndex++;
            stallCount = 0;
            if (urlIndex >= currentChannel.getUrl().size()) {
                autoNextUrl = false;
                return;
            }
            playUrl(currentChannel.getUrl().get(urlIndex).getPath());
        }
    }

    /**
     * A retCode of 0 with data opens the recording; any other answer hides the loading overlay
     * after 1 s and shows the not-recorded toast.
     */
    private void handlePlaybackResponse(String body) {
        PlayBackResp cateResp = new Gson().fromJson(body, PlayBackResp.class);
        logger.debug("playback cateResp = " + body);
        if (cateResp.getRetCode() == 0) {
            PlayBackInfo plays = cateResp.getData();
            if (plays != null) {
                openPlayback(plays);
                return;
            }
            logger.debug("playback plays == null");
        }
        mainHandler.sendEmptyMessageDelayed(MSG_HIDE_LOADING, 1000L);
        showToast("The Playback has not been recorded yet.");
    }

    /**
     * Used after the decoder changes: stops the old view, swaps which view is visible and reopens
     * playbackUrl in the new one.
     */
    private void restartPlayer() {
        stopPlayback();
        updateVideoView();
        startPlayback();
    }

    /**
     * Shows the text with a string resource appended, only while the buffering overlay is visible;
     * otherwise the speed view is cleared.
     */
    private void showStatus(String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (speedView != null && bufferingOverlay.getVisibility() == View.VISIBLE) {
                    speedView.setText(text + getString(2131493045));
                } else {
                    speedView.setText("");
                }
            }
        });
    }

    /**
     * playerType 18 always uses the UpVideoView player. The other view is hidden so only one
     * surface is on screen.
     */
    private void updateVideoView() {
        if (DeviceUtils.playerType == 18) {
            decodeType = 1;
        }
        if (decodeType == 0) {
            mediaView.setZOrderOnTop(true);
            mediaView.setZOrderMediaOverlay(true);
            mediaView.setVisibility(View.VISIBLE);
            ijkView.setVisibility(View.GONE);
        } else {
            mediaView.setVisibility(View.GONE);
            ijkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts calls with stallCount at 0; after 15 in a row it schedules MSG_CHANNEL_REPLAY 4 s
     * later, replaying the channel from its first address. A nonzero stallCount restarts the
     * count.
     */
    private void checkStall() {
        if (stallCount == 0) {
            stallTicks++;
        } else {
            stallTicks = 0;
        }
        if (stallTicks >= 15) {
            stallTicks = 0;
            uiHandler.sendEmptyMessageDelayed(MSG_CHANNEL_REPLAY, 4000L);
        }
    }

    /**
     * Also stops playback when stallMax is above 20 and stallCount above 50, and restarts a player
     * that is not playing once the nextStallCheckNs deadline has passed.
     */
    private void checkPlaybackStall() {
        runOnUiThread(() -> {
            checkStall();
            if (stallMax > 20 && stallCount > 50) {
                stopPlayback();
            }
            if (System.nanoTime() > nextStallCheckNs
                    && (decodeType == 1 && !ijkView.isPlaying() || decodeType == 0 && !mediaView.isPlaying())) {
                startPlayback();
            }
        });
    }

    /**
     * Stops the player and starts it again when the view for decodeType reports it is not playing.
     */
    private void restartStream() {
        runOnUiThread(() -> {
            stopPlayback();
            System.out.println("重新播放");
            if (decodeType == 1 && !ijkView.isPlaying() || decodeType == 0 && !mediaView.isPlaying()) {
                startPlayback();
            }
        });
    }

    /**
     * Cancels the UI timers; exceptions are printed so onDestroy still runs to the end.
     */
    private void cancelTimers() {
        try {
            if (controlTimer != null) {
                controlTimer.cancel();
            }
            if (inputTimer != null) {
                inputTimer.cancel();
            }
            if (hintTimer != null) {
                hintTimer.cancel();
            }
            if (hideTimer != null) {
                hideTimer.cancel();
            }
            if (feedbackTimer != null) {
                feedbackTimer.cancel();
            }
            if (speedTimer != null) {
                speedTimer.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the saved decoder and positions; an empty or missing value keeps the default 0, and a
     * value that does not parse is printed and stops the remaining reads.
     */
    private void loadSharedData() {
        try {
            String decodeStr = new PreferenceStore(context).getString2(DECODEPOS);
            if (decodeStr != null && !decodeStr.equals("")) {
                decodeType = Integer.parseInt(decodeStr);
            } else {
                decodeType = 0;
            }
            String classifyPosKey = new PreferenceStore(context).getString2(CLASSIFY_ID_KEY);
            if (classifyPosKey != null && !classifyPosKey.equals("")) {
                savedClassifyPos = Integer.parseInt(classifyPosKey);
                classifyPos = savedClassifyPos;
            } else {
                savedClassifyPos = 0;
            }
            String currentChannelPosKey = new PreferenceStore(context).getString2(CHANNEL_INDEX_KEY);
            if (currentChannelPosKey != null && !currentChannelPosKey.equals("")) {
                savedChannelPos = Integer.parseInt(currentChannelPosKey);
                channelPos = savedChannelPos;
            } else {
                savedChannelPos = 0;
            }
            logger.debug("currentChannelPos" + channelPos + "+" + classifyPos);
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.debug("fetchSharedData....exec.");
        }
    }

    /**
     * Posts a ForceTVChannelInfo with a fixed download rate of "100" to uiHandler, so updateSpeed
     * counts one more buffering tick.
     */
    private void sendForceTvInfo() {
        logger.debug("forceTvChannelInfo.....");
        ForceTVChannelInfo info = new ForceTVChannelInfo();
        info.setDownload_flowkbps("100");
        Message m = new Message();
        m.what = MSG_FORCE_INFO;
        m.obj = info;
        uiHandler.sendMessage(m);
    }

    /**
     * Runs on the worker thread: asks ForceTV for a local address for the two p2p segments, then
     * starts playback on the UI thread and the buffering tick 1.5 s later. Nothing happens when
     * the address does not split or ForceTV returns an empty one.
     */
    private void startForceTvPlay() {
        String[] p2pSegments = parseP2pUrl();
        if (p2pSegments == null) {
            return;
        }
        playbackUrl = forceTv.switchChannel(p2pSegments[0], p2pSegments[1]);
        if (!TextUtils.isEmpty(playbackUrl)) {
            uiHandler.sendEmptyMessage(MSG_PLAY_FORCE);
            workerHandler.sendEmptyMessageDelayed(MSG_NEW_FREE_BUFFERSIZE, 1500L);
        }
    }

    // a p2p address has the form p2p://<first>/<second>
    private String[] parseP2pUrl() {
        List<ChannelUrlItem> items = currentChannel.getUrl();
        if (items != null && items.size() != 0) {
            if (urlIndex >= items.size()) {
                urlIndex = items.size() - 1;
            }
            String playUrl = items.get(urlIndex).getPath();
            if (!TextUtils.isEmpty(playUrl) && playUrl.contains("p2p://")) {
                String[] segments = playUrl.substring(playUrl.indexOf("//") + 2).split("/");
                if (segments.length == 2) {
                    return segments;
                }
            }
        }
        return null;
    }

    /**
     * Creates the category, channel and guide adapters from the loaded data, labels the list with
     * the first category's name and builds the date list.
     */
    private void setupAdapters() {
        channelsInClassify.clear();
        channelsInClassify.addAll(channelsByCate.get(classifyList.get(classifyPos).getCateid()));

        classifyAdapter = new LiveCateAdapter(this, classifyList);
        categoryList.setAdapter(classifyAdapter);

        channelAdapter = new PpvChannelAdapter(this, channelsInClassify, currentChannel.getSeq());
        channelList.setAdapter(channelAdapter);

        try {
            if (classifyList != null) {
                classifyName = classifyList.get(0).getClassify();
            }
            setClassifyLabel(classifyName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        epgAdapter = new EpgAdapter(this, epgItems);
        epgList.setAdapter(epgAdapter);

        initDateAdapter();
    }

    /**
     * Fills the now/next bar and clock from epgItems. If today's guide begins after now, the
     * running programme is in yesterday's guide: the method sets playbackMode, loads yesterday,
     * and updateEpgProgress finishes the bar. Otherwise it finds the entry around now, shows the
     * one after it as next, and records epgIndex.
     */
    private void refreshEpgInfo() {
        use24Hour = DateFormat.is24HourFormat(context);
        try {
            String startStr;
            if (!use24Hour) {
                startStr = new SimpleDateFormat("MM-dd-yyyy hh:mm a").format(new Date(System.currentTimeMillis()));
            } else {
                startStr = "";
            }
            String endStr = new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(System.currentTimeMillis()));
            boolean found = false;
            // The clock text is cut to HH:mm and reparsed, so nowMs is a time of day on the same
            // day as the parsed guide times.
            parsedNow = hourMinuteFormat.parse(endStr.split(" ")[1]);
            if (epgItems == null || epgItems.size() <= 0) {
                epgStartView.setText("");
                epgEndView.setText("");
                epgNowTitleView.setText("");
                epgNextTitleView.setText("");
            } else {
                nowMs = parsedNow.getTime();
                String firstTime = epgItems.get(0).getTime();
                currentEpgTitle = epgItems.get(0).getTitle();
                String[] timeParts = firstTime.split("-");
                if (timeParts != null && timeParts.length > 2) {
                    epgStartStr = timeParts[0].trim().substring(0, timeParts[0].trim().lastIndexOf(":"));
                    epgEndStr = timeParts[2].trim().substring(0, timeParts[2].trim().lastIndexOf(":"));
                    epgStartMs = hourMinuteFormat.parse(epgStartStr).getTime();
                    epgEndMsTmp = hourMinuteFormat.parse(epgEndStr).getTime();
                    // the first programme of today starts later: the running one is in yesterday's list
                    if (epgStartMs >= nowMs && controlOverlay.getVisibility() == View.GONE && !dateList.isFocused()) {
                        epgClockView.setText(use24Hour ? endStr : startStr);
                        // Yesterday's last programme has already ended, so the first of today is
                        // shown as next with the bar at 0, and playbackMode stays off.
                        if (epgEndMs != 0L && nowMs >= epgEndMs) {
                            epgEndMs = 0L;
                            epgStartView.setText(use24Hour ? epgStartStr : formatTime12h(epgStartStr));
                            epgEndView.setText(use24Hour ? epgEndStr : formatTime12h(epgEndStr));
                            epgNowTitleView.setText("");
                            epgNextTitleView.setText(currentEpgTitle);
                            epgIndex = 0;
                            epgDurationMs = Math.abs(epgEndMsTmp - epgStartMs);
                            elapsedMs = Math.abs(nowMs - epgStartMs);
                            double percent = (float) elapsedMs / epgDurationMs * 100.0F;
                            epgProgress = (int) (percent + 0.5);
                            progressBar.setProgress(0);
                            playbackMode = false;
                            return;
                        }
                        playbackMode = true;
                        // formatDateOffset(1, 0) is yesterday's key; the callback routes it to
                        // playbackEpgItems because playbackMode is true.
                        loadEpg(formatDateOffset(1, 0));
                        return;
                    }
                }
                // After the running entry is found, the next loop pass shows that entry's title as
                // next and stops.
                for (int i = 0; i < epgItems.size(); i++) {
                    epgItemTemp = epgItems.get(i);
                    if (found) {
                        epgNextTitleView.setText(epgItemTemp.getTitle());
                        break;
                    }
                    String[] parts = epgItemTemp.getTime().split("-");
                    if (parts == null || parts.length <= 2) {
                        continue;
                    }
                    epgStartStr = parts[0].trim().substring(0, parts[0].trim().lastIndexOf(":"));
                    epgEndStr = parts[2].trim().substring(0, parts[2].trim().lastIndexOf(":"));
                    epgStartMs = hourMinuteFormat.parse(epgStartStr).getTime();
                    epgEndMsTmp = hourMinuteFormat.parse(epgEndStr).getTime();
                    if (epgEndMsTmp - epgStartMs < 0L) {
                        // programme running past midnight
                        epgStartView.setText(use24Hour ? epgStartStr : formatTime12h(epgStartStr));
                        epgEndView.setText(use24Hour ? epgEndStr : formatTime12h(epgEndStr));
                        epgNowTitleView.setText(epgItemTemp.getTitle());
                        found = true;
                        epgIndex = i;
                        epgDurationMs = Math.abs(epgEndMsTmp - epgStartMs);
                        elapsedMs = Math.abs(nowMs - epgStartMs);
                        double percent = (float) elapsedMs / epgDurationMs * 100.0F;
                        epgProgress = (int) (percent + 0.5);
                        progressBar.setProgress(epgProgress);
                        continue;
                    }
                    // Skips entries that have not started or have ended; start equal to now counts
                    // as not started. Example: 20:00 to 21:00 at 20:15 is 15 of 60 minutes, so the
                    // bar reads 25.
                    if (epgStartMs >= nowMs || epgEndMsTmp <= nowMs) {
                        continue;
                    }
                    epgStartView.setText(use24Hour ? epgStartStr : formatTime12h(epgStartStr));
                    epgEndView.setText(use24Hour ? epgEndStr : formatTime12h(epgEndStr));
                    epgNowTitleView.setText(epgItemTemp.getTitle());
                    found = true;
                    epgIndex = i;
                    epgDurationMs = epgEndMsTmp - epgStartMs;
                    elapsedMs = nowMs - epgStartMs;
                    double percent = (float) elapsedMs / epgDurationMs * 100.0F;
                    epgProgress = (int) (percent + 0.5);
                    progressBar.setProgress(epgProgress);
                }
            }
            // The clock shows the date and time in the user's 24-hour or 12-hour setting.
            epgClockView.setText(use24Hour ? endStr : startStr);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
    }

    /**
     * Clears the speed text left from the previous stream.
     */
    private void clearStatus() {
        speedView.setText("");
    }

    /**
     * Loads categories and channels from MyApplication and schedules MSG_INIT only when both lists
     * are non-empty. Any exception here, such as a saved position outside the lists, is printed
     * and skips the remaining steps, MSG_INIT included.
     */
    private void initData() {
        dismissListener = new DialogDismissListener();
        try {
            classifyList = MyApplication.liveCateList;
            for (int i = 0; i < classifyList.size(); i++) {
                if (classifyList.get(i).getClassify().equals("VIP") && !MyApplication.vipUnlocked) {
                    // classifyList refers to MyApplication.liveCateList itself, so the first
                    // category named VIP is removed from the shared list while it is locked.
                    classifyList.remove(i);
                    break;
                }
            }
            channelsOfClassify = MyApplication.liveChannelMap.get(0);
            macAddress = DeviceInfo.getMac();
            appName = getResources().getString(R.string.app_name);
            appVersion = DeviceUtils.getVersionName();
            String serverUrl = EntryActivity.serverUrl;
            if (serverUrl != null && !serverUrl.equals("")) {
                // A server address set by EntryActivity overrides the base address in
                // ev.player.util.AppConfig.
                ev.player.util.AppConfig.ServerConfig.baseUrl = serverUrl;
            }
            if (classifyList != null && classifyList.size() > 0 && channelsOfClassify != null && channelsOfClassify.size() > 0) {
                loadChannelsFromCache();
                uiHandler.sendEmptyMessageDelayed(MSG_INIT, 300L);
                bindClickListeners();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Picks currentChannel from the saved positions, clamping a channel index past the end of its
     * category to 0.
     */
    private void loadChannelsFromCache() {
        channelsByCate = MyApplication.liveChannelMap;

        if (savedChannelPos >= channelsByCate.get(classifyList.get(savedClassifyPos).getCateid()).size()) {
            savedChannelPos = 0;
            channelPos = 0;
        }

        currentChannel = channelsByCate.get(classifyList.get(savedClassifyPos).getCateid()).get(savedChannelPos);

        if (currentChannel == null) {
            currentChannel = channelsByCate.get(0).get(0);
            classifyPos = 0;
            channelPos = 0;
        }
    }

    // the date list shows the past week and, except for classify 1002, the next five days
    private void initDateAdapter() {
        // epgMonth is read before calendar is reset to now, so it comes from the calendar's last
        // setTime.
        epgMonth = calendar.get(Calendar.MONTH) + 1;
        calendar.setTime(new Date());
        epgDateView.setText(e.a(epgMonth));
        dateKeys.clear();
        // Offsets 6 down to 0 put today at index 6.
        for (int i = 6; i >= 0; i--) {
            String key = formatDateOffset(i, 1);
            dateKeys.add(key);
        }

        if (channelsInClassify != null && !channelsInClassify.isEmpty() && channelPos < channelsInClassify.size() && channelPos >= 0) {
            int classifyId = channelsInClassify.get(channelPos).getClassifyId();
            logger.debug("initEpgDateAdapter classifyId =" + classifyId);
            if (classifyId != 1002) {
                // Negative offsets are future days: -1 is tomorrow, up to -5.
                for (int i = 1; i < 6; i++) {
                    String key = formatDateOffset(-i, 1);
                    dateKeys.add(key);
                }
            }
        }
        dateAdapter = new DayAdapter(this, dateKeys);
        dateList.setAdapter(dateAdapter);
    }

    /**
     * Must run after setupAdapters, since the listeners read the adapters; MSG_INIT calls them in
     * that order.
     */
    private void addListeners() {
        categoryList.setOnItemClickListener(categoryClickListener);
        categoryList.setOnItemSelectedListener(categorySelectListener);
        channelList.setOnItemClickListener(channelClickListener);
        channelList.setOnItemSelectedListener(channelSelectListener);
        channelList.setOnFocusChangeListener(channelFocusChange);
        channelList.setOnItemLongClickListener(channelLongClickListener);
        dateList.setOnItemSelectedListener(dateSelectListener);
        dateList.setOnFocusChangeListener(dateFocusListener);
        dateList.setOnItemClickListener(dateClickListener);
        epgList.setOnItemClickListener(epgClickListener);
        epgList.setOnItemSelectedListener(epgSelectListener);
        epgList.setOnFocusChangeListener(channelFocusListener);
        // A touch opens the controls when they are hidden and closes them when open; returning
        // false leaves the event to the view.
        ijkView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                controlsTouched = false;
                if (controlOverlay.getVisibility() == View.GONE) {
                    showChannelInfo(false);
                    initDataFromCurrent();
                    setControlsVisible(true);
                } else if (controlOverlay.getVisibility() == View.VISIBLE) {
                    setControlsVisible(false);
                }
                return false;
            }
        });
        mediaView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                controlsTouched = false;
                if (controlOverlay.getVisibility() == View.GONE) {
                    showChannelInfo(false);
                    initDataFromCurrent();
                    setControlsVisible(true);
                } else if (controlOverlay.getVisibility() == View.VISIBLE) {
                    setControlsVisible(false);
                }
                return false;
            }
        });
    }

    /**
     * Sets todayKey before loading, which playbackEpg relies on when comparing days.
     */
    public void loadTodayEpg() {
        todayKey = new SimpleDateFormat("yyyyMMdd").format(new Date());
        loadEpg(todayKey);
    }

    /**
     * Loads the guide of the channel at channelPos for one day. A channel without an alias gets an
     * empty guide and an immediate redraw of the bar.
     */
    public void loadEpg(String date) {
        LiveChannelInfo channel = channelsInClassify.get(channelPos);
        String order = channel.getAlias();
        epgChannelNameView.setText(channel.getDname());
        if (TextUtils.isEmpty(order)) {
            epgItems.clear();
            if (controlOverlay.getVisibility() == View.VISIBLE && channelList.isFocused()
                    && loadingBar.getVisibility() != View.VISIBLE) {
                epgHandler.sendEmptyMessage(MSG_EPG_EMPTY);
            }
            refreshEpgInfo();
            return;
        }
        System.out.println("epg日期" + date);

        // The path is the lowercase time zone id, the alias and the yyyyMMdd day, as
        // <zone>/<alias>/<day>.json.
        String relativeUrl = TimeZone.getDefault().getID().toLowerCase() + "/" + order + "/" + date + ".json";
        String epgUrl = AppConfig.ApiUrls.epgUrl + relativeUrl;
        logger.debug("getOrder=" + currentChannel.getSeq());
        logger.debug("epgUrl=" + epgUrl);
        // IF_NONE_CACHE_REQUEST serves a cached copy when one exists and fetches otherwise; the
        // relative path is the cache key and the copy lasts 1800000 ms, 30 minutes. The tag ties
        // the request to this activity.
        OkGo.<ChannelEpg>get(epgUrl).tag(this)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST).cacheKey(relativeUrl).cacheTime(1800000L).execute(new EpgCallback());
    }

    /**
     * Forwards on-screen keypad clicks to the channel search dialog once it has been opened.
     */
    public void doClick(View v) {
        if (null != channelDialog) {
            channelDialog.onKeypadClick(v);
        }
    }

    /**
     * Back first closes the controls; only a second press saves the positions and leaves.
     */
    @Override
    @SuppressLint("ShowToast")
    public void onBackPressed() {
        if (controlOverlay.getVisibility() == View.VISIBLE) {
            setControlsVisible(false);
            return;
        }
        saveHistory();
        finish();
    }

    /**
     * Order matters: the worker thread and its handler exist before anything can post to them,
     * views are found before handlers and data touch them, and initUiHandlers runs before initData
     * sends MSG_INIT.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        forceTv = new ForceTV();
        handlerThread = new HandlerThread("ForceTV_Handler");
        handlerThread.start();
        workerHandler = new PlaybackHandler(handlerThread.getLooper());
        postHandler = new Handler();
        bufferingRunnable = new Runnable() {
            @Override
            public void run() {
                bufferingView.setVisibility(View.VISIBLE);
            }
        };
        sendPauseMusicBroadcast();
        setContentView(2131427443);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadSharedData();
        initViews();
        updateVideoView();
        initUiHandlers();
        showStatus("initing....");
        initData();
        startSwitchTimer();
        registerMsgReceiver();
        new NetSpeedMonitor(this, uiHandler).start();
    }

    /**
     * Marks the activity destroyed first so queued messages are dropped, then stops the timers and
     * lets the worker thread finish messages already due.
     */
    @Override
    protected void onDestroy() {
        destroyed = true;
        unregisterReceiver(msgReceiver);
        cancelTimers();
        handlerThread.quitSafely();
        super.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread; the info's id is sent as the error id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedbackInfo info) {
        reportError(info.getId());
    }

    /**
     * A new guide list posted on EventBus closes the detail popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<EpgItem> list) {
        new ArrayList<EpgItem>().addAll(list);
        if (epgPopup.isShowing()) {
            epgPopup.dismiss();
        }
    }

    /**
     * Every key marks the controls as key-driven. Most keys still reach super.onKeyDown; MENU on
     * the channel list and ZOOM_OUT are consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        controlsTouched = true;
        logger.debug("keyCode =" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                // Key codes 0 to 9 are consecutive, so subtracting KEYCODE_0 gives the digit:
                // KEYCODE_7 gives "7".
                inputDigit(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                switchChannel(true);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                switchChannel(false);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left from the channel list opens the category list at classifyPos; with the
                // controls hidden it opens channel search; with the other lists hidden it returns
                // focus to the channel list.
                if (channelList.getVisibility() == View.VISIBLE && channelList.isFocused()) {
                    categoryList.setVisibility(View.VISIBLE);
                    categoryList.setFocusable(true);
                    categoryList.setFocusableInTouchMode(true);
                    categoryList.requestFocus();
                    categoryList.setSelection(classifyPos);
                    classifyAdapter.setSelectedPosition(classifyPos);
                } else {
                    if (controlOverlay.getVisibility() == View.VISIBLE && channelList.isFocused()) {
                        break;
                    }
                    if (controlOverlay.getVisibility() == View.GONE) {
                        showChannelDialog();
                        break;
                    }
                    if (dateList.getVisibility() != View.GONE || categoryList.getVisibility() != View.GONE) {
                        break;
                    }
                    channelList.setFocusable(true);
                    epgList.setFocusable(false);
                    channelList.setFocusableInTouchMode(true);
                    channelList.requestFocus();
                }
                epgHandler.sendEmptyMessage(MSG_EPG_HIDE);
                break;
            // Right from the channel list opens the date list on today and loads today's guide,
            // but only while the guide panel is closed; from the category list it hides that list;
            // with the controls hidden it opens the address dialog.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (controlOverlay.getVisibility() == View.VISIBLE && channelList.isFocused()
                        && loadingBar.getVisibility() != View.VISIBLE) {
                    categoryList.setFocusable(false);
                    dateList.setVisibility(View.VISIBLE);
                    dateList.setSelection(6);
                    dateAdapter.setSelectedPosition(6);
                    dateAdapter.setTodayPosition(6);
                    playbackMode = false;
                    loadTodayEpg();
                    break;
                }
                if (categoryList.isFocused()) {
                    categoryList.setVisibility(View.GONE);
                    channelList.setFocusable(true);
                    channelList.setFocusableInTouchMode(true);
                    channelList.requestFocus();
                    break;
                }
                if (controlOverlay.getVisibility() != View.VISIBLE && currentChannel != null) {
                    showUrlDialog();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (controlOverlay.getVisibility() == View.GONE) {
                    showChannelInfo(false);
                    initDataFromCurrent();
                    setControlsVisible(true);
                }
                break;
            // MENU on the channel list toggles the highlighted channel as a favourite; elsewhere
            // it opens the decoder dialog.
            case KeyEvent.KEYCODE_MENU:
                if (channelList.isFocused()) {
                    int selectedItemPosition = channelList.getSelectedItemPosition();
                    logger.debug("channelPosition =" + selectedItemPosition);
                    if (channelsInClassify != null && !channelsInClassify.isEmpty() && selectedItemPosition >= 0
                            && selectedItemPosition < channelsInClassify.size()) {
                        toggleFavorite(channelsInClassify.get(selectedItemPosition));
                    }
                    return true;
                }
                setControlsVisible(false);
                showChannelInfo(false);
                showDecodeDialog();
                break;
            case KeyEvent.KEYCODE_F6:
                showChannelInfo(true);
                break;
            case KeyEvent.KEYCODE_ZOOM_OUT:
                showChannelDialog();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Comes back from onStop, which stopped playback, so the current channel is played again from
     * its first address.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        destroyed = false;
        playFirstChannel();
    }

    /**
     * Clears destroyed before super.onResume so handlers accept messages again.
     */
    @Override
    protected void onResume() {
        destroyed = false;
        super.onResume();
        if (dateSettingsOpened) {
            setControlsVisible(false);
            refreshEpgInfo();
        }
    }

    /**
     * Releasing playback after destroyed is set works because the worker still handles MSG_STOP.
     */
    @Override
    protected void onStop() {
        super.onStop();
        logger.debug("onStop..onStop");
        setControlsVisible(false);
        destroyed = true;
        releasePlayback();
    }

    /**
     * Runs on the "ForceTV_Handler" thread, so it can block on ForceTV and HTTP calls without
     * holding up the UI. Its message codes reuse the numbers of replayHandler and epgHandler; that
     * is fine because each handler reads only its own messages. Apart from MSG_STOP, it does nothing
     * after destroyed is set, which onStop and onDestroy do.
     */
    class PlaybackHandler extends Handler {

        public PlaybackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (destroyed && msg.what != MSG_STOP) {
                return;
            }
            switch (msg.what) {
                case MSG_INIT_PLAY:
                    startForceTvPlay();
                    break;
                case MSG_STOP:
                    workerHandler.removeMessages(MSG_NEW_FREE_BUFFERSIZE);
                    ForceTV.stopAllChannels();
                    break;
                // Repeats every 1.5 s while the buffering overlay is visible, each time sending
                // one tick to updateSpeed; removing queued copies first keeps only one loop
                // running.
                case MSG_NEW_FREE_BUFFERSIZE:
                    if (bufferingOverlay.getVisibility() == View.VISIBLE) {
                        workerHandler.removeMessages(MSG_NEW_FREE_BUFFERSIZE);
                        sendForceTvInfo();
                        workerHandler.sendEmptyMessageDelayed(MSG_NEW_FREE_BUFFERSIZE, 1500L);
                    }
                    break;
                case MSG_GET_PROGRAM:
                    requestPlayback(msg.arg1, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives guide data for loadEpg. When playbackMode is true the data is yesterday's and goes
     * to updateEpgProgress; otherwise it replaces epgItems and is shown if the date list has
     * focus. Each path ends by redrawing the now/next bar.
     */
    private class EpgCallback extends JsonCallback<ChannelEpg> {
        @Override
        public void onError(Response<ChannelEpg> response) {
            System.out.println("节目失败");
            // A failed load clears the guide only outside playbackMode, keeping the today guide
            // intact during the yesterday lookup.
            if (!playbackMode) {
                epgItems.clear();
                epgAdapter.notifyDataSetChanged();
                if (controlOverlay.getVisibility() == View.VISIBLE && dateList.isFocused()) {
                    epgHandler.sendEmptyMessage(MSG_EPG_EMPTY);
                }
                refreshEpgInfo();
            }
        }

        @Override
        public void onStart(Request<ChannelEpg, ? extends Request> request) {
            // Shows the loading text only when the user is browsing dates with the controls open.
            if (!playbackMode && controlOverlay.getVisibility() == View.VISIBLE
                    && dateList.getVisibility() == View.VISIBLE) {
                dateList.requestFocus();
                epgHandler.sendEmptyMessage(MSG_EPG_LOADING);
            }
            super.onStart(request);
        }

        @Override
        public void onSuccess(Response<ChannelEpg> response) {
            ChannelEpg epg = response.body();
            if (epg != null && epg.getEpgList() != null) {
                if (playbackMode) {
                    playbackEpgItems = epg.getEpgList();
                    epgHandler.sendEmptyMessage(MSG_EPG_PROGRESS);
                } else {
                    epgItems = epg.getEpgList();
                    if (controlOverlay.getVisibility() == View.VISIBLE && dateList.isFocused()) {
                        epgHandler.sendEmptyMessage(MSG_EPG_SHOW);
                    }
                }
            } else {
                // An empty answer clears the list so no stale guide stays on screen.
                epgItems.clear();
                epgAdapter.notifyDataSetChanged();
            }
            refreshEpgInfo();
        }

        /**
         * Called when the copy comes from the OkGo cache; the same routing as onSuccess, except
         * that yesterday's guide goes to the progress bar only while the controls are closed and
         * the date list is unfocused.
         */
        @Override
        public void onCacheSuccess(Response<ChannelEpg> response) {
            ChannelEpg epg = response.body();
            if (epg != null && epg.getEpgList() != null) {
                if (controlOverlay.getVisibility() == View.VISIBLE && dateList.isFocused()) {
                    epgItems = epg.getEpgList();
                    epgHandler.sendEmptyMessage(MSG_EPG_SHOW);
                    refreshEpgInfo();
                    return;
                }
                if (playbackMode && controlOverlay.getVisibility() == View.GONE && !dateList.isFocused()) {
                    playbackEpgItems = epg.getEpgList();
                    epgHandler.sendEmptyMessage(MSG_EPG_PROGRESS);
                    return;
                }
                epgItems = epg.getEpgList();
            } else {
                epgItems.clear();
                epgAdapter.notifyDataSetChanged();
            }
            refreshEpgInfo();
        }
    }

    /**
     * Fires once 15 s after startPlaybackTimeout and cancels its own Timer; replayTimer keeps its
     * reference, so startPlaybackTimeout arms no new timer until cancelReplayTimer clears it.
     */
    class DelayedStartTask extends TimerTask {
        @Override
        public void run() {
            if (replayHandler != null) {
                replayHandler.sendEmptyMessage(MSG_PLAY_REPLAY);
            }
            if (replayTimer != null) {
                replayTimer.cancel();
            }
        }
    }

    /**
     * Applies the result of whichever dialog closed, found by its request code. Only an address
     * change or a channel choice breaks out of the switch to the shared play step at the end; the
     * other cases return.
     */
    private class DialogDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (dialog == null) {
                return;
            }
            BaseDialog baseDialog = (BaseDialog) dialog;
            logger.debug("getRequestId" + baseDialog.getCode());
            switch (baseDialog.getCode()) {
                // A manual address choice turns off automatic switching so the chosen address is
                // kept.
                case REQ_URL: {
                    ChannelUrlDialog urlDiag = (ChannelUrlDialog) dialog;
                    if (urlIndex != urlDiag.getSelectedIndex()) {
                        autoNextUrl = false;
                        urlIndex = urlDiag.getSelectedIndex();
                        break;
                    }
                    return;
                }
                // The chosen channel's index becomes channelPos, and classifyPos is the first
                // category whose id matches the channel's classify id; playback starts at its
                // first address.
                case REQ_CHANNEL: {
                    ChannelSearchDialog channelDiag = (ChannelSearchDialog) dialog;
                    if (channelDiag.getSelectedChannel() != null) {
                        currentChannel = channelDiag.getSelectedChannel();
                        channelPos = currentChannel.getIndex();
                        for (int i = 0; i < classifyList.size(); i++) {
                            if (currentChannel.getClassifyId() == classifyList.get(i).getCateid()) {
                                classifyPos = i;
                                break;
                            }
                        }
                        urlIndex = 0;
                        break;
                    }
                    return;
                }
                // A correct password opens the category that was waiting for it.
                case REQ_PASS:
                    if (((PasswordDialog) dialog).isPassed()) {
                        firstLoad = false;
                        selectClassify(classifyAdapter.getSelectedPosition());
                    }
                    return;
                // -1 means no choice; a new decoder is saved and the stream reopens in the other
                // view.
                case REQ_DECODE: {
                    FeedbackDialog decodeDiag = (FeedbackDialog) dialog;
                    if (decodeDiag.getSelectedIndex() != -1 && decodeType != decodeDiag.getSelectedIndex()) {
                        stopPlayback();
                        decodeType = decodeDiag.getSelectedIndex();
                        new PreferenceStore(context).putString(DECODEPOS, "" + decodeType);
                        restartPlayer();
                    }
                    return;
                }
                default:
                    return;
            }
            // Plays the address chosen in the address dialog, or the first address of the channel
            // chosen in search.
            String path = currentChannel.getUrl().get(urlIndex).getPath();
            playUrl(path);
        }
    }

    /**
     * Both results of the report post are ignored; the 5-minute lock from startFeedbackLock
     * applies either way.
     */
    class FeedbackCallback implements RetryHttpClient.RetryHttpCallback {
        @Override
        public void Failure(String message, int code) {
        }

        @Override
        public void Success(String message) {
        }
    }
}
