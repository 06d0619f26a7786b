/*
 * Runs a startup screen that checks the network, starts IPlayService and logs the device in before
 * opening LiveIndexActivity. Blocking video API calls run on a worker HandlerThread through
 * VideoHandler. It reports API result codes and its own MSG_ codes to uiHandler on the main
 * thread, which updates the text, shows LoginDialog or moves on. tryNextDomain walks host
 * candidates from ErrorMessages, and a 101 code arriving at uiHandler sends it to the next one.
 * onStart must create the worker thread before startAfterPermissions can send it work, and onStop
 * quits it and unregisters the Wi-Fi receiver.
 */
package com.solvetia.ai.iplay.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelor.jni.ErrorMessages;
import com.lanvelor.model.UserInfo;
import com.lanvelor.model.UserResp;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.util.AppConfig;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.solvetia.ai.iplay.util.DeviceInfo;
import com.solvetia.ai.iplay.dialog.NoticeDialog;
import com.solvetia.ai.iplay.model.FinishEvent;
import com.solvetia.ai.iplay.model.NetworkEvent;
import com.solvetia.ai.iplay.model.UserEvent;
import com.solvetia.ai.iplay.service.IPlayService;
import com.velnero.play.MGplayer;
import com.velnero.play.VODplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import ev.player.dialog.LoginDialog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound by id through the ViewInject annotations. The fields below hold the state shared
 * by the two handlers, the receiver and the EventBus subscribers.
 */
@SuppressLint("NewApi")
public class MainActivity extends BaseActivity {
    @ViewInject(id = R.id.root_container)
    private RelativeLayout rootLayout;

    @ViewInject(id = R.id.status_icon)
    private ImageView statusIcon;

    @ViewInject(id = R.id.loading_image)
    private ImageView loadingImage;

    @ViewInject(id = R.id.logo_image)
    private ImageView logoImage;

    @ViewInject(id = R.id.message_text)
    private TextView messageText;

    @ViewInject(id = R.id.mac_text)
    private TextView macText;

    @ViewInject(id = R.id.serial_text)
    private TextView serialText;

    @ViewInject(id = R.id.network_hint)
    private TextView networkHint;

    /**
     * Hidden from startLoadingAnimation on, made visible only for code 224, and hidden again after
     * the worker's login returns 0.
     */
    @ViewInject(id = R.id.check_button, click = "checkVersion")
    private Button checkButton;

    /**
     * Worker handler and its thread, made anew on each onStart. videoHandler is null after
     * onDestroy, which the handler guards and the fetchConfig callbacks check.
     */
    private VideoHandler videoHandler;
    private HandlerThread videoThread;
    private Activity activity;
    private WifiStateReceiver wifiReceiver;
    /**
     * Last user of a re-login request, reposted when Wi-Fi reaches the enabled state so that the
     * login runs again.
     */
    private UserEvent pendingUser;
    /**
     * Set only by checkNetwork. startPlayback stops while it is false, and the receiver reacts to
     * connectivity only then.
     */
    private boolean networkAvailable = false;
    /**
     * Set after the worker's login returns code 0; exitApp calls quit on the API only when it is
     * true.
     */
    private boolean loggedIn = false;
    private boolean restarted = false;

    /**
     * Set by onBackPressed; both handlers then drop every message, and gotoHome does nothing.
     */
    private boolean exiting = false;
    private boolean wifiOpened = false;

    /**
     * Names drawn at random from hostNames in the first phase of tryNextDomain.
     */
    private Set<String> domainSet = new HashSet<String>();
    /**
     * Names from hostNames already sent to the lookup in fetchConfig, the second phase.
     */
    private Set<String> domainIpSet = new HashSet<String>();
    /**
     * Hosts already handed to init, from a lookup answer or from the spare phase; a spare IP found
     * here is skipped.
     */
    private Set<String> hostSet = new HashSet<String>();
    /**
     * Entries of hostIps already looked at in the third phase, whether or not they were used.
     */
    private Set<String> spareDomains = new HashSet<String>();

