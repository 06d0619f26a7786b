/*
 * Mixed helpers: an approximate display width for text, a cached comma-separated list of installed
 * launcher-like packages, and a receive-rate reading built on TrafficStats. The package list and
 * the last byte count and timestamp live in static fields shared by all callers.
 */
package com.solvetia.ai.iplay.util;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.TrafficStats;
import android.text.TextUtils;

import com.solvetia.ai.iplay.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;

@SuppressLint("NewApi")
public class TextWidthUtil {
    private static long lastTotalRxBytes = 0;
    private static long lastTimeStamp = 0;
    public static String launcherPackages = "";

    public static int getByteLength(String content) {
        if (TextUtils.isEmpty(content)) {
            return 0;
        }

        int length = 0;
        try {
            byte[] bytes = content.getBytes("ASCII");
            for (int i = 0; i <= bytes.length - 1; i++) {

                // Encoding to ASCII replaces each non-ASCII character with '?' (63), which counts
                // as width 2; "ab中" gives 1 + 1 + 2 = 4.
                if (bytes[i] == 63) { // ? 中文的符号
                    length += 2;
                } else {
                    length += 1;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return length;
    }

    public static String getLauncherPackages() {
        // Cached after the first non-empty result; an empty result is recomputed on the next call.
        if (!TextUtils.isEmpty(launcherPackages)) {
            return launcherPackages;
        }
        launcherPackages = "";
        StringBuffer sb = new StringBuffer("");
        PackageManager mPackageManager = MyApplication.getInstance().getPackageManager();
        Intent filter = new Intent(Intent.ACTION_MAIN, null);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> mList = mPackageManager.queryIntentActivities(filter, 0);
        Collections.sort(mList, new ResolveInfo.DisplayNameComparator(mPackageManager));
        if (mList != null && mList.size() > 0) {
            for (ResolveInfo info : mList) {
                String packageName = info.activityInfo.packageName;
                // Keeps only packages whose lowercased name contains "launch", in display-name
                // order and joined by commas, with the final comma stripped below.
                if (packageName.toLowerCase().contains("launch")) {
                    sb.append(packageName);
                    sb.append(",");
                }
            }
        }
        launcherPackages = sb.toString();
        if (launcherPackages.endsWith(",")) {
            launcherPackages = launcherPackages.substring(0, launcherPackages.lastIndexOf(","));
        }
        return launcherPackages;
    }

    public static String getNetworkSpeed(int uid) {
        long nowTotalRxBytes = getRxKb(uid);
        long nowTimeStamp = System.currentTimeMillis();  // 毫秒
        // The change in KB times 1000, divided by the elapsed milliseconds, gives KB per second:
        // 2048 KB over 2000 ms gives 1024. The first call measures against the zero initial
        // values.
        long speedInKb = (nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp);    // 每秒的速度
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        return String.valueOf(speedInKb) + " kb/s";
    }

    public static long getRxKb(int uid) {
        // Returns 0 when per-UID counts are unsupported, and otherwise the device-wide received
        // total in KB rather than the UID's own count.
        return (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED) ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
    }
}
