package ev.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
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

import base.http.callback.JsonCallback;

import com.lanvelor.jni.ErrorMessages;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.activity.BaseActivity;
import com.solvetia.ai.iplay.activity.MainActivity;
import com.solvetia.ai.iplay.dialog.BaseDialog;
import com.solvetia.ai.iplay.util.DeviceInfo;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.solvetia.ai.iplay.util.FavoriteChannelManager;
import com.solvetia.ai.iplay.util.Logger;
import com.solvetia.ai.iplay.model.ChannelUrlItem;
import com.solvetia.ai.iplay.model.EpgItem;
import com.solvetia.ai.iplay.model.FinishEvent;
import com.solvetia.ai.iplay.model.ForceTVChannelInfo;
import com.solvetia.ai.iplay.model.LiveCateInfo;
import com.solvetia.ai.iplay.model.LiveChannelInfo;
import com.solvetia.ai.iplay.model.UnBindEvent;
import com.solvetia.ai.iplay.service.HomeWatcherReceiver;
import com.drarilin.android.ForceTV;
import com.upyun.upplayer.widget.UpVideoView;
import com.cyvolio.aplyer.aplayerdemo.model.FeedbackInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import ev.player.adapter.ChannelAdapter;
import ev.player.adapter.ChannelUrlAdapter;
import ev.player.adapter.EpgAdapter;
import ev.player.adapter.LiveCateAdapter;
import ev.player.broadcast.MsgBroadcastReceiver;
import ev.player.dialog.AccountDialog;
import ev.player.dialog.ChannelSearchDialog;
import ev.player.dialog.ChannelUrlDialog;
import ev.player.dialog.FeedbackDialog2;
import ev.player.dialog.PasswordDialog;
import ev.player.model.ChannelEpg;
import ev.player.model.StringHolder;
import ev.player.util.CryptoUtil;
import ev.player.util.DisplayUtil;
import ev.player.util.PreferenceStore;
import ev.player.util.RetryHttpClient;
import ev.player.view.MyViedeoView;

import ev.player.util.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * State here is read and written from the main thread, from java.util.Timer threads and from the
 * ForceTV HandlerThread; the three message-driven handlers check finishing before acting.
 */
public class MyPhonePlayerActivity extends BaseActivity
{
    /**
     * Unbinds the account off the main thread, on the single-thread executor, while the loading
     * icon animates; on success it tears playback down and returns to MainActivity.
     */
    class UnbindTask extends AsyncTask<Void, Void, Integer>
    {

        @Override
        protected Integer doInBackground(Void... params)
        {
            // The API result is an integer code where 0 means success; any other value is turned
            // into text through ErrorMessages.
            return Integer.valueOf(MyApplication.getInstance().getVideoApi().userb_unbind());
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            loadingIcon.setVisibility(View.INVISIBLE);
            ((AnimationDrawable)loadingIcon.getBackground()).stop();
            if(result.intValue() != 0)
            {
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(context, ErrorMessages.getErrorMessage(context, result.intValue()), 1).show();
            } else
            {
                // unbound must be true before finish(): onDestroy skips the FinishEvent and
                // System.exit only when it is set, so the process and the MainActivity started
                // below keep running.
                unbound = true;
                // From here on the message handlers ignore anything still queued for this
                // activity.
                finishing = true;
                releaseResources();
                // Clears the application-wide state before the main screen is shown again.
                MyApplication.getInstance().reset();
                goToMainActivity();
                finish();
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            loadingIcon.setVisibility(View.VISIBLE);
            ((AnimationDrawable)loadingIcon.getBackground()).start();
        }

        UnbindTask()
        {
        }
    }

    /**
     * Receives the programme guide for one channel and day. Every outcome updates epgItems and the
     * info-bar texts through updateEpgDisplay; the guide panel itself is only changed through
     * epgHandler when the overlay is open and hideCateButton is GONE.
     */
    private class EpgCallback extends JsonCallback<ChannelEpg>
    {

        @Override
        public void onStart(Request<ChannelEpg, ? extends Request> request)
        {
            // Code 10006 makes epgHandler show the loading text in the guide panel.
            if(controlPanel.getVisibility() == View.VISIBLE && hideCateButton.getVisibility() == View.GONE)
                epgHandler.sendEmptyMessage(10006);
            super.onStart(request);
        }

        @Override
        public void onSuccess(Response<ChannelEpg> response)
        {

            ChannelEpg channelEpg = response.body();
            if(channelEpg != null && channelEpg.getEpgList() != null)
            {
                // The field takes the response's list itself; epgHandler's 10005 case later hands
                // it to the adapter. Because sendEmptyMessage only queues, updateEpgDisplay below
                // runs first and sets bestIndex before the handler selects that row.
                epgItems = channelEpg.getEpgList();
                if(controlPanel.getVisibility() == View.VISIBLE && hideCateButton.getVisibility() == View.GONE)
                    epgHandler.sendEmptyMessage(10005);
            } else
            {
                // A body without a list empties the guide held so far and redraws the adapter, so
                // programmes of the previous channel disappear.
                epgItems.clear();
                epgAdapter.notifyDataSetChanged();
            }
            updateEpgDisplay();
        }

        @Override
        public void onCacheSuccess(Response<ChannelEpg> response)
        {
            // Same handling as onSuccess, for a guide served from the OkGo cache under the key set
            // in loadEpg.
            ChannelEpg channelEpg = response.body();
            if(channelEpg != null && channelEpg.getEpgList() != null)
            {
                epgItems = channelEpg.getEpgList();
                if(controlPanel.getVisibility() == View.VISIBLE && hideCateButton.getVisibility() == View.GONE)
                    epgHandler.sendEmptyMessage(10005);
            } else
            {
                epgItems.clear();
                epgAdapter.notifyDataSetChanged();
            }
            updateEpgDisplay();
        }

        @Override
        public void onError(Response<ChannelEpg> response)
        {
            // On a failed request the guide is cleared and, when the panel may show, code 10007
            // displays the empty notice; updateEpgDisplay then blanks the info-bar texts.
            epgItems.clear();
            epgAdapter.notifyDataSetChanged();
            if(controlPanel.getVisibility() == View.VISIBLE && hideCateButton.getVisibility() == View.GONE)
                epgHandler.sendEmptyMessage(10007);
            updateEpgDisplay();
        }

        private EpgCallback()
        {
        }

    }

    /**
     * Runs on forceTvThread's Looper, so the ForceTV calls it makes stay off the main thread.
     * 10001 starts the p2p channel, 10002 stops all ForceTV channels and 10003 polls download info
     * while the loading panel is shown.
     */
    class ForceTvHandler extends Handler
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Messages arriving after the activity starts closing are dropped.
            if(finishing)
                return;
            switch(msg.what)
            {
            default:
                break;

            case MSG_SWITCH_CHANNEL:
                forceTvPlay();
                break;

            case MSG_FORCETV_STOP:
                log.info("forceTvPlay  MSG_FORCETV_STOP");
                // Pending polls are removed first so no info request follows the stop.
                forceTvHandler.removeMessages(MSG_FORCETV_INFO);
                ForceTV.stopAllChannels();
                break;

            case MSG_FORCETV_INFO:
                log.info("forceTvPlay  MSG_FORCETV_INFO");
                // The poll only re-arms itself while loading is visible, so it runs every 1.5 s
                // during buffering and ends on its own once the loading panel is hidden.
                if(loadingPanel.getVisibility() == View.VISIBLE)
                {
                    // Removing before re-sending keeps a single poll queued even when several
                    // callers start polling.
                    forceTvHandler.removeMessages(MSG_FORCETV_INFO);
                    sendForceTvInfoRequest();
                    forceTvHandler.sendEmptyMessageDelayed(MSG_FORCETV_INFO, 1500L);
                }
                break;
            }
        }

