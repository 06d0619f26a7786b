/*
 * Runs the home screen of the app. It wires the home tiles to the category, player, history,
 * favorite and about screens and to an account switch, shows the account's expiry date, and
 * rotates ad text through the status bar. It also reacts to EventBus events about downloads,
 * re-login, state errors and install requests. onCreate registers EventBus, the views and a
 * home-key receiver, and onDestroy undoes them. onStart calls checkStartup, which either opens
 * MainActivity or loads the home recommendations on a single-thread executor and posts the result
 * on the bus. The flags exitPending, destroyed and reLoginPending are shared across the callbacks
 * to drive the double back-press exit, to ignore clicks after destruction, and to decide whether
 * onDestroy kills the process.
 */
package com.solvetia.ai.iplay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.jni.ErrorMessages;
import com.lanvelor.model.UserInfo;
import com.lanvelor.model.VodHpRecmdResp;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.dialog.BaseDialog;
import com.solvetia.ai.iplay.dialog.DownloadDialog;
import com.solvetia.ai.iplay.dialog.StateDialog;
import com.solvetia.ai.iplay.util.DateUtil;
import com.solvetia.ai.iplay.util.ApkManager;
import com.solvetia.ai.iplay.util.FileUtils;
import com.solvetia.ai.iplay.util.Logger;
import com.solvetia.ai.iplay.model.AdInfo;
import com.solvetia.ai.iplay.model.AppInfo;
import com.solvetia.ai.iplay.model.DownloadInfo;
import com.solvetia.ai.iplay.model.FinishEvent;
import com.solvetia.ai.iplay.model.ReLoginEvent;
import com.solvetia.ai.iplay.model.StateEvent;
import com.solvetia.ai.iplay.service.HomeWatcherReceiver;
import com.solvetia.ai.iplay.view.StatusBar;
import com.velnero.play.StringUtil;

import ev.player.MyPlayerActivity;
import ev.player.model.EmptyModel;
import ev.player.model.StringHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Silences lint's API-level warnings for the whole class, so calls newer than the minimum SDK are
 * not flagged here.
 */
@SuppressLint("NewApi")
public class NewHomeActivity extends FragmentActivity implements OnFocusChangeListener, OnClickListener {


    /**
     * The home tiles are bound in initViews, and each one routes clicks through onClick to
     * dispatchClick, which picks the target by view id.
     */
    ImageView imgCategory1;

    ImageView imgAbout;

    ImageView imgFavorite;

    ImageView imgPlayer;

    ImageView imgHistory;

    ImageView imgLogout;

    ImageView imgCategory2;

    /**
     * Shows the "Expire: MONTH DD, YYYY" text, and only when the user info has a vdays value.
     */
    TextView tvExpire;
    RelativeLayout rootLayout;

    private Logger logger = Logger.getInstance();
    private Context context;
    /**
     * Holds the title of the tile opened last; dispatchClick overwrites it and passes it on as the
     * "title" extra.
     */
    protected String title = "";
    /**
     * A single worker thread, so RecommendTask runs are queued one after another instead of
     * sharing the default AsyncTask pool.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Index of the next ad to show in adList; rotateAd wraps it to 0 when it runs past the end and
     * increments it after each pass.
     */
    private int adIndex = 0;
    private List<AdInfo> adList = new ArrayList<AdInfo>();
    /**
     * Ads grouped by type key; rotateAd only reads key 1, to refill adList when it is empty.
     */
    private Map<Integer, List<AdInfo>> adsByType = new HashMap<>();
    private StatusBar statusBar;
    /**
     * Set by the first back press and cleared again by MSG_EXIT_RESET three seconds later or by
     * checkStartup, so only a second press inside that window exits.
     */
    private boolean exitPending = false;
    /**
     * Set at the start of onDestroy so that later click or focus callbacks start no new
     * activities.
     */
    private boolean destroyed = false;
    /**
     * When true, onDestroy skips posting FinishEvent and killing the process, which lets a
     * re-login restart the UI in the same process.
     */
    private boolean reLoginPending = false;
    /**
     * These what codes share adHandler: one drives the ad rotation chain and the other ends the
     * exit window.
     */
    private final int MSG_AD_ROTATE = 1004;
    private final int MSG_EXIT_RESET = 1005;
    /**
     * Request codes that are handed to the dialogs and read back through getCode in DismissHandler
     * to tell the two dialogs apart.
     */
    private final int REQ_DOWNLOAD_DIALOG = 101;
    private final int REQ_STATE_DIALOG = 102;

