/*
 * Device checks built on Android system services: tablet detection by screen size class, presence
 * of a phone radio, and whether a package is installed.
 */
package app.net.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

/**
 * 设备特T相关帮助类.
 *
 */
public class DeviceUtils {
    /**
     * 判断是否为平板设
     *
     * @param context
     * @return
     */
    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout; large and xlarge both pass because the size
        // constants increase with screen size.
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * 判断设备是否是手
     *
     * @param aty
     * @return
     */
    public static boolean isPhoneDevice(Activity aty) {
        try {
            TelephonyManager telephony = (TelephonyManager) aty
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A device with no phone radio reports PHONE_TYPE_NONE; any exception, such as a
            // missing service, gives false.
            return telephony.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断某个应用程序是否已安
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean hasInstalled = true;
        try {
            // Installed means this lookup does not throw NameNotFoundException; the returned info
            // is discarded.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            hasInstalled = false;
        }
        return hasInstalled;
    }
}
