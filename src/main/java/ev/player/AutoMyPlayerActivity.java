/*
 * Runs a full-screen live TV player that restores the last category and channel from preferences
 * and fills category, channel, date and programme-guide lists. It plays the current channel's
 * first URL by one of three routes chosen by the URL prefix. Links starting with force or p2p go
 * to ForceTV on a background HandlerThread. Links starting with tvbus or vvtvbus go to TVCore,
 * whose callbacks come back as EventBus TVBusEvent objects. Any other URL is handed to the system
 * video view or to UpVideoView, as decodeType selects. Timers, player listeners and network
 * callbacks talk to the main thread through several Handlers keyed by integer codes, and isStopped
 * makes most of them drop messages that arrive after onStop or onDestroy.
 */
package ev.player;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import base.http.callback.JsonCallback;

import app.net.util.e;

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
import com.solvetia.ai.iplay.model.TVBusEvent;
import com.solvetia.ai.iplay.util.Logger;
import com.solvetia.ai.iplay.util.AppConfig;
import com.solvetia.ai.iplay.util.DeviceInfo;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.solvetia.ai.iplay.util.FavoriteChannelManager;
import com.solvetia.ai.iplay.util.FeedbackSender;
import com.solvetia.ai.iplay.util.ServerConfig;
import com.drarilin.android.ForceTV;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tvbus.engine.TVCore;
import com.upyun.upplayer.widget.UpVideoView;
import com.cyvolio.aplyer.aplayerdemo.model.FeedbackInfo;

import ev.player.adapter.ChannelAdapter;
import ev.player.adapter.DayAdapter;
import ev.player.adapter.EpgAdapter;
import ev.player.adapter.LiveCateAdapter;
import ev.player.adapter.ChannelUrlAdapter;
import ev.player.broadcast.MsgBroadcastReceiver;
import ev.player.dialog.ChannelSearchDialog;
import ev.player.dialog.ChannelUrlDialog;
import ev.player.dialog.FeedbackDialog;
import ev.player.dialog.PasswordDialog;
import ev.player.model.ChannelEpg;
import ev.player.model.PlayBackResp;
import ev.player.util.AppConstants;
import ev.player.util.CircleProgressView;
import ev.player.util.PlayerEvents;
import ev.player.util.DisplayUtil;
import ev.player.util.NetSpeedMonitor;
import ev.player.util.PreferenceStore;
import ev.player.view.MyViedeoView;

import evpad.common.model.PlayBackInfo;
import evpad.liveplus.activity.LivePlusConfig;

import java.io.FileOutputStream;
import java.io.IOException;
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

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The Handlers in this class reuse overlapping integer codes: 10001 to 10011 mean different things
 * in epgHandler, retryHandler, mainHandler and ForceTvHandler. A code's meaning therefore depends
 * on which Handler receives it, and a new code must be checked against the switch of that
 * particular Handler.
 */
public class AutoMyPlayerActivity extends BaseActivity {
    /**
     * Written by computePopupOffset each time the programme popup is placed. It is true when the
     * space below the anchor row is smaller than the popup's measured height. It is static, so
     * every instance of the activity shares it.
     */
    static boolean popupAboveAnchor;