    private Set<String> pendingPackages = new HashSet<>();
    private boolean firstLaunch = true;

    /**
     * Created with the no-argument constructor during construction on the main thread, so it is
     * bound to the main looper and its messages may touch views.
     */
    private Handler adHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_AD_ROTATE:
                    rotateAd();
                    break;
                case MSG_EXIT_RESET:
                    exitPending = false;
                    break;
            }
        }

    };

    /**
     * Receives error codes posted from RecommendTask's background thread and shows them as long
     * toasts on the main thread. Code 107 is dropped silently, and code 101 gets the same lookup
     * as the default branch.
     */
    private Handler toastHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            logger.debug("videoResultHandler what=" + msg.what);
            if (toastHandler == null)
                return;
            Toast toast;
            switch (msg.what) {
                case 101:
                    toast = Toast.makeText(context, ErrorMessages.getErrorMessage(context, 101), Toast.LENGTH_LONG);
                    break;
                case 107:
                    return;
                default:
                    toast = Toast.makeText(context, ErrorMessages.getErrorMessage(context, msg.what), Toast.LENGTH_LONG);
                    break;
            }
            toast.show();
        }
    };

    private HomeWatcherReceiver homeWatcher = null;
    private UserInfo userInfo;
    /**
     * Maps a two-digit month string to an upper-case English month name; "03" gives "MARCH", while
     * anything outside "01" to "12" (such as "3" or "13") gives an empty string.
     */
    private String monthName(String monthStr){
        String name="";
        switch(monthStr){
            case "01":
                name="JANUARY";
                break;
            case "02":
                name="FEBRUARY";
                break;
            case "03":
                name="MARCH";
                break;
            case "04":
                name="APRIL";
                break;
            case "05":
                name="MAY";
                break;
            case "06":
                name="JUNE";
                break;
            case "07":
                name="JULY";
                break;
            case "08":
                name="AUGUST";
                break;
            case "09":
                name="SEPTEMBER";
                break;
            case "10":
                name="OCTOBER";
                break;
            case "11":
                name="NOVEMBER";
                break;
            case "12":
                name="DECEMBER";
        }
        return name;
    }
    /**
     * Runs on every onStart, not only on the first launch, so returning to this screen re-checks
     * both branches.
     */
    private void checkStartup() {
        exitPending = false;
        // An empty ErrorMessages.message sends the user on to MainActivity. Otherwise the
        // recommendations are fetched only if the application holds none yet, so repeated starts
        // do not refetch cached data.
        if (TextUtils.isEmpty(ErrorMessages.message))
            openMainActivity();
        else if (MyApplication.getInstance().getRecmdData() == null)
            new RecommendTask().executeOnExecutor(executor);
    }

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS, which the system broadcasts on home or recent-apps
     * presses. The receiver is kept in homeWatcher so that onDestroy can unregister the same
     * instance.
     */
    private void registerHomeWatcher(Context context) {
        homeWatcher = new HomeWatcherReceiver();
        IntentFilter homeFilter = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(homeWatcher, homeFilter);
    }

    /**
     * Builds one NEW_TASK intent and fills it according to the clicked view id. The category tiles
     * pass videoType 1 or 2 to CategoryActivity and the player tile passes 0 to MyPlayerActivity.
     * Logout calls switchAccount(0) without starting any activity, and an unknown id does nothing.
     */
    private void dispatchClick(View v) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checked after the intent is built but before any startActivity, so no screen is opened
        // once destruction has begun.
        if (destroyed)
            return;
        switch (v.getId()){
            case R.id.imgCategory1:{
                title = getResources().getString(R.string.new_release_movie);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", title);
                intent.putExtra("videoType", 1);
                intent.setClass(context, CategoryActivity.class);
                context.startActivity(intent);
                break;
            }
            case R.id.imgCategory2:{
                title = getResources().getString(R.string.jhw);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", title);
                intent.putExtra("videoType", 2);
                intent.setClass(context, CategoryActivity.class);
                context.startActivity(intent);
                break;
            }
            case R.id.imgPlayer:{
                title = getResources().getString(R.string.exe_back);
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", title);
                intent.putExtra("videoType",0);
                intent.setClass(context, MyPlayerActivity.class);
                context.startActivity(intent);
                break;
            }

            case R.id.imgHistory:{
                System.out.println("history");
                intent.putExtra("title",getResources().getString(R.string.playback_history));
                intent.setClass(context, HistoryActivity.class);
                context.startActivity(intent);
                break;
            }
            case R.id.imgFavorite:{
                System.out.println("favorite");
                intent.putExtra("title",getResources().getString(R.string.favourite));
                intent.setClass(context, FavoriteActivity.class);
                context.startActivity(intent);
                break;
            }
            case R.id.imgAbout:{
                intent.setClass(context, AboutActivity.class);
                context.startActivity(intent);
                break;
            }
            case R.id.imgLogout:{
                MyApplication.getInstance().switchAccount(0);
                break;
            }
        }
    }

    /**
     * Must run after setContentView, because every findViewById here expects the activity_new_home
     * layout to be inflated.
     */
    private void initViews() {
        imgCategory1 = (ImageView) findViewById(R.id.imgCategory1);
        imgAbout = (ImageView) findViewById(R.id.imgAbout);
        imgFavorite = (ImageView) findViewById(R.id.imgFavorite);
        imgPlayer = (ImageView) findViewById(R.id.imgPlayer);
        imgHistory = (ImageView) findViewById(R.id.imgHistory);
        imgLogout = (ImageView) findViewById(R.id.imgLogout);
        imgCategory2= (ImageView) findViewById(R.id.imgCategory2);
        tvExpire= (TextView) findViewById(R.id.tv_expire);
        imgCategory1.setOnClickListener(this);
        imgAbout.setOnClickListener(this);
        imgFavorite.setOnClickListener(this);
        imgPlayer.setOnClickListener(this);
        imgHistory.setOnClickListener(this);
        imgLogout.setOnClickListener(this);
        imgCategory2.setOnClickListener(this);
        userInfo=MyApplication.getInstance().getUserInfo();
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/trajanpro.otf");
        tvExpire.setTypeface(tf);
        // formatDateDaysAgo is given the negated vdays, which moves the date forward by that many
        // days. The substrings assume year, month and day digits in that order, so month digits
        // "03" with day "15" produce "Expire: MARCH 15, " followed by the four year digits.
        if(!StringUtil.isEmpty(userInfo.getVdays())){
            String date=DateUtil.formatDateDaysAgo(-(userInfo.getVdays()), 2);
            String formatedDate="Expire: "+ monthName(date.substring(4,6))+" "+date.substring(6,8)+", "+ date.substring(0,4);
            tvExpire.setText(formatedDate);
        }
        statusBar = (StatusBar) findViewById(R.id.status_bar);
        // The status bar is left out of focus navigation so that D-pad focus moves only between
        // the tiles.
        statusBar.setFocusable(false); // keep the status bar out of focus navigation
        statusBar.setLogo(null);

    }

    /**
     * Hands the APK to the system installer through ACTION_VIEW with the package-archive MIME
     * type. An empty or null path returns without starting anything.
     */
    private void installApk(String apkFile) {
        if (TextUtils.isEmpty(apkFile))
            return;
        File file = new File(apkFile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Starts MainActivity in a new task; it is reached from checkStartup and from the re-login
     * event.
     */
    private void openMainActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Shows one ad and schedules the next call, so once started it keeps itself running. An empty
     * list is first refilled from ad type 1. If it is still empty, the notice is cleared and a
     * retry comes in 10 s. The delay comes from the ad's duration: 5000 ms becomes 12000 ms
     * (anything under 10 s is raised to 12 s), and 15000 ms becomes 17000 ms.
     */
    private void rotateAd() {
        // Drops any queued rotation first so that at most one rotation chain is ever pending.
        adToastHandlerRemove();
        if (adList.size() == 0) {
            if (adsByType != null && null != adsByType.get(1)) {
                adList.clear();
                adList.addAll(adsByType.get(1));
            }
        }
        if (adList.size() == 0) {
            if (statusBar != null)
                statusBar.showNotice("");
            adHandler.sendEmptyMessageDelayed(MSG_AD_ROTATE, 10 * 1000);
            return;
        }
        if (adIndex >= adList.size())
            adIndex = 0;
        try {
            AdInfo adInfo = (AdInfo) adList.get(adIndex);
            String adText = adInfo.getText();
            if (!TextUtils.isEmpty(adText) && statusBar != null) {
                statusBar.showScrollText(adText, adInfo.getDuration());
            }
            int adDuration = adInfo.getDuration();
            if (adDuration < 10 * 1000)
                adDuration = 12 * 1000;
            else
                adDuration += 2 * 1000; // extra 2 seconds
            adHandler.sendEmptyMessageDelayed(MSG_AD_ROTATE, adDuration);

        } catch (Exception e) {
            e.printStackTrace();
        }
        adIndex++;
    }

    private void adToastHandlerRemove() {
        adHandler.removeMessages(MSG_AD_ROTATE);
    }

    /**
     * The first press arms a three-second window and shows a hint toast. A second press inside
     * that window quits the video API, waits 500 ms and finishes, which then leads to onDestroy.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            MyApplication.getInstance().getVideoApi().quit();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            finish();
        } else {
            exitPending = true;
            adHandler.sendEmptyMessageDelayed(MSG_EXIT_RESET, 3000);
            Toast.makeText(this, getResources().getString(R.string.exit_hint), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        dispatchClick(v);
    }

    /**
     * context is assigned first because initViews and the event handlers use it. EventBus
     * registration comes before initViews so that no event posted during setup is missed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        reLoginPending = false;
        setContentView(R.layout.activity_new_home);
        EventBus.getDefault().register(this);
        initViews();
        registerHomeWatcher(this);
    }

    /**
     * Unregisters the home watcher and EventBus and releases the status bar. Unless a re-login is
     * in progress, it then posts FinishEvent and kills its own process, so exiting home ends the
     * whole app.
     */
    @Override
    protected void onDestroy() {
        logger.debug("onDestroy.....");
        destroyed = true;
        unregisterReceiver(homeWatcher);
        EventBus.getDefault().unregister(this);
        if (statusBar != null)
            statusBar.release();
        if (!reLoginPending) {
            EventBus.getDefault().post(new FinishEvent());
            Process.killProcess(Process.myPid());
        }
        super.onDestroy();
    }

    /**
     * Download status 0 closes the progress display, 2 shows the progress as a whole percentage,
     * and 1 means done. On done, the file is checked and then offered through a DownloadDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadInfo downloadInfo) {
        logger.debug("onEvent...downloadInfo DownloadStatus=" + downloadInfo.getDownloadStatus() + ", progress=" + downloadInfo.getProgress());
        logger.debug("onEvent...downloadInfo pkgname=" + downloadInfo.getPkgName());
        if (downloadInfo.getDownloadStatus() == 0) {
            MyApplication.getInstance().dismissProgress();
        } else if (downloadInfo.getDownloadStatus() == 1) { // success
            // Shows 100% and then closes the progress display straight away, before the file
            // checks run.
            MyApplication.getInstance().showProgress(this, "100%");
            MyApplication.getInstance().dismissProgress();
            if (TextUtils.isEmpty((downloadInfo.getFilePath()))) {
                logger.debug("onEvent...downloadInfo downloadInfo.getFilePath() isEmpty!");
                return;
            }
            File file = new File(downloadInfo.getFilePath());
            if (!file.exists() || file.length() == 0) {
                logger.debug("onEvent...downloadInfo file.length() == 0!");
                return;
            }
            // The expected MD5 is taken from the file name. If a name yields none, the content
            // check is skipped and the file is accepted as long as it is non-empty.
            String md5 = FileUtils.extractMd5FromName(downloadInfo.getFilePath());
            if (!TextUtils.isEmpty(md5)) {
                String newMd5 = FileUtils.md5Of(file);
                logger.debug("md5=" + md5 + ", newMd5=" + newMd5);
                // On a mismatch, the package's download directory is deleted and an empty AppInfo
                // is posted on the bus; no dialog is shown.
                if (!newMd5.equals(md5)) {
                    String path = ApkManager.getInstance().getDownloadDir(downloadInfo.getPkgName());
                    FileUtils.deletePath(path);
                    EventBus.getDefault().post(new AppInfo());
                    return;
                }
            }
            MyApplication.getInstance().showProgress(this, "");
            DownloadDialog dialog = new DownloadDialog(this, REQ_DOWNLOAD_DIALOG);
            dialog.setOnDismissListener(new DismissHandler());
            dialog.showInfo(downloadInfo);

        } else if (downloadInfo.getDownloadStatus() == 2) { // downloading
            MyApplication.getInstance().showProgress(this, (int)downloadInfo.getProgress() + "%");
        }
    }

    /**
     * The flag is set before finish() so that onDestroy leaves the process alive while reset() and
     * MainActivity start over.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReLoginEvent stateEvent) {
        reLoginPending = true;
        MyApplication.getInstance().reset();
        openMainActivity();
        finish();
    }

    /**
     * The state dialog cannot be cancelled by back or by an outside touch, and its dismissal ends
     * this activity through DismissHandler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StateEvent stateEvent) {
        StateDialog dialog = new StateDialog(this, REQ_STATE_DIALOG, stateEvent);
        dialog.setOnDismissListener(new DismissHandler());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.showError();
    }

    /**
     * Ignores the event's content; any StringHolder posted on the bus produces this fixed toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringHolder event) {
        Toast.makeText(context, "Already the latest App", Toast.LENGTH_SHORT).show();
    }

    /**
     * Any EmptyModel event finishes this activity, which still goes through onDestroy's kill
     * logic.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyModel event) {
        finish();
    }

    /**
     * Every plain String posted on the default bus is treated as an APK file path and handed to
     * installApk.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(java.lang.String apkFile) {
        installApk(apkFile);
    }

    /**
     * Gaining focus opens the same screen as a click. Losing focus casts the view to TextView to
     * mark it selected, so the view must be a TextView or a subclass of it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (destroyed)
            return;
        if (hasFocus)
            dispatchClick(v);
        else
            ((TextView) v).setSelected(true);
    }

    /**
     * The startup check runs here rather than in onCreate, so it repeats each time the activity
     * becomes visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        checkStartup();
    }

    /**
     * 下载对话框关闭后安装安装包，状态对话框关闭后结束页面
     *
     */
    class DismissHandler implements DialogInterface.OnDismissListener {

        /**
         * Every dialog using this listener must be a BaseDialog, since the cast is unconditional.
         * The download path installs only after the user confirmed, using the file path stored in
         * the dialog's DownloadInfo.
         */
        @Override
        public void onDismiss(final DialogInterface dialog) {
            if (dialog == null)
                return;
            BaseDialog baseDialog = (BaseDialog) dialog;
            if (baseDialog.getCode() == REQ_DOWNLOAD_DIALOG) {
                DownloadDialog downloadDialog = (DownloadDialog) dialog;
                if (downloadDialog.isConfirmed()) {
                    DownloadInfo downloadInfo = downloadDialog.getInfo();
                    String apkFile = downloadInfo.getFilePath();
                    installApk(apkFile);
                }
            } else if (baseDialog.getCode() == REQ_STATE_DIALOG) {
                finish();
            }
        }
    }

    /**
     * Fetches the home recommendations on the executor. Failures are reported as codes to
     * toastHandler from the background thread and return null. A success stores the data in
     * MyApplication and posts it on EventBus for subscribers.
     */
    class RecommendTask extends AsyncTask<Void, Void, VodHpRecmdResp> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected VodHpRecmdResp doInBackground(Void... params) {
            VodHpRecmdResp videosResp = MyApplication.getInstance().getVideoApi().loadHomeRecommend();
            if (videosResp == null) {
                // A null response is reported as code 302 and a non-zero ret_code is forwarded as
                // is; in both cases onPostExecute also shows the no_info toast.
                toastHandler.sendEmptyMessage(302);
                return null;
            }
            if (videosResp.getRet_code() != 0) {
                toastHandler.sendEmptyMessage(videosResp.getRet_code());
                return null;
            }
            return videosResp;
        }

        @Override
        protected void onPostExecute(VodHpRecmdResp videosResp) {
            if (videosResp == null) {
                Toast.makeText(context, context.getResources().getString(R.string.no_info), Toast.LENGTH_LONG).show();
                return;
            }
            // The data is stored before it is posted, so checkStartup sees it on later starts and
            // does not fetch it again.
            MyApplication.getInstance().setRecmdData(videosResp.getData());
            EventBus.getDefault().post(videosResp.getData());
            super.onPostExecute(videosResp);
        }
    }
}