    /**
     * Remaining days from the last UserInfo event; -1 until one arrives, and only logged.
     */
    private int remainderDays = -1;
    /**
     * These codes share uiHandler's switch with result codes from the video API, so a result code
     * equal to one of them takes that case.
     */
    private final int MSG_FETCH = 1000;
    private final int MSG_RESULT = 1001;
    private final int MSG_LOGIN_OK = 1002;
    private final int MSG_DAYS = 1004;
    private final int MSG_LOGGING_IN = 1005;
    private final int MSG_TRY_NEXT_DOMAIN = 101;

    /**
     * Runs on videoThread's looper, so init, doLogin, quit and loadLiveTvList block only the
     * worker. Message 0 inits, 1 logs in, 3 quits and 4 loads the live list, and outcomes go to
     * uiHandler as codes.
     */
    class VideoHandler extends Handler {
        VideoHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            logger.debug("videoHandler what=" + msg.what);
            // Drops the work once back has been pressed, when either handler is gone, or when the
            // activity is finishing.
            if (exiting) {
                return;
            }
            if (uiHandler == null || videoHandler == null) {
                return;
            }
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Builds {"s_dm": hostNames, "s_ip": hostIps} from the full lists each time,
                    // not only from the host tryNextDomain picked.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        JSONArray nameArray = new JSONArray();
                        for (String name : ErrorMessages.hostNames) {
                            nameArray.put(name);
                        }
                        jsonObject.put("s_dm", nameArray);