    private TextView infoNameView;
    private TextView timeTextView;
    private TextView epgStartView;
    private TextView epgEndView;
    private TextView epgTitleView;
    String epgStartText;
    private TextView speedView;
    private TextView nextEpgTitleView;
    private CircleProgressView circleProgress;
    private TextView tvbusTipView;
    Date startDate;
    private ProgressBar epgProgressBar;
    private TextView categoryTitleView;
    /**
     * epgStartMillis, epgEndMillis, nowMillis and previousDayEndMillis are parsed from bare HH:mm
     * strings by hourMinuteFormat. They are therefore offsets inside one reference day and are
     * only comparable with one another, not with System.currentTimeMillis().
     */
    long epgStartMillis;
    long nowMillis;
    private RelativeLayout controlLayout;
    long epgEndMillis;
    private RelativeLayout listLayout;
    long epgDuration;
    long epgElapsed;
    private ListView categoryListView;
    private ListView channelListView;
    private ListView epgListView;
    private ListView dateListView;
    String epgEndTitle;
    private LiveCateAdapter categoryAdapter;
    private MsgBroadcastReceiver msgReceiver;
    String firstEpgTitle;
    private ChannelAdapter channelAdapter;
    private LinearLayout buttonBar;
    private PopupWindow epgPopup;
    boolean is24HourFormat;
    private EpgAdapter epgAdapter;
    private LinearLayout settingButton;
    private TextView popupTimeView;
    private DayAdapter dateAdapter;
    private LinearLayout decodeButton;
    private TextView popupTitleView;
    private LinearLayout channelButton;
    private TextView popupDescView;
    private LinearLayout lineButton;
    /**
     * Index in epgList of the programme that refreshEpgInfo found running now. It pre-selects that
     * row when today's guide is shown, and requestEpgPlayback refuses any row after it on today's
     * date.
     */
    private int currentEpgIndex;
    /**
     * Filled by prepareChannelSlots with keys 1..n mapped to null; the map is created lazily on
     * first use.
     */
    private Map<Integer, LiveChannelInfo> channelSlots;
    private int currentMonth;
    private Handler mainHandler;
    private TextView epgLoadingView;
    /**
     * yyyyMMdd date built by the date list listeners and sent with playback requests. It stays
     * null until a date is picked, and requestEpgPlayback then falls back to todayDate.
     */
    private String selectedEpgDate;
    private Handler toastHandler;
    private TextView epgEmptyView;
    private Handler loadingHandler;
    private TextView monthView;
    private HandlerThread forceTvThread;
    private TextView channelTitleView;
    /**
     * Bound to forceTvThread's Looper, so ForceTV channel switching, stopping and the blocking
     * playback-info request in loadPlayback run off the main thread.
     */
    private ForceTvHandler forceTvHandler;
    private TextView dateSettingView;
    private RelativeLayout epgLayout;
    private RelativeLayout epgInfoLayout;
    private RelativeLayout epgSwitchButton;
    private AlertDialog alertDialog;
    private RelativeLayout categorySwitchButton;
    private ChannelUrlAdapter urlSourceAdapter;
    /**
     * bufferPercent and hlsLastConn are copied from TVCore onInfo JSON in parseCallbackInfo.
     * checkNetworkSpeed reads them just afterwards to decide whether to stop, restart or
     * reconnect. playUrl and the play methods reset them to zero.
     */
    private int bufferPercent;
    private Timer countdownTimer;
    private int hlsLastConn;
    private TimerTask countdownTask;
    private int zeroBufferCount;
    /**
     * The URL actually given to the video view. It is set directly for plain links, from the
     * "http" field of TVCore's onPrepared event, or from the local address returned by
     * ForceTV.switchChannel.
     */
    private String playbackUrl;
    private Context context;
    private ImageView logoView;
    private UpVideoView upVideoView;
    private TextView statusView;
    private MyViedeoView systemVideoView;
    private TextView speedTipView;
    /**
     * One listener serves every dialog this activity opens. It tells them apart by the request
     * code passed to each dialog's constructor (101 line, 102 channel, 103 password, 104 decode).
     */
    private DialogDismissListener dismissListener;
    private RelativeLayout loadingLayout;
    private ChannelSearchDialog channelSelectDialog;
    private RelativeLayout errorLayout;
    private PasswordDialog passwordDialog;
    private TextView channelNumberView;
    private TextView channelHintView;
    private Handler uiHandler;
    private LinearLayout infoLayout;
    private Runnable pendingRunnable;
    private TextView infoNumberView;
    private Logger log = Logger.getInstance();
    private final int requestLine = 101;
    private final int requestChannel = 102;
    private final int requestPassword = 103;
    private final int requestDecode = 104;
    private final String keyClassifyId = "channel_classifyid";
    private final String keyChannelIndex = "channel_index";
    private final String actionMusicPause = "com.android.music.musicservicecommand.pause";
    private final String extraCommand = "command";
    private final String commandStop = "stop";
    private String resolvedAddress = "";
    private ForceTV forceTvClient = null;
    private TVCore tvCore = null;
    /**
     * True while the current channel plays through TVCore. showProgress uses it to decide whether
     * the circular progress view may appear, and mainHandler 10010 shows the speed text only when
     * it is false.
     */
    private boolean isTvbus = true;
    private List<LiveCateInfo> categoryList = null;
    private List<LiveChannelInfo> allChannels = null;
    /**
     * Keyed by category cateid with that category's channels as the value. restoreCurrentChannel
     * replaces it with MyApplication.liveChannelMap, and key 0 is also read as the fallback list
     * when no current channel is set.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, List<LiveChannelInfo>> channelMap = new HashMap<>();
    private List<EpgItem> epgList = new ArrayList<>();
    /**
     * Yesterday's guide, fetched only when today's first programme has not yet started.
     * showPreviousDayEpg shows its last entry as the programme running now.
     */
    private List<EpgItem> previousEpgList = new ArrayList<>();
    private int savedClassifyPos = 0;
    private int savedChannelPos = 0;
    private LiveChannelInfo currentChannel = null;
    private final int msgInit = 1;
    private final int msgForceTvPlay = 1000;
    private final int msgForceTvReady = 1001;
    private final int msgPlay = 101;
    private final int msgPlayHttp = 110;
    private final int msgHideList = 200;
    private final int msgChannelInput = 301;
    private final int msgHideHint = 300;
    private final int msgHideInfo = 400;
    private List<LiveChannelInfo> channelList = new ArrayList<>();
    private int currentClassifyPos = 0;
    private int currentChannelPos = 0;
    private int selectedChannelPos = 0;
    private String currentClassify = "";
    /**
     * A channel change from the arrow keys is deferred. switchChannel sets switchPending and
     * resets switchCountdown to switchDelay, and the one-second countdown Timer starts playback
     * once the count reaches zero. With a delay of 1, presses that fall within the same tick play
     * only the last channel chosen.
     */
    private int switchDelay = 1;
    private int switchCountdown = switchDelay;
    private boolean switchPending = false;
    private String deviceNumber = "";
    private String appLabel = "";
    private String appVersion = "";
    /**
     * Index into the current channel's URL list. playChannelFromStart resets it to 0,
     * switchNextLine cycles it, the line dialog sets it, and parseP2pPath clamps it to the last
     * entry.
     */
    private int urlIndex = 0;
    /**
     * 0 selects the system video view, and any other value selects UpVideoView with
     * setHardware(decodeType). The value is stored under channel_decodepos, and updatePlayerView
     * forces 1 when DeviceUtils.playerType is 18.
     */
    private int decodeType = 1;
    private List<ChannelUrlItem> channelUrls = new ArrayList<>();
    /**
     * System.nanoTime() deadline after which checkNetworkSpeed may call startPlayback again if the
     * active view is not playing. startPlayback sets it 10 s ahead. Render start, errors and
     * completion set it to now, and playUrl sets it to Long.MAX_VALUE so no restart happens until
     * TVCore reports onPrepared.
     */
    private long retryAfterNanos = 0L;
    /**
     * Counts TVCore reconnects in checkNetworkSpeed. playUrl sets it back to 0, and at most four
     * reconnects happen between two playUrl calls.
     */
    private int restartCount = 0;
    private final long playTimeoutNanos = 10000000000L;
    private Timer timeoutTimer = null;
    /**
     * Set in onStop and onDestroy and cleared in onResume. mainHandler, retryHandler,
     * ForceTvHandler and the TVBusEvent subscriber return early while it is true.
     */
    private boolean isStopped = false;
    private boolean showStatus = true;
    /**
     * Lets switchNextLine move to another URL. prepareChannel turns it on, and choosing a
     * different line by hand in the line dialog turns it off so the manual choice is kept.
     */
    private boolean autoSwitchEnabled = true;
    private final int msgTimeout = 10001;
    private final int msgCancelTimeout = 10002;
    private final int msgBuffering = 10003;
    private final int msgForceTvInfo = 10004;
    private final int msgPlayback = 10005;
    private final int msgPlaybackResp = 10006;
    private final int msgEpgEmpty = 10007;
    private final int msgEpgPreviousDay = 10008;
    private final int msgReplay = 10009;
    private final int msgSpeed = 10010;
    private final int msgReinitTvbus = 10011;
    /**
     * Both count consecutive speed readings below 10 in mainHandler 10010. The fourth consecutive
     * slow reading switches line and the seventh shows the error layout; any reading of 10 or more
     * resets both counters.
     */
    private int lowSpeedCount = 0;
    private int stallCount = 0;
    /**
     * Day-of-month strings for the date list. Positions 0..6 run from six days ago up to today, so
     * position 6 is always today. Up to five later days follow for channels whose classifyId is
     * not 1002.
     */
    private List<String> dateList = new ArrayList<>();
    private final String keyDecodePos = "channel_decodepos";
    private final int loadingShow = 1;
    private final int loadingHide = 2;
    /**
     * Records whether the last interaction was a key (true) or a touch (false).
     * setChannelListVisible shows the category column and side buttons only after a touch.
     */
    private boolean fromKey = true;
    private final int epgMsgReset = 10001;
    private final int epgMsgRefresh = 10002;
    private final int epgMsgUpdate = 10003;
    private final int epgMsgHide = 10004;
    private final int epgMsgShow = 10005;
    private final int epgMsgLoading = 10006;
    private int retryCount = 0;
    private String[] timeZonePermissions = new String[]{"android.permission.SET_TIME_ZONE"};
    /**
     * Set when the date-settings screen is opened, so onResume hides the lists and redraws the
     * guide in case the clock, zone or 12/24-hour setting changed.
     */
    private boolean openedDateSettings = false;
    private String[] epgTimeParts = new String[0];
    /**
     * Created while the activity is being constructed, so it is bound to the main Looper. The
     * countdown Timer thread posts to it, which lets playChannelFromStart touch views from the
     * main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler switchHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            playChannelFromStart();
        }
    };
    /**
     * Restores the category title whenever the channel column regains focus, because the title
     * text may have been changed while browsing another column.
     */
    private View.OnFocusChangeListener channelFocusListener = (view, hasFocus) -> {
        if (hasFocus) {
            setCategoryTitle(currentClassify);
        }
    };
    /**
     * Rebuilding the day adapter after a category change matters because the future days appended
     * depend on the classifyId of the channel at currentChannelPos.
     */
    private AdapterView.OnItemClickListener categoryItemClick = (parent, view, position, id) -> {
        this.currentClassifyPos = position;
        selectCategory(position);
        initEpgDayAdapter();
    };
    private AdapterView.OnItemSelectedListener categoryItemSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            currentClassifyPos = position;
            selectCategory(position);
            initEpgDayAdapter();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            log.debug("onNothingSelected");
        }
    };
    /**
     * Long-press toggles a favourite after moving focus back to the category column and hiding the
     * guide. Channels in a category whose pwd is non-empty and not "0" cannot be added; for those
     * only a console line is printed.
     */
    private AdapterView.OnItemLongClickListener channelLongClick = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            categoryListView.requestFocus();
            categoryListView.setSelection(currentClassifyPos);
            LiveCateInfo info = categoryList.get(currentClassifyPos);
            epgHandler.sendEmptyMessage(10004);
            if (channelList != null && !channelList.isEmpty() && position >= 0 && position < channelList.size()) {
                if (!TextUtils.isEmpty(info.getPwd()) && !"0".equals(info.getPwd())) {
                    System.out.println("vip\u4e0d\u5141\u8bb8\u6536\u85cf");
                } else {
                    toggleFavorite(channelList.get(position));
                }
            }
            return feedbackAllowed;
        }
    };
    /**
     * Picking the channel that is already playing (same id) just shows the info overlay. Any other
     * row becomes currentChannel and restarts playback from its first URL. currentClassifyPos is
     * taken from the category adapter so that saveHistory stores the category actually being
     * browsed.
     */
    private AdapterView.OnItemClickListener channelItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            setChannelListVisible(false);
            if (currentChannel != null && channelList != null) {
                currentChannelPos = selectedChannelPos = position;
                currentClassifyPos = categoryAdapter.getSelectedPosition();
                log.debug("now_video.getId() = " + currentChannel.getId());
                log.debug("rightProList.get(pos).getId() = " + channelList.get(position).getId());
                if (currentChannel.getId().equals(channelList.get(position).getId())) {
                    showChannelInfo(true);
                } else {
                    currentChannel = channelList.get(position);
                    prepareChannel();
                    playChannelFromStart();
                }
            }
        }
    };
    /**
     * Moving the highlight updates both currentChannelPos and selectedChannelPos, so loadEpg and
     * requestEpgPlayback use the highlighted row. Calling setChannelListVisible(true) again
     * restarts the 60 s auto-hide, and the guide panel is hidden until the user moves right.
     */
    private AdapterView.OnItemSelectedListener channelItemSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (dateListView.getVisibility() == View.GONE && categoryListView.getVisibility() == View.GONE) {
                channelListView.setFocusable(true);
                channelListView.setFocusableInTouchMode(true);
                channelListView.requestFocus();
            }
            currentChannelPos = selectedChannelPos = position;
            if (!dateListView.isFocused()) {
                epgHandler.sendEmptyMessage(10004);
            }
            setChannelListVisible(true);
            setCategoryTitle(currentClassify);
            epgHandler.sendEmptyMessage(10004);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    /**
     * Switches the guide column between hidden (10004), list (10005), loading (10006), empty
     * (10007) and previous-day info (10008). These codes only mean this inside this Handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler epgHandler = new Handler() {
        // shows the last programme of the previous day while today's list has not started yet
        private void showPreviousDayEpg() {
            // Example: if yesterday's last entry is "23:00:00 -- 06:00:00" and now is 05:00, the
            // start and end become "23:00" and "06:00". Because now is not past 06:00 the entry is
            // shown with its progress. The parsed end is also kept in previousDayEndMillis so
            // refreshEpgInfo can tell when to switch to today's first programme.
            try {
                if (previousEpgList == null || previousEpgList.size() <= 0) {
                    return;
                }
                int lastIndex = previousEpgList.size() - 1;
                lastEpgItem = previousEpgList.get(lastIndex);
                String[] parts = lastEpgItem.getTime().split("-");
                if (parts != null && parts.length > 2) {
                    epgStartText = parts[0].trim().substring(0, parts[0].trim().lastIndexOf(":"));
                    epgEndText = parts[2].trim().substring(0, parts[2].trim().lastIndexOf(":"));
                    epgStartMillis = hourMinuteFormat.parse(epgStartText).getTime();
                    previousDayEndMillis = hourMinuteFormat.parse(epgEndText).getTime();
                }
                // Once now has passed yesterday's last end, today's first programme should be
                // showing instead, so the overlay is left as it is.
                if (nowMillis > previousDayEndMillis) {
                    return;
                }
                epgTitleView.setText(lastEpgItem.getTitle());
                epgStartView.setText(is24HourFormat ? epgStartText : formatTime12h(epgStartText));
                epgEndView.setText(is24HourFormat ? epgEndText : formatTime12h(epgEndText));
                nextEpgTitleView.setText("");
                // Example: start 23:00 and end 06:00 parse as -1h and +6h from the reference
                // midnight, giving a duration of 7 h. At 05:00 the elapsed time is 6 h, and
                // (6/7)*100 + 0.5 = 86.2, truncated to 86.
                epgDuration = previousDayEndMillis - epgStartMillis;
                epgElapsed = nowMillis - epgStartMillis;
                progressPercent = (int) ((float) epgElapsed / epgDuration * 100 + 0.5);
                epgProgressBar.setProgress(progressPercent);
                epgAdapter.setItemsWithSelection(previousEpgList, lastIndex);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message message) {
            // Both guide layouts are made visible and any open popup is dismissed first, and each
            // case then hides what it does not need. The 10005 and 10008 cases return early, so
            // the later cases rely on this opening step.
            epgLayout.setVisibility(View.VISIBLE);
            epgInfoLayout.setVisibility(View.VISIBLE);
            if (epgPopup.isShowing()) {
                epgPopup.dismiss();
            }
            switch (message.what) {
                case 10004:
                    epgLayout.setVisibility(View.GONE);
                    epgInfoLayout.setVisibility(View.GONE);
                    epgListView.setVisibility(View.GONE);
                    dateListView.setVisibility(View.GONE);
                    break;
                case 10005:
                    epgAdapter.setItems(epgList);
                    epgLoadingView.setVisibility(View.GONE);
                    epgEmptyView.setVisibility(View.GONE);
                    epgListView.setVisibility(View.VISIBLE);
                    // Position 6 is today. Only then is the running programme (currentEpgIndex)
                    // highlighted; for other days the list starts at the top with nothing marked.
                    if (dateListView.getSelectedItemPosition() != 6 && dateAdapter.getSelectedPosition() != 6) {
                        epgListView.setSelection(0);
                        epgAdapter.setItemsWithSelection(epgList, -1);
                    } else {
                        epgListView.setSelection(currentEpgIndex);
                        epgAdapter.setItemsWithSelection(epgList, currentEpgIndex);
                    }
                    return;
                case 10006:
                    epgLoadingView.setVisibility(View.VISIBLE);
                    epgEmptyView.setVisibility(View.GONE);
                    epgListView.setVisibility(View.GONE);
                    break;
                case 10007:
                    epgLoadingView.setVisibility(View.GONE);
                    epgEmptyView.setVisibility(View.VISIBLE);
                    epgListView.setVisibility(View.GONE);
                    break;
                case 10008:
                    epgLayout.setVisibility(View.GONE);
                    epgInfoLayout.setVisibility(View.GONE);
                    showPreviousDayEpg();
                    return;
                default:
                    epgLayout.setVisibility(View.GONE);
                    epgInfoLayout.setVisibility(View.GONE);
                    epgListView.setVisibility(View.GONE);
                    break;
            }
        }
    };
    private Timer hideListTimer = new Timer();
    private Timer inputTimer = new Timer();
    private Timer hintTimer = new Timer();
    private Timer infoTimer = new Timer();
    private SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    private EpgItem lastEpgItem = null;
    private EpgItem loopEpgItem = new EpgItem();
    private Boolean loadingPreviousDay = false;
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private Date nowTime = null;
    String epgEndText = "";
    Date endDate = null;
    long previousDayEndMillis = 0L;
    int progressPercent = 0;
    private boolean feedbackAllowed = true;
    private Timer feedbackTimer = new Timer();
    @SuppressLint("HandlerLeak")
    private Handler retryHandler = new Handler() {
        // 10001 (ForceTV timeout) and 10003 (buffering lasting 1.5 s) both move to the next line.
        // 10011 retries TVCore initialisation. Other codes are ignored.
        @Override
        public void handleMessage(Message message) {
            if (isStopped) {
                return;
            }
            switch (message.what) {
                case 10001:
                case 10003:
                    switchNextLine();
                    break;
                case 10011:
                    // Re-initialises TVBus and checks again every 5 s for as long as MyApplication
                    // reports the earlier init as failed. The loop stops once the onInited event
                    // clears that flag.
                    if (MyApplication.getInstance().tvbusInitFailed) {
                        tvbusTipView.setText("Initialization failed,reinitializing...(You can try exiting the app and re-entering it)");
                        log.info("TVBUS\u91cd\u65b0\u521d\u59cb\u5316...");
                        MyApplication.getInstance().initTVBus();
                        retryHandler.sendEmptyMessageDelayed(10011, 5000L);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    };
    private boolean showCircleProgress = false;
    private String todayDate = "";
    Calendar calendar = Calendar.getInstance();
    /**
     * Builds a yyyyMMdd date from the chosen day and loads that day's guide.
     */
    private AdapterView.OnItemSelectedListener dateSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            channelListView.setFocusable(true);
            channelListView.setFocusableInTouchMode(true);
            monthView.setText(e.a(currentMonth));
            String day = dateList.get(position);
            if (day.length() < 2) {
                day = "0" + day;
            }
            // calendar is reset to now, so year and month start as today's. dateList holds only
            // day numbers, so the month is worked out by comparing with today's day at position 6.
            // Example: today is day 3 and position 0 holds 28; since 28 > 3 the day lies in the
            // previous month, and month 1 wraps to 12 with the year reduced.
            calendar.setTime(new Date());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            // days before today that belong to the previous month
            if (position < 6 && Integer.parseInt(day) > Integer.parseInt(dateList.get(6))) {
                if (--month == 0) {
                    month = 12;
                    year--;
                }
                String monthText = "" + month;
                monthView.setText(e.a(month));
            }
            // days after today that belong to the next month
            if (position > 6 && Integer.parseInt(day) < Integer.parseInt(dateList.get(6))) {
                month++;
                if (month == 13) {
                    year++;
                    month = 1;
                }
                monthView.setText(e.a(month));
                String monthText = "" + month;
            }
            // Pads the month to two digits: 5 becomes "05", so year + "05" + "09" gives an
            // eight-digit yyyyMMdd value. The day was padded the same way above.
            String monthText = (("" + month).length() < 2 ? "0" : "") + month;
            selectedEpgDate = year + monthText + day;
            loadEpg(selectedEpgDate);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            channelListView.setFocusable(true);
            channelListView.setFocusableInTouchMode(true);
            log.debug("onNothingSelected");
        }
    };
    /**
     * Only channels with classifyId 1002 can request a recorded programme. For other categories a
     * click on a guide row does nothing.
     */
    private AdapterView.OnItemClickListener epgItemClick = (parent, view, position, id) -> {
        log.debug("EpgInfo currentChannelPos =" + this.currentChannelPos);
        if (channelList != null && !channelList.isEmpty() && this.currentChannelPos < this.channelList.size()
                && this.currentChannelPos >= 0) {
            int classifyId = this.channelList.get(this.currentChannelPos).getClassifyId();
            log.debug("EpgInfo classifyId =" + classifyId);
            if (classifyId == 1002) {
                requestEpgPlayback(position);
            }
        }
    };
    /**
     * Whenever the guide list gains or loses focus, the channel column is made unfocusable, so
     * D-pad moves stay within the guide and date columns.
     */
    private View.OnFocusChangeListener epgFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            channelListView.setFocusable(false);
            channelListView.setFocusableInTouchMode(false);
        }
    };
    /**
     * Focus on the date column makes both the channel and guide columns focusable again, so left
     * and right moves can reach them.
     */
    private View.OnFocusChangeListener dateFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            channelListView.setFocusable(true);
            channelListView.setFocusableInTouchMode(true);
            epgListView.setFocusable(true);
            epgListView.setFocusableInTouchMode(true);
        }
    };
    /**
     * Shows the detail popup beside the highlighted programme. In 12-hour mode the "HH:mm:ss --
     * HH:mm:ss" time is split on " -- " and each half is reformatted. For example "13:00:00 --
     * 14:30:00" becomes "01:00 PM - 02:30 PM", with the AM/PM marker following the default locale.
     */
    private AdapterView.OnItemSelectedListener epgItemSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            EpgItem item = epgList.get(position);
            if (item != null) {
                showEpgPopup(view, position, epgList.size(), 0);
                String time = item.getTime();
                String title = item.getTitle();
                String desc = item.getDesc();
                if (is24HourFormat) {
                    popupTimeView.setText(time);
                } else {
                    epgTimeParts = time.split(" -- ");
                    popupTimeView.setText(formatTimeWithSeconds12h(epgTimeParts[0]) + " - "
                            + formatTimeWithSeconds12h(epgTimeParts[1]));
                }
                popupTitleView.setText(title);
                popupDescView.setText(desc);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            log.debug("onNothingSelected");
        }
    };
    /**
     * Same date arithmetic as dateSelected, but it also marks the clicked row in the adapter,
     * because a touch click does not move the ListView selection.
     */
    private AdapterView.OnItemClickListener dateClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dateAdapter.setSelectedPosition(position);
            channelListView.setFocusable(true);
            channelListView.setFocusableInTouchMode(true);
            monthView.setText(e.a(currentMonth));
            String day = dateList.get(position);
            if (day.length() < 2) {
                day = "0" + day;
            }
            calendar.setTime(new Date());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            if (position < 6 && Integer.valueOf(day).intValue() > Integer.valueOf(dateList.get(6)).intValue()) {
                if (--month == 0) {
                    month = 12;
                    year--;
                }
                String monthText = "" + month;
                monthView.setText(e.a(month));
            }
            if (position > 6 && Integer.valueOf(day).intValue() < Integer.valueOf(dateList.get(6)).intValue()) {
                month++;
                if (month == 13) {
                    year++;
                    month = 1;
                }
                monthView.setText(e.a(month));
                String monthText = "" + month;
            }
            String monthText = (("" + month).length() < 2 ? "0" : "") + month;
            selectedEpgDate = year + monthText + day;
            loadEpg(selectedEpgDate);
        }
    };

    /**
     * Wires the side buttons. The line, channel and decode buttons first close the lists and the
     * info overlay so the dialog is not drawn under them.
     */
    private void bindButtonClicks() {
        lineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChannelListVisible(false);
                showChannelInfo(false);
                showLineDialog();
            }
        });
        channelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChannelListVisible(false);
                showChannelInfo(false);
                showChannelDialog();
            }
        });
        // Switching to the guide shows the date column on today (position 6) and loads today's
        // guide. loadingPreviousDay is cleared so the callback fills epgList rather than
        // previousEpgList.
        epgSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateListView.setVisibility(View.VISIBLE);
                categoryListView.setVisibility(View.GONE);
                categorySwitchButton.setVisibility(View.VISIBLE);
                epgSwitchButton.setVisibility(View.GONE);
                dateListView.setSelection(6);
                dateAdapter.setSelectedPosition(6);
                dateAdapter.setTodayPosition(6);
                loadingPreviousDay = false;
                loadTodayEpg();
            }
        });
        categorySwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryListView.setVisibility(View.VISIBLE);
                categorySwitchButton.setVisibility(View.GONE);
                epgSwitchButton.setVisibility(View.VISIBLE);
                epgHandler.sendEmptyMessage(10004);
            }
        });
        decodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChannelListVisible(false);
                showChannelInfo(false);
                showDecodeDialog();
            }
        });
        // Opens the platform date and time settings and records this so onResume redraws the guide
        // with the possibly changed clock.
        dateSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openedDateSettings = true;
                Intent intent = new Intent("android.settings.DATE_SETTINGS");
                startActivity(intent);
            }
        });
    }

    /**
     * The popup has a transparent background and is not focusable, so remote-control focus stays
     * on the guide list underneath while it is shown.
     */
    private void initPopup() {
        View popupView = LayoutInflater.from(context).inflate(2131427402, null);
        popupTimeView = (TextView) popupView.findViewById(2131296804);
        popupTitleView = (TextView) popupView.findViewById(2131296802);
        popupDescView = (TextView) popupView.findViewById(2131296803);
        epgPopup = new PopupWindow(popupView, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        ColorDrawable drawable = new ColorDrawable(0x00000000);
        epgPopup.setBackgroundDrawable(drawable);
        epgPopup.setFocusable(false);
    }

    /**
     * Must run before initHandlers and initData in onCreate, because it creates the programme
     * popup and urlSourceAdapter that later code uses without null checks.
     */
    private void findViews() {
        upVideoView = (UpVideoView) findViewById(2131296848);
        systemVideoView = (MyViedeoView) findViewById(2131296868);
        epgLayout = (RelativeLayout) findViewById(2131296418);
        buttonBar = (LinearLayout) findViewById(2131296541);
        channelButton = (LinearLayout) findViewById(2131296549);
        lineButton = (LinearLayout) findViewById(2131296547);
        settingButton = (LinearLayout) findViewById(2131296525);
        decodeButton = (LinearLayout) findViewById(2131296526);
        epgSwitchButton = (RelativeLayout) findViewById(2131296672);
        categorySwitchButton = (RelativeLayout) findViewById(2131296668);
        errorLayout = (RelativeLayout) findViewById(2131296854);
        loadingLayout = (RelativeLayout) findViewById(2131296871);
        channelNumberView = (TextView) findViewById(2131296618);
        channelHintView = (TextView) findViewById(2131296611);
        infoLayout = (LinearLayout) findViewById(2131296377);
        infoNumberView = (TextView) findViewById(2131296376);
        infoNameView = (TextView) findViewById(2131296375);
        timeTextView = (TextView) findViewById(2131296420);
        epgStartView = (TextView) findViewById(2131296423);
        epgEndView = (TextView) findViewById(2131296422);
        epgTitleView = (TextView) findViewById(2131296421);
        nextEpgTitleView = (TextView) findViewById(2131296424);
        epgProgressBar = (ProgressBar) findViewById(2131296637);
        controlLayout = (RelativeLayout) findViewById(2131296656);
        categoryListView = (ListView) findViewById(2131296563);
        channelListView = (ListView) findViewById(2131296568);
        epgListView = (ListView) findViewById(2131296562);
        epgLoadingView = (TextView) findViewById(2131296826);
        epgEmptyView = (TextView) findViewById(2131296827);
        listLayout = (RelativeLayout) findViewById(2131296524);
        speedView = (TextView) findViewById(2131296358);
        circleProgress = (CircleProgressView) findViewById(2131296381);
        categoryTitleView = (TextView) findViewById(2131296818);
        tvbusTipView = (TextView) findViewById(2131296809);
        epgInfoLayout = (RelativeLayout) findViewById(2131296417);
        dateListView = (ListView) findViewById(2131296561);
        monthView = (TextView) findViewById(2131296828);
        dateSettingView = (TextView) findViewById(2131296842);
        channelTitleView = (TextView) findViewById(2131296829);
        initPopup();
        logoView = (ImageView) findViewById(2131296558);
        logoView.setVisibility(View.GONE);
        urlSourceAdapter = new ChannelUrlAdapter(context, channelUrls);
    }

    /**
     * Rebuilds channelList for the current category and moves focus to the playing channel's row,
     * so opening the list lands on what is playing. An index of -1 or one past the end of
     * categoryList falls back to category 0.
     */
    private void focusChannelList() {
        LiveChannelInfo channel = currentChannel;
        if (channel != null && !TextUtils.isEmpty(channel.getSeq()) && channelAdapter != null) {
            channelList.clear();
            if (currentClassifyPos >= categoryList.size() || currentClassifyPos == -1) {
                currentClassifyPos = 0;
            }
            log.debug("programLocation currentClassifyPos =" + currentClassifyPos);
            currentClassify = categoryList.get(currentClassifyPos).getClassify();
            setCategoryTitle(currentClassify);
            categoryListView.setSelection(currentClassifyPos);
            categoryAdapter.setSelectedPosition(currentClassifyPos);
            channelList.addAll(channelMap.get(categoryList.get(currentClassifyPos).getCateid()));
            channelAdapter.setSelectedSeq(currentChannel.getSeq());
            channelListView.setFocusable(true);
            channelListView.setFocusableInTouchMode(true);
            channelListView.requestFocus();
            channelListView.setSelection(currentChannelPos);
        }
    }

    /**
     * Reloads the line adapter from the current channel and marks urlIndex. Callers run it before
     * deciding which URL to play.
     */
    private void loadChannelUrls() {
        channelUrls = currentChannel.getUrl();
        urlSourceAdapter.setChannelsWithSelection(channelUrls, urlIndex);
    }

    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("etv.live.update");
        msgReceiver = new MsgBroadcastReceiver(this);
        registerReceiver(msgReceiver, filter);
    }

    /**
     * Stores the category and channel positions as strings for restoreSharedPrefs to read on the
     * next start. It skips a null channel, one whose seq is a key in MyApplication.settingsMap,
     * and one with classifyId -1.
     */
    private void saveHistory() {
        log.debug("saveHistory....");
        LiveChannelInfo channel = currentChannel;
        if (channel != null && !MyApplication.settingsMap.containsKey(channel.getSeq())
                && currentChannel.getClassifyId() != -1) {
            new PreferenceStore(context).putString("channel_classifyid", "" + currentClassifyPos);
            new PreferenceStore(context).putString("channel_index", "" + currentChannelPos);
        }
    }

    /**
     * Feedback can be sent again 300,000 ms (5 minutes) after this runs. The old Timer is
     * cancelled first so only the latest cooldown sets feedbackAllowed back to true.
     */
    private void startFeedbackCooldown() {
        if (feedbackTimer != null) {
            feedbackTimer.cancel();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                feedbackAllowed = true;
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 300000L);
        feedbackTimer = timer;
    }

    /**
     * A cancelled java.util.Timer cannot take new tasks, so each call makes a new Timer; only the
     * last one scheduled fires. The task runs on the Timer thread and therefore posts code 400 to
     * mainHandler, which hides the info overlay on the main thread after 6 s.
     */
    private void scheduleHideOverlay() {
        if (infoTimer != null) {
            infoTimer.cancel();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mainHandler.sendEmptyMessage(400);
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 6000L);
        infoTimer = timer;
    }

    /**
     * Clears the "not found" hint 2 s after the last call, again by posting to mainHandler (code
     * 300).
     */
    private void scheduleHideInput() {
        if (hintTimer != null) {
            hintTimer.cancel();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mainHandler.sendEmptyMessage(300);
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 2000L);
        hintTimer = timer;
    }

    /**
     * Each digit restarts a 3 s wait. When it ends, mainHandler code 301 looks up the typed
     * number, so a multi-digit channel number can be entered before the jump happens.
     */
    private void scheduleInputReset() {
        if (inputTimer != null) {
            inputTimer.cancel();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mainHandler.sendEmptyMessage(301);
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 3000L);
        inputTimer = timer;
    }

    /**
     * Auto-hides the channel lists 60 s after they were last shown or after the highlight last
     * moved (code 200).
     */
    private void scheduleHideLists() {
        if (hideListTimer != null) {
            hideListTimer.cancel();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mainHandler.sendEmptyMessage(200);
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 60000L);
        hideListTimer = timer;
    }

    /**
     * Opens the decoder choice with the current decodeType marked. DialogDismissListener case 104
     * applies the result.
     */
    private void showDecodeDialog() {
        FeedbackDialog decodeDialog = new FeedbackDialog(context, 104);
        decodeDialog.setOnDismissListener(dismissListener);
        decodeDialog.showWithSelection(decodeType);
    }

    /**
     * Offers the current channel's URLs with urlIndex marked. DialogDismissListener case 101
     * applies a change.
     */
    private void showLineDialog() {
        ChannelUrlDialog lineDialog = new ChannelUrlDialog(context, 101);
        lineDialog.setOnDismissListener(dismissListener);
        lineDialog.showUrlsSelected(currentChannel.getUrl(), urlIndex);
    }

    /**
     * Kept in a field so doClick can forward on-screen keypad presses to it.
     */
    private void showChannelDialog() {
        channelSelectDialog = new ChannelSearchDialog(context, 102);
        channelSelectDialog.setOnDismissListener(dismissListener);
        channelSelectDialog.showAll();
    }

    /**
     * Starts a single 15 s ForceTV timeout only when none is pending. When it fires,
     * ForceTvTimeoutTask sends retryHandler 10001, which moves to the next line.
     */
    private void startTimeoutTimer() {
        if (timeoutTimer == null) {
            timeoutTimer = new Timer();
            timeoutTimer.schedule(new ForceTvTimeoutTask(), 15000L);
        }
    }

    /**
     * Plays playbackUrl in the view that decodeType selects, after repeating the category password
     * check so a locked category cannot be played by other paths. The listeners are attached again
     * on every call, and the rest runs via runOnUiThread because it may be called from TVCore or
     * network callbacks.
     */
    private void startPlayback() {
        LiveCateInfo category = categoryList.get(currentClassifyPos);
        if (!MyApplication.vipUnlocked && !TextUtils.isEmpty(category.getPwd()) && !"0".equals(category.getPwd())) {
            channelAdapter.notifyDataSetChanged();
            passwordDialog = new PasswordDialog(context, 103);
            passwordDialog.setOnDismissListener(dismissListener);
            passwordDialog.showForCategory(category);
            return;
        }
        retryCount = 0;
        runOnUiThread(() -> {
            log.debug("startPlayback  decodPos =" + decodeType);
            log.debug("startPlayback   DeviceUtil.playerType =" + DeviceUtils.playerType);
            // Sets the restart deadline 10 s ahead. checkNetworkSpeed will not call startPlayback
            // again before it unless a prepare, error or completion event moves the deadline to
            // now.
            retryAfterNanos = System.nanoTime() + 10000000000L;
            int type = decodeType;
            if (type == 0) {
                systemVideoView.setOnPreparedListener(mp -> {
                    mp.start();
                    setLoadingVisible(false);
                });
                // Returning true tells VideoView the error is handled, so it shows no dialog of
                // its own. The error layout is shown, the player is reset and the deadline is
                // moved to now so the next TVCore stats event can restart playback.
                systemVideoView.setOnErrorListener((mp, what, extra) -> {
                    if (what == -1004) {
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                    errorLayout.setVisibility(View.VISIBLE);
                    mp.reset();
                    retryAfterNanos = System.nanoTime();
                    log.debug("\u7f51\u7edc\u670d\u52a1\u9519\u8bef");
                    return true;
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    systemVideoView.setOnInfoListener((mp, what, extra) -> {
                        log.debug("AutoMyPlayerActivity mediaPlayer onInfo =" + what);
                        switch (what) {
                            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                retryAfterNanos = System.nanoTime();
                                stallCount = 0;
                                break;
                            // A buffering pause lasting 1.5 s makes retryHandler switch to the
                            // next line. BUFFERING_END removes that pending message, so short
                            // stalls do not change line.
                            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                retryHandler.sendEmptyMessageDelayed(10003, 1500L);
                                return false;
                            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                retryHandler.removeMessages(10003);
                                setLoadingVisible(false);
                                break;
                            default:
                                return false;
                        }
                        errorLayout.setVisibility(View.GONE);
                        return false;
                    });
                }
                systemVideoView.setOnCompletionListener(mp -> retryAfterNanos = System.nanoTime());
                try {
                    if (!TextUtils.isEmpty(playbackUrl)) {
                        systemVideoView.setVideoPath(playbackUrl);
                        systemVideoView.start();
                        log.debug("playbackUrl" + playbackUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // UpVideoView receives decodeType as its hardware mode, so any value other than 0
                // reaches setHardware unchanged.
                upVideoView.setHardware(type);
                upVideoView.setOnPreparedListener(mp -> {
                    mp.start();
                    setLoadingVisible(false);
                });
                upVideoView.setOnErrorListener((mp, what, extra) -> {
                    if (what == -1004) {
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                    errorLayout.setVisibility(View.VISIBLE);
                    mp.reset();
                    retryAfterNanos = System.nanoTime();
                    return false;
                });
                upVideoView.setOnInfoListener((mp, what, extra) -> {
                    log.debug("ijk onInfo =" + what);
                    switch (what) {
                        case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            retryAfterNanos = System.nanoTime();
                            stallCount = 0;
                            break;
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                            retryHandler.sendEmptyMessageDelayed(10003, 1500L);
                            return false;
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                            retryHandler.removeMessages(10003);
                            setLoadingVisible(false);
                            break;
                        default:
                            return false;
                    }
                    errorLayout.setVisibility(View.GONE);
                    return false;
                });
                upVideoView.setOnCompletionListener(mp -> retryAfterNanos = System.nanoTime());
                try {
                    if (!TextUtils.isEmpty(playbackUrl)) {
                        upVideoView.setVideoPath(playbackUrl);
                        upVideoView.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stops whichever view decodeType currently selects, posted to the UI thread. Callers that
     * change decodeType must call this first, as DialogDismissListener case 104 does.
     */
    private void stopCurrentPlayer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (decodeType == 0) {
                    systemVideoView.stopPlayback();
                } else {
                    upVideoView.e();
                }
            }
        });
    }

    /**
     * Cancels the pending ForceTV timeout and clears the field so startTimeoutTimer can arm a new
     * one.
     */
    private void cancelRetryTimer() {
        Timer timer = this.timeoutTimer;
        if (timer != null) {
            timer.cancel();
            this.timeoutTimer = null;
            retryHandler.sendEmptyMessage(10002);
        }
    }

    /**
     * Called from onStop: it saves positions, stops the video view, then stops all ForceTV
     * channels on the ForceTV thread and drops any pending status poll (10003).
     */
    private void saveAndStop() {
        saveHistory();
        stopCurrentPlayer();
        forceTvHandler.sendEmptyMessage(10002);
        forceTvHandler.removeMessages(10003);
    }

    /**
     * Broadcasts the standard music-service pause command with command=stop, so background music
     * stops before the live stream starts.
     */
    private void pauseMusicPlayer() {
        try {
            Intent intent = new Intent();
            intent.setAction("com.android.music.musicservicecommand.pause");
            intent.putExtra("command", "stop");
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Date that lies the given number of days before today, as "dd" for mode 1 or "yyyyMMdd" otherwise.
     */
    public static String formatDateOffset(int days, int mode) {
        // Calendar is lenient by default, so moving DAY_OF_YEAR outside the year rolls into the
        // adjacent year. A negative count gives a later day. Example: days 1 with mode 0 gives
        // yesterday's yyyyMMdd, and days -2 with mode 1 gives the day of month two days ahead.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - days);
        Date date = cal.getTime();
        SimpleDateFormat sdf;
        if (mode == 1) {
            sdf = new SimpleDateFormat("dd");
        } else {
            sdf = new SimpleDateFormat("yyyyMMdd");
        }
        return sdf.format(date);
    }

    /**
     * Runs on the ForceTV thread (message 10005), so the blocking loadPbInfoFrom call stays off
     * the main thread. The reply string goes to loadingHandler as 10006 for parsing on the main
     * thread. The date sent is selectedEpgDate and time is the guide row's raw time text.
     */
    private void loadPlayback(int cateId, String time) {
        JSONObject jsonObject = new JSONObject();
        log.debug("playback cateId =" + cateId);
        log.debug("DeviceUtil.playerType =" + DeviceUtils.playerType);
        try {
            jsonObject.put("mtype", DeviceUtils.flag);
            jsonObject.put("cateid", cateId);
            jsonObject.put("date", selectedEpgDate);
            jsonObject.put("time", time);
            String cateResp = MyApplication.getInstance().getVideoApi().loadPbInfoFrom(jsonObject);
            Message msg = new Message();
            msg.what = 10006;
            msg.obj = cateResp;
            loadingHandler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the vertical offset from computePopupOffset is used: the popup drops 500 px above the
     * row when there is no room below it, otherwise 120 px above, aligned right.
     */
    @SuppressLint("NewApi")
    private void showEpgPopup(View clickedView, int position, int count, int programType) {
        if (epgPopup.isShowing()) {
            epgPopup.dismiss();
        }
        if (clickedView == null) {
            return;
        }
        int[] location = computePopupOffset(clickedView, getWindow().getDecorView());
        epgPopup.showAsDropDown(clickedView, 0, location[1], Gravity.RIGHT);
    }

    private void handleForceTvInfo(ForceTVChannelInfo info) {}

    /**
     * A channel counts as a favourite when its dname matches an entry in
     * FavoriteChannelManager.favoriteKeys. After the toggle, the count of category index 1 is set
     * from the size of the list under liveChannelMap key 1001, and both adapters redraw.
     */
    private void toggleFavorite(LiveChannelInfo channel) {
        boolean isFavorite = false;
        for (String name : FavoriteChannelManager.favoriteKeys) {
            if (name.equals(channel.getDname())) {
                isFavorite = true;
                break;
            }
        }
        log.debug("isContain FavoriteChannel=" + isFavorite);
        if (isFavorite) {
            FavoriteChannelManager.removeFavorite(channel);
        } else {
            FavoriteChannelManager.addFavorite(channel);
        }
        MyApplication.liveCateList.get(1).setNum(MyApplication.liveChannelMap.get(1001).size());
        channelAdapter.notifyDataSetChanged();
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Only when DeviceUtils.playerType is 17 does the intent target VodPlayerActivity. It carries
     * a DramaInfo with mtype 5 and a single VideoInfo marked season 1, episode 1, with the
     * playback URL as p2purl. An empty URL returns early, and any exception is logged.
     */
    private void openPlaybackPage(PlayBackInfo playInfo) {
        try {
            String url = playInfo.getUrl();
            playInfo.getName();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent();
            if (DeviceUtils.playerType == 17) {
                intent.setClass(this, VodPlayerActivity.class);
                DramaInfo dramaInfo = new DramaInfo();
                dramaInfo.setDid(playInfo.getId());
                dramaInfo.setDname(playInfo.getName());
                dramaInfo.setMtype(5);
                intent.putExtra("dramaInfo", dramaInfo);
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setSeason(1);
                videoInfo.setEpisode(1);
                videoInfo.setVideoname(playInfo.getName());
                videoInfo.setSubtitle("");
                videoInfo.setP2purl(playInfo.getUrl());
                videoInfo.setVideoid(playInfo.getId());
                intent.putExtra("videoInfo", videoInfo);
            } else {
                int appType = DeviceUtils.playerType;
            }
            startActivity(intent);
            loadingHandler.sendEmptyMessage(2);
        } catch (Exception e) {
            log.error(e.toString());
        }
    }

    /**
     * Posts to the UI thread because TVCore callbacks may call it. While the loading layout is
     * visible it shows the text plus a suffix string and, in TVCore mode, the buffer percentage;
     * otherwise it clears the text and zeroes the circle.
     */
    private void showProgress(final String info, final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (speedView != null && loadingLayout.getVisibility() == View.VISIBLE) {
                    if (isTvbus) {
                        if (showCircleProgress) {
                            circleProgress.setVisibility(View.VISIBLE);
                        }
                        circleProgress.setProgress(progress, 100);
                    } else {
                        circleProgress.setVisibility(View.GONE);
                    }
                    speedView.setText(info + getString(2131493025));
                } else {
                    if (isTvbus) {
                        if (showCircleProgress) {
                            circleProgress.setVisibility(View.VISIBLE);
                        }
                        circleProgress.setCurrent(0);
                    } else {
                        circleProgress.setVisibility(View.GONE);
                    }
                    speedView.setText("");
                }
            }
        });
    }

    /**
     * Ignored while the list is open or no channel is set. Next wraps from the last channel to 0.
     * Previous, with 5 channels: position 3 gives 2, and position 0 gives (5) - 1 = 4. Playback
     * itself is left to the countdown Timer, while the guide and info overlay update at once.
     */
    private void switchChannel(boolean switchNext) {
        try {
            if (listLayout.getVisibility() == View.VISIBLE || currentChannel == null) {
                return;
            }
            switchPending = true;
            channelList.clear();
            channelList.addAll(channelMap.get(categoryList.get(currentClassifyPos).getCateid()));
            if (channelList != null) {
                if (switchNext) {
                    if (currentChannelPos + 1 < channelList.size()) {
                        currentChannelPos++;
                    } else {
                        currentChannelPos = 0;
                    }
                } else {
                    currentChannelPos = (currentChannelPos - 1 >= 0 ? currentChannelPos : channelList.size()) - 1;
                }
                currentChannel = channelList.get(currentChannelPos);
                selectedChannelPos = currentChannelPos;
                loadTodayEpg();
            }
            switchCountdown = switchDelay;
            prepareChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a TVCore callback JSON into state and on-screen text. It returns false only for
     * unparseable JSON or an onPrepared without an "http" field, which keeps onPrepared from
     * calling startPlayback with no URL.
     */
    private boolean parseCallbackInfo(String eventName, String jsonStr) {
        log.debug("parseCallbackInfo event=" + eventName + ",result=" + jsonStr);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        if (jsonObject == null) {
            return false;
        }
        String displayText = null;
        if (eventName.equals("onInited")) {
            int authFlag = jsonObject.optInt("auth");
            if (authFlag == -203) {
                toastHandler.sendEmptyMessage(13);
            } else if (authFlag == -204) {
                toastHandler.sendEmptyMessage(14);
            }
            if (jsonObject.optInt("tvcore", 1) == 0) {
                displayText = "Ready to go!";
            } else {
                toastHandler.sendEmptyMessage(12);
                displayText = "Init error!";
            }
        }
        if (eventName.equals("onPrepared")) {
            if (jsonObject.optString("http", null) == null) {
                return false;
            }
            playbackUrl = jsonObject.optString("http", null);
        }
        if (eventName.equals("onInfo")) {
            hlsLastConn = jsonObject.optInt("hls_last_conn", 0);
            bufferPercent = jsonObject.optInt("buffer", 0);
            // Integer arithmetic: a download_rate of 250000 becomes 250000*8 = 2000000, /1000 =
            // 2000, /8 = 250.
            displayText = "" + jsonObject.optInt("download_rate", 0) * 8 / 1000 / 8;
        }
        if (eventName.equals("onStop") && jsonObject.optInt("errno", 1) < 0) {
            // The int addition happens before the string append, so errno -210 shows as "-160"
            // followed by a newline and "0".
            displayText = jsonObject.optInt("errno", 1) + 50 + "\n0";
            showProgress(displayText, bufferPercent);
            // Error codes -210 and -208 do not trigger a line switch, and a channel with a single
            // URL keeps trying the same line.
            if (jsonObject.optInt("errno", 1) != -210 && jsonObject.optInt("errno", 1) != -208
                    && currentChannel.getUrl().size() > 1) {
                switchNextLine();
            }
        }
        eventName.equals("onQut");
        if (displayText != null) {
            showProgress(displayText, bufferPercent);
        }
        return true;
    }

    /**
     * Example: screen height 1080, anchor top 900 and anchor height 60 leave 120 px below. A popup
     * measured at 300 px does not fit, so popupAboveAnchor is true and the y offset is -500.
     * offset[0] is screen width minus popup width.
     */
    private static int[] computePopupOffset(View anchorView, View contentView) {
        int[] offset = new int[2];
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int anchorHeight = anchorView.getHeight();
        int screenHeight = DisplayUtil.getScreenHeight(anchorView.getContext());
        int screenWidth = DisplayUtil.getScreenWidth(anchorView.getContext());
        contentView.measure(0, 0);
        int contentHeight = contentView.getMeasuredHeight();
        int contentWidth = contentView.getMeasuredWidth();
        popupAboveAnchor = screenHeight - location[1] - anchorHeight < contentHeight;
        int xOffset = screenWidth - contentWidth;
        if (popupAboveAnchor) {
            offset[0] = xOffset;
            offset[1] = -500;
        } else {
            offset[0] = xOffset;
            offset[1] = -120;
        }
        return offset;
    }

    /**
     * Shows the channels of a category. An index of -1 means the current one. A locked category
     * while VIP is not unlocked opens the password dialog with an empty list, and case 103 of the
     * dismiss listener calls this again after a correct password. The highlight goes to the
     * playing channel only in the playing category; elsewhere it goes to row 0.
     */
    private void selectCategory(int categoryIndex) {
        if (categoryIndex == -1) {
            categoryIndex = currentClassifyPos;
        }
        categoryAdapter.setSelectedPosition(categoryIndex);
        LiveCateInfo category = categoryList.get(categoryIndex);
        setChannelListVisible(true);
        try {
            currentClassify = category.getClassify();
            setCategoryTitle(currentClassify);
        } catch (Exception e) {
            e.printStackTrace();
        }
        channelList.clear();
        if (!MyApplication.vipUnlocked && !TextUtils.isEmpty(category.getPwd()) && !"0".equals(category.getPwd())) {
            channelAdapter.notifyDataSetChanged();
            passwordDialog = new PasswordDialog(context, 103);
            passwordDialog.setOnDismissListener(dismissListener);
            passwordDialog.showForCategory(category);
            return;
        }
        channelList.addAll(channelMap.get(category.getCateid()));
        channelAdapter.setSelectedSeq(currentChannel.getSeq());
        if (category.getCateid() != categoryList.get(currentClassifyPos).getCateid()) {
            channelListView.setSelection(0);
        } else {
            channelListView.setSelection(currentChannelPos);
        }
    }

    /**
     * Hands a tvbus link to TVCore. retryAfterNanos is set to Long.MAX_VALUE so checkNetworkSpeed
     * does not restart the view before TVCore reports onPrepared with a local http URL. Stopping
     * first makes TVCore drop the previous stream.
     */
    private void playUrl(String url, String errorMsg) {
        log.debug("playbackUrl:123" + url + "--");
        retryAfterNanos = Long.MAX_VALUE;
        bufferPercent = 0;
        hlsLastConn = 0;
        if (errorMsg == null) {
            if (url.contains("vvtvbus")) {
                url.replace("vvtvbus", "tvbus");
                tvCore.stop();
            } else {
                tvCore.stop();
                tvCore.start(url);
            }
            restartCount = 0;
        }
    }

    /**
     * Shows or hides the channel lists. After a touch (fromKey false) the category column and side
     * buttons appear too; after a key only the channel column does, unless the category column
     * already has focus. Showing restarts the 60 s auto-hide. Hiding also closes the guide and any
     * open password dialog.
     */
    private void setChannelListVisible(boolean visible) {
        if (visible) {
            if (!fromKey) {
                buttonBar.setVisibility(View.GONE);
                epgSwitchButton.setVisibility(View.VISIBLE);
                categorySwitchButton.setVisibility(View.GONE);
                decodeButton.setVisibility(View.VISIBLE);
                categoryListView.setVisibility(View.VISIBLE);
                showChannelInfo(true);
            } else {
                buttonBar.setVisibility(View.GONE);
                epgSwitchButton.setVisibility(View.GONE);
                categorySwitchButton.setVisibility(View.GONE);
                decodeButton.setVisibility(View.GONE);
                if (!categoryListView.hasFocus()) {
                    categoryListView.setVisibility(View.GONE);
                }
            }
            listLayout.setVisibility(View.VISIBLE);
            controlLayout.setBackgroundColor(Color.parseColor("#50111111"));
            scheduleHideLists();
        } else {
            buttonBar.setVisibility(View.GONE);
            epgSwitchButton.setVisibility(View.GONE);
            categorySwitchButton.setVisibility(View.GONE);
            decodeButton.setVisibility(View.GONE);
            categoryListView.setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
            controlLayout.setBackgroundColor(Color.parseColor("#00000000"));
            epgHandler.sendEmptyMessage(10004);
            Dialog dialog = this.passwordDialog;
            if (dialog != null && dialog.isShowing()) {
                this.passwordDialog.dismiss();
            }
        }
    }

    /**
     * Converts "HH:mm" to 12-hour text, for example "13:05" to "01:05 PM" with the AM/PM marker
     * following the default locale.
     */
    private String formatTime12h(String timeStr) {
        System.out.println("\u65f6\u95f4\u683c\u5f0f1" + timeStr);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date date;
        try {
            date = format.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        String result = new SimpleDateFormat("hh:mm a").format(date);
        System.out.println("\u65f6\u95f4\u683c\u5f0f2" + result);
        return result;
    }

    /**
     * Decides whether a guide row can be played back. Today's running or later programmes and any
     * future date show the "not recorded" toast. Otherwise a channel with a positive pbid sends
     * 10005 to the ForceTV thread, which fetches the playback URL.
     */
    private void requestEpgPlayback(int epgIndex) {
        loadingHandler.sendEmptyMessage(1);
        new EpgItem();
        EpgItem item = epgList.get(epgIndex);
        String startText = "";
        String timeStr;
        long startMillis = 0L;
        long endMillis = 0L;
        long currentMillis = 0L;
        if (item != null) {
            timeStr = item.getTime();
            String[] parts = timeStr.split("-");
            String endText;
            if (parts != null && parts.length > 2) {
                String startPart = parts[0].trim();
                String endPart = parts[2].trim();
                startText = startPart.substring(0, startPart.lastIndexOf(":"));
                endText = endPart.substring(0, endPart.lastIndexOf(":"));
            } else {
                endText = "";
            }
            try {
                Date startTime = hourMinuteFormat.parse(startText);
                Date endTime = hourMinuteFormat.parse(endText);
                String now = hourMinuteFormat.format(new Date());
                Date nowDate = hourMinuteFormat.parse(now);
                startMillis = startTime.getTime();
                endMillis = endTime.getTime();
                currentMillis = nowDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            timeStr = "";
        }
        if (selectedEpgDate == null) {
            selectedEpgDate = todayDate;
        }
        // Eight-digit yyyyMMdd values fit in an int and compare in calendar order, so a larger
        // number is a later day.
        if (Integer.parseInt(todayDate) >= Integer.parseInt(selectedEpgDate)) {
            if (Integer.valueOf(todayDate).equals(Integer.valueOf(selectedEpgDate))) {
                // a programme that is still running or has not started cannot be played back
                if (endMillis - startMillis > 0L && currentMillis >= startMillis && currentMillis <= endMillis) {
                    log.debug("playBack today");
                    loadingHandler.sendEmptyMessageDelayed(2, 1000L);
                    showToast("The Playback has not been recorded yet.");
                    return;
                }
                if (epgIndex > currentEpgIndex) {
                    log.debug("playBack position");
                    loadingHandler.sendEmptyMessageDelayed(2, 1000L);
                    showToast("The Playback has not been recorded yet.");
                    return;
                }
            }
            log.debug("playBack selectCurrentChannelPos =" + selectedChannelPos);
            LiveChannelInfo liveChannelInfo = channelList.get(selectedChannelPos);
            log.debug("playBack liveChannelInfo =" + liveChannelInfo.getDname());
            // A pbid of 0 falls through to the "not recorded" toast. A negative pbid returns
            // without sending a request.
            if (liveChannelInfo.getPbid() != 0) {
                if (liveChannelInfo.getPbid() > 0) {
                    Message msg = new Message();
                    msg.what = 10005;
                    msg.arg1 = liveChannelInfo.getPbid();
                    msg.obj = timeStr;
                    forceTvHandler.sendMessage(msg);
                }
                return;
            }
            log.debug("playBack pbid =" + liveChannelInfo.getPbid());
        } else {
            log.debug("playBack date");
        }
        loadingHandler.sendEmptyMessageDelayed(2, 1000L);
        showToast("The Playback has not been recorded yet.");
    }

    /**
     * Also hides the circular progress on every call. Hiding resets retryCount.
     */
    private void setLoadingVisible(boolean isLoading) {
        circleProgress.setVisibility(View.GONE);
        if (isLoading) {
            if (loadingLayout.getVisibility() == View.GONE) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        } else {
            retryCount = 0;
            if (loadingLayout.getVisibility() == View.VISIBLE) {
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For channelCount 3 the map holds keys 1, 2 and 3, each mapped to null; any existing values
     * under those keys are overwritten with null.
     */
    @SuppressLint("UseSparseArrays")
    private void prepareChannelSlots(int channelCount) {
        if (channelCount <= 0) {
            return;
        }
        if (channelSlots == null) {
            channelSlots = new HashMap<>();
        }
        for (int seq = 1; seq <= channelCount; seq++) {
            channelSlots.put(seq, null);
        }
    }

    /**
     * Runs on each TVCore onInfo event, after parseCallbackInfo has refreshed hlsLastConn and
     * bufferPercent. It may stop the view, restart startPlayback once the retry deadline has
     * passed and the active view is idle, or reconnect TVCore when no data arrives.
     */
    private void checkNetworkSpeed(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        if (json == null) {
            return;
        }
        // Here speed is download_rate*8/1000 with no final /8, so 250000 gives 2000, and only a
        // rate below 125 gives 0.
        int speed = json.optInt("download_rate", 0) * 8 / 1000;
        runOnUiThread(() -> {
            // A long-lived HLS connection (hls_last_conn over 20) with more than half the buffer
            // filled stops the view, and the check below then restarts it once the deadline has
            // passed.
            if (hlsLastConn > 20 && bufferPercent > 50) {
                stopCurrentPlayer();
            }
            if (System.nanoTime() > retryAfterNanos
                    && (decodeType == 1 && !upVideoView.isPlaying() || decodeType == 0 && !systemVideoView.isPlaying())) {
                startPlayback();
            }
        });
        runOnUiThread(() -> {
            // When the connection is older than 15 and no data arrives, TVCore is restarted on the
            // first URL. With restartCount going 0 to 4, this happens at most four times until
            // playUrl resets it.
            if (hlsLastConn > 15 && speed == 0) {
                if (restartCount > 3) {
                    return;
                }
                restartCount++;
                tvCore.stop();
                List<ChannelUrlItem> itemList = currentChannel.getUrl();
                if (itemList != null && itemList.size() > 0) {
                    String path = itemList.get(0).getPath();
                    if (path.contains("vvtvbus")) {
                        path.replace("vvtvbus", "tvbus");
                        log.debug("playbackUrl:567" + path + "--");
                    } else {
                        tvCore.start(path);
                    }
                }
            }
        });
    }

    /**
     * Showing reloads today's guide, redraws the current programme and shows the number and name,
     * then hides again after 6 s. Hiding cancels that timer. Nothing happens while no channel is
     * set.
     */
    private void showChannelInfo(boolean show) {
        if (currentChannel == null) {
            return;
        }
        if (show) {
            loadTodayEpg();
            refreshEpgInfo();
            controlLayout.setBackgroundDrawable(getResources().getDrawable(2131230855));
            infoNumberView.setText(currentChannel.getSeq());
            infoNameView.setText(currentChannel.getDname());
            infoLayout.setVisibility(View.VISIBLE);
            scheduleHideOverlay();
        } else {
            controlLayout.setBackgroundDrawable(null);
            infoLayout.setVisibility(View.GONE);
            if (infoTimer != null) {
                infoTimer.cancel();
            }
        }
    }

    /**
     * Ticks every second after a one-second delay on a Timer thread. It only decrements while a
     * switch is pending, and it hands off to switchHandler so that playback starts on the main
     * thread.
     */
    private void startCountdownTimer() {
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                if (switchPending) {
                    switchCountdown--;
                    if (switchCountdown <= 0) {
                        switchHandler.sendEmptyMessage(0);
                        switchPending = false;
                    }
                }
            }
        };
        countdownTimer.schedule(countdownTask, 1000L, 1000L);
    }

    /**
     * Sends a problem report at most once per 5-minute cooldown. The report holds channel number
     * and name, app name and version, MAC, serial, model, build id and display, and the
     * lower-cased time-zone id. It is sent on a new thread so the network call does not block the
     * UI.
     */
    private void sendFeedback(final String problem) {
        if (problem != null && currentChannel != null) {
            setChannelListVisible(false);
            showChannelInfo(false);
            if (!feedbackAllowed) {
                showToast(getResources().getString(2131492914));
                return;
            }
            feedbackAllowed = false;
            final String info = "[\u8282\u76ee\u9891\u9053=" + currentChannel.getSeq() + "]\n[\u8282\u76ee\u540d\u79f0="
                    + currentChannel.getDname() + "]\n[APP\u540d\u79f0=" + MyApplication.getInstance().appName
                    + "]\n[APP\u7248\u672c=" + appVersion + "]\n[MAC=" + deviceNumber + "]\n[SN="
                    + DeviceUtils.getSerial() + "]\n[MODEL=" + Build.MODEL + "]\n[ID=" + Build.ID
                    + "]\n[DISPLAY=" + Build.DISPLAY + "]\n[ZONE=" + TimeZone.getDefault().getID().toLowerCase() + "]\n";
            System.out.println("\u6253\u5370" + info);
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        new FeedbackSender().send(info, "\u76f4\u64ad\u95ee\u9898=" + problem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            showToast(currentChannel.getDname() + "(" + currentChannel.getSeq() + "),"
                    + getResources().getString(2131492913));
            startFeedbackCooldown();
        }
    }

    /**
     * Plays the current channel from its first URL without resetting urlIndex. The route depends
     * on the prefix: "force" or "p2p" go to the ForceTV thread (10001); "tvbus" or "vvtvbus" go to
     * TVCore after stopping ForceTV; anything else stops both engines and reaches startPlayback
     * through mainHandler 101.
     */
    @SuppressLint("UseSparseArrays")
    private void playCurrentChannel() {
        showCircleProgress = true;
        bufferPercent = 0;
        stopCurrentPlayer();
        setLoadingVisible(true);
        showChannelInfo(true);
        loadChannelUrls();
        if (currentChannel == null) {
            currentChannel = channelMap.get(0).get(0);
        }
        LiveChannelInfo channel = currentChannel;
        if (channel == null) {
            return;
        }
        List<ChannelUrlItem> urls = channel.getUrl();
        if (urls != null && urls.size() > 0) {
            String url = urls.get(0).getPath().replaceAll(" ", "");
            log.info("\u6253\u5370\u5730\u5740" + url);
            log.debug("nVideo_Url:" + url + "--" + urlIndex);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (url.indexOf("force") != 0 && url.indexOf("p2p") != 0) {
                if (url.indexOf("tvbus") != 0 && url.indexOf("vvtvbus") != 0) {
                    isTvbus = false;
                    tvCore.stop();
                    forceTvHandler.sendEmptyMessage(10002);
                    playbackUrl = url;
                    Message message = new Message();
                    message.what = 101;
                    message.obj = url;
                    mainHandler.sendMessage(message);
                } else {
                    String target = url;
                    // When the server config holds a tvbus token, the link is rewritten through
                    // the video API. An empty result keeps the original link.
                    if (!TextUtils.isEmpty(ServerConfig.current.tvbusToken)) {
                        String converted = MyApplication.getInstance().getVideoApi()
                                .convertTvbusUrl(url, ServerConfig.current.tvbusToken);
                        if (!TextUtils.isEmpty(converted)) {
                            log.info("\u6253\u5370\u5730\u5740\u65b0" + converted);
                            target = converted;
                        }
                    }
                    isTvbus = true;
                    forceTvHandler.sendEmptyMessage(10002);
                    playUrl(target, null);
                }
            } else {
                isTvbus = false;
                tvCore.stop();
                forceTvHandler.sendEmptyMessage(10001);
            }
            clearTip();
        }
    }

    /**
     * Same routing as playCurrentChannel, but for a given path and without showing the loading
     * view or overlay. Line switches and dialog choices use it.
     */
    private void playUrlPath(String path) {
        stopCurrentPlayer();
        loadChannelUrls();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String url = path.replaceAll(" ", "");
        log.info("\u6253\u5370\u5730\u5740" + url);
        if (url.indexOf("force") != 0 && url.indexOf("p2p") != 0) {
            if (url.indexOf("tvbus") != 0 && url.indexOf("vvtvbus") != 0) {
                isTvbus = false;
                tvCore.stop();
                forceTvHandler.sendEmptyMessage(10002);
                playbackUrl = url;
                Message message = new Message();
                message.what = 101;
                message.obj = url;
                mainHandler.sendMessage(message);
            } else {
                if (!TextUtils.isEmpty(ServerConfig.current.tvbusToken)) {
                    String converted = MyApplication.getInstance().getVideoApi()
                            .convertTvbusUrl(url, ServerConfig.current.tvbusToken);
                    if (!TextUtils.isEmpty(converted)) {
                        log.info("\u6253\u5370\u5730\u5740\u65b0" + converted);
                        url = converted;
                    }
                }
                isTvbus = true;
                forceTvHandler.sendEmptyMessage(10002);
                playUrl(url, null);
            }
        } else {
            isTvbus = false;
            tvCore.stop();
            forceTvHandler.sendEmptyMessage(10001);
        }
        clearTip();
    }

    /**
     * Converts "HH:mm:ss" to 12-hour text without seconds, for example "23:15:00" to "11:15 PM".
     */
    private String formatTimeWithSeconds12h(String timeStr) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        Date date;
        try {
            date = format.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return new SimpleDateFormat("hh:mm a").format(date);
    }

    /**
     * Re-enables automatic line switching for the new channel and shows its overlay. A null
     * channel falls back to the first entry under channelMap key 0.
     */
    private void prepareChannel() {
        autoSwitchEnabled = true;
        if (currentChannel == null) {
            currentChannel = channelMap.get(0).get(0);
        }
        if (currentChannel == null) {
            return;
        }
        showChannelInfo(true);
    }

    /**
     * Looks up a typed channel number in allChannels. currentChannelPos becomes the index in that
     * list, and the category is reset to 0 with channelList reloaded from it, so later code
     * indexes the list the match came from. Returns null when nothing matches or the list is
     * empty.
     */
    private LiveChannelInfo findChannelBySeq(String seq) {
        List<LiveChannelInfo> list = allChannels;
        LiveChannelInfo info = null;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < allChannels.size(); i++) {
                if (allChannels.get(i).getSeq().equals(seq)) {
                    info = allChannels.get(i);
                    currentChannelPos = i;
                    if (currentClassifyPos != 0) {
                        currentClassifyPos = 0;
                        channelList.clear();
                        channelList.addAll(channelMap.get(categoryList.get(currentClassifyPos).getCateid()));
                    }
                    return info;
                }
            }
            return info;
        }
        return info;
    }

    /**
     * Used for a fresh channel choice: unlike playCurrentChannel it reloads today's guide and
     * resets urlIndex to 0 before routing the first URL.
     */
    @SuppressLint("UseSparseArrays")
    private void playChannelFromStart() {
        showCircleProgress = true;
        loadTodayEpg();
        bufferPercent = 0;
        urlIndex = 0;
        stopCurrentPlayer();
        setLoadingVisible(true);
        loadChannelUrls();
        showChannelInfo(true);
        if (currentChannel == null) {
            currentChannel = channelMap.get(0).get(0);
        }
        LiveChannelInfo channel = currentChannel;
        if (channel == null) {
            return;
        }
        List<ChannelUrlItem> urls = channel.getUrl();
        if (urls != null && urls.size() > 0) {
            String url = urls.get(0).getPath().replaceAll(" ", "");
            log.info("\u6253\u5370\u5730\u5740" + url);
            log.debug("nVideo_UrlW" + url + "--" + urlIndex);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (url.indexOf("force") != 0 && url.indexOf("p2p") != 0) {
                if (url.indexOf("tvbus") != 0 && url.indexOf("vvtvbus") != 0) {
                    isTvbus = false;
                    tvCore.stop();
                    forceTvHandler.sendEmptyMessage(10002);
                    playbackUrl = url;
                    Message message = new Message();
                    message.what = 101;
                    message.obj = url;
                    mainHandler.sendMessage(message);
                } else {
                    String target = url;
                    if (!TextUtils.isEmpty(ServerConfig.current.tvbusToken)) {
                        String converted = MyApplication.getInstance().getVideoApi()
                                .convertTvbusUrl(url, ServerConfig.current.tvbusToken);
                        if (!TextUtils.isEmpty(converted)) {
                            log.info("\u6253\u5370\u5730\u5740\u65b0" + converted);
                            target = converted;
                        }
                    }
                    isTvbus = true;
                    forceTvHandler.sendEmptyMessage(10002);
                    playUrl(target, null);
                }
            } else {
                isTvbus = false;
                tvCore.stop();
                forceTvHandler.sendEmptyMessage(10001);
            }
            clearTip();
        }
    }

    /**
     * Moves to the next URL, wrapping around. With 3 URLs, index 2 goes to 0. Nothing happens
     * after a manual line choice (autoSwitchEnabled false) or while TVBus init has failed.
     */
    private void switchNextLine() {
        showCircleProgress = false;
        setLoadingVisible(false);
        if (autoSwitchEnabled && !MyApplication.getInstance().tvbusInitFailed) {
            if (urlIndex < currentChannel.getUrl().size() - 1) {
                urlIndex++;
            } else {
                urlIndex = 0;
            }
            System.out.println("\u81ea\u52a8\u5207\u6362\u6e90" + urlIndex);
            bufferPercent = 0;
            if (urlIndex > currentChannel.getUrl().size()) {
                urlIndex = 0;
                autoSwitchEnabled = false;
                return;
            }
            System.out.println("\u81ea\u52a8\u5207\u6362\u6e90qwe" + urlIndex);
            playUrlPath(currentChannel.getUrl().get(urlIndex).getPath());
        }
    }

    /**
     * Fetches a JSON DNS answer with a 15 s timeout and 2 retries and stores the "data" of the
     * first "Answer" entry in resolvedAddress. Failures and malformed replies leave it unchanged.
     */
    private void queryDns(String url) {
        FinalHttp http = new FinalHttp();
        http.configTimeout(15000);
        http.configRequestExecutionRetryCount(2);
        http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        String data = new JSONObject(result).getJSONArray("Answer").getJSONObject(0).getString("data");
                        resolvedAddress = data;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Used after a decoder change: stop the old view, switch which view is visible, then play
     * playbackUrl in the new one.
     */
    private void refreshPlayerView() {
        stopCurrentPlayer();
        updatePlayerView();
        startPlayback();
    }

    /**
     * Builds the typed channel number. At four digits the next key starts a new number, so "1234"
     * followed by 5 becomes "5".
     */
    private void appendDigit(String numberCode) {
        String current = channelNumberView.getText().toString();
        if (current != null) {
            if (current.length() >= 4) {
                channelNumberView.setText(numberCode);
            } else {
                channelNumberView.setText(channelNumberView.getText() + numberCode);
            }
        }
        scheduleInputReset();
    }

    /**
     * Makes the view that decodeType selects visible. The system view is raised over the window
     * surface with setZOrderOnTop and setZOrderMediaOverlay.
     */
    private void updatePlayerView() {
        if (DeviceUtils.playerType == 18) {
            decodeType = 1;
        }
        if (decodeType == 0) {
            systemVideoView.setZOrderOnTop(true);
            systemVideoView.setZOrderMediaOverlay(true);
            systemVideoView.setVisibility(View.VISIBLE);
            upVideoView.setVisibility(View.GONE);
        } else {
            systemVideoView.setVisibility(View.GONE);
            upVideoView.setVisibility(View.VISIBLE);
        }
    }

    private void setCategoryTitle(String title) {
        TextView view = categoryTitleView;
        if (view != null) {
            view.setText(title);
        }
    }

    /**
     * After 15 calls in a row with a buffer of 0, the counter resets and mainHandler 10009 replays
     * the channel from its first URL 4 s later. Any non-zero buffer resets the count.
     */
    private void countStableBuffer() {
        if (bufferPercent == 0) {
            zeroBufferCount++;
        } else {
            zeroBufferCount = 0;
        }
        if (zeroBufferCount >= 15) {
            zeroBufferCount = 0;
            mainHandler.sendEmptyMessageDelayed(10009, 4000L);
        }
    }

    /**
     * Custom toast view placed at the right, 50 px in and 500 px down.
     */
    private void showToast(String text) {
        Toast toast = new Toast(this);
        View toastView = View.inflate(this, 2131427472, null);
        ((TextView) toastView.findViewById(2131296721)).setText(text);
        toast.setView(toastView);
        toast.setGravity(Gravity.RIGHT, 50, 500);
        toast.show();
    }

    /**
     * Replays the current urlIndex on the UI thread.
     */
    private void restartPlayback() {
        runOnUiThread(() -> {
            stopCurrentPlayer();
            playUrlPath(currentChannel.getUrl().get(urlIndex).getPath());
            System.out.println("\u91cd\u65b0\u64ad\u653e");
        });
    }

    /**
     * A retCode of 0 with data opens the playback page. Anything else hides the loading view after
     * 1 s and shows the "not recorded" toast.
     */
    private void parsePlaybackResponse(String json) {
        PlayBackResp cateResp = new Gson().fromJson(json, PlayBackResp.class);
        log.debug("playback cateResp = " + json);
        if (cateResp.getRetCode() == 0) {
            PlayBackInfo playInfo = cateResp.getData();
            if (playInfo != null) {
                openPlaybackPage(playInfo);
                return;
            }
            log.debug("playback plays == null");
        }
        loadingHandler.sendEmptyMessageDelayed(2, 1000L);
        showToast("The Playback has not been recorded yet.");
    }

    /**
     * Each Timer is cancelled inside one try so that a failure cannot stop onDestroy.
     */
    private void cancelTimers() {
        try {
            if (hideListTimer != null) {
                hideListTimer.cancel();
            }
            if (inputTimer != null) {
                inputTimer.cancel();
            }
            if (hintTimer != null) {
                hintTimer.cancel();
            }
            if (infoTimer != null) {
                infoTimer.cancel();
            }
            if (feedbackTimer != null) {
                feedbackTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the decoder and the last category and channel positions saved as strings. Any missing
     * or unparsable value leaves a default of 0, or 1 for the decoder, because the single try
     * catches the exception.
     */
    private void restoreSharedPrefs() {
        try {
            String decodePos = new PreferenceStore(context).getString2("channel_decodepos");
            if (decodePos != null && !decodePos.equals("")) {
                decodeType = Integer.parseInt(decodePos);
            } else {
                decodeType = 1;
            }
            String classifyPos = new PreferenceStore(context).getString2("channel_classifyid");
            if (classifyPos != null && !classifyPos.equals("")) {
                savedClassifyPos = Integer.parseInt(classifyPos);
                currentClassifyPos = savedClassifyPos;
            } else {
                savedClassifyPos = 0;
            }
            String channelIndex = new PreferenceStore(context).getString2("channel_index");
            if (channelIndex != null && !channelIndex.equals("")) {
                savedChannelPos = Integer.parseInt(channelIndex);
                currentChannelPos = savedChannelPos;
            } else {
                savedChannelPos = 0;
            }
            log.debug("currentChannelPos" + currentChannelPos + "+" + currentClassifyPos);
        } catch (Exception e) {
            e.printStackTrace();
            log.debug("fetchSharedData....exec.");
        }
    }

    /**
     * Builds a fixed info object with download_flowkbps "100" and hands it to mainHandler 10004 on
     * the main thread.
     */
    private void requestForceTvInfo() {
        log.debug("forceTvChannelInfo.....");
        ForceTVChannelInfo channelInfo = new ForceTVChannelInfo();
        channelInfo.setDownload_flowkbps("100");
        Message msg = new Message();
        msg.what = 10004;
        msg.obj = channelInfo;
        mainHandler.sendMessage(msg);
    }

    /**
     * Asks ForceTV for a local stream address for the current p2p line. When one comes back, it
     * starts the view through mainHandler 1000 and begins polling status every 1.5 s while loading
     * is shown.
     */
    private void startForceTvPlay() {
        String[] params = parseP2pPath();
        if (params == null) {
            return;
        }
        playbackUrl = forceTvClient.switchChannel(params[0], params[1]);
        if (!TextUtils.isEmpty(playbackUrl)) {
            mainHandler.sendEmptyMessage(1000);
            forceTvHandler.sendEmptyMessageDelayed(10003, 1500L);
        }
    }

    private String[] parseP2pPath() {
        List<ChannelUrlItem> list = currentChannel.getUrl();
        if (list != null && list.size() != 0) {
            if (urlIndex >= list.size()) {
                urlIndex = list.size() - 1;
            }
            String path = list.get(urlIndex).getPath();
            if (!TextUtils.isEmpty(path) && path.contains("p2p://")) {
                String[] params = path.substring(path.indexOf("//") + 2).split("/");
                if (params.length == 2) {
                    return params;
                }
            }
        }
        return null;
    }

    /**
     * Creates the category, channel and guide adapters from the current category. It must run
     * after restoreCurrentChannel, because ChannelAdapter needs currentChannel's seq to mark the
     * playing row.
     */
    private void initAdapters() {
        channelList.clear();
        channelList.addAll(channelMap.get(categoryList.get(currentClassifyPos).getCateid()));
        categoryAdapter = new LiveCateAdapter(this, categoryList);
        categoryListView.setAdapter(categoryAdapter);
        channelAdapter = new ChannelAdapter(this, channelList, currentChannel.getSeq());
        channelListView.setAdapter(channelAdapter);
        try {
            if (categoryList != null) {
                currentClassify = categoryList.get(0).getClassify();
            }
            setCategoryTitle(currentClassify);
        } catch (Exception e) {
            e.printStackTrace();
        }
        epgAdapter = new EpgAdapter(this, epgList);
        epgListView.setAdapter(epgAdapter);
        initEpgDayAdapter();
    }

    /**
     * Finds the programme running now in epgList and fills the overlay's start, end, titles and
     * progress. Example of the time format: "10:00:00 -- 11:00:00" split on "-" gives "10:00:00 ",
     * "" and " 11:00:00", and cutting at the last colon keeps "10:00" and "11:00".
     */
    private void refreshEpgInfo() {
        is24HourFormat = DateFormat.is24HourFormat(context);
        try {
            String time12h;
            if (!is24HourFormat) {
                time12h = new SimpleDateFormat("MM-dd-yyyy hh:mm a").format(new Date(System.currentTimeMillis()));
            } else {
                time12h = "";
            }
            String time24h = new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(System.currentTimeMillis()));
            Boolean found = false;
            nowTime = hourMinuteFormat.parse(time24h.split(" ")[1]);
            if (epgList != null && epgList.size() > 0) {
                nowMillis = nowTime.getTime();
                String time = epgList.get(0).getTime();
                firstEpgTitle = epgList.get(0).getTitle();
                String[] parts = time.split("-");
                if (parts != null && parts.length > 2) {
                    epgStartText = parts[0].trim().substring(0, parts[0].trim().lastIndexOf(":"));
                    epgEndText = parts[2].trim().substring(0, parts[2].trim().lastIndexOf(":"));
                    epgStartMillis = hourMinuteFormat.parse(epgStartText).getTime();
                    epgEndMillis = hourMinuteFormat.parse(epgEndText).getTime();
                    // If today's first programme starts at or after now and the list is closed,
                    // something from yesterday may still be running. Once yesterday's end has
                    // passed, the first programme is shown as coming next with a progress of 0.
                    if (epgStartMillis >= nowMillis && listLayout.getVisibility() == View.GONE
                            && !dateListView.isFocused()) {
                        timeTextView.setText(is24HourFormat ? time24h : time12h);
                        if (previousDayEndMillis != 0L && nowMillis >= previousDayEndMillis) {
                            previousDayEndMillis = 0L;
                            epgStartView.setText(is24HourFormat ? epgStartText : formatTime12h(epgStartText));
                            epgEndView.setText(is24HourFormat ? epgEndText : formatTime12h(epgEndText));
                            if (currentChannel.getDname().contains("||")) {
                                epgTitleView.setText(getDisplayName(currentChannel.getDname()));
                            } else {
                                epgTitleView.setText("");
                            }
                            nextEpgTitleView.setText(firstEpgTitle);
                            found = true;
                            currentEpgIndex = 0;
                            epgDuration = Math.abs(epgEndMillis - epgStartMillis);
                            epgElapsed = Math.abs(nowMillis - epgStartMillis);
                            progressPercent = (int) ((float) epgElapsed / epgDuration * 100 + 0.5);
                            epgProgressBar.setProgress(0);
                            loadingPreviousDay = false;
                            return;
                        }
                        // today's first programme has not started: load yesterday's list
                        loadingPreviousDay = true;
                        loadEpg(formatDateOffset(1, 0));
                        return;
                    }
                }
                // Takes the first entry that crosses midnight (end before start) or that contains
                // now. The next pass shows the following title and stops; with no match the title
                // and progress are left as they were.
                for (int i = 0; i < epgList.size(); i++) {
                    loopEpgItem = epgList.get(i);
                    if (found) {
                        String title = loopEpgItem.getTitle();
                        nextEpgTitleView.setText(title);
                        break;
                    }
                    String[] itemParts = loopEpgItem.getTime().split("-");
                    if (itemParts == null || itemParts.length <= 2) {
                        continue;
                    }
                    epgStartText = itemParts[0].trim().substring(0, itemParts[0].trim().lastIndexOf(":"));
                    epgEndText = itemParts[2].trim().substring(0, itemParts[2].trim().lastIndexOf(":"));
                    epgStartMillis = hourMinuteFormat.parse(epgStartText).getTime();
                    epgEndMillis = hourMinuteFormat.parse(epgEndText).getTime();
                    // Math.abs keeps the numbers positive. For example "23:30 -- 00:30" at 23:45
                    // gives a duration of 23 h, an elapsed time of 15 min and a progress of about
                    // 1, because the end is taken on the same reference day.
                    if (epgEndMillis - epgStartMillis < 0L) {
                        // programme running past midnight
                        epgStartView.setText(is24HourFormat ? epgStartText : formatTime12h(epgStartText));
                        epgEndView.setText(is24HourFormat ? epgEndText : formatTime12h(epgEndText));
                        String title = loopEpgItem.getTitle();
                        if (currentChannel.getDname().contains("||")) {
                            epgTitleView.setText(getDisplayName(currentChannel.getDname()));
                        } else {
                            epgTitleView.setText(title);
                        }
                        found = true;
                        currentEpgIndex = i;
                        epgDuration = Math.abs(epgEndMillis - epgStartMillis);
                        epgElapsed = Math.abs(nowMillis - epgStartMillis);
                        progressPercent = (int) ((float) epgElapsed / epgDuration * 100 + 0.5);
                        epgProgressBar.setProgress(progressPercent);
                    } else if (epgStartMillis < nowMillis && epgEndMillis > nowMillis) {
                        epgStartView.setText(is24HourFormat ? epgStartText : formatTime12h(epgStartText));
                        epgEndView.setText(is24HourFormat ? epgEndText : formatTime12h(epgEndText));
                        String title = loopEpgItem.getTitle();
                        if (currentChannel.getDname().contains("||")) {
                            epgTitleView.setText(getDisplayName(currentChannel.getDname()));
                        } else {
                            epgTitleView.setText(title);
                        }
                        found = true;
                        currentEpgIndex = i;
                        epgDuration = epgEndMillis - epgStartMillis;
                        epgElapsed = nowMillis - epgStartMillis;
                        progressPercent = (int) ((float) epgElapsed / epgDuration * 100 + 0.5);
                        epgProgressBar.setProgress(progressPercent);
                    }
                }
            } else {
                epgStartView.setText("");
                epgEndView.setText("");
                if (currentChannel.getDname().contains("||")) {
                    epgTitleView.setText(getDisplayName(currentChannel.getDname()));
                } else {
                    epgTitleView.setText("");
                }
                nextEpgTitleView.setText("");
            }
            timeTextView.setText(is24HourFormat ? time24h : time12h);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void clearTip() {
        speedView.setText("");
    }

    /**
     * Loads the category and channel data from MyApplication. Without categories or channels it
     * returns before restoring a channel or posting message 1, so no playback starts. Message 1 is
     * delayed 300 ms and builds the lists and starts playback.
     */
    private void initData() {
        dismissListener = new DialogDismissListener();
        try {
            categoryList = MyApplication.liveCateList;
            allChannels = MyApplication.liveChannelMap.get(0);
            deviceNumber = DeviceInfo.getMac();
            appLabel = getResources().getString(com.catv.livetv.R.string.app_name);
            appVersion = DeviceUtils.getVersionName();
            String devicePrefix = LivePlusConfig.devicePrefix;
            if (devicePrefix != null && !devicePrefix.equals("")) {
                AppConstants.devicePrefix = devicePrefix;
            }
            if (categoryList == null || categoryList.size() <= 0 || allChannels == null || allChannels.size() <= 0) {
                return;
            }
            restoreCurrentChannel();
            mainHandler.sendEmptyMessageDelayed(1, 300L);
            bindButtonClicks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the saved channel, using channel 0 when the saved index lies past its category's
     * end. A null entry falls back to the first channel under key 0 and resets both positions.
     */
    private void restoreCurrentChannel() {
        channelMap = MyApplication.liveChannelMap;
        if (savedChannelPos >= channelMap.get(categoryList.get(savedClassifyPos).getCateid()).size()) {
            savedChannelPos = 0;
            currentChannelPos = 0;
        }
        currentChannel = channelMap.get(categoryList.get(savedClassifyPos).getCateid()).get(savedChannelPos);
        if (currentChannel == null) {
            currentChannel = channelMap.get(0).get(0);
            currentClassifyPos = 0;
            currentChannelPos = 0;
        }
    }

    /**
     * Lists today and the six days before it, plus five later days for channels whose classifyId
     * is not 1002. Today therefore stays at position 6, which the rest of the class relies on.
     */
    private void initEpgDayAdapter() {
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        calendar.setTime(new Date());
        monthView.setText(e.a(currentMonth));
        dateList.clear();
        for (int i = 6; i >= 0; i--) {
            String day = formatDateOffset(i, 1);
            dateList.add(day);
        }
        if (channelList != null && !channelList.isEmpty() && currentChannelPos < channelList.size()
                && currentChannelPos >= 0) {
            int classifyId = channelList.get(currentChannelPos).getClassifyId();
            log.debug("initEpgDayAdapter classifyId =" + classifyId);
            if (classifyId != 1002) {
                for (int i = 1; i < 6; i++) {
                    String day = formatDateOffset(-i, 1);
                    dateList.add(day);
                }
            }
        }
        dateAdapter = new DayAdapter(this, dateList);
        dateListView.setAdapter(dateAdapter);
    }

    /**
     * Both video views open the list on a tap when it is closed and close it when it is open. They
     * return false so the views still get the touch.
     */
    private void bindListListeners() {
        categoryListView.setOnItemClickListener(categoryItemClick);
        categoryListView.setOnItemSelectedListener(categoryItemSelected);
        channelListView.setOnItemClickListener(channelItemClick);
        channelListView.setOnItemSelectedListener(channelItemSelected);
        channelListView.setOnFocusChangeListener(channelFocusListener);
        channelListView.setOnItemLongClickListener(channelLongClick);
        dateListView.setOnItemSelectedListener(dateSelected);
        dateListView.setOnFocusChangeListener(dateFocusListener);
        dateListView.setOnItemClickListener(dateClick);
        epgListView.setOnItemClickListener(epgItemClick);
        epgListView.setOnItemSelectedListener(epgItemSelected);
        epgListView.setOnFocusChangeListener(epgFocusListener);
        upVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                fromKey = false;
                if (listLayout.getVisibility() == View.GONE) {
                    showChannelInfo(false);
                    focusChannelList();
                    setChannelListVisible(true);
                } else if (listLayout.getVisibility() == View.VISIBLE) {
                    setChannelListVisible(false);
                }
                return false;
            }
        });
        systemVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                fromKey = false;
                if (listLayout.getVisibility() == View.GONE) {
                    showChannelInfo(false);
                    focusChannelList();
                    setChannelListVisible(true);
                } else if (listLayout.getVisibility() == View.VISIBLE) {
                    setChannelListVisible(false);
                }
                return false;
            }
        });
    }

    /**
     * Creates the main-thread Handlers. This must happen before initData, which posts message 1 to
     * mainHandler, and before NetSpeedMonitor, which receives mainHandler.
     */
    @SuppressLint("HandlerLeak")
    private void initHandlers() {
        toastHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 11:
                        Toast.makeText(context, AppConstants.tips.connectTip, Toast.LENGTH_SHORT).show();
                        break;
                    case 12:
                        Toast.makeText(context, AppConstants.tips.initErrorTip, Toast.LENGTH_SHORT).show();
                        break;
                    case 13:
                        Toast.makeText(context, AppConstants.tips.authErrorTip, Toast.LENGTH_LONG).show();
                        break;
                    case 14:
                        Toast.makeText(context, AppConstants.tips.authDeniedTip, Toast.LENGTH_LONG).show();
                        break;
                    case 15:
                        Toast.makeText(context, AppConstants.tips.networkTip, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                super.handleMessage(message);
            }
        };
        // The central dispatcher: 1 initialises the lists and plays, 101, 1000 and 1001 start the
        // view, 301 resolves the typed number, 10009 replays, and 10010 evaluates a speed reading.
        // Messages are dropped while isStopped is set.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (isStopped) {
                    return;
                }
                switch (msg.what) {
                    case 1:
                        initAdapters();
                        bindListListeners();
                        playCurrentChannel();
                        break;
                    case 22:
                        categoryListView.setSelection(0);
                        break;
                    case 101:
                        startPlayback();
                        break;
                    // Plays the line at urlIndex directly when its path starts with "http",
                    // otherwise through ForceTV.
                    case 110: {
                        List<ChannelUrlItem> list = currentChannel.getUrl();
                        if (list == null || list.size() <= 0) {
                            return;
                        }
                        String path = list.get(urlIndex).getPath();
                        if (path.indexOf("http") == 0) {
                            playbackUrl = path;
                            Message playMsg = new Message();
                            playMsg.what = 101;
                            playMsg.obj = path;
                            mainHandler.sendMessage(playMsg);
                        } else {
                            forceTvHandler.sendEmptyMessage(10001);
                        }
                        break;
                    }
                    case 200:
                        setChannelListVisible(false);
                        break;
                    case 400:
                        showChannelInfo(false);
                        break;
                    case 10004:
                        handleForceTvInfo((ForceTVChannelInfo) msg.obj);
                        break;
                    case 300:
                        channelHintView.setText("");
                        break;
                    // The typed number is cleared before the lookup. A miss shows a hint that
                    // disappears after 2 s, and a hit restarts playback on that channel from its
                    // first URL.
                    case 301:
                        try {
                            String numInput = channelNumberView.getText().toString();
                            channelNumberView.setText("");
                            LiveChannelInfo channel = findChannelBySeq(numInput);
                            if (channel == null) {
                                log.debug("no this video");
                                channelHintView.setText(2131493066);
                                scheduleHideInput();
                            } else {
                                currentChannel = channel;
                                prepareChannel();
                                playChannelFromStart();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1000:
                    case 1001:
                        startPlayback();
                        break;
                    case 10009:
                        prepareChannel();
                        playChannelFromStart();
                        break;
                    // msg.obj is a numeric string. In direct or ForceTV mode it is also shown,
                    // with ".000" shortened to ".0". Values below 10 count as slow, and an open
                    // password dialog holds back the line switch.
                    case 10010: {
                        System.out.println("\u5f53\u524d\u7f51\u901f\uff1a " + msg.obj.toString());
                        if (!isTvbus) {
                            showProgress(msg.obj.toString().replace(".000", ".0"), 0);
                        }
                        double downloadRate = Double.valueOf(msg.obj.toString());
                        if (downloadRate < 10.0) {
                            lowSpeedCount++;
                            stallCount++;
                            // switch to the next line after repeated slow readings unless a password prompt is open
                            if (passwordDialog != null
                                    ? lowSpeedCount > 3 && !passwordDialog.isShowing()
                                    : lowSpeedCount > 3) {
                                lowSpeedCount = 0;
                                switchNextLine();
                            }
                            if (stallCount > 6) {
                                errorLayout.setVisibility(View.VISIBLE);
                                stallCount = 0;
                            }
                        } else {
                            lowSpeedCount = 0;
                            stallCount = 0;
                        }
                        break;
                    }
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // Shows (1) or hides (2) the loading view and parses a playback reply (10006) on the main
        // thread.
        loadingHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 1:
                        setLoadingVisible(true);
                        break;
                    case 2:
                        setLoadingVisible(false);
                        break;
                    case 10006:
                        parsePlaybackResponse((String) message.obj);
                        break;
                    default:
                        break;
                }
                super.handleMessage(message);
            }
        };
    }

    /**
     * Returns the text after "||": "abc||xyz" gives "xyz". When "||" ends the name, as in "abc||",
     * the index after it equals the length and the name is returned unchanged.
     */
    public String getDisplayName(String name) {
        int length;
        if (name != null) {
            length = name.length();
        } else {
            length = 0;
        }
        if (!TextUtils.isEmpty(name) && name.contains("||")) {
            int index = name.indexOf("||");
            if (-1 != index) {
                name.substring(0, index);
                index += 2;
                if (index < length) {
                    name = name.substring(index, length);
                }
            }
        }
        return name;
    }

    /**
     * Records today as yyyyMMdd in todayDate, which requestEpgPlayback compares against, then
     * loads today's guide.
     */
    public void loadTodayEpg() {
        todayDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
        loadEpg(todayDate);
    }

    /**
     * Writes the bitmap as PNG. Errors are only printed, and the stream is closed in finally even
     * when compress fails.
     */
    public void saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the guide for the channel at currentChannelPos on the given day. A channel without an
     * alias gets an empty guide straight away. Otherwise the request goes to epgUrl plus
     * "zone/alias/date.json", with that same path as cache key and a 30-minute (1,800,000 ms)
     * cache lifetime.
     */
    public void loadEpg(String date) {
        LiveChannelInfo info = channelList.get(currentChannelPos);
        String alias = info.getAlias();
        channelTitleView.setText(info.getDname());
        if (TextUtils.isEmpty(alias)) {
            epgList.clear();
            if (listLayout.getVisibility() == View.VISIBLE && channelListView.isFocused()
                    && epgLayout.getVisibility() != View.VISIBLE) {
                epgHandler.sendEmptyMessage(10007);
            }
            refreshEpgInfo();
            return;
        }
        System.out.println("epg\u65e5\u671f" + date);
        String path = TimeZone.getDefault().getID().toLowerCase() + "/" + alias + "/" + date + ".json";
        String epgUrl = AppConfig.ApiUrls.epgUrl + path;
        log.debug("getOrder=" + currentChannel.getSeq());
        log.debug("epgUrl=" + epgUrl);
        OkGo.<ChannelEpg>get(epgUrl)
                .tag(this)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheKey(path)
                .cacheTime(1800000L)
                .execute(new EpgCallback());
    }

    /**
     * Layout click handler for the keypad buttons; it forwards the press only while a channel
     * search dialog exists.
     */
    public void doClick(View view) {
        ChannelSearchDialog dialog = this.channelSelectDialog;
        if (dialog != null) {
            dialog.onKeypadClick(view);
        }
    }

    /**
     * Back first closes an open channel list. Otherwise it saves positions and finishes.
     */
    @Override
    @SuppressLint("ShowToast")
    public void onBackPressed() {
        if (listLayout.getVisibility() == View.VISIBLE) {
            setChannelListVisible(false);
            return;
        }
        saveHistory();
        finish();
    }

    /**
     * The order matters: the ForceTV thread and handler exist before anything sends to them, saved
     * prefs set decodeType before updatePlayerView picks a view, views are found before handlers
     * and data use them, and handlers exist before initData posts message 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        forceTvClient = new ForceTV();
        tvCore = MyApplication.getInstance().getTVCore();
        forceTvThread = new HandlerThread("ForceTV_Handler");
        forceTvThread.start();
        forceTvHandler = new ForceTvHandler(forceTvThread.getLooper());
        uiHandler = new Handler();
        pauseMusicPlayer();
        setContentView(2131427437);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        restoreSharedPrefs();
        findViews();
        updatePlayerView();
        initHandlers();
        showProgress("initing....", 0);
        initData();
        startCountdownTimer();
        registerMessageReceiver();
        new NetSpeedMonitor(this, mainHandler).start();
    }

    /**
     * Setting isStopped first makes late Handler messages and events return early while the views
     * and the ForceTV thread are torn down.
     */
    @Override
    protected void onDestroy() {
        isStopped = true;
        unregisterReceiver(msgReceiver);
        cancelTimers();
        VideoView videoView = this.systemVideoView;
        if (videoView != null) {
            videoView.stopPlayback();
            this.systemVideoView.suspend();
        }
        UpVideoView upView = this.upVideoView;
        if (upView != null) {
            upView.e();
            this.upVideoView.a(true);
            this.upVideoView = null;
        }
        forceTvThread.quitSafely();
        super.onDestroy();
    }

    /**
     * Receives a problem report chosen elsewhere and sends it with the current channel's details.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedbackInfo feedback) {
        sendFeedback(feedback.getName());
    }

    /**
     * Dispatches TVCore callbacks on the main thread. onInited clears the init-failure flag, so
     * the retry loop in retryHandler stops. onPrepared starts the view only when a local URL was
     * parsed, and onInfo also drives the stall checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TVBusEvent event) {
        if (isStopped) {
            return;
        }
        switch (event.event) {
            case "onInited":
                tvbusTipView.setText("");
                MyApplication.getInstance().tvbusInitFailed = false;
                parseCallbackInfo(event.event, event.result);
                break;
            case "onPrepared":
                if (parseCallbackInfo(event.event, event.result)) {
                    startPlayback();
                }
                break;
            case "onInfo":
                parseCallbackInfo(event.event, event.result);
                checkNetworkSpeed(event.result);
                break;
            case "onStart":
            case "onStop":
            case "onQuit":
                parseCallbackInfo(event.event, event.result);
                break;
            default:
                break;
        }
    }

    /**
     * Only dismisses the programme popup; the copied list is not used further.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<EpgItem> epgItems) {
        List<EpgItem> tmpItems = new ArrayList<EpgItem>();
        tmpItems.addAll(epgItems);
        if (epgPopup.isShowing()) {
            epgPopup.dismiss();
        }
    }

    /**
     * Every key sets fromKey, and the event is still passed to super at the end. Key codes 136 and
     * 169 show the info overlay and open the channel search, respectively.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        fromKey = true;
        log.debug("keyCode =" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (listLayout.getVisibility() == View.GONE) {
                    showChannelInfo(false);
                    focusChannelList();
                    setChannelListVisible(true);
                }
                break;
            // MENU toggles a favourite when the channel column has focus; otherwise it opens the
            // decoder dialog.
            case KeyEvent.KEYCODE_MENU:
                if (channelListView.isFocused()) {
                    int channelPosition = channelListView.getSelectedItemPosition();
                    log.debug("channelPosition =" + channelPosition);
                    if (channelList != null && !channelList.isEmpty() && channelPosition >= 0
                            && channelPosition < channelList.size()) {
                        toggleFavorite(channelList.get(channelPosition));
                    }
                    return true;
                }
                setChannelListVisible(false);
                showChannelInfo(false);
                showDecodeDialog();
                break;
            case 136:
                showChannelInfo(true);
                break;
            case 169:
                showChannelDialog();
                return true;
            case KeyEvent.KEYCODE_0:
                appendDigit("0");
                break;
            case KeyEvent.KEYCODE_1:
                appendDigit("1");
                break;
            case KeyEvent.KEYCODE_2:
                appendDigit("2");
                break;
            case KeyEvent.KEYCODE_3:
                appendDigit("3");
                break;
            case KeyEvent.KEYCODE_4:
                appendDigit("4");
                break;
            case KeyEvent.KEYCODE_5:
                appendDigit("5");
                break;
            case KeyEvent.KEYCODE_6:
                appendDigit("6");
                break;
            case KeyEvent.KEYCODE_7:
                appendDigit("7");
                break;
            case KeyEvent.KEYCODE_8:
                appendDigit("8");
                break;
            case KeyEvent.KEYCODE_9:
                appendDigit("9");
                break;
            // Up moves to the next channel in the list and down to the previous one. Both only
            // take effect while the list is closed.
            case KeyEvent.KEYCODE_DPAD_UP:
                switchChannel(true);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                switchChannel(false);
                break;
            // From the channel column, left opens and focuses the category column. With the list
            // closed it opens the channel search, and from the guide or date columns it returns
            // focus to the channels once those columns are hidden.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (channelListView.getVisibility() == View.VISIBLE && channelListView.isFocused()) {
                    categoryListView.setVisibility(View.VISIBLE);
                    categoryListView.setFocusable(true);
                    categoryListView.setFocusableInTouchMode(true);
                    categoryListView.requestFocus();
                    categoryListView.setSelection(currentClassifyPos);
                    categoryAdapter.setSelectedPosition(currentClassifyPos);
                } else {
                    if (listLayout.getVisibility() == View.VISIBLE && channelListView.isFocused()) {
                        break;
                    }
                    if (listLayout.getVisibility() == View.GONE) {
                        showChannelDialog();
                        break;
                    }
                    if (dateListView.getVisibility() != View.GONE || categoryListView.getVisibility() != View.GONE) {
                        break;
                    }
                    channelListView.setFocusable(true);
                    epgListView.setFocusable(false);
                    channelListView.setFocusableInTouchMode(true);
                    channelListView.requestFocus();
                }
                epgHandler.sendEmptyMessage(10004);
                break;
            // From the channel column, right opens the date column on today and loads today's
            // guide. From the category column it hides that column, and with the list closed it
            // opens the line dialog.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (listLayout.getVisibility() == View.VISIBLE && channelListView.isFocused()
                        && epgLayout.getVisibility() != View.VISIBLE) {
                    categoryListView.setFocusable(false);
                    dateListView.setVisibility(View.VISIBLE);
                    dateListView.setSelection(6);
                    dateAdapter.setSelectedPosition(6);
                    dateAdapter.setTodayPosition(6);
                    loadingPreviousDay = false;
                    loadTodayEpg();
                    break;
                }
                if (categoryListView.isFocused()) {
                    categoryListView.setVisibility(View.GONE);
                    channelListView.setFocusable(true);
                    channelListView.setFocusableInTouchMode(true);
                    channelListView.requestFocus();
                    break;
                }
                if (listLayout.getVisibility() != View.VISIBLE && currentChannel != null) {
                    showLineDialog();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Coming back from another screen replays the current channel, since onStop stopped all
     * engines.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        playCurrentChannel();
    }

    /**
     * Message 10011 re-checks TVBus initialisation 100 ms after resuming.
     */
    @Override
    protected void onResume() {
        isStopped = false;
        super.onResume();
        retryHandler.sendEmptyMessageDelayed(10011, 100L);
        if (openedDateSettings) {
            setChannelListVisible(false);
            refreshEpgInfo();
        }
    }

    /**
     * Stops TVCore, the view and ForceTV and saves positions. isStopped blocks Handler work until
     * onResume clears it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        log.debug("onStop..onStop");
        setChannelListVisible(false);
        isStopped = true;
        tvCore.stop();
        saveAndStop();
        CircleProgressView view = circleProgress;
        if (view != null) {
            view.release();
        }
    }

    /**
     * Levels 60 and 80 are ComponentCallbacks2.TRIM_MEMORY_MODERATE and TRIM_MEMORY_COMPLETE. Only
     * at those levels are both views released or suspended.
     */
    @Override
    public void onTrimMemory(int level) {
        if (level == 60 || level == 80) {
            UpVideoView upView = this.upVideoView;
            if (upView != null) {
                upView.a(true);
            }
            VideoView videoView = this.systemVideoView;
            if (videoView != null) {
                videoView.suspend();
            }
        }
    }

    /**
     * Runs on forceTvThread: 10001 starts a p2p channel, 10002 stops all ForceTV channels and the
     * status poll, 10003 polls status every 1.5 s while loading is shown, and 10005 fetches
     * playback info.
     */
    class ForceTvHandler extends Handler {
        public ForceTvHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isStopped) {
                return;
            }
            switch (msg.what) {
                case 10001:
                    startForceTvPlay();
                    break;
                case 10002:
                    forceTvHandler.removeMessages(10003);
                    ForceTV.stopAllChannels();
                    break;
                case 10003:
                    // poll the p2p status while the loading view is shown
                    if (loadingLayout.getVisibility() == View.VISIBLE) {
                        forceTvHandler.removeMessages(10003);
                        requestForceTvInfo();
                        forceTvHandler.sendEmptyMessageDelayed(10003, 1500L);
                    }
                    break;
                case 10005:
                    loadPlayback(msg.arg1, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives guide JSON from OkGo. loadingPreviousDay decides whether a result fills epgList or
     * previousEpgList, so it must be set before loadEpg is called.
     */
    private class EpgCallback extends JsonCallback<ChannelEpg> {
        @Override
        public void onError(Response<ChannelEpg> response) {
            System.out.println("\u8282\u76ee\u5931\u8d25");
            if (!loadingPreviousDay) {
                epgList.clear();
                epgAdapter.notifyDataSetChanged();
                if (listLayout.getVisibility() == View.VISIBLE && dateListView.isFocused()) {
                    epgHandler.sendEmptyMessage(10007);
                }
                refreshEpgInfo();
            }
        }

        @Override
        public void onStart(Request<ChannelEpg, ? extends Request> request) {
            if (!loadingPreviousDay && listLayout.getVisibility() == View.VISIBLE
                    && dateListView.getVisibility() == View.VISIBLE) {
                dateListView.requestFocus();
                epgHandler.sendEmptyMessage(10006);
            }
            super.onStart(request);
        }

        /**
         * A previous-day result goes to showPreviousDayEpg through 10008. A today or selected-day
         * result replaces epgList and shows it if the date column has focus. The overlay is
         * redrawn in every case.
         */
        @Override
        public void onSuccess(Response<ChannelEpg> response) {
            ChannelEpg resp = response.body();
            if (resp != null && resp.getEpgList() != null) {
                if (loadingPreviousDay) {
                    previousEpgList = resp.getEpgList();
                    epgHandler.sendEmptyMessage(10008);
                } else {
                    epgList = resp.getEpgList();
                    if (listLayout.getVisibility() == View.VISIBLE && dateListView.isFocused()) {
                        epgHandler.sendEmptyMessage(10005);
                    }
                }
            } else {
                epgList.clear();
                epgAdapter.notifyDataSetChanged();
            }
            refreshEpgInfo();
        }

        /**
         * Called when OkGo answers from its cache. A focused date column shows the list at once,
         * and a previous-day lookup with the list closed goes to showPreviousDayEpg; each of these
         * returns before the overlay is redrawn.
         */
        @Override
        public void onCacheSuccess(Response<ChannelEpg> response) {
            ChannelEpg resp = response.body();
            if (resp != null && resp.getEpgList() != null) {
                if (listLayout.getVisibility() == View.VISIBLE && dateListView.isFocused()) {
                    epgList = resp.getEpgList();
                    epgHandler.sendEmptyMessage(10005);
                    return;
                }
                if (loadingPreviousDay && listLayout.getVisibility() == View.GONE && !dateListView.isFocused()) {
                    previousEpgList = resp.getEpgList();
                    epgHandler.sendEmptyMessage(10008);
                    return;
                }
                epgList = resp.getEpgList();
            } else {
                epgList.clear();
                epgAdapter.notifyDataSetChanged();
            }
            refreshEpgInfo();
        }
    }

    /**
     * Runs on the Timer thread and only posts 10001 to retryHandler, so the line switch happens on
     * the main thread.
     */
    class ForceTvTimeoutTask extends TimerTask {
        @Override
        public void run() {
            if (retryHandler != null) {
                retryHandler.sendEmptyMessage(10001);
            }
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            }
        }
    }

    /**
     * Applies dialog results by request code. A changed line (101) or a picked channel (102)
     * leaves the switch and plays the URL at urlIndex. Password (103) and decoder (104) results
     * return after handling, and unchanged choices return without playing.
     */
    private class DialogDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (dialog == null) {
                return;
            }
            BaseDialog baseDialog = (BaseDialog) dialog;
            log.debug("getRequestId" + baseDialog.getCode());
            int requestId = baseDialog.getCode();
            switch (requestId) {
                case 101: {
                    ChannelUrlDialog lineDialog = (ChannelUrlDialog) dialog;
                    if (urlIndex != lineDialog.getSelectedIndex()) {
                        autoSwitchEnabled = false;
                        urlIndex = lineDialog.getSelectedIndex();
                        break;
                    }
                    return;
                }
                case 102: {
                    ChannelSearchDialog selectDialog = (ChannelSearchDialog) dialog;
                    if (selectDialog.getSelectedChannel() != null) {
                        currentChannel = selectDialog.getSelectedChannel();
                        currentChannelPos = currentChannel.getIndex();
                        for (int i = 0; i < categoryList.size(); i++) {
                            if (currentChannel.getClassifyId() == categoryList.get(i).getCateid()) {
                                currentClassifyPos = i;
                                break;
                            }
                        }
                        break;
                    }
                    return;
                }
                case 103:
                    if (((PasswordDialog) dialog).isPassed()) {
                        MyApplication.vipUnlocked = true;
                        selectCategory(categoryAdapter.getSelectedPosition());
                    }
                    return;
                case 104: {
                    FeedbackDialog decodeDialog = (FeedbackDialog) dialog;
                    if (decodeDialog.getSelectedIndex() != -1 && decodeType != decodeDialog.getSelectedIndex()) {
                        stopCurrentPlayer();
                        decodeType = decodeDialog.getSelectedIndex();
                        new PreferenceStore(context).putString("channel_decodepos", "" + decodeType);
                        refreshPlayerView();
                    }
                    return;
                }
                default:
                    return;
            }
            // For a channel picked in case 102, urlIndex keeps its earlier value, so this index
            // must be valid for the new channel's URL list.
            String path = currentChannel.getUrl().get(urlIndex).getPath();
            playUrlPath(path);
        }
    }

    /**
     * A do-nothing implementation for callers that need a PlayerEvents.Callback but ignore its
     * messages and progress.
     */
    class EmptyPlayerCallback implements PlayerEvents.Callback {
        @Override
        public void onMessage(String message) {}

        @Override
        public void onProgress(String message, int progress) {}
    }
}
