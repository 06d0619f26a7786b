/*
 * Keeps a process-wide stack of activities in the order they were pushed, so that one activity,
 * all of one class, all but one class, or every activity can be finished, or the whole app closed.
 * getInstance hands out one manager, but the stack itself is static and is created only by the
 * first pushActivity. The single-activity methods remove each entry as they finish it, and the
 * bulk methods clear the stack afterwards.
 */
package com.solvetia.ai.iplay.activity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Stack;

public class AppManager {
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 获取栈顶的Activity
     */
    public Activity getTopActivity() {
        // Needs a prior pushActivity, since the stack is created there; lastElement throws on an
        // empty stack.
        return activityStack.lastElement();
    }


    /**
     * 添加Activity到堆栈
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 退出应用程序
     */
    public void exitApp(Context context) {
        try {
            Log.i("AppManager", "Appmanager AppExit()-------");
            // Every tracked activity is finished before the process is ended.
            finishAllActivities();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivitiesOfClass(Class<?> cls) {
        // Iterates over a copy because finishActivity removes entries from the stack during the
        // loop.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束栈顶的Activity
     */
    public void finishTopActivity() {
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // The entry is removed first, so the stack drops it even when the activity is already
            // finishing.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束除指定类以外的所有Activity，并清空堆栈
     */
    public void finishAllExcept(Class<?> cls) {
        if (activityStack == null) {
            return;
        }
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                Activity entry = activityStack.get(i);
                if (!entry.getClass().equals(cls)) {
                    entry.finish();
                }

            }
        }
        // The stack is cleared even for the skipped class, so an activity of cls stays open but is
        // no longer tracked.
        activityStack.clear();

    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        if (activityStack == null || activityStack.size() == 0) {
            return;
        }
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

}