                        JSONArray ipArray = new JSONArray();
                        for (String ip : ErrorMessages.hostIps) {
                            ipArray.put(ip);
                        }
                        jsonObject.put("s_ip", ipArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    logger.debug("hostJson =" + jsonObject.toString());
                    logger.debug("appname =" + MyApplication.getInstance().appName);

                    int initResult = 0;

                    // The app id passed to init depends on the isCatv flag.
                    if (MyApplication.getInstance().isCatv) {
                        initResult = MyApplication.getInstance().getVideoApi().init(jsonObject.toString(), "YOUR_CATV_APP_ID");
                    } else {
                        initResult = MyApplication.getInstance().getVideoApi().init(jsonObject.toString(), "YOUR_APP_ID");
                    }

                    logger.debug("initResult=" + initResult);

                    // On 0 the login (message 1) is queued on this same thread and MSG_LOGIN_OK
                    // goes to the UI. Any other value goes to the UI as the code itself; for
                    // example, 101 makes the UI try the next host.
                    if (initResult == 0) {
                        videoHandler.sendEmptyMessage(1);
                        uiHandler.sendEmptyMessage(1002);
                    } else {
                        uiHandler.sendEmptyMessage(initResult);
                    }
                    break;
                case 1:
                    logger.debug("Login....");
                    // MSG_LOGGING_IN only sets the loading text. A ret code of 0 marks loggedIn
                    // and sends MSG_DAYS, which opens the home screen.
                    uiHandler.sendEmptyMessage(1005);
                    UserResp userResp = MyApplication.getInstance().getVideoApi().doLogin();
                    if (userResp.getRet_code() == 0) {
                        loggedIn = true;
                        // Views may be touched only on the main thread, hence runOnUiThread from
                        // this worker.
                        runOnUiThread(() -> checkButton.setVisibility(View.GONE));
                        uiHandler.sendEmptyMessage(1004);
                    } else {
                        uiHandler.sendEmptyMessage((userResp.getRet_code()));
                    }
                    break;
                case 2:
                    break;
                case 3:
                    int quitResult = MyApplication.getInstance().getVideoApi().quit();
                    logger.debug("videoHandler what=" + msg.what + ", quitResult=" + quitResult);
                    break;
                case 4:
                    // MSG_FETCH has no case in uiHandler and falls to the default message lookup.
                    // The list string rides to the UI as the obj of MSG_RESULT.
                    uiHandler.sendEmptyMessage(MSG_FETCH);
                    String response = MyApplication.getInstance().getVideoApi().loadLiveTvList();
                    Message result = new Message();
                    result.what = MSG_RESULT;
                    result.obj = response;
                    uiHandler.sendMessage(result);
                    break;
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor during field setup, so it binds to the main
     * looper on which the activity is created. Every view change after a worker result goes
     * through here.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            logger.debug("videoResultHandler what=" + msg.what);
            if (exiting) {
                return;
            }
            if (uiHandler == null || videoHandler == null) {
                return;
            }
            if (isFinishing()) {
                return;
            }

            switch (msg.what) {
                // These codes hide the loading animation, show the matching message and show the
                // one shared LoginDialog. The dialog is created on first need and not shown twice.
                case 10:
                case 50:
                case 105:
                case 106:
                case 231:
                    loadingImage.setVisibility(View.INVISIBLE);
                    messageText.setText(ErrorMessages.getErrorMessage(activity, msg.what));
                    if (dialog == null) {
                        dialog = new LoginDialog(activity, -1);
                    }
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    break;
                case MSG_TRY_NEXT_DOMAIN:
                    tryNextDomain();
                    break;
                case MSG_RESULT:
                    break;
                case MSG_LOGIN_OK:
                    // The flag in MyApplication makes this setup run once per process, even when a
                    // later re-login succeeds again.
                    if (!MyApplication.getInstance().isFlag()){
                        MyApplication.getInstance().setFlag(true);
                        VODplayer.initVodListStatus(0, 0);
                        MGplayer.tload(activity);
                    }
                    break;
                case MSG_DAYS:
                    // remainderDays may still be -1 here if no UserInfo event has arrived yet.
                    logger.debug("remainderDays =" + remainderDays);
                    gotoHome();
                    break;
                case MSG_LOGGING_IN:
                    messageText.setText(getResources().getString(R.string.app_tip_loading));
                    break;
                // Code 107 switches Wi-Fi on. wifiOpened then makes onStop switch it off again,
                // unless the home screen was opened.
                case 107:
                    openWifi();
                    break;
                // Same handling as the first group: the message, then the shared LoginDialog.
                case 202:
                case 203:
                case 204:
                case 205:
                case 206:
                case 207:
                case 208:
                case 209:
                    loadingImage.setVisibility(View.INVISIBLE);
                    messageText.setText(ErrorMessages.getErrorMessage(activity, msg.what));
                    if (dialog == null) {
                        dialog = new LoginDialog(activity, -1);
                    }
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    break;
                case 211:
                case 212:
                case 213:
                case 215:
                case 216:
                case 217:
                    loadingImage.setVisibility(View.INVISIBLE);
                    messageText.setText(ErrorMessages.getErrorMessage(activity, msg.what));
                    if (dialog == null) {
                        dialog = new LoginDialog(activity, -1);
                    }
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    break;
                // Offers the check button instead of the login dialog, and leaves the loading
                // animation running.
                case 224:
                    checkButton.setVisibility(View.VISIBLE);
                    messageText.setText(ErrorMessages.getErrorMessage(activity, msg.what));
                    break;
                // Any other code, MSG_FETCH included, only changes the message text.
                default:
                    messageText.setText(ErrorMessages.getErrorMessage(activity, msg.what));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        activity = this;
        String model = android.os.Build.MANUFACTURER;
        System.out.println("型号" + model);
        startLoadingAnimation();
        showDeviceInfo();
    }

    @Override
    protected void onStart() {
        // A fresh worker thread is made on each start, since onStop quits it. Both permission
        // requests use code 1, and each result with that code calls startPlayback.
        super.onStart();
        videoThread = new HandlerThread("Video_Handler");
        videoThread.start();
        videoHandler = new VideoHandler(videoThread.getLooper());
        requestWifiPermissions();
        registerWifiReceiver();
        startAfterPermissions();
    }

    @Override
    protected void onStop() {
        // Wi-Fi is switched off on stop only when this activity switched it on. The receiver and
        // the worker thread of this start end here; onStart makes new ones.
        if (wifiOpened) {
            closeWifi();
        }
        unregisterReceiver(wifiReceiver);
        videoThread.quit();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // onStop has ended the worker thread. videoHandler is set to null so that handler guards
        // and the fetchConfig callbacks can detect the teardown.
        videoHandler = null;

        // Pending messages and runnables on the main handler are dropped, so none of them run
        // after destroy.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfo result) {
        if (result != null) {
            remainderDays = result.getVdays();
            logger.debug("onEventMainThread remainderDays =" + remainderDays);
            MyApplication.getInstance().setUserInfo(result);
            if (!TextUtils.isEmpty(result.getUsername())) {
                MobclickAgent.onProfileSignIn(result.getUsername());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkEvent event) {
        startPlayback();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(UserEvent user) {
        pendingUser = user;
        if (uiHandler != null && videoHandler != null) {
            uiHandler.sendEmptyMessage(MSG_LOGGING_IN);
            UserResp userResp = MyApplication.getInstance().getVideoApi().reLogin(user.name, user.passwd);
            if (userResp.getRet_code() == 0) {
                uiHandler.sendEmptyMessage(MSG_LOGIN_OK);
                uiHandler.sendEmptyMessage(MSG_DAYS);
            } else {
                uiHandler.sendEmptyMessage(userResp.getRet_code());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs for both the Wi-Fi and the storage requests, since they share code 1. Grant results
        // are only logged, and startPlayback runs either way.
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                logger.debug("申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i]);
            }
            startPlayback();
        }
    }

    @Override
    public void onBackPressed() {
        logger.debug("onBackPressed... ");
        exiting = true;
        exitApp();
    }

    public void startAfterPermissions() {
        // On API 22 and up, a missing storage grant defers the start to
        // onRequestPermissionsResult. Below that, or when the grant is present, playback starts at
        // once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, AppConfig.STORAGE_PERMISSIONS, 1);
                return;
            }
        }
        startPlayback();
    }

    private void startPlayback() {
        // With no network it returns once checkNetwork has shown the hint; a later NetworkEvent
        // calls it again.
        checkNetwork();
        if (!networkAvailable) {
            return;
        }
        messageText.setText(getResources().getString(R.string.app_tip_loading));
        logger.debug("startTv");
        MyApplication.getInstance().initData();
        Intent intent = new Intent(context, IPlayService.class);
        context.startService(intent);
        // tryNextDomain posts to videoHandler, so the worker thread from onStart must already be
        // running.
        tryNextDomain();
    }

    private void exitApp() {
        // The sleep blocks the calling thread for 500 ms after quit and before FinishEvent is
        // posted. Nothing runs after killProcess.
        if (loggedIn) {
            MyApplication.getInstance().getVideoApi().quit();
        }

        try {
            Thread.sleep(500l);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        EventBus.getDefault().post(new FinishEvent());
        Process.killProcess(Process.myPid());
    }

    private void gotoHome() {
        logger.debug("gotoHome...");
        if (exiting) {
            return;
        }
        // NEW_TASK starts LiveIndexActivity and this activity finishes; with wifiOpened cleared,
        // the onStop that follows leaves Wi-Fi alone.
        MyApplication.getInstance().startStateTimer();
        // the home screen needs the network: Wi-Fi switched on here stays on
        wifiOpened = false;
        Intent intent = new Intent();
        intent.setClass(activity, LiveIndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    // Picks the next untried host: random domains first, then domains resolved over HTTP, then the spare IPs.
    private void tryNextDomain() {
        // Loops until a host is handed off or all phases are used up. A random pick that was
        // already tried just draws again, so with three names the third new one may take several
        // draws. An empty hostNames skips the first two phases and goes straight to the spare IPs.
        while (true) {
            logger.debug("domainSet.size()=" + domainSet.size());
            logger.debug("domainIpSet.size()=" + domainIpSet.size());
            logger.debug("spareDomain.size()=" + spareDomains.size());
            if (domainSet.size() != ErrorMessages.hostNames.length) {
                Random rd = new Random();
                int index = rd.nextInt(ErrorMessages.hostNames.length);
                String domain = ErrorMessages.hostNames[index];
                logger.debug("domain=" + domain);
                if (!domainSet.contains(domain)) {
                    ErrorMessages.message = domain;
                    domainSet.add(domain);
                    videoHandler.removeMessages(0);
                    videoHandler.sendEmptyMessage(0);
                    break;
                }
            } else if (domainIpSet.size() != ErrorMessages.hostNames.length) {
                Random rd = new Random();
                int index = rd.nextInt(ErrorMessages.hostNames.length);
                String domainIp = ErrorMessages.hostNames[index];
                logger.debug("domainIp=" + domainIp);
                if (!domainIpSet.contains(domainIp)) {
                    ErrorMessages.message = domainIp;
                    domainIpSet.add(domainIp);
                    fetchConfig();
                    break;
                }
            } else {
                // Spare IPs are taken in order, and each is marked in spareDomains. One already in
                // hostSet from a lookup answer is passed over and the loop goes on; with hostIps
                // {A, B} and A in hostSet, A is marked and skipped, and init is sent for B.
                if (spareDomains.size() != ErrorMessages.hostIps.length) {
                    for (int i = 0; i < ErrorMessages.hostIps.length; i++) {
                        String spare = ErrorMessages.hostIps[i];
                        logger.debug("Ip=" + spare);
                        if (!spareDomains.contains(spare)) {
                            spareDomains.add(spare);
                            if (!hostSet.contains(spare)) {
                                hostSet.add(spare);
                                ErrorMessages.message = spare;
                                videoHandler.sendEmptyMessage(0);
                                return;
                            }
                        }
                    }
                }
                // With every phase used up, the message for code 101 is shown and no init is sent,
                // so the screen waits.
                messageText.setText(ErrorMessages.getErrorMessage(activity, MSG_TRY_NEXT_DOMAIN));
                break;
            }
        }
    }

    private void startLoadingAnimation() {
        // The loading view's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();
        checkButton.setVisibility(View.GONE);
    }

    private void openWifi() {
        logger.debug("openWifi....");
        // Uses the WifiManager of the application context. wifiOpened lets onStop switch Wi-Fi off
        // again.
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        wifiOpened = true;
    }

    private void closeWifi() {
        logger.debug("closeWifi....");
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);
    }

    private boolean hasPermission(Context context, String permission) {
        // Returns true only on a granted result. API 23 and up ask the context directly; older
        // levels go through PermissionChecker.
        boolean havePermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                havePermission = false;
            }
        } else {
            int res = PermissionChecker.checkSelfPermission(context, permission);
            if (res != PermissionChecker.PERMISSION_GRANTED) {
                havePermission = false;
            }
        }
        return havePermission;
    }

    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // This receiver instance is the one onStop unregisters; a new one is made on each onStart.
        wifiReceiver = new WifiStateReceiver();
        registerReceiver(wifiReceiver, filter);
    }

    // Resolves the current domain through the lookup service, then retries init with the answer.
    private void fetchConfig() {
        // The current host name is appended to the lookup URL, with a 15 s timeout and up to 2
        // retries.
        String apiUrl = AppConfig.ApiUrls.dnsUrl + ErrorMessages.message;
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.configTimeout(15 * 1000);
        finalHttp.configRequestExecutionRetryCount(2);
        finalHttp.get(apiUrl, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Takes the data field of the first Answer entry. A missing or malformed
                        // field leaves ErrorMessages.message and hostSet unchanged, and init still
                        // runs.
                        JSONArray jsonArray = jsonObject.getJSONArray("Answer");
                        JSONObject result = jsonArray.getJSONObject(0);
                        String domain = result.getString("data");
                        ErrorMessages.message = domain;
                        hostSet.add(domain);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // After onDestroy the handler is null, so a new worker thread is made before init
                // is queued. Both outcomes queue init after removing any pending one.
                if (videoHandler == null) {
                    videoThread = new HandlerThread("Video_Handler");
                    videoThread.start();
                    videoHandler = new VideoHandler(videoThread.getLooper());
                }
                videoHandler.removeMessages(0);
                videoHandler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (videoHandler == null) {
                    videoThread = new HandlerThread("Video_Handler");
                    videoThread.start();
                    videoHandler = new VideoHandler(videoThread.getLooper());
                }
                videoHandler.removeMessages(0);
                videoHandler.sendEmptyMessage(0);
            }
        });
    }

