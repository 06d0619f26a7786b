/*
 * Runs a background update check for this app. Each start command schedules one check message 30 s
 * later, and the handler turns that message into an AppInfo event. That event's subscriber asks
 * the market servers in turn for this package's latest version, then either announces and
 * downloads a newer APK or deletes an old download. A FinishEvent instead updates the stored
 * lastTime, clears the caches when that time is more than 12 hours away, and ends the process.
 * context is set only in scheduleCheck, so the checks and the cache clearing depend on
 * onStartCommand having run first.
 */
package com.solvetia.ai.iplay.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.util.CacheUtil;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.solvetia.ai.iplay.util.ApkManager;
import com.solvetia.ai.iplay.util.AppConfig;
import com.solvetia.ai.iplay.util.RequestSigner;
import com.solvetia.ai.iplay.util.FileUtils;
import com.solvetia.ai.iplay.util.Logger;
import com.solvetia.ai.iplay.util.PreferenceUtil;
import com.solvetia.ai.iplay.model.AppInfo;
import com.solvetia.ai.iplay.model.FinishEvent;
import com.catv.livetv.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IPlayService extends Service {

  private Logger logger = Logger.getInstance();
  private String tag = IPlayService.class.getSimpleName();


  private final long checkIntervalMillis = 12 * 60 * 60 * 1000;
  private final int checkMessageWhat = 10001;
  private boolean destroyed = false;
  private Context context;
  /**
   * Built with no looper argument, so it uses the looper of the thread that constructs the
   * service. Once destroyed is set, queued check messages are dropped.
   */
  private Handler handler = new Handler() {
    public synchronized void handleMessage(Message msg) {
      super.handleMessage(msg);
      logger.debug(tag + " handler msg.what=" + msg.what);
      if (destroyed) {
        return;
      }
      if (msg.what == checkMessageWhat) {
        EventBus.getDefault().post(new AppInfo());
      }
      logger.debug(tag + " handler end....");
    }

  };

  private void handleAppInfo(AppInfo info) {
    // getVersionCode must parse as an integer. For example, a local 5 against a server 6 takes the
    // update path, while 6 against 6 deletes the package's download directory.
    if (Integer.valueOf(DeviceUtils.getVersionCode()) < info.getVersioncode()) {
      boolean isdlapk = false;

      // On Android 8.0 (O) and newer, only a toast is shown and no download starts; on older
      // versions the toast includes the app name and ApkManager's download starts.
      if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.O) {
        isdlapk = true;
        Toast.makeText(context, R.string.upgrade_sever_will_not_j, Toast.LENGTH_LONG).show();
      }
      if (!isdlapk) {
        String msg = context.getResources().getString(R.string.app_name) + " " + context.getResources().getString(R.string.upgrade_sever_will_j);
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        ApkManager.getInstance().startDownload(info);
      }
    } else {
      FileUtils.deleteFile(ApkManager.getInstance().getDownloadDir(info.getPkgname()));
    }
  }

  /**
   * Asks the market servers, in turn, for this package's newest version and hands the answer to
   * handleAppInfo.
   */
  private void refreshAppInfo() {
    refreshAppInfo(0);
  }

  private void refreshAppInfo(final int hostIndex) {
    // Ends the fallback chain. With three hosts, failures on indexes 0, 1 and 2 lead to index 3,
    // which returns without making a request.
    if (hostIndex >= AppConfig.SERVER_HOSTS.length) {
      return;
    }
    RequestSigner signer = RequestSigner.getInstance();
    String content = signer.buildSignedQuery();
    String sign = RequestSigner.getCommonParams().get("sign");
    String url = String.format(AppConfig.ApiUrls.marketAppListUrl, AppConfig.SERVER_HOSTS[hostIndex], content, sign,
        getPackageName(), DeviceUtils.getVersionCode(), "");
    new FinalHttp().get(url, new AjaxCallBack<String>() {
      @Override
      public void onSuccess(String response) {
        // Only the "data" array is read, and only entries whose package name equals this app's
        // reach handleAppInfo. A parse error is logged and, unlike a network failure, does not
        // move on to the next host.
        try {
          List<AppInfo> apps = new Gson().fromJson(new JSONObject(response).getJSONArray("data").toString(),
              new TypeToken<List<AppInfo>>() {
              }.getType());
          for (AppInfo app : apps) {
            if (getPackageName().equals(app.getPkgname())) {
              handleAppInfo(app);
            }
          }
        } catch (Exception e) {
          logger.error(tag + " market answer: " + e);
        }
      }

      @Override
      public void onFailure(Throwable t, int errorNo, String strMsg) {
        refreshAppInfo(hostIndex + 1);
      }
    });
  }

  private void scheduleCheck() {
    // Clears destroyed again and stores the application context that handleAppInfo and the cache
    // cleanup use.
    destroyed = false;
    context = getApplicationContext();
    // 只保留一个待处理的检查消息
    handler.removeMessages(checkMessageWhat);
    handler.sendEmptyMessageDelayed(checkMessageWhat, 30 * 1000);
  }

  /**
   * True only when both the top and the base activity of the most recent task belong to this app's
   * package; an empty or null task list gives false.
   */
  public boolean isAppInForeground() {
    ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    //获取到栈的顶端Activity
    if (am.getRunningTasks(1) == null || am.getRunningTasks(1).size() <= 0) {
      return false;
    }
    ActivityManager.RunningTaskInfo mTaskTop = am.getRunningTasks(1).get(0);
    String packageNameTop = mTaskTop.topActivity.getPackageName();
    String packageNameBot = mTaskTop.baseActivity.getPackageName();
    if (packageNameTop.equals(MyApplication.getInstance().getPackageName()) && packageNameBot.equals(MyApplication.getInstance().getPackageName())) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    //注册订阅者

    EventBus.getDefault().register(this);
    super.onCreate();

  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    destroyed = true;
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(AppInfo appInfo) {
    refreshAppInfo();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(FinishEvent event) {
    Long lastTime = PreferenceUtil.getInstance().get("lastTime", 0l);
    Long nowTime = new Date().getTime();

    // The gap is checked in both directions, so a clock set back by more than 12 hours also
    // triggers clearing. For example, a lastTime of 0 just stores now, a 13-hour gap clears both
    // caches and stores now, and a 1-hour gap stores nothing.
    if (lastTime != 0 && (nowTime - lastTime > 12 * 60 * 60 * 1000 || (lastTime - nowTime) > 12 * 60 * 60 * 1000)) {
      CacheUtil.cleanExternalCache(context);
      CacheUtil.cleanInternalCache(context);
      PreferenceUtil.getInstance().put("lastTime", nowTime);
    } else if (lastTime == 0l) {
      PreferenceUtil.getInstance().put("lastTime", nowTime);
    }
    // Runs for every FinishEvent, whichever branch was taken.
    stopSelf();
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  private Set<String> pendingPackages = new HashSet<>();

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    logger.error(tag + " startCommand");
    scheduleCheck();
    return super.onStartCommand(intent, flags, startId);
  }


}