        public ForceTvHandler(Looper looper)
        {
            super(looper);
        }
    }

    /**
     * Fires once, 15 s after startReconnectTimer; retryHandler treats 10001 (the value of
     * MSG_PLAY_SWITCH) as a request to move to the next URL.
     */
    class ReconnectTask extends TimerTask
    {

        @Override
        public void run()
        {
            if(retryHandler != null)
                retryHandler.sendEmptyMessage(MSG_SWITCH_CHANNEL);
            // Cancelling ends the Timer's thread, but the field stays non-null, so
            // startReconnectTimer schedules no new attempt until cancelRetryTimer clears it.
            if(forceTvTimer != null)
                forceTvTimer.cancel();
        }

        ReconnectTask()
        {
        }
    }

    /**
     * One dismissal listener for the URL, search, password and decoder dialogs, dispatched on
     * BaseDialog.getCode(). Cases that break fall through to playing currentChannel's URL at
     * pathPos; cases that return leave playback untouched.
     */
    private class DialogDismissListener
        implements android.content.DialogInterface.OnDismissListener
    {

        @Override
        public void onDismiss(DialogInterface dialog)
        {
            if(dialog == null)
                return;
            BaseDialog baseDialog = (BaseDialog)dialog;
            log.info("MyPhonePlayerActivity getRequestId" + baseDialog.getCode());
            switch(baseDialog.getCode())
            {
            case REQ_CHANNEL_URL:
                ChannelUrlDialog urlDialog = (ChannelUrlDialog)dialog;
                // Picking the same path again does nothing. A different path turns autoRetry off,
                // so tryNextUrl stays on the user's choice until refreshChannel turns it back on.
                if(pathPos != urlDialog.getSelectedIndex())
                {
                    autoRetry = false;
                    pathPos = urlDialog.getSelectedIndex();
                    break;
                }
                return;

            case REQ_CHANNEL_SEARCH:
                ChannelSearchDialog channelSearchDialog = (ChannelSearchDialog)dialog;
                // Closing the search without a choice returns null and keeps the current channel.
                if(channelSearchDialog.getSelectedChannel() != null)
                {
                    currentChannel = channelSearchDialog.getSelectedChannel();
                    // channelIndex takes the channel's own index field rather than a position
                    // searched in rightProList.
                    channelIndex = currentChannel.getIndex();
                    for(int i = 0; i < cateInfos.size(); i++)
                        if(currentChannel.getClassifyId() == cateInfos.get(i).getCateid())
                        {
                            // This stores the position i in cateInfos in cateIndex, not the
                            // classify id itself.
                            cateIndex = i;
                            break;
                        }

                    // A channel picked from the search always starts from its first URL; if no
                    // category matches its classify id, cateIndex keeps its old value.
                    pathPos = 0;
                    break;
                }
                return;

            case REQ_PASSWORD:
                // A correct password switches the check off for every category for the life of
                // this activity, since only the constructor sets passwordEnabled to true, and then
                // reopens the category highlighted in the adapter.
                if(((PasswordDialog)dialog).isPassed())
                {
                    passwordEnabled = false;
                    selectCategory(cateAdapter.getSelectedPosition());
                }
                return;

            case REQ_FEEDBACK:
                FeedbackDialog2 feedbackDialog = (FeedbackDialog2)dialog;
                // -1 means no decoder was picked. A new choice is saved under decodePosKey so
                // loadSharedData restores it next time; the old view is stopped before
                // restartPlayer switches views.
                if(feedbackDialog.getSelectedIndex() != -1 && decodePos != feedbackDialog.getSelectedIndex())
                {
                    stopPlayback();
                    decodePos = feedbackDialog.getSelectedIndex();
                    (new PreferenceStore(context7)).putString(decodePosKey, "" + decodePos);
                    restartPlayer();
                }
                return;

            default:
                return;
            }
            // Reached only from the URL and search cases.
            String channelUrl = ((ChannelUrlItem)currentChannel.getUrl().get(pathPos)).getPath();
            playUrl(channelUrl);
        }

        private DialogDismissListener()
        {
        }

    }

    /**
     * Callback for the feedback POST in reportError; both methods are empty, so the result of the
     * request is not acted on.
     */
    class ForceTvListener
        implements RetryHttpClient.RetryHttpCallback
    {

        @Override
        public void Success(String arg0)
        {
        }

        @Override
        public void Failure(String arg0, int arg1)
        {
        }

    }

    private ChannelSearchDialog searchDialog;
    private PasswordDialog passwordDialog;
    private Context context7;
    private ListView cateList;
    private ListView channelList;
    private ListView epgList;
    private RelativeLayout listPanel;
    private LinearLayout topBar;
    private LinearLayout pathButton;
    private LinearLayout decodeButton;
    private RelativeLayout hideCateButton;
    private RelativeLayout showCateButton;
    private RelativeLayout loadingPanel;
    private RelativeLayout errorPanel;
    private TextView channelInput;
    private TextView hintText;
    private TextView channelNameText;
    private TextView percentText;
    private LinearLayout infoPanel;
    private TextView seqText;
    private TextView nameText;
    private TextView dateText;
    private TextView currentTitleText;
    private TextView endText;
    private TextView startText;
    private TextView nextTitleText;
    private ProgressBar progressBar;
    private RelativeLayout channelPanel;
    private UpVideoView ijkVideoView;
    private MyViedeoView videoView;
    private TextView loadingText;
    private TextView emptyText;
    private RelativeLayout controlPanel;
    private TextView speedText;
    private TextView classifyText;
    private PopupWindow popupWindow;
    private TextView popupTime;
    private TextView popupTitle;
    private TextView popupDesc;
    private Logger log = Logger.getInstance();
    /**
     * Used only by startProgressAnimation, whose removeCallbacksAndMessages(null) clears every
     * runnable pending on it.
     */
    private Handler uiHandler = new Handler();
    /**
     * Request codes given to dialogs and read back through BaseDialog.getCode() in
     * DialogDismissListener.
     */
    private final int REQ_CHANNEL_URL = 0x65;
    private final int REQ_CHANNEL_SEARCH = 0x66;
    private final int REQ_PASSWORD = 0x67;
    private final int REQ_FEEDBACK = 0x68;
    private final int REQ_ACCOUNT = 0x6a;
    /**
     * Preference keys; classifyIdKey stores a position in cateInfos (cateIndex), not a category
     * id, and indexKey a position in that category's list.
     */
    private final String classifyIdKey = "channel_classifyid";
    private final String indexKey = "channel_index";
    /**
     * Broadcast asking a music player to stop, sent once from onCreate.
     */
    private final String MUSIC_PAUSE_ACTION = "com.android.music.musicservicecommand.pause";
    private final String commandKey = "command";
    private final String stopCommand = "stop";
    private ForceTV forceTV;
    /**
     * The application's category list; cateIndex is a position in it.
     */
    private List<LiveCateInfo> cateInfos;
    /**
     * The key-0 list of the application's channel map, searched by findChannelBySeq for typed
     * numbers.
     */
    private List<LiveChannelInfo> channelInfos;
    /**
     * Channels by category id. Starts empty, then selectInitialChannel points it at
     * MyApplication.liveChannelMap; key 0 holds the full list and toggleFavorite reads the
     * favourites count from key 1001.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, List<LiveChannelInfo>> channelMap;
    /**
     * Guide for the channel last requested; replaced by each successful response and cleared on
     * failure.
     */
    private List<EpgItem> epgItems;
    /**
     * Raw positions read from preferences; selectInitialChannel checks them against the loaded
     * lists before use.
     */
    private int savedCateId;
    private int savedIndex;
    private LiveChannelInfo currentChannel;
    private MsgBroadcastReceiver msgReceiver;
    /**
     * Message codes. Several names share values in the 10001–10005 range and handlers switch on
     * the number, so for example MSG_STOP_FORCETV and MSG_FORCETV_STOP mean the same to
     * ForceTvHandler.
     */
    private final int MSG_INIT = 1;
    private final int MSG_PLAY_READY = 1000;
    private final int MSG_PLAY_READY2 = 1001;
    private final int MSG_PLAY = 101;
    private final int MSG_PLAY_URL = 110;
    private final int MSG_CHECK_STATE = 200;
    private final int MSG_CHECK_STATE2 = 204;
    private final int MSG_CLEAR_NUMBER = 301;
    private final int MSG_HIDE_HINT = 300;
    private final int MSG_HIDE_INFO = 400;
    /**
     * Channels of the category shown in channelList. channelAdapter holds this same list object,
     * so it is cleared and refilled in place, never replaced.
     */
    private List<LiveChannelInfo> rightProList;
    private LiveCateAdapter cateAdapter;
    private ChannelAdapter channelAdapter;
    private EpgAdapter epgAdapter;
    private ChannelUrlAdapter urlAdapter;
    /**
     * Position in cateInfos of the playing channel's category; it changes on channel click, typed
     * number, search and restore, not when a category is merely highlighted.
     */
    private int cateIndex;
    /**
     * Position of currentChannel in rightProList, or in channelInfos after a typed number.
     */
    private int channelIndex;
    /**
     * Highlighted row of channelList; loadEpg uses it while the overlay is open so the guide
     * follows the highlight.
     */
    private int selectedIndex;
    private String classifyName;
    /**
     * Value countdown is reset to: 1, so a switched channel plays on the next one-second tick.
     */
    private int defaultCateIndex;
    /**
     * Written by switchChannel on the main thread and decremented by countdownTask on its Timer
     * thread.
     */
    private int countdown;
    private boolean countdownActive;
    private String macAddress;
    private String appName;
    private String appVersion;
    private String feedbackUrl;
    /**
     * Index of the URL being played in currentChannel.getUrl(); reset to 0 when a channel starts
     * and raised by tryNextUrl.
     */
    private int pathPos;
    /**
     * 0 plays through videoView (MediaPlayer), 1 through ijkVideoView (IMediaPlayer); persisted
     * under decodePosKey.
     */
    private int decodePos;
    private Timer countdownTimer;
    private TimerTask countdownTask;
    private List<ChannelUrlItem> urlList;
    /**
     * System.nanoTime() deadline after which checkPlayer may restart a stopped player;
     * startPlayback sets it 10 s ahead, while errors, completion and the first frame set it to
     * now.
     */
    private long nextCheckTime;
    /**
     * Ten seconds in nanoseconds, the same span startPlayback adds as a literal.
     */
    private final long stallTimeoutNanos = 10000000000L;
    /**
     * A single thread, so queued UnbindTasks run one at a time.
     */
    private ExecutorService executor;
    /**
     * Non-null from startReconnectTimer until cancelRetryTimer, even after the task has fired.
     */
    private Timer forceTvTimer;
    private ImageView loadingIcon;
    /**
     * Set when closing (Back exit, unbind, onDestroy) and cleared in onResume.
     */
    private boolean finishing;
    private boolean passwordEnabled;
    /**
     * When false, tryNextUrl does nothing; cleared by a manual path choice or once every URL has
     * been tried, set again by refreshChannel.
     */
    private boolean autoRetry;
    private ForceTvHandler forceTvHandler;
    private final int MSG_PLAY_SWITCH = 10001;
    private final int MSG_STOP_FORCETV = 10002;
    private final int MSG_FORCETV_INFO = 10003;
    private final int MSG_HIDE_OVERLAY = 10004;
    private final int MSG_EXIT_RESET = 10005;
    private final int MSG_LOADING_ERROR = 10006;
    private final int MSG_LOADING_EMPTY = 10007;
    private final int MSG_CHECK_STATE_INT = 10009;
    private final String decodePosKey = "channel_decodepos";
    private Handler playerHandler;
    /**
     * true after any key press and false after a touch on a video view; setControlsVisible shows
     * the touch buttons only when it is false.
     */
    private boolean keyMode;
    /**
     * true only after a successful unbind; keeps onDestroy from ending the process.
     */
    private boolean unbound;
    private final int MSG_SWITCH_CHANNEL = 10001;
    private final int MSG_FORCETV_STOP = 10002;
    private final int MSG_FORCETV_INFO_2 = 10003;
    private final int MSG_HIDE_INFO_2 = 10004;
    private final int MSG_RESET_EXIT = 10005;
    private HandlerThread forceTvThread;
    /**
     * Counts handleForceTvInfo ticks, one per 1.5 s poll; startPlayback and
     * setLoadingVisible(false) reset it.
     */
    private int forceTvCount;
    private int bufferPercent;
    private int idleCount;
    private int stallTicks;
    /**
     * Address startPlayback hands to the active view; for ForceTV channels it is what
     * switchChannel returned.
     */
    private String playUrl;
    /**
     * Receives the countdown's message and calls playChannel on the main thread, since the
     * countdown runs on a Timer thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler playChannelHandler;
    private android.view.View.OnFocusChangeListener channelFocusListener;
    private DialogDismissListener dismissListener;
    private android.widget.AdapterView.OnItemClickListener cateClickListener;
    private android.widget.AdapterView.OnItemSelectedListener cateSelectListener;
    private android.widget.AdapterView.OnItemLongClickListener channelLongClickListener;
    private android.widget.AdapterView.OnItemClickListener channelClickListener;
    private android.widget.AdapterView.OnItemSelectedListener channelSelectListener;
    /**
     * Shows, fills or hides the guide panel; built in the constructor.
     */
    @SuppressLint("HandlerLeak")
    private Handler epgHandler;
    /**
     * Each of these is cancelled and replaced on every schedule call, because a cancelled
     * java.util.Timer cannot take new tasks.
     */
    private Timer hideControlsTimer;
    private Timer clearNumberTimer;
    private Timer hideHintTimer;
    private Timer hideInfoTimer;
    /**
     * Row of the programme airing now, set by updateEpgDisplay and selected when the guide list is
     * shown.
     */
    private int bestIndex;
    private SimpleDateFormat hourFormat;
    /**
     * Allows one error report per five minutes; scheduleLockReset turns it back on.
     */
    private boolean reportAllowed;
    private Timer reportLockTimer;
    private Handler retryHandler;
    /**
     * true for 3 s after a first Back press; a second press inside that window exits.
     */
    private boolean backPressed;
    private String currentDate;
    /**
     * Previous sample for getSpeedText: received kilobytes and the wall-clock millisecond it was
     * taken.
     */
    private long lastRxBytes;
    private long lastRxTime;
    private android.view.View.OnFocusChangeListener epgFocusListener;
    private android.widget.AdapterView.OnItemClickListener epgClickListener;
    /**
     * Set by computePopupPosition; being static, it is shared by every instance of the class.
     */
    private static boolean popupAbove;
    private HomeWatcherReceiver homeReceiver;

    /**
     * Creates the listeners and main-thread handlers; the handlers are built here, on the main
     * thread, so they attach to its Looper.
     */
    public MyPhonePlayerActivity()
    {
        forceTV = null;
        cateInfos = null;
        channelInfos = null;
        channelMap = new HashMap();
        epgItems = new ArrayList();
        savedCateId = 0;
        savedIndex = 0;
        currentChannel = null;
        rightProList = new ArrayList();
        cateIndex = 0;
        channelIndex = 0;
        selectedIndex = 0;
        classifyName = "";
        defaultCateIndex = 1;
        countdown = defaultCateIndex;
        countdownActive = false;
        macAddress = "";
        appName = "";
        appVersion = "";
        feedbackUrl = "";
        pathPos = 0;
        decodePos = 0;
        urlList = new ArrayList();
        nextCheckTime = 0L;
        forceTvTimer = null;
        finishing = false;
        passwordEnabled = true;
        autoRetry = true;
        keyMode = true;
        backPressed = false;
        unbound = false;
        forceTvCount = 0;
        bufferPercent = 0;
        executor = Executors.newSingleThreadExecutor();
        // Any message plays currentChannel; the message code is not read.
        playChannelHandler = new Handler() {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                playChannel();
            }
            
        };
        channelFocusListener = new android.view.View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus)
                    setClassifyLabel(classifyName);
            }
        };
        cateClickListener = new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long rowId)
            {
                selectCategory(pos);
            }
        };
        cateSelectListener = new android.widget.AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long rowId)
            {
                // Highlighting a category with the remote opens it at once, the same way a click
                // does.
                selectCategory(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
                log.info("onNothingSelected");
            }
        };
        channelLongClickListener = new android.widget.AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id)
            {
                // Focus goes back to the category list before the favourite is toggled, and the
                // guide panel closes.
                cateList.requestFocus();
                cateList.setSelection(cateIndex);
                epgHandler.sendEmptyMessage(MSG_HIDE_OVERLAY);
                if(rightProList != null && !rightProList.isEmpty() && pos >= 0 && pos < rightProList.size())
                    toggleFavorite(rightProList.get(pos));
                // The return value decides whether the long press is consumed; it is true unless
                // an error report was sent in the last five minutes.
                return reportAllowed;
            }
        };
        channelClickListener = new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id)
            {
                MyPhonePlayerActivity.this.setControlsVisible(false);
                if(currentChannel != null && rightProList != null)
                {
                    // Indices are updated before the comparison so later restore and saveHistory
                    // calls see the clicked row and category.
                    channelIndex = pos;
                    cateIndex = cateAdapter.getSelectedPosition();
                    log.info("now_video.getId() = " + currentChannel.getId());
                    log.info("rightProList.get(pos).getId() = " + rightProList.get(pos).getId());
                    // Clicking the channel already playing only shows its info bar instead of
                    // restarting the stream.
                    if(currentChannel.getId().equals(rightProList.get(pos).getId()))
                    {
                        showChannelInfo(true);
                    } else
                    {
                        currentChannel = rightProList.get(pos);
                        refreshChannel();
                        playChannel();
                    }
                }
            }
        };
        channelSelectListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id)
            {
                // With the category list hidden, the channel list takes focus so remote keys move
                // through it.
                if(cateList.getVisibility() == View.GONE)
                {
                    channelList.setFocusable(true);
                    channelList.setFocusableInTouchMode(true);
                    channelList.requestFocus();
                }
                selectedIndex = pos;
                // Each highlight move shows the overlay again and so restarts its 60-second hide
                // timer.
                MyPhonePlayerActivity.this.setControlsVisible(true);
                setClassifyLabel(classifyName);
                epgHandler.sendEmptyMessage(MSG_HIDE_OVERLAY);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterview)
            {
            }
        };
        epgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg)
            {
                // The panel is made visible first and hidden again in the default case; every
                // message also closes the programme popup.
                listPanel.setVisibility(View.VISIBLE);
                if(popupWindow.isShowing())
                    popupWindow.dismiss();
                switch(msg.what)
                {
                // Any other code, including MSG_HIDE_OVERLAY (10004), hides the panel and the
                // guide list.
                default:
                    listPanel.setVisibility(View.GONE);
                    break;

                case MSG_LOADING_ERROR:
                    loadingText.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    break;

                case MSG_LOADING_EMPTY:
                    loadingText.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    break;

                // Guide ready: the adapter gets the list with bestIndex selected; returning skips
                // the final hide of epgList.
                case 10005:
                    epgAdapter.setItems(epgItems);
                    loadingText.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    epgList.setVisibility(View.VISIBLE);
                    epgList.setSelection(bestIndex);
                    epgAdapter.setItemsWithSelection(epgItems, bestIndex);
                    return;
                }
                // For the loading and empty cases the guide list hides while the matching text
                // shows.
                epgList.setVisibility(View.GONE);
            }
        };
        hideControlsTimer = new Timer();
        clearNumberTimer = new Timer();
        hideHintTimer = new Timer();
        hideInfoTimer = new Timer();
        hourFormat = new SimpleDateFormat("HH:mm");
        reportAllowed = true;
        reportLockTimer = new Timer();
        // 10001 (sent by ReconnectTask) and 10003 both move playback on to the next URL.
        retryHandler = new Handler() {

            @Override
            public void handleMessage(Message msg)
            {
                if(finishing)
                    return;
                switch(msg.what)
                {
                default:
                    break;

                case MSG_PLAY_SWITCH:
                    tryNextUrl();
                    System.out.println("切换");
                    break;

                case MSG_FORCETV_INFO:
                    tryNextUrl();
                    break;
                }
                super.handleMessage(msg);
            }
        };
        currentDate = "";
        lastRxBytes = 0L;
        lastRxTime = 0L;
        epgFocusListener = new android.view.View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Any focus change on the guide list, gained or lost, makes the channel list
                // unfocusable; channelSelectListener and the key handlers make it focusable again.
                channelList.setFocusable(false);
                channelList.setFocusableInTouchMode(false);
            }
        };
        epgClickListener = new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id)
            {
                // showPopupAt places the popup from the row view alone; the position and count
                // arguments are not read there.
                EpgItem epgItem = epgItems.get(pos);
                if(epgItem != null)
                {
                    showPopupAt(view, pos, epgItems.size(), 0);
                    String popupTimeVal = epgItem.getTime();
                    String popupTitleVal = epgItem.getTitle();
                    String popupDescVal = epgItem.getDesc();
                    popupTime.setText(popupTimeVal);
                    popupTitle.setText(popupTitleVal);
                    popupDesc.setText(popupDescVal);
                }
            }
        };
        homeReceiver = null;
    }

    /**
     * Builds the programme-detail popup once: -2 is WRAP_CONTENT for both sizes, the transparent
     * background removes the frame, and setFocusable(false) keeps key focus in the lists while it
     * shows.
     */
    private void initPopupView()
    {
        View popupView = LayoutInflater.from(context7).inflate(2131427402, null);
        popupTime = (TextView)popupView.findViewById(2131296826);
        popupTitle = (TextView)popupView.findViewById(2131296824);
        popupDesc = (TextView)popupView.findViewById(2131296825);
        popupWindow = new PopupWindow(popupView, -2, -2);
        ColorDrawable colorDrawable = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setFocusable(false);
    }

    /**
     * Binds views by resource id and must run after setContentView; it also creates popupWindow,
     * which epgHandler and setControlsVisible use without a null check.
     */
    private void findViews()
    {
        ijkVideoView = (UpVideoView)findViewById(2131296868);
        videoView = (MyViedeoView)findViewById(2131296888);
        listPanel = (RelativeLayout)findViewById(2131296425);
        topBar = (LinearLayout)findViewById(2131296554);
        pathButton = (LinearLayout)findViewById(2131296538);
        decodeButton = (LinearLayout)findViewById(2131296539);
        hideCateButton = (RelativeLayout)findViewById(2131296691);
        showCateButton = (RelativeLayout)findViewById(2131296687);
        channelNameText = (TextView)findViewById(2131296848);
        loadingPanel = (RelativeLayout)findViewById(2131296891);
        errorPanel = (RelativeLayout)findViewById(2131296874);
        channelInput = (TextView)findViewById(2131296633);
        hintText = (TextView)findViewById(2131296626);
        percentText = (TextView)findViewById(2131296632);
        infoPanel = (LinearLayout)findViewById(2131296384);
        seqText = (TextView)findViewById(2131296383);
        nameText = (TextView)findViewById(2131296382);
        dateText = (TextView)findViewById(2131296427);
        startText = (TextView)findViewById(2131296430);
        endText = (TextView)findViewById(2131296429);
        currentTitleText = (TextView)findViewById(2131296428);
        nextTitleText = (TextView)findViewById(2131296431);
        progressBar = (ProgressBar)findViewById(2131296655);
        channelPanel = (RelativeLayout)findViewById(2131296675);
        cateList = (ListView)findViewById(2131296576);
        channelList = (ListView)findViewById(2131296581);
        epgList = (ListView)findViewById(2131296574);
        loadingText = (TextView)findViewById(2131296845);
        emptyText = (TextView)findViewById(2131296846);
        controlPanel = (RelativeLayout)findViewById(2131296537);
        speedText = (TextView)findViewById(2131296365);
        classifyText = (TextView)findViewById(2131296837);
        initPopupView();
        loadingIcon = (ImageView)findViewById(2131296570);
        // The loading icon stays hidden until UnbindTask shows it.
        loadingIcon.setVisibility(View.GONE);
        // The adapter starts on the empty urlList; loadChannelUrls points it at a channel's URLs.
        urlAdapter = new ChannelUrlAdapter(context7, urlList);
    }

    /**
     * Adds 12 every 500 ms by re-posting itself: 12, 24 … 96 are shown, then 108 exceeds 100 and
     * the chain ends, so the last value shown is 96%.
     */
    private void startProgressAnimation()
    {
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run()
            {
                bufferPercent = bufferPercent + 12;
                if(bufferPercent <= 100)
                {
                    percentText.setText(bufferPercent + "%");
                    startProgressAnimation();
                } else
                {
                    // Clears every runnable pending on uiHandler, not only this one.
                    uiHandler.removeCallbacksAndMessages(null);
                }
            }
        }, 500L);
    }

    /**
     * Re-opens the overlay on the playing channel: its category is selected without firing
     * selection callbacks, rightProList is refilled from channelMap for it, and channelList gets
     * focus at channelIndex. Nothing happens without a channel seq or before setupAdapters has
     * made channelAdapter.
     */
    private void restoreChannelFocus()
    {
        if(currentChannel == null || TextUtils.isEmpty(currentChannel.getSeq()))
            return;
        if(channelAdapter == null)
            return;
        rightProList.clear();
        // -1 or a position past the end falls back to the first category.
        if(cateIndex >= cateInfos.size() || cateIndex == -1)
            cateIndex = 0;
        classifyName = cateInfos.get(cateIndex).getClassify();
        setClassifyLabel(classifyName);
        cateList.setSelection(cateIndex);
        cateAdapter.setSelectedPositionQuietly(cateIndex);
        rightProList.addAll(channelMap.get(cateInfos.get(cateIndex).getCateid()));
        channelAdapter.setSelectedSeq(currentChannel.getSeq());
        channelList.setFocusable(true);
        channelList.setFocusableInTouchMode(true);
        channelList.requestFocus();
        channelList.setSelection(channelIndex);
    }

    private void goToMainActivity()
    {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(0x10000000);
        startActivity(intent);
    }

    /**
     * Points urlList at the current channel's own URL list and highlights pathPos in the adapter;
     * currentChannel must be set.
     */
    private void loadChannelUrls() {
        urlList = currentChannel.getUrl();
        urlAdapter.setChannelsWithSelection(urlList, pathPos);
    }

    /**
     * The receiver is unregistered in onDestroy.
     */
    private void registerUpdateReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("etv.live.update");
        msgReceiver = new MsgBroadcastReceiver(this);
        registerReceiver(msgReceiver, intentFilter);
    }

    /**
     * Persists positions, not ids, read back by loadSharedData. A channel whose seq is a key of
     * MyApplication.settingsMap, or whose classify id is -1, is not saved, so the previous
     * position stays stored.
     */
    private void saveHistory()
    {
        log.info("saveHistory....");
        if(currentChannel != null && !MyApplication.settingsMap.containsKey(currentChannel.getSeq()) && currentChannel.getClassifyId() != -1)
        {
            (new PreferenceStore(context7)).putString(classifyIdKey, "" + cateIndex);
            (new PreferenceStore(context7)).putString(indexKey, "" + channelIndex);
        }
    }

    /**
     * 300000 ms is five minutes.
     */
    private void scheduleLockReset()
    {
        if(reportLockTimer != null)
            reportLockTimer.cancel();
        TimerTask lockTask = new TimerTask() {
            @Override
            public void run()
            {
                reportAllowed = true;
            }
        };
        reportLockTimer = new Timer();
        reportLockTimer.schedule(lockTask, 300000L);
    }

    /**
     * Hides the info bar 6 s after the last showChannelInfo(true), through MSG_HIDE_INFO.
     */
    private void scheduleHideInfo()
    {
        if(hideInfoTimer != null)
            hideInfoTimer.cancel();
        TimerTask infoHideTask = new TimerTask() {
            @Override
            public void run()
            {
                playerHandler.sendEmptyMessage(MSG_HIDE_INFO);
            }
        };
        hideInfoTimer = new Timer();
        hideInfoTimer.schedule(infoHideTask, 6000L);
    }

    /**
     * Sends MSG_HIDE_HINT after 2 s, blanking the hint set when a typed number was not found; each
     * call restarts the delay.
     */
    private void scheduleClearNumber()
    {
        if(hideHintTimer != null)
            hideHintTimer.cancel();
        TimerTask hintClearTask = new TimerTask() {
            @Override
            public void run()
            {
                playerHandler.sendEmptyMessage(MSG_HIDE_HINT);
            }
        };
        hideHintTimer = new Timer();
        hideHintTimer.schedule(hintClearTask, 2000L);
    }

    /**
     * Each typed digit restarts a 3-second wait; when it ends, MSG_CLEAR_NUMBER looks up the
     * number and plays it.
     */
    private void scheduleChannelSwitch()
    {
        if(clearNumberTimer != null)
            clearNumberTimer.cancel();
        TimerTask switchTask = new TimerTask() {
            @Override
            public void run()
            {
                playerHandler.sendEmptyMessage(MSG_CLEAR_NUMBER);
            }
        };
        clearNumberTimer = new Timer();
        clearNumberTimer.schedule(switchTask, 3000L);
    }

    /**
     * 60 s after the overlay was last shown, MSG_CHECK_STATE hides it.
     */
    private void scheduleHideControls()
    {
        if(hideControlsTimer != null)
            hideControlsTimer.cancel();
        TimerTask controlsHideTask = new TimerTask() {
            @Override
            public void run()
            {
                playerHandler.sendEmptyMessage(MSG_CHECK_STATE);
            }
        };
        hideControlsTimer = new Timer();
        hideControlsTimer.schedule(controlsHideTask, 60000L);
    }

    private void showSettingsDialog()
    {
        new AccountDialog(context7, REQ_ACCOUNT).showAccount();
    }

    /**
     * Opens the decoder picker with decodePos highlighted; the choice is applied in
     * DialogDismissListener.
     */
    private void showDecodeDialog()
    {
        FeedbackDialog2 feedbackDialog = new FeedbackDialog2(context7, REQ_FEEDBACK);
        feedbackDialog.setOnDismissListener(dismissListener);
        feedbackDialog.showWithSelection(decodePos);
    }

    /**
     * Lists currentChannel's URLs with pathPos highlighted; currentChannel must be set.
     */
    private void showPathDialog()
    {
        ChannelUrlDialog urlDialog = new ChannelUrlDialog(context7, REQ_CHANNEL_URL);
        urlDialog.setOnDismissListener(dismissListener);
        urlDialog.showUrlsSelected(currentChannel.getUrl(), pathPos);
    }

    /**
     * The dialog is kept in searchDialog so doClick can forward keypad clicks to it.
     */
    private void showChannelDialog() {
        searchDialog = new ChannelSearchDialog(context7, REQ_CHANNEL_SEARCH);
        searchDialog.setOnDismissListener(dismissListener);
        searchDialog.showAll();
    }

    /**
     * Schedules at most one reconnect while forceTvTimer is non-null.
     */
    private void startReconnectTimer() {
        if (forceTvTimer == null) {
            forceTvTimer = new Timer();
            forceTvTimer.schedule(new ReconnectTask(), 15000L);
        }
    }

    /**
     * Plays playUrl on the view chosen by decodePos after installing listeners that drive the
     * loading panel and nextCheckTime. The body runs through runOnUiThread so ForceTV-thread
     * callers can use it; decodePos values other than 0 and 1 start nothing.
     */
    private void startPlayback()
    {
        // The ForceTV stall counter restarts with every attempt.
        forceTvCount = 0;

        errorPanel.setVisibility(View.GONE);
        runOnUiThread(new Runnable() {
            @Override
            @SuppressLint("NewApi")
            public void run()
            {
                log.info("startPlayback phone decodPos ="+decodePos);
                log.info("startPlayback phone DeviceUtil.playerType ="+DeviceUtils.playerType);
                // Gives a new stream 10 s before checkPlayer may treat a non-playing view as
                // stalled.
                nextCheckTime = System.nanoTime() + 10000000000L;
                if(decodePos == 0) {
                    videoView.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer arg0) {
                            arg0.start();
                            setLoadingVisible(false);
                        }
                    });
                    videoView.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {

                        @Override
                        public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                            log.info("MyPhonePlayerActivity mediaPlayer onError =" + arg1);
                            // -1004 is MediaPlayer.MEDIA_ERROR_IO; only that code shows the error
                            // panel.
                            if (arg1 == -1004)
                                errorPanel.setVisibility(View.VISIBLE);
                            // Resetting and moving nextCheckTime to now lets the next checkPlayer
                            // run restart at once; returning true keeps MediaPlayer from also
                            // calling the completion listener.
                            arg0.reset();
                            nextCheckTime = System.nanoTime();
                            return true;
                        }
                    });
                    // VideoView.setOnInfoListener needs API 17, so older devices get no buffering
                    // events here.
                    if (Build.VERSION.SDK_INT >= 17) {
                        videoView.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {

                            @Override
                            public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
                                log.info("MyPhonePlayerActivity mediaPlayer onInfo =" + arg1);
                                switch (arg1) {
                                case MediaPlayer.MEDIA_INFO_BUFFERING_START :
                                    // Buffering clears the percentage, shows loading and starts
                                    // the 1.5 s info poll on the ForceTV thread.
                                    bufferPercent = 0;
                                    setLoadingVisible(true);
                                    forceTvHandler.sendEmptyMessageDelayed(MSG_FORCETV_INFO, 1500L);
                                    break;
                                case MediaPlayer.MEDIA_INFO_BUFFERING_END :
                                    setLoadingVisible(false);
                                    break;
                                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START :
                                    // At the first frame the deadline moves to now, so from here a
                                    // view that stops playing is restarted by the next check.
                                    nextCheckTime = System.nanoTime();
                                    break;
                                }
                                return false;
                            }
                        });
                    }
                    videoView.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer arg0) {
                            // A stream that ends is treated like an error: the next check restarts
                            // it.
                            nextCheckTime = System.nanoTime();
                        }

                    });
                    try {
                        // An empty URL starts nothing but leaves the listeners installed.
                        if (!TextUtils.isEmpty(playUrl)) {
                            videoView.setVideoPath(playUrl);
                            videoView.start();
                            bufferPercent = 0;
                        }
                        return;
                    }
                    catch (Exception e2) {
                        e2.printStackTrace();
                    }

                }else if(decodePos == 1) {
                    ijkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(IMediaPlayer iMediaPlayer) {
                            iMediaPlayer.start();
                            setLoadingVisible(false);
                        }
                    });
                    ijkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

                        @Override
                        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                            // Same -1004 rule as the MediaPlayer branch.
                            if (i == -1004)
                                errorPanel.setVisibility(View.VISIBLE);
                            iMediaPlayer.reset();
                            nextCheckTime = System.nanoTime();
                            return false;
                        }

                    });
                    ijkVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(IMediaPlayer arg0, int arg1, int arg2) {
                            log.info("MyPhonePlayerActivity ijk onInfo =" + arg1);

                            switch (arg1) {
                                // Unlike the MediaPlayer branch, buffering here starts no ForceTV
                                // info poll.
                                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                                    setLoadingVisible(true);
                                    break;
                                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                                    setLoadingVisible(false);
                                    break;
                                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                    nextCheckTime = System.nanoTime();
                                    break;
                            }
                            return false;
                        }
                    });
                    ijkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(IMediaPlayer arg0) {
                            nextCheckTime = System.nanoTime();
                        }
                    });
                    try {
                        if (!TextUtils.isEmpty(playUrl)) {
                            ijkVideoView.setVideoPath(playUrl);
                            ijkVideoView.start();
                            bufferPercent = 0;
                        }
                        return;
                    }
                    catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
            }
        });
    }

    /**
     * Stops videoView for decodePos 0 and calls e() on ijkVideoView for 1. runOnUiThread runs the
     * body at once when already on the main thread, so main-thread callers continue after it has
     * run.
     */
    private void stopPlayback()
    {
        runOnUiThread(new Runnable() {

            @Override
            public void run()
            {
                if(decodePos == 0)
                    videoView.stopPlayback();
                else if(decodePos == 1)
                    ijkVideoView.e();
            }
        });
    }

    /**
     * Cancels a pending reconnect and nulls forceTvTimer so startReconnectTimer can schedule
     * again.
     */
    private void cancelRetryTimer()
    {
        if(forceTvTimer != null)
        {
            forceTvTimer.cancel();
            forceTvTimer = null;
            retryHandler.sendEmptyMessage(MSG_STOP_FORCETV);
        }
    }

    /**
     * Saves the position first, while cateIndex and channelIndex still describe the playing
     * channel, then stops the player and ForceTV and drops pending info polls.
     */
    private void releaseResources()
    {
        saveHistory();
        stopPlayback();
        forceTvHandler.sendEmptyMessage(MSG_STOP_FORCETV);
        forceTvHandler.removeMessages(MSG_FORCETV_INFO);
    }

    /**
     * A failed broadcast is logged and ignored.
     */
    private void sendPauseMusicBroadcast()
    {
        try
        {
            Intent intent = new Intent();
            intent.setAction(MUSIC_PAUSE_ACTION);
            intent.putExtra(commandKey, stopCommand);
            sendBroadcast(intent);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Registers HomeWatcherReceiver for the system's close-system-dialogs broadcast; it is
     * unregistered in onDestroy.
     */
    private void registerHomeWatcher(Context context)
    {
        homeReceiver = new HomeWatcherReceiver();
        IntentFilter intentfilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        context.registerReceiver(homeReceiver, intentfilter);
    }

    /**
     * Only the vertical offset from computePopupPosition is used: the popup drops from the anchor
     * shifted up 120 px, or 500 px when less space is left under the anchor than the decor view's
     * measured height. Gravity 5 is Gravity.RIGHT.
     */
    @SuppressLint("NewApi")
    private void showPopupAt(View anchor, int anchorWidth, int anchorHeight, int marginLeft)
    {
        if(popupWindow.isShowing())
            popupWindow.dismiss();
        int position[] = computePopupPosition(anchor, getWindow().getDecorView());
        popupWindow.showAsDropDown(anchor, 0, position[1], 5);
    }

    /**
     * Runs on the main thread for each 1.5 s poll. With a download figure, speedText shows the
     * measured receive rate, the 20th tick (about 30 s) stops the player and restarts it if it is
     * not playing, and from the 25th tick the error panel stays visible. Without one, the 10th
     * tick shows the error panel and hides loading, which resets the count.
     */
    private void handleForceTvInfo(ForceTVChannelInfo forceTvChannelInfo) {

        String downloadSpeed = forceTvChannelInfo.getDownload_flowkbps();
        if (!TextUtils.isEmpty(downloadSpeed)) {
            long downloadSpeedInt = Long.valueOf(downloadSpeed) / 8;

            // The displayed rate comes from TrafficStats, not from the ForceTV figure.
            String downloadSpeedNetworkInt = getSpeedText(context7.getApplicationInfo().uid);
            speedText.setText(downloadSpeedNetworkInt);
            System.out.println(downloadSpeedNetworkInt);
            if (forceTvCount == 20) {
                recheckPlayer();
            }
            if (forceTvCount < 25) {
                errorPanel.setVisibility(View.GONE);
            } else {
                errorPanel.setVisibility(View.VISIBLE);
            }
            forceTvCount++;
            System.out.println("count" + forceTvCount);
        }else {
            System.out.println("count" + forceTvCount);
            forceTvCount++;
            if (forceTvCount == 10) {
                errorPanel.setVisibility(View.VISIBLE);
                setLoadingVisible(false);
            }
        }
    }

    /**
     * Categories with classify id 1 or 21 cannot be edited. Favorites match by display name.
     * Category 1's (favourites) count is then refreshed from the size of the list under map key 1001.
     */
    private void toggleFavorite(LiveChannelInfo selected)
    {
        if(selected.getClassifyId() == 1 || selected.getClassifyId() == 21)
            return;
        boolean contain = false;
        // Favourites are matched by display name; the loop ends at the first match or when the
        // keys run out.
        Iterator<String> iterator = FavoriteChannelManager.favoriteKeys.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            if(iterator.next().equals(selected.getDname())) {
                contain = true;
                break;
            }
        } while(true);
        log.info("isContain FavoriteChannel=" + contain);
        if(contain) {
            FavoriteChannelManager.removeFavorite(selected);
        }
        else {
            FavoriteChannelManager.addFavorite(selected);
        }
        MyApplication.liveCateList.get(1).setNum(MyApplication.liveChannelMap.get(1001).size());
        // Both adapters redraw so the channel's favourite mark and the category count update.
        channelAdapter.notifyDataSetChanged();
        cateAdapter.notifyDataSetChanged();
    }

    /**
     * Steps through the current category's channels with wrap-around, updates the info bar and
     * guide, and arms the countdown so playback starts on the next tick; ignored while the overlay
     * is open. true moves forward: with 5 channels, index 4 goes to 0, and false from index 0 goes
     * to 4. Any exception is logged and swallowed.
     */
    private void switchChannel(boolean flag) {
        try {
            if(controlPanel.getVisibility() == View.VISIBLE)
                return;
            if(null == this.currentChannel)
                return;
            // Repeated presses inside one tick keep resetting countdown to 1, so only the last
            // channel reached is played.
            countdownActive = true;
            rightProList.clear();
            rightProList.addAll(channelMap.get(cateInfos.get(cateIndex).getCateid()));
            if(null != rightProList){
                if (flag) {
                    if (this.channelIndex + 1 < this.rightProList.size()) {
                        this.channelIndex += 1;
                    } else {
                        this.channelIndex = 0;
                    }
                } else {
                    int pos = this.channelIndex;
                    if (pos - 1 < 0) {
                        pos = this.rightProList.size();
                    }
                    this.channelIndex = pos - 1;
                }
                this.currentChannel = rightProList.get(this.channelIndex);
                selectedIndex = this.channelIndex;
                loadTodayEpg();
            }

            // playback itself starts once the countdown timer runs out
            this.countdown = this.defaultCateIndex;
            refreshChannel();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the space below the anchor with contentView's measured height and returns an x and
     * a y offset; popupAbove records which case was taken.
     */
    private static int[] computePopupPosition(View anchor, View contentView) {
        int location[] = new int[2];
        int x = 0;
        int y = 0;
        anchor.getLocationOnScreen(location);
        int y2 = anchor.getHeight();
        int heightScreen = DisplayUtil.getScreenHeight(anchor.getContext());
        int widthScreen = DisplayUtil.getScreenWidth(anchor.getContext());
        // Measure specs of 0 are UNSPECIFIED, so the view reports its own preferred size.
        contentView.measure(0, 0);
        int heightPopupView = contentView.getMeasuredHeight();
        int widthPopupView = contentView.getMeasuredWidth();
        if (heightScreen - location[1] - y2 < heightPopupView) {
            popupAbove = true;
            x = widthScreen - widthPopupView ;
            y = -500;
        } else {
            popupAbove = false;
            x = widthScreen - widthPopupView;
            y = -120;
        }
        int[] result = new int[2];
        result[0] = x;
        result[1] = y;
        return result;
    }

    /**
     * Plays one URL of currentChannel. The old stream stops and loading shows even for an empty
     * URL, which then starts nothing. "force" and "p2p" URLs go to the ForceTV thread, which reads
     * pathPos itself; others stop ForceTV and queue MSG_PLAY with the URL stored in the playUrl
     * field.
     */
    private void playUrl(String playUrl)
    {
        stopPlayback();
        setLoadingVisible(true);
        // Keeps the URL adapter's highlight on the new pathPos.
        loadChannelUrls();
        if(TextUtils.isEmpty(playUrl))
            return;
        if(playUrl.indexOf("force") == 0 || playUrl.indexOf("p2p") == 0)
        {
            forceTvHandler.sendEmptyMessage(MSG_SWITCH_CHANNEL);
        } else
        {
            forceTvHandler.sendEmptyMessage(MSG_STOP_FORCETV);
            this.playUrl = playUrl;
            Message message = new Message();
            message.what = MSG_PLAY;
            message.obj = playUrl;
            playerHandler.sendMessage(message);
        }
        clearInfoText();
    }

    /**
     * Shows or hides the channel overlay. In key mode only the lists appear and the category list
     * stays hidden unless it holds focus; after a touch the top bar and its buttons appear too.
     * Showing restarts the 60 s auto-hide; hiding also closes the guide panel, password dialog and
     * programme popup.
     */
    private void setControlsVisible(boolean flag)
    {
        if(flag)
        {
            if(!keyMode)
            {
                topBar.setVisibility(View.VISIBLE);
                hideCateButton.setVisibility(View.VISIBLE);
                showCateButton.setVisibility(View.GONE);
                decodeButton.setVisibility(View.VISIBLE);
                cateList.setVisibility(View.VISIBLE);
            } else
            {
                topBar.setVisibility(View.GONE);
                hideCateButton.setVisibility(View.GONE);
                showCateButton.setVisibility(View.GONE);
                decodeButton.setVisibility(View.GONE);
                if(!cateList.hasFocus())
                    cateList.setVisibility(View.GONE);
            }
            controlPanel.setVisibility(View.VISIBLE);
            // #50111111 is dark grey at alpha 0x50, about 31% opaque, behind the lists.
            channelPanel.setBackgroundColor(Color.parseColor("#50111111"));
            scheduleHideControls();
        } else
        {
            topBar.setVisibility(View.GONE);
            hideCateButton.setVisibility(View.GONE);
            showCateButton.setVisibility(View.GONE);
            decodeButton.setVisibility(View.GONE);
            cateList.setVisibility(View.GONE);
            controlPanel.setVisibility(View.GONE);
            channelPanel.setBackgroundColor(Color.parseColor("#00000000"));
            epgHandler.sendEmptyMessage(MSG_HIDE_OVERLAY);
            if(passwordDialog != null && passwordDialog.isShowing())
                passwordDialog.dismiss();
            if(popupWindow != null && popupWindow.isShowing())
                popupWindow.dismiss();
        }
    }

    /**
     * Searches only channelInfos (the key-0 list), so channelIndex becomes a position in that
     * list. Any category other than 1 (favourites) is switched to position 0 (all channels) and its
     * list reloaded.
     */
    private LiveChannelInfo findChannelBySeq(String seq) {
        LiveChannelInfo channelInfo = null;
        if(channelInfos != null && channelInfos.size() > 0) {
            for(int i = 0; i < channelInfos.size(); i++)
            {
                // The first exact seq match wins; with no match, null comes back and both indices
                // are left as they were.
                if(!channelInfos.get(i).getSeq().equals(seq))
                    continue;
                channelInfo = channelInfos.get(i);
                channelIndex = i;
                if(cateIndex != 1)
                {
                    cateIndex = 0;
                    rightProList.clear();
                    rightProList.addAll(channelMap.get(cateInfos.get(cateIndex).getCateid()));
                }
                break;
            }

        }
        return channelInfo;
    }

    /**
     * Opens the category at position, where -1 means cateIndex. A category whose password is
     * neither empty nor "0" shows an empty channel list and the password dialog while
     * passwordEnabled holds; otherwise its channels fill rightProList with the playing one
     * highlighted, scrolled to channelIndex for the playing channel's category and to the top for
     * any other. cateIndex itself does not change.
     */
    private void selectCategory(int position) {
        LiveCateInfo category;
        if (position == -1)
            position = cateIndex;
        cateAdapter.setSelectedPositionQuietly(position);
        category = (LiveCateInfo) cateInfos.get(position);
        setControlsVisible(true);
        try {
            classifyName = category.getClassify();
            setClassifyLabel(classifyName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rightProList.clear();
        if (passwordEnabled && !TextUtils.isEmpty(category.getPwd()) && !"0".equals(category.getPwd())) {
            // rightProList was just cleared, so an empty list shows behind the dialog.
            channelAdapter.notifyDataSetChanged();
            passwordDialog = new PasswordDialog(context7, REQ_PASSWORD);
            passwordDialog.setOnDismissListener(dismissListener);
            passwordDialog.showForCategory(category);
            return;
        }
        rightProList.addAll(channelMap.get(category.getCateid()));
        channelAdapter.setSelectedSeq(currentChannel.getSeq());
        if (category.getCateid() != cateInfos.get(cateIndex).getCateid()) {
            channelList.setSelection(0);
        } else {
            channelList.setSelection(channelIndex);
        }
    }

    /**
     * Hiding also resets forceTvCount, so the ForceTV stall count only grows while loading is
     * shown.
     */
    private void setLoadingVisible(boolean flag)
    {
        if(flag)
        {
            if(loadingPanel.getVisibility() == View.GONE)
                loadingPanel.setVisibility(View.VISIBLE);
        } else
        {
            forceTvCount = 0;
            if(loadingPanel.getVisibility() == View.VISIBLE)
                loadingPanel.setVisibility(View.GONE);
        }
    }


    /**
     * Ticks every second, starting one second after the call, on the Timer's thread; while
     * countdownActive it lowers countdown and at 0 posts to playChannelHandler so playChannel runs
     * on the main thread. Started once, from onCreate.
     */
    private void startCountdownTimer() {
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                if (countdownActive) {
                    countdown--;
                    if (countdown <= 0) {
                        playChannelHandler.sendEmptyMessage(0);
                        countdownActive = false;
                    }
                }
            }
        };
        countdownTimer.schedule(countdownTask, 1000L, 1000L);
    }

    /**
     * Sends an encrypted error report for currentChannel to feedbackUrl. Code 0, no channel or no
     * URL do nothing; otherwise the overlay and info bar close, and within five minutes of the
     * last report only a toast is shown and nothing is sent.
     */
    private void reportError(int errorCode)
    {
        String encrypted = "";
        if(errorCode == 0 || currentChannel == null || feedbackUrl == null || feedbackUrl.equals(""))
            return;
        setControlsVisible(false);
        showChannelInfo(false);
        if(!reportAllowed)
        {
            showToast(getResources().getString(2131492933));
            return;
        }
        // Locked before the request is built; scheduleLockReset reopens it after five minutes.
        reportAllowed = false;
        AjaxParams params = new AjaxParams();
        JSONObject jsonobject = new JSONObject();
        try
        {
            // The payload holds the error code, channel seq and name, app name and version, device
            // model, MAC and the path index in use.
            jsonobject.put("exceptionId", "" + errorCode);
            jsonobject.put("programId", currentChannel.getSeq());
            jsonobject.put("programType", "1");
            jsonobject.put("programName", currentChannel.getDname());
            jsonobject.put("appName", appName);
            jsonobject.put("appVersion", appVersion);
            jsonobject.put("boxModel", android.os.Build.MODEL);
            jsonobject.put("mac", macAddress);
            jsonobject.put("pathPos", pathPos);
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        String json = jsonobject.toString();
        try
        {
            // If encryption throws, encrypted stays empty and that empty value is still posted.
            encrypted = CryptoUtil.getInstance().encrypt(json, "REPLACE_WITH_KEY");
        }
        catch(Exception exception1)
        {
            exception1.printStackTrace();
        }
        try
        {
            params.put("JSONObject", encrypted);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        showToast(currentChannel.getDname() + "(" + currentChannel.getSeq() + ")," + getResources().getString(2131492932));
        scheduleLockReset();
        new RetryHttpClient().postFeedbackWithRetry(feedbackUrl, params, new ForceTvListener());
    }

    /**
     * Builds a typed channel number of up to four digits; a fifth digit starts over, so "1234"
     * followed by 5 gives "5". Each digit restarts the 3 s wait before the lookup.
     */
    private void appendChannelDigit(String digit)
    {
        String sInput = channelInput.getText().toString();
        if(sInput != null)
            if(sInput.length() >= 4)
                channelInput.setText(digit);
            else
                channelInput.setText(channelInput.getText() + digit);
        scheduleChannelSwitch();
    }

    /**
     * true refreshes the info-bar texts, requests today's guide, fills seq and name, shows the bar
     * and restarts its 6 s hide timer; false hides it and cancels that timer. Nothing happens
     * without a current channel.
     */
    private void showChannelInfo(boolean flag)
    {
        if(currentChannel == null)
            return;
        if(flag)
        {
            // Draws from the guide already held so the bar fills at once; the request below
            // updates it again when it answers.
            updateEpgDisplay();
            loadTodayEpg();
            channelPanel.setBackgroundDrawable(getResources().getDrawable(2131230858));
            seqText.setText(currentChannel.getSeq());
            nameText.setText(currentChannel.getDname());
            infoPanel.setVisibility(View.VISIBLE);
            scheduleHideInfo();
        } else
        {
            channelPanel.setBackgroundDrawable(null);
            infoPanel.setVisibility(View.GONE);
            if(hideInfoTimer != null)
                hideInfoTimer.cancel();
        }
    }

    /**
     * Starts currentChannel from its first URL, used for the first start (MSG_INIT) and onRestart.
     * With no channel set it falls back to the first entry of key 0, but only when that list
     * exists and is non-empty.
     */
    @SuppressLint("UseSparseArrays")
    private void playCurrentChannel()
    {
        // waitTicks and pathPos restart for the new channel; autoRetry keeps whatever value
        // refreshChannel or the last path choice left.
        waitTicks = 0;
        pathPos = 0;
        stopPlayback();
        setLoadingVisible(true);
        boolean showInfo = true;
        showChannelInfo(showInfo);
        if(currentChannel == null && channelMap.containsKey(Integer.valueOf(0)) && !channelMap.get(Integer.valueOf(0)).isEmpty())
            currentChannel = channelMap.get(Integer.valueOf(0)).get(0);
        if(currentChannel == null)
            return;
        loadChannelUrls();
        List<ChannelUrlItem> urlItems = currentChannel.getUrl();
        if(urlItems != null && urlItems.size() > 0)
        {
            String playbackUrl = urlItems.get(pathPos).getPath();
            log.info("test" + playbackUrl + "--");
            if(TextUtils.isEmpty(playbackUrl))
                return;
            // URLs beginning with "force" or "p2p" go to the ForceTV thread; anything else plays
            // directly in the chosen view.
            if(playbackUrl.indexOf("force") == 0 || playbackUrl.indexOf("p2p") == 0)
            {
                forceTvHandler.sendEmptyMessage(MSG_SWITCH_CHANNEL);
            } else
            {
                forceTvHandler.sendEmptyMessage(MSG_STOP_FORCETV);
                playUrl = playbackUrl;
                Message message = new Message();
                message.what = MSG_PLAY;
                message.obj = playbackUrl;
                playerHandler.sendMessage(message);
            }
            clearInfoText();
        }
    }

    /**
     * Fills channelNoMap with keys 1 to maxNumber, each mapped to null; 3 gives keys 1, 2 and 3.
     * Zero or less leaves the map untouched.
     */
    @SuppressLint("UseSparseArrays")
    private void initChannelMap(int maxNumber)
    {
        if(maxNumber <= 0)
            return;
        if(channelNoMap == null)
            channelNoMap = new HashMap();
        for(int i = 1; i <= maxNumber; i++)
            channelNoMap.put(Integer.valueOf(i), null);

    }

    private void setClassifyLabel(String classify)
    {
        if(classifyText != null)
            classifyText.setText(classify);
    }

    private Map<Integer, LiveChannelInfo> channelNoMap;


    /**
     * Re-enables automatic URL fallback and shows the info bar; with no channel set it takes the
     * first entry of key 0, which must exist.
     */
    private void refreshChannel() {
        autoRetry = true;
        if (currentChannel == null)
            currentChannel = channelMap.get(Integer.valueOf(0)).get(0);
        if (currentChannel == null)
            return;
        showChannelInfo(true);
    }

    /**
     * Toast built from a custom layout; gravity 5 is Gravity.RIGHT, offset 50 px across and 500 px
     * down.
     */
    private void showToast(String message) {
        Toast toast = new Toast(this);
        View contentView = View.inflate(this, 2131427483, null);
        TextView textView = (TextView) contentView.findViewById(2131296743);
        textView.setText(message);
        toast.setView(contentView);
        toast.setGravity(5, 50, 500);
        toast.show();
    }

    /**
     * Main-thread switch to currentChannel, called by the countdown, channel clicks, typed numbers
     * and message 10009. Refreshes the guide and URL list, restarts from the first URL and routes
     * it as playCurrentChannel does; loadChannelUrls runs before the null check, so currentChannel
     * must already be set.
     */
    @SuppressLint("UseSparseArrays")
    private void playChannel()
    {
        loadTodayEpg();
        waitTicks = 0;
        pathPos = 0;
        stopPlayback();
        setLoadingVisible(true);
        loadChannelUrls();
        boolean showInfo = true;
        showChannelInfo(showInfo);
        if(currentChannel == null)
            currentChannel = channelMap.get(Integer.valueOf(0)).get(0);
        if(currentChannel == null)
            return;
        List<ChannelUrlItem> urlItems = currentChannel.getUrl();
        if(urlItems != null && urlItems.size() > 0)
        {
            String playbackUrl = urlItems.get(pathPos).getPath();
            log.info("test" + playbackUrl + "--");
            if(TextUtils.isEmpty(playbackUrl))
                return;
            if(playbackUrl.indexOf("force") == 0 || playbackUrl.indexOf("p2p") == 0)
            {
                forceTvHandler.sendEmptyMessage(MSG_SWITCH_CHANNEL);
            } else
            {
                forceTvHandler.sendEmptyMessage(MSG_STOP_FORCETV);
                playUrl = playbackUrl;
                Message message = new Message();
                message.what = MSG_PLAY;
                message.obj = playbackUrl;
                playerHandler.sendMessage(message);
            }
            clearInfoText();
        }
    }

    /**
     * Reset to 0 whenever a channel or URL starts; checkPlayer and countRetry read it.
     */
    private int waitTicks;

    /**
     * Shows the text plus a string resource in speedText only while loading is visible, and clears
     * it otherwise.
     */
    private void showInitStatus(final String text)
    {
        runOnUiThread(new Runnable() {

            @Override
            public void run()
            {
                speedText.setText(speedText != null && loadingPanel.getVisibility() == View.VISIBLE ? (text + getString(2131493045)) : "");
            }
        });
    }

    /**
     * Moves to the next URL when fallback is on and the channel has more than one. With 3 URLs,
     * pathPos 1 plays URL 2; from pathPos 2 it becomes 3, autoRetry turns off and nothing plays,
     * leaving pathPos past the end until a channel restarts or parseP2pUrl clamps it.
     */
    private void tryNextUrl() {
        if (!autoRetry || currentChannel.getUrl().size() == 1) {
            return;
        }
        pathPos++;
        waitTicks = 0;
        if (pathPos >= currentChannel.getUrl().size()) {
            autoRetry = false;
            return;
        }
        playUrl(((ChannelUrlItem) currentChannel.getUrl().get(pathPos)).getPath());
    }

    /**
     * Health check run on the main thread: stops playback when stallTicks exceeds 20 and waitTicks
     * exceeds 50, then restarts if nextCheckTime has passed and the chosen view is not playing.
     */
    private void checkPlayer(){
        log.info("MyPhonePlayerActivity  checkPlayer");
        runOnUiThread(()-> {
            if(stallTicks > 20 && waitTicks > 50){
                stopPlayback();
            }

            if(System.nanoTime() > nextCheckTime
                    && (decodePos == 1 && !ijkVideoView.isPlaying() || decodePos == 0 && !videoView.isPlaying())){
                startPlayback();
            }
        });

    }

    /**
     * Forces a restart: stopPlayback runs at once because this is already on the main thread, so
     * the isPlaying test that follows sees the stopped view and startPlayback runs.
     */
    private void recheckPlayer()
    {
        runOnUiThread(()-> {
            stopPlayback();
            if((decodePos == 1 && !ijkVideoView.isPlaying())){
                startPlayback();
            }else if((decodePos == 0 && !videoView.isPlaying())){
                startPlayback();

            }

        });
    }


    /**
     * Order matters: the old view stops before setupPlayerViews switches to the view for the new
     * decodePos, and only then does playback start.
     */
    private void restartPlayer()
    {
        stopPlayback();
        setupPlayerViews();
        startPlayback();
    }

    /**
     * Picks the video view for decodePos; DeviceUtils.playerType 18 forces 1 whatever was saved.
     * The MediaPlayer view's surface is placed above the window so it is not covered; any non-zero
     * value shows ijkVideoView.
     */
    private void setupPlayerViews()
    {
        if(DeviceUtils.playerType == 18) {
            decodePos = 1;
        }
        if(decodePos == 0) {
            videoView.setZOrderOnTop(true);
            videoView.setZOrderMediaOverlay(true);
            videoView.setVisibility(View.VISIBLE);
            ijkVideoView.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.GONE);
            ijkVideoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts consecutive calls that find waitTicks at 0; the 15th resets the count and queues
     * message 10009, which replays the channel 4 s later.
     */
    private void countRetry()
    {
        if(waitTicks == 0)
            idleCount++;
        else
            idleCount = 0;
        if(idleCount >= 15)
        {
            idleCount = 0;
            playerHandler.sendEmptyMessageDelayed(MSG_CHECK_STATE_INT, 4000L);
        }
    }

    /**
     * Cancels the overlay, number-entry, hint, info and report-lock timers; any exception is
     * logged.
     */
    private void cancelAllTimers()
    {
        try
        {
            if(hideControlsTimer != null)
                hideControlsTimer.cancel();
            if(clearNumberTimer != null)
                clearNumberTimer.cancel();
            if(hideHintTimer != null)
                hideHintTimer.cancel();
            if(hideInfoTimer != null)
                hideInfoTimer.cancel();
            if(reportLockTimer != null)
                reportLockTimer.cancel();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Restores decodePos and the saved positions. Missing values become 0, though then cateIndex
     * and channelIndex keep their current values; a value that fails to parse ends the method
     * there, so later keys are not read.
     */
    private void loadSharedData()
    {
        try
        {
            String decodeStr = (new PreferenceStore(context7)).getString2(decodePosKey);
            if(decodeStr != null && !decodeStr.equals(""))
                decodePos = Integer.parseInt(decodeStr);
            else
                decodePos = 0;
            String cateIdStr = (new PreferenceStore(context7)).getString2(classifyIdKey);
            if(cateIdStr != null && !cateIdStr.equals(""))
            {
                savedCateId = Integer.parseInt(cateIdStr);
                cateIndex = savedCateId;
            } else
            {
                savedCateId = 0;
            }
            String indexStr = (new PreferenceStore(context7)).getString2(indexKey);
            if(indexStr != null && !indexStr.equals(""))
            {
                savedIndex = Integer.parseInt(indexStr);
                channelIndex = savedIndex;
            } else
            {
                savedIndex = 0;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            log.info("fetchSharedData....exec.");
        }
    }

    /**
     * Posts an info object with a fixed download figure of "100" as message 0x2714 (10004) to
     * playerHandler, which hands it to handleForceTvInfo on the main thread; the figure is never
     * empty, so that method always takes its measured-rate branch.
     */
    private void sendForceTvInfoRequest() {
        log.info("forceTvChannelInfo.....");
        ForceTVChannelInfo forceTvChannelInfo = new ForceTVChannelInfo();
        forceTvChannelInfo.setDownload_flowkbps("100");
        Message msg = new Message();
        msg.what = 0x2714;
        msg.obj = forceTvChannelInfo;
        playerHandler.sendMessage(msg);
    }

    /**
     * Runs on the ForceTV thread: resolves the p2p pair of the current URL, asks
     * forceTV.switchChannel for a playable address and, when one comes back, queues MSG_PLAY_READY
     * and starts the 1.5 s info poll. An unparsable URL or empty address starts nothing.
     */
    private void forceTvPlay() {
        String pair[] = parseP2pUrl();
        if (pair == null)
            return;
        playUrl = forceTV.switchChannel(pair[0], pair[1]);
        log.info("forceTvPlay playbackUrl =" + playUrl);
        if (!TextUtils.isEmpty(playUrl))
        {
            playerHandler.sendEmptyMessage(MSG_PLAY_READY);
            forceTvHandler.sendEmptyMessageDelayed(MSG_FORCETV_INFO, 1500L);
        }
    }

    private String[] parseP2pUrl() {
        List<ChannelUrlItem> urlItems = currentChannel.getUrl();
        if (urlItems == null || urlItems.size() == 0)
            return null;
        if (pathPos >= urlItems.size())
            pathPos = urlItems.size() - 1;
        String path = urlItems.get(pathPos).getPath();
        if (!TextUtils.isEmpty(path) && path.contains("p2p://")) {
            String channelStr = path.substring(path.indexOf("//") + 2);
            String pair[] = channelStr.split("/");
            if (pair.length == 2)
                return pair;
        }
        return null;
    }

    /**
     * Builds the three list adapters once data is loaded (MSG_INIT). The channel list starts on
     * key 0 with the current channel highlighted, so selectInitialChannel must have set
     * currentChannel; the label shows the first category's name.
     */
    private void setupAdapters() {
        rightProList.addAll(channelMap.get(Integer.valueOf(0)));
        cateAdapter = new LiveCateAdapter(this, cateInfos);
        cateList.setAdapter(cateAdapter);
        channelAdapter = new ChannelAdapter(this, rightProList, currentChannel.getSeq());
        channelList.setAdapter(channelAdapter);
        try {
            if (cateInfos != null)
                classifyName = cateInfos.get(0).getClassify();
            setClassifyLabel(classifyName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        epgAdapter = new EpgAdapter(this, epgItems);
        epgList.setAdapter(epgAdapter);
    }

    /**
     * Finds the programme airing now and fills start, end, title, progress and next title. Times
     * are parsed as HH:mm only, so all share one base day and compare by time of day. Each time
     * string must split on "-" into at least three parts: the first and third are start and end,
     * each cut at its last colon, so "20:00:00" becomes "20:00".
     */
    private void updateEpgDisplay() {

        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdfHm = new SimpleDateFormat("HH:mm");
        String nowDateTime = sdf.format(new Date());
        boolean flagNext = false;

        Date dateNow = null;
        try {
            dateNow = sdfHm.parse(nowDateTime.split(" ")[1]);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // With items but no match, the texts keep their earlier values.
        if (epgItems != null && epgItems.size() > 0) {
            EpgItem epgItem = new EpgItem();

            for (int i = 0; i < epgItems.size(); i++) {
                epgItem = epgItems.get(i);
                // The item after the match supplies the next title, then the loop ends.
                if (flagNext) {
                    String titleNext = epgItem.getTitle();
                    nextTitleText.setText(titleNext);
                    break;
                }
                String timeStr = epgItem.getTime();
                String[] epgTimeArr = timeStr.split("-");
                if (null != epgTimeArr && epgTimeArr.length > 2) {
                    String startTime = epgTimeArr[0].trim();
                    String endTime = epgTimeArr[2].trim();
                    startTime = startTime.substring(0, startTime.lastIndexOf(":"));
                    endTime = endTime.substring(0, endTime.lastIndexOf(":"));
                    try {
                        Date startDate = sdfHm.parse(startTime);
                        Date endDate = sdfHm.parse(endTime);
                        long startTimeInt = startDate.getTime();
                        long dateCurrent = dateNow.getTime();
                        long endTimeInt = endDate.getTime();
                        long epgTime = endTimeInt - startTimeInt;
                        // An end before the start counts as airing whatever the current time;
                        // progress is the distance from the start divided by the absolute span.
                        if (epgTime < 0) {
                            // programme runs past midnight
                            startText.setText(startTime);
                            endText.setText(endTime);
                            String titleNow = epgItem.getTitle();
                            currentTitleText.setText(titleNow);
                            flagNext = true;
                            bestIndex = i;
                            long cTime = Math.abs(epgTime);
                            long hTime = Math.abs(dateCurrent - startTimeInt);
                            int progressVal = (int) ((float) hTime / cTime * 100.0F + 0.5D);
                            progressBar.setProgress(progressVal);
                        } else if (startTimeInt < dateCurrent && endTimeInt > dateCurrent) {
                            startText.setText(startTime);
                            endText.setText(endTime);
                            String titleNow = epgItem.getTitle();
                            currentTitleText.setText(titleNow);
                            flagNext = true;
                            bestIndex = i;
                            int progressVal = (int) ((float) (dateCurrent - startTimeInt) / epgTime * 100.0F + 0.5D);
                            progressBar.setProgress(progressVal);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // No guide: all info-bar texts are blanked.
            startText.setText("");
            endText.setText("");
            currentTitleText.setText("");
            nextTitleText.setText("");
        }
        // The date line always shows the current date and time, guide or not.
        dateText.setText(nowDateTime);
    }

    private void clearInfoText() {
        speedText.setText("");
    }

    /**
     * Reads categories, the key-0 list and report fields from the application. Only when both
     * lists are non-empty does it pick the start channel, queue MSG_INIT 300 ms later (adapters,
     * listeners, first playback) and bind the overlay buttons; otherwise nothing plays. Any
     * exception is logged.
     */
    private void loadChannelData() {

        backPressed = false;
        unbound = false;
        dismissListener = new DialogDismissListener();
        try {
            cateInfos = MyApplication.liveCateList;
            channelInfos = (List<LiveChannelInfo>) MyApplication.liveChannelMap.get(Integer.valueOf(0));
            macAddress = DeviceInfo.getMac();
            appName = getResources().getString(com.catv.livetv.R.string.app_name);
            appVersion = DeviceUtils.getVersionName();
            feedbackUrl = com.solvetia.ai.iplay.util.AppConfig.ApiUrls.feedbackUrl;
            String packageName = AppConfig.packageName;
            if ((packageName != null) && (!packageName.equals("")))
                AppConfig.packageName = packageName;
            if ((cateInfos != null) && (cateInfos.size() > 0))
                if ((channelInfos != null) && (channelInfos.size() > 0)) {
                    selectInitialChannel();
                    playerHandler.sendEmptyMessageDelayed(MSG_INIT, 300L);
                    bindClickListeners();
                }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Saved category ids at or above the map size, or equal to -1 or 1, all fall back to 0 (all
     * channels), so category 1 (favourites) is never restored. An out-of-range saved index falls
     * back to 0. A null entry falls back to the first channel of key 0.
     */
    private void selectInitialChannel()
    {
        // The application's map object itself is used, so changes made there, such as favourites,
        // show here as well.
        channelMap = MyApplication.liveChannelMap;
        if (savedCateId >= channelMap.size()) {
            savedCateId = 0;
            cateIndex = savedCateId;
        }
        if (savedCateId == -1) {
            savedCateId = 0;
            cateIndex = savedCateId;
        }
        if (savedCateId == 1) {
            savedCateId = 0;
            cateIndex = savedCateId;
        }
        if (savedIndex >= channelMap.get(Integer.valueOf(cateInfos.get(savedCateId).getCateid())).size()) {
            savedIndex = 0;
            channelIndex = savedIndex;
        }
        currentChannel = channelMap.get(Integer.valueOf(cateInfos.get(savedCateId).getCateid())).get(savedIndex);
        if (currentChannel == null) {
            currentChannel = ((LiveChannelInfo)((List)channelMap.get(Integer.valueOf(0))).get(0));
            cateIndex = 0;
            channelIndex = 0;
        }
    }

    /**
     * Attaches the constructor's list listeners and touch handlers on both video views. A touch
     * switches to touch mode and toggles the overlay, restoring focus on the playing channel when
     * opening; returning false leaves the touch to the view.
     */
    private void bindListeners()
    {
        cateList.setOnItemClickListener(cateClickListener);
        cateList.setOnItemSelectedListener(cateSelectListener);
        channelList.setOnItemClickListener(channelClickListener);
        channelList.setOnItemSelectedListener(channelSelectListener);
        channelList.setOnFocusChangeListener(channelFocusListener);
        channelList.setOnItemLongClickListener(channelLongClickListener);
        epgList.setOnItemClickListener(epgClickListener);
        epgList.setOnFocusChangeListener(epgFocusListener);
        ijkVideoView.setOnTouchListener(new android.view.View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                keyMode = false;
                if(controlPanel.getVisibility() == View.GONE)
                {
                    showChannelInfo(false);
                    restoreChannelFocus();
                    setControlsVisible(true);
                } else
                if(controlPanel.getVisibility() == View.VISIBLE)
                    setControlsVisible(false);
                return false;
            }
        });

        videoView.setOnTouchListener(new android.view.View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                keyMode = false;
                if(controlPanel.getVisibility() == View.GONE)
                {
                    showChannelInfo(false);
                    restoreChannelFocus();
                    setControlsVisible(true);
                } else
                if(controlPanel.getVisibility() == View.VISIBLE)
                    setControlsVisible(false);
                return false;
            }
        });
    }


    /**
     * Creates the main-thread handler that timers, players and ForceTV code post to; it must exist
     * before loadChannelData queues MSG_INIT, and it ignores everything once finishing is set.
     */
    @SuppressLint("HandlerLeak")
    private void createPlayerHandler()
    {
        playerHandler = new Handler() {

            @Override
            public void handleMessage(Message msg)
            {
                if(finishing)
                    return;
                switch(msg.what)
                {

                // First start: adapters, then the listeners that use them, then playback.
                case MSG_INIT:
                    setupAdapters();
                    bindListeners();
                    playCurrentChannel();
                    break;

                // Code 22 selects the first category.
                case 22:
                    cateList.setSelection(0);
                    break;

                case MSG_PLAY:
                    startPlayback();
                    break;

                // Replays the URL at pathPos: only an "http" prefix plays directly; anything else
                // goes to the ForceTV thread.
                case MSG_PLAY_URL:
                {
                    List<ChannelUrlItem> urlItems = currentChannel.getUrl();
                    if(urlItems == null || urlItems.size() <= 0)
                        return;
                    String playbackUrl = urlItems.get(pathPos).getPath();
                    if(playbackUrl.indexOf("http") == 0)
                    {
                        playUrl = playbackUrl;
                        Message message = new Message();
                        message.what = MSG_PLAY;
                        message.obj = playbackUrl;
                        playerHandler.sendMessage(message);
                    } else
                    {
                        forceTvHandler.sendEmptyMessage(MSG_SWITCH_CHANNEL);
                    }
                    break;
                }

                case MSG_CHECK_STATE:
                    setControlsVisible(false);
                    break;

                // Re-arms itself every 3 s; removing pending copies first keeps a single loop
                // running.
                case MSG_CHECK_STATE2:
                    log.info("TV_CHECK_STATE");
                    removeMessages(MSG_CHECK_STATE2);
                    MyPhonePlayerActivity.this.checkPlayer();
                    playerHandler.sendEmptyMessageDelayed(MSG_CHECK_STATE2, 3000L);
                    break;

                case MSG_HIDE_INFO:
                    showChannelInfo(false);
                    break;

                // Queued by countRetry.
                case 10009:
                    refreshChannel();
                    playChannel();
                    break;

                case MSG_HIDE_HINT:
                    hintText.setText("");
                    break;

                // Number entry finished: the typed seq is cleared from the screen and searched
                // among all channels.
                case MSG_CLEAR_NUMBER:
                    try
                    {
                        String chSeq = channelInput.getText().toString();
                        channelInput.setText("");
                        LiveChannelInfo liveChannelInfo = findChannelBySeq(chSeq);
                        if(liveChannelInfo == null)
                        {
                            log.info("no this video");
                            hintText.setText(2131493089);
                            scheduleClearNumber();
                        } else
                        {
                            currentChannel = liveChannelInfo;
                            refreshChannel();
                            playChannel();
                        }
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                    break;

                case MSG_PLAY_READY:
                case MSG_PLAY_READY2:
                    startPlayback();
                    break;

                // 10004 carries the info object from sendForceTvInfoRequest.
                case 10004:
                    handleForceTvInfo((ForceTVChannelInfo)msg.obj);
                    break;

                // Ends the 3 s window for a second Back press.
                case MSG_EXIT_RESET:
                    backPressed = false;
                    break;

                default:
                    break;
                }
                log.info("aPlayerHandler  msg.what " + msg.what);
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Touch-mode buttons: path and decoder close the overlay and info bar before opening their
     * dialog; the collapse and expand buttons toggle the category list, and collapsing also
     * requests today's guide.
     */
    private void bindClickListeners() {
        pathButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                setControlsVisible(false);
                showChannelInfo(false);
                showPathDialog();
            }
        });
        hideCateButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                cateList.setVisibility(View.GONE);
                showCateButton.setVisibility(View.VISIBLE);
                hideCateButton.setVisibility(View.GONE);
                loadTodayEpg();
            }
        });
        showCateButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                cateList.setVisibility(View.VISIBLE);
                showCateButton.setVisibility(View.GONE);
                hideCateButton.setVisibility(View.VISIBLE);
                epgHandler.sendEmptyMessage(MSG_HIDE_OVERLAY);
            }
        });
        decodeButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                setControlsVisible(false);
                showChannelInfo(false);
                showDecodeDialog();
            }
        });
    }


    /**
     * Returns 0 when per-UID statistics are unsupported for uid; otherwise returns all bytes the
     * device received since boot, in kilobytes.
     */
    public long getRxKilobytes(int uid){
        if(TrafficStats.getUidRxBytes(uid)==TrafficStats.UNSUPPORTED)
            return 0;
        else
            return TrafficStats.getTotalRxBytes()/1024;
    }
    /**
     * Speed is the KB delta scaled by 1000 over the elapsed ms. For example, 300 KB received in
     * 1500 ms gives 300 * 1000 / 1500 = 200. The first call measures from lastRxTime 0, so its
     * result is near 0. Calls less than a millisecond apart would divide by zero.
     */
    public String getSpeedText(int uid) {
        long speed = 0;
        long rxkb = getRxKilobytes(uid);
        long nowTime = System.currentTimeMillis();
        long dis = nowTime - lastRxTime;
        speed = (rxkb - lastRxBytes) * 1000L / dis;
        lastRxTime = nowTime;
        lastRxBytes = rxkb;
        return String.valueOf(speed)+" kb/s";
    }


    /**
     * Requests the guide for today's date in yyyyMMdd form.
     */
    public void loadTodayEpg() {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String nowDateTime = sdf.format(new Date());
        currentDate = nowDateTime;
        loadEpg(currentDate);
    }


    /**
     * While the controls are open, uses the channel at selectedIndex in rightProList, which may not
     * be currentChannel; otherwise, or when that index is not in the list, uses currentChannel. An empty
     * alias means no EPG: the list is cleared, and the empty notice is shown only while the
     * channel list has focus and the list panel is hidden.
     */
    public void loadEpg(String date) {
        LiveChannelInfo liveChannelInfo=null;
        if(controlPanel.getVisibility() == View.VISIBLE && selectedIndex >= 0 && selectedIndex < rightProList.size())
            liveChannelInfo=rightProList.get(selectedIndex);
        else
            liveChannelInfo=currentChannel;
        String epgApi = liveChannelInfo.getAlias();
        channelNameText.setText(liveChannelInfo.getDname());
        if (TextUtils.isEmpty(epgApi)) {
            epgItems.clear();
            if(controlPanel.getVisibility()==View.VISIBLE && channelList.isFocused()&& listPanel.getVisibility() != View.VISIBLE)
                epgHandler.sendEmptyMessage(MSG_LOADING_EMPTY);
            updateEpgDisplay();
        } else {
            // Request URL and cache key share the path alias/yyyyMMdd.json; with
            // IF_NONE_CACHE_REQUEST a cached copy under that key, kept 30 minutes (1800000 ms), is
            // served instead of a new request.
            String epgPath = epgApi + "/" + date + ".json";
            String epgUrl = com.solvetia.ai.iplay.util.AppConfig.ApiUrls.epgUrl + epgPath;
            log.info("getOrder=" + currentChannel.getSeq());
            log.info("epgUrl=" + epgUrl);
            OkGo.<ChannelEpg>get(epgUrl)
                    .tag(this)
                    .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                    .cacheKey(epgPath)
                    .cacheTime(1800000L)
                    .execute(new EpgCallback());
        }
    }

    /**
     * Forwards a keypad click to the search dialog; ignored until that dialog has been created
     * once.
     */
    public void doClick(View view) {
        if (searchDialog != null) {
            searchDialog.onKeypadClick(view);
        }
    }

    /**
     * Order matters: the ForceTV thread and handler exist before anything posts to them,
     * preferences load before setupPlayerViews reads decodePos, views are found before handlers
     * touch them, and playerHandler is created before loadChannelData queues MSG_INIT.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context7 = this;
        forceTV = new ForceTV();
        forceTvThread = new HandlerThread("ForceTV_Handler");
        forceTvThread.start();
        forceTvHandler = new ForceTvHandler(forceTvThread.getLooper());
        sendPauseMusicBroadcast();
        setContentView(2131427444);
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.
        getWindow().addFlags(128);
        loadSharedData();
        findViews();
        setupPlayerViews();
        createPlayerHandler();
        showInitStatus("initing....");
        loadChannelData();
        startCountdownTimer();
        registerUpdateReceiver();
        registerHomeWatcher(this);

    }

    /**
     * Back first closes the overlay. Otherwise the first press sets backPressed and shows a toast,
     * and a second press within 3 s, before MSG_EXIT_RESET clears it, releases playback, calls
     * quit on the video API, waits 500 ms on the main thread and finishes.
     */
    @Override
    @SuppressLint("ShowToast")
    public void onBackPressed()
    {
        if(controlPanel.getVisibility() == View.VISIBLE)
            setControlsVisible(false);
        else
        if(backPressed)
        {
            finishing = true;
            releaseResources();
            MyApplication.getInstance().getVideoApi().quit();
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            finish();
        } else
        {
            backPressed = true;
            playerHandler.sendEmptyMessageDelayed(MSG_EXIT_RESET, 3000L);
            Toast toast = Toast.makeText(this, getResources().getString(2131492944), 1);
            toast.show();
        }
    }

    @Override
    protected void onDestroy()
    {
        finishing = true;
        unregisterReceiver(msgReceiver);
        unregisterReceiver(homeReceiver);
        cancelAllTimers();
        // quitSafely still delivers messages already due before the thread stops.
        forceTvThread.quitSafely();
        EventBus.getDefault().unregister(this);
        if(!unbound)
        {
            EventBus.getDefault().post(new FinishEvent());
            // Unless an unbind succeeded, the FinishEvent is posted and the process ends here, so
            // super.onDestroy below is reached only after an unbind.
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        super.onDestroy();
    }

    /**
     * Runs the unbind on the single-thread executor, so repeated events queue one after another.
     */
    @Subscribe(
    threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnBindEvent event)
    {
        (new UnbindTask()).executeOnExecutor(executor, new Void[0]);
    }

    /**
     * The report uses the event's id as the error code; reportError ignores 0.
     */
    @Subscribe(
    threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedbackInfo info)
    {
        reportError(info.getId());
    }

    /**
     * The holder's content is not read; duration 0 is Toast.LENGTH_SHORT.
     */
    @Subscribe(
    threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringHolder obj)
    {
        Toast.makeText(context, "Already the latest App", 0).show();
    }

    /**
     * The copied list is not used further; the visible effect is closing the programme popup.
     */
    @Subscribe(
    threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<EpgItem> newEpgItems)
    {
        List<EpgItem> tmpEpgItems = new ArrayList();
        tmpEpgItems.addAll(newEpgItems);
        if(popupWindow.isShowing())
            popupWindow.dismiss();
    }

    /**
     * Every key switches to key mode first. Most cases fall through to super.onKeyDown; Menu on a
     * focused channel list and zoom-out return true instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        keyMode = true;
        switch(keyCode)
        {
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_DPAD_CENTER:
            // Enter opens the overlay on the playing channel, hiding the info bar first.
            if(controlPanel.getVisibility() == View.GONE)
            {
                showChannelInfo(false);
                restoreChannelFocus();
                setControlsVisible(true);
            }
            break;

        case KeyEvent.KEYCODE_MENU:
            // Menu on a focused channel list toggles that row's favourite; elsewhere it closes the
            // overlay and opens the decoder dialog.
            if(channelList.isFocused())
            {
                int channelPosition = channelList.getSelectedItemPosition();
                log.info("channelPosition =" + channelPosition);
                if(rightProList != null && !rightProList.isEmpty() && channelPosition >= 0 && channelPosition < rightProList.size())
                    toggleFavorite(rightProList.get(channelPosition));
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

        case KeyEvent.KEYCODE_0:
            appendChannelDigit("0");
            break;

        case KeyEvent.KEYCODE_1:
            appendChannelDigit("1");
            break;

        case KeyEvent.KEYCODE_2:
            appendChannelDigit("2");
            break;

        case KeyEvent.KEYCODE_3:
            appendChannelDigit("3");
            break;

        case KeyEvent.KEYCODE_4:
            appendChannelDigit("4");
            break;

        case KeyEvent.KEYCODE_5:
            appendChannelDigit("5");
            break;

        case KeyEvent.KEYCODE_6:
            appendChannelDigit("6");
            break;

        case KeyEvent.KEYCODE_7:
            appendChannelDigit("7");
            break;

        case KeyEvent.KEYCODE_8:
            appendChannelDigit("8");
            break;

        case KeyEvent.KEYCODE_9:
            appendChannelDigit("9");
            break;

        // Up moves to the next index in the category and Down to the previous, both wrapping;
        // switchChannel ignores them while the overlay is open.
        case KeyEvent.KEYCODE_DPAD_UP:
            switchChannel(true);
            break;

        case KeyEvent.KEYCODE_DPAD_DOWN:
            switchChannel(false);
            break;

        case KeyEvent.KEYCODE_DPAD_LEFT:
            // From a visible, focused channel list, Left opens and focuses the category list at
            // cateIndex. Otherwise, with the overlay closed it opens the search dialog, and with
            // it open and the category list hidden it moves focus to the channel list.
            if(channelList.getVisibility() == View.VISIBLE && channelList.isFocused())
            {
                cateList.setVisibility(View.VISIBLE);
                cateList.setFocusable(true);
                cateList.setFocusableInTouchMode(true);
                cateList.requestFocus();
                cateList.setSelection(cateIndex);
                cateAdapter.setSelectedPositionQuietly(cateIndex);
            } else
            {
                if(controlPanel.getVisibility() == View.VISIBLE && channelList.isFocused())
                    break;
                if(controlPanel.getVisibility() == View.GONE)
                {
                    showChannelDialog();
                    break;
                }
                if(cateList.getVisibility() != View.GONE)
                    break;
                channelList.setFocusable(true);
                epgList.setFocusable(false);
                channelList.setFocusableInTouchMode(true);
                channelList.requestFocus();
            }
            epgHandler.sendEmptyMessage(MSG_HIDE_OVERLAY);
            break;

        // Right from the focused channel list with the guide panel hidden requests the guide; from
        // the category list it hides categories and focuses channels; with the overlay closed it
        // opens the path dialog.
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            if(controlPanel.getVisibility() == View.VISIBLE && channelList.isFocused() && listPanel.getVisibility() != View.VISIBLE)
            {
                cateList.setFocusable(false);
                loadTodayEpg();
                break;
            }
            if(cateList.isFocused())
            {
                cateList.setVisibility(View.GONE);
                channelList.setFocusable(true);
                channelList.setFocusableInTouchMode(true);
                channelList.requestFocus();
                break;
            }
            if(controlPanel.getVisibility() != View.VISIBLE && currentChannel != null)
                showPathDialog();
            break;

        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returning to the foreground replays the current channel from its first URL.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();
        playCurrentChannel();
    }

    /**
     * Clears finishing so the handlers accept messages again after a return.
     */
    @Override
    protected void onResume()
    {
        finishing = false;
        super.onResume();
    }

    /**
     * Leaving the foreground always closes the overlay.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        log.info("onStop..onStop");
        setControlsVisible(false);
    }


}