    private void requestWifiPermissions() {
        // Asks for the Wi-Fi and time zone permissions together under code 1, only when
        // CHANGE_WIFI_STATE is missing and no rationale is due.
        if (!hasPermission(activity, Manifest.permission.CHANGE_WIFI_STATE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CHANGE_WIFI_STATE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.SET_TIME_ZONE}, 1);
        }
    }

    private void checkNetwork() {
        // Sets networkAvailable and switches between the loading views and the network hint.
        logger.debug("doCheckNet...");
        messageText.setTextColor(getResources().getColor(R.color.btn_text_color));
        serialText.setTextColor(getResources().getColor(R.color.btn_text_color));
        if (DeviceUtils.isNetworkAvailable(activity)) {
            networkAvailable = true;
            messageText.setVisibility(View.VISIBLE);
            networkHint.setVisibility(View.INVISIBLE);
            loadingImage.setVisibility(View.VISIBLE);
            statusIcon.setBackground(activity.getResources().getDrawable(R.drawable.icon_network));
        } else {
            networkAvailable = false;
            messageText.setVisibility(View.INVISIBLE);
            networkHint.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.INVISIBLE);
            statusIcon.setBackground(activity.getResources().getDrawable(R.drawable.icon_network_disable));
        }
    }

    private void showNoticeDialog() {
        // Dismissing the notice, by any means, leads to gotoHome.
        NoticeDialog noticeDialog = new NoticeDialog(context);
        noticeDialog.showMessage(getResources().getString(R.string.config_tip));
        noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                gotoHome();
            }
        });
    }

    private void showDeviceInfo() {
        // Appends to the labels' existing text; an empty MAC shows the error string instead.
        String serial = DeviceUtils.getSerial();
        serialText.append(serial);

        String mac = DeviceInfo.getMac();
        System.out.println("mac:" + DeviceInfo.getMac());
        if (TextUtils.isEmpty(mac)) {
            macText.append(getString(R.string.app_error_mac));
        } else {
            macText.append(mac);
        }
    }

    class WifiStateReceiver extends BroadcastReceiver {
        /**
         * When Wi-Fi reaches the enabled state, the pending user is reposted so that the re-login
         * runs again. A connectivity change restarts the start sequence.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    // A missing extra reads as disabled, a state that is ignored here.
                    int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                    logger.debug("onReceive...wifiState=" + state);
                    switch (state) {
                        case WifiManager.WIFI_STATE_ENABLED:
                            if (pendingUser != null) {
                                EventBus.getDefault().post(pendingUser);
                            }
                            break;
                        case WifiManager.WIFI_STATE_ENABLING:
                            break;
                        case WifiManager.WIFI_STATE_DISABLING:
                            break;
                        case WifiManager.WIFI_STATE_DISABLED:
                            break;
                    }
                    break;
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    // The network is back while the splash waits for it: start again.
                    if (!networkAvailable && DeviceUtils.isNetworkAvailable(context)) {
                        EventBus.getDefault().post(new NetworkEvent());
                    }
                    break;
            }
        }
    }
}
