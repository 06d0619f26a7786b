/*
 * Keeps the state that lives for the whole process: static live-TV data, VOD caches keyed by type
 * or category id, the signed-in user, and lazily created service objects (VideoApi and the TVCore
 * engine). The instance is published in onCreate, so getInstance returns null before Android has
 * created the application. A sign-in cycle goes through initData and reset, which empty the live
 * data and stop the session timer, while startStateTimer polls keepAlive on its own thread and
 * reports a refused session over EventBus. All screens share one ProgressDialog through
 * showProgress and dismissProgress.
 */
package com.solvetia.ai.iplay;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.lanvelor.jni.ErrorMessages;
import com.lanvelor.jni.VideoApi;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.UserInfo;
import com.lanvelor.model.UserResp;
import com.lanvelor.model.VodCateInfo;
import com.lanvelor.model.VodFilterDataResp;
import com.lanvelor.model.VodHpRecmdResp;
import com.lanvelor.model.VodRecmdDataResp;
import com.solvetia.ai.iplay.model.AppInfo;
import com.solvetia.ai.iplay.model.LiveCateInfo;
import com.solvetia.ai.iplay.model.LiveChannelInfo;
import com.solvetia.ai.iplay.model.PPVEpgInfo;
import com.solvetia.ai.iplay.model.PlayOrgInfo;
import com.solvetia.ai.iplay.model.ReLoginEvent;
import com.solvetia.ai.iplay.model.StateEvent;
import com.solvetia.ai.iplay.model.VodTotalBean;
import com.solvetia.ai.iplay.util.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: holds the video API, the signed-in user and the data that the screens share.
 */
public class MyApplication extends Application {
    /** How often the session is checked with the server. */
    private static final long STATE_CHECK_MILLIS = 5 * 60 * 1000;
    /** StateDialog's code: closing it ends the app. */
    private static final int STATE_EXIT_CODE = 105;

    /**
     * Null until onCreate runs.
     */
    private static MyApplication instance;

    /**
     * Static, so it outlives any single screen; initData empties it together with liveCateList and
     * settingsMap.
     */
    public static Map<Integer, List<LiveChannelInfo>> liveChannelMap = new HashMap<Integer, List<LiveChannelInfo>>();
    public static List<LiveCateInfo> liveCateList = new ArrayList<LiveCateInfo>();
    /** Channel seq to the password of its locked category. */
    public static Map<String, String> settingsMap = new HashMap<String, String>();
    public static LiveCateInfo currentLiveCate;
    /**
     * Neither initData nor reset touches this flag, so an unlock lasts until the process ends.
     */
    public static boolean vipUnlocked = false;
    public static PlayOrgInfo playOrgInfo;
    public static VodTotalBean vodTotalBean;

    public String appName = "";
    public boolean isCatv = false;
    public boolean loading = false;
    public List<PPVEpgInfo.PpvBean> ppvList = new ArrayList<PPVEpgInfo.PpvBean>();
    public List<String> tagList = new ArrayList<String>();

