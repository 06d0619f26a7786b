/*
 * Listens for the system-dialog-close broadcast and reads its reason extra. A home key press or a
 * screen lock shuts the app down, while the recent-apps and assist reasons are only logged.
 * Shutdown quits the video API, waits, posts a FinishEvent that subscribers such as IPlayService
 * handle, and then kills the current process.
 */
package com.solvetia.ai.iplay.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.util.Logger;
import com.solvetia.ai.iplay.model.FinishEvent;

import org.greenrobot.eventbus.EventBus;

public class HomeWatcherReceiver extends BroadcastReceiver {

    Logger logger = Logger.getInstance();
    private static final String REASON_KEY = "reason";
    private static final String LOCK_REASON = "lock";
    private final static String HOME_KEY_REASON = "homekey";
    private final static String RECENT_APPS_REASON = "recentapps";
    private final static String ASSIST_REASON = "assist";


    /**
     * The steps run in order: quit, a 500 ms pause on the calling thread, the FinishEvent post,
     * and the kill of this process last. An interrupt only cuts the pause short.
     */
    private void exitApp(Context context) {
        MyApplication.getInstance().getVideoApi().quit();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new FinishEvent());
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        logger.debug("HomeWatcherReceiver-----------------   onReceive: action: " + action);
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(REASON_KEY);
            logger.debug("HomeWatcherReceiver-----------------   reason: " + reason);

            // Each reason is compared with the constant first, so a broadcast without the extra (a
            // null reason) matches no branch and does nothing.
            if (HOME_KEY_REASON.equals(reason)) {
                // 短按Home键
                logger.debug("HomeWatcherReceiver-----------------   homekey");
                exitApp(context);
            } else if (RECENT_APPS_REASON.equals(reason)) {
                // 长按Home键 或者 activity切换键
                logger.debug("HomeWatcherReceiver-----------------   long press home key or activity switch");
            } else if (LOCK_REASON.equals(reason)) {
                // 锁屏
                logger.debug("HomeWatcherReceiver-----------------   lock");


                exitApp(context);
            } else if (ASSIST_REASON.equals(reason)) {
                logger.debug("HomeWatcherReceiver-----------------   assist");
            }
        }
    }
}
