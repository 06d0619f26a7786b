/*
 * Builds and caches a comma-separated list of installed packages that have a launcher activity and
 * whose name contains "launch" in any case, ordered by activity display label. The list is built
 * through MyApplication's PackageManager and reused while it is non-empty.
 */
package app.net.util;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.solvetia.ai.iplay.MyApplication;

import java.util.Collections;
import java.util.List;

@SuppressLint("NewApi")
public class LauncherAppHelper {
    public static String cachedLauncherPackages = "";

    public static String getLauncherPackages() {
        if (!TextUtils.isEmpty(cachedLauncherPackages)) {
            return cachedLauncherPackages;
        }
        cachedLauncherPackages = "";
        StringBuffer strBuf = new StringBuffer("");
        PackageManager pm = MyApplication.getInstance().getPackageManager();
        Intent main = new Intent("android.intent.action.MAIN", null);
        main.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> launchers = pm.queryIntentActivities(main, 0);
        // Sorting by display label fixes the list order; a package with several launcher
        // activities is appended once for each activity.
        Collections.sort(launchers,
                new ResolveInfo.DisplayNameComparator(pm));
        if (launchers != null && launchers.size() > 0) {

            for (ResolveInfo launcher : launchers) {

                String packageName = launcher.activityInfo.packageName;
                if (!TextUtils.isEmpty(packageName)) {
                    if (packageName.toLowerCase().contains("launch")) {
                        strBuf.append(packageName);
                        strBuf.append(",");
                    }
                }
            }
        }
        cachedLauncherPackages = strBuf.toString();
        // Drops the trailing comma: "a.launcher,b.launcher," becomes "a.launcher,b.launcher"; no
        // match leaves an empty string, so the scan runs again on the next call.
        if (cachedLauncherPackages.endsWith(",")) {
            cachedLauncherPackages = cachedLauncherPackages.substring(0, cachedLauncherPackages.lastIndexOf(","));
        }
        return cachedLauncherPackages;
    }

}