    private VideoApi videoApi;
    private UserInfo userInfo;
    private boolean flag = false;
    private VodRecmdDataResp recmdData;
    private VodHpRecmdResp hpRecmdResp;
    /**
     * Of these VOD caches initData clears only cateIdMap; cateLists, dramaLists, dramaPages and
     * filterData survive reset and a new sign-in.
     */
    private final Map<String, Integer> cateIdMap = new HashMap<String, Integer>();
    private final Map<Integer, List<VodCateInfo>> cateLists = new HashMap<Integer, List<VodCateInfo>>();
    private final Map<Integer, List<DramaInfo>> dramaLists = new HashMap<Integer, List<DramaInfo>>();
    private final Map<Integer, Integer> dramaPages = new HashMap<Integer, Integer>();
    private final Map<Integer, VodFilterDataResp> filterData = new HashMap<Integer, VodFilterDataResp>();
    /**
     * Non-null while a timer runs, and it is also the guard that stops startStateTimer from
     * starting a second timer.
     */
    private Handler stateHandler;
    private ProgressDialog progress;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before device info is read, so getInstance works from this point on.
        instance = this;
        DeviceUtils.initDeviceInfo(this);
    }

    /**
     * Lazy and synchronized, so callers that arrive at the same time on the first call share one
     * VideoApi.
     */
    public synchronized VideoApi getVideoApi() {
        if (videoApi == null) {
            videoApi = new VideoApi();
        }
        return videoApi;
    }

    /** True while the TVBus engine's last init failed. */
    public boolean tvbusInitFailed = false;
    private com.tvbus.engine.TVCore tvCore;

    /** The TVBus engine, initialised on first use. */
    public synchronized com.tvbus.engine.TVCore getTVCore() {
        if (tvCore == null) {
            initTVBus();
        }
        return tvCore;
    }

    /** (Re)initialises the TVBus engine; its events go out on the EventBus as TVBusEvent. */
    public synchronized void initTVBus() {
        // The listener is attached only when the core is created; later calls reuse that core and
        // only repeat init.
        if (tvCore == null) {
            tvCore = new com.tvbus.engine.TVCore(this);
            tvCore.setListener(new com.tvbus.engine.TVCore.Listener() {
                @Override
                public void onEvent(String event, String result) {
                    EventBus.getDefault().post(new com.solvetia.ai.iplay.model.TVBusEvent(event, result));
                }
            });
        }
        // Any nonzero result counts as failure. The core object is kept either way, so getTVCore
        // never retries on its own and a caller must call initTVBus again.
        tvbusInitFailed = tvCore.init() != 0;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /** Clears the data of an earlier start before the app signs in again. */
    public void initData() {
        // Only the live data and the PPV and tag lists are emptied; the VOD caches and
        // recommendation data stay.
        liveChannelMap.clear();
        liveCateList.clear();
        settingsMap.clear();
        cateIdMap.clear();
        ppvList.clear();
        tagList.clear();
    }

    /**
     * Checks the session with the server every few minutes on a worker thread; a refused session
     * is posted as a StateEvent, whose dialog ends the app.
     */
    public synchronized void startStateTimer() {
        if (stateHandler != null) {
            return;
        }
        // A dedicated thread, so the blocking keepAlive call never runs on the main thread.
        HandlerThread thread = new HandlerThread("State_Timer");
        thread.start();
        stateHandler = new Handler(thread.getLooper());
        // Kept in a final local because the runnable reposts itself on this handler; once reset
        // quits the looper, the repost is refused and the loop ends.
        final Handler handler = stateHandler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserResp resp = getVideoApi().keepAlive();
                // A null reply is not taken as a refusal, and the check is simply scheduled again.
                if (resp != null && resp.getRet_code() != 0) {
                    EventBus.getDefault().post(new StateEvent(STATE_EXIT_CODE, resp.getRet_code()));
                    // Returning without a repost stops the checks, but the thread keeps running
                    // until reset quits its looper.
                    return;
                }
                handler.postDelayed(this, STATE_CHECK_MILLIS);
            }
        }, STATE_CHECK_MILLIS);
    }

    /** Forgets the signed-in user and the loaded data, so that the next start signs in anew. */
    public synchronized void reset() {
        // Quitting the looper ends the timer thread, and clearing the field lets the next
        // startStateTimer create a new one.
        if (stateHandler != null) {
            stateHandler.getLooper().quit();
            stateHandler = null;
        }
        userInfo = null;
        ErrorMessages.message = "";
        initData();
    }

    /** Logs the box out of its account: the home screen answers with the sign-in screen. */
    public void switchAccount(int mode) {
        getVideoApi().logout();
        EventBus.getDefault().post(new ReLoginEvent());
    }

    /** Asks IPlayService to check the market for a newer version of the app. */
    public void checkAppVersion(int mode) {
        EventBus.getDefault().post(new AppInfo());
    }

    public void showProgress(Context context, String text) {
        // With the same context only the text changes, so repeated calls from one screen do not
        // stack dialogs.
        if (progress != null && progress.getContext() == context) {
            progress.setMessage(text);
            return;
        }
        // A dialog from another context is closed first, so at most one progress dialog is held.
        dismissProgress();
        progress = new ProgressDialog(context);
        progress.setMessage(text);
        // The back key cannot close it, so every caller must reach dismissProgress.
        progress.setCancelable(false);
        progress.show();
    }

    public void dismissProgress() {
        // The reference is dropped even when the dialog was already hidden.
        if (progress != null) {
            if (progress.isShowing()) {
                progress.dismiss();
            }
            progress = null;
        }
    }

    public VodRecmdDataResp getRecmdData() {
        return recmdData;
    }

    public void setRecmdData(VodRecmdDataResp recmdData) {
        this.recmdData = recmdData;
    }

    public VodHpRecmdResp getHpRecmdResp() {
        return hpRecmdResp;
    }

    public void setHpRecmdResp(VodHpRecmdResp hpRecmdResp) {
        this.hpRecmdResp = hpRecmdResp;
    }

    public Map<String, Integer> getCateIdMap() {
        return cateIdMap;
    }

    /**
     * Null until setCateList has stored a list for that type.
     */
    public List<VodCateInfo> getCateList(int type) {
        return cateLists.get(type);
    }

    public void setCateList(int type, List<VodCateInfo> list) {
        cateLists.put(type, list);
    }

    public List<DramaInfo> getDramaList(int cateId) {
        return dramaLists.get(cateId);
    }

    public void setDramaList(int cateId, List<DramaInfo> list) {
        dramaLists.put(cateId, list);
    }

    public int getDramaPage(int cateId) {
        Integer page = dramaPages.get(cateId);
        return page == null ? 0 : page;
    }

    public void setDramaPage(int cateId, int page) {
        dramaPages.put(cateId, page);
    }

    public VodFilterDataResp getFilterData(int type) {
        return filterData.get(type);
    }

    public void setFilterData(int type, VodFilterDataResp data) {
        filterData.put(type, data);
    }

    /** Where VodPlayerActivity's player reads media from. */
    public com.google.android.exoplayer2.upstream.DataSource.Factory createDataSourceFactory() {
        // A new factory on each call; the package name is the user agent string for HTTP sources.
        return new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this, getPackageName());
    }
}
