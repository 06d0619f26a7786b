/*
 * Reads app facts from the Android Context: the data directory ending in a slash, and the package
 * version code. Each falls back to a default when data is missing or the lookup fails.
 */
package com.velnero.custom;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class AppInfoUtils {
	public static String getDataDir(Context context) {
		ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo.dataDir != null) {
            return withTrailingSlash(applicationInfo.dataDir);
        }
        return "/data/data/" + applicationInfo.packageName + "/";
	}
    public static String withTrailingSlash(String path) {
        if (path == null) {
            path = "/";
        } else {
            path = path.trim() + "/";
        }
        // Drops one duplicated slash: "/data/app/" becomes "/data/app//" and then "/data/app/". A
        // lone "/" gives "//", because the length check skips it.
        if (path.length() > 2 && path.charAt(path.length() - 2) == '/') {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(
                    context.getApplicationInfo().packageName, 0).versionCode;
        } catch (Exception e) {
            Log.e("ContextUtils", "getVersionInt", e);
        }
        // A failed lookup is logged and reported as 0.
        return 0;
    }
}
