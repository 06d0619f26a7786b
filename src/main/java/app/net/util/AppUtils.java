/*
 * Static helpers and process-wide caches for an Android app: conversion between dp, sp and px,
 * package and version lookup, launcher detection, and device identifiers read from sysfs and
 * procfs files. init must run first with a Context, because getCachePath, getAppName,
 * getVersionCode, getVersionName and getWlanMac read the static appContext directly; init also
 * fills packageName, appName and both launcher caches. Most getters store their result in a public
 * static String and return it on later calls once it is non-empty, so an empty result is looked up
 * again on every call. getDeviceId joins the WLAN and Ethernet MACs into one identifier.
 */
package app.net.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;

import com.solvetia.ai.iplay.MyApplication;
import com.catv.livetv.R;

import ev.player.util.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 应用工具方法
 * 
 */
public class AppUtils {

	/**
	 * Set by init and read by most lookups here; getLauncherPackage fills it from MyApplication
	 * when it is still null.
	 */
	public static Context appContext;

	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static final String DATE_PATTERN = "yyyyMMdd";

	/**
	 * Built once with the device's default locale when the class loads; formats year-month-day and
	 * a 24-hour time.
	 */
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			DATE_TIME_PATTERN, Locale.getDefault());

	/**
	 * Formats a date as eight digits with no separators, year first.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			DATE_PATTERN, Locale.getDefault());

	/**
	 * Filled from outside this class; getEpgServerList throws until it holds at least one entry.
	 */
	public static List<String> epgServerList;

	public static String cachedMacAddress = "";

	public static String cachedLabel = "";

	public static String cachedDeviceKey = "";

	//包名
	public static  String packageName ="";
	//launcher包名
	public static String launcherPackageName = "";
	//程序等级
	public static String versionCode = "";
	//程序版本
	public static String versionName = "";

	/**
	 * Cache for getEthernetMac; empty means not read yet or not found.
	 */
	public static String ethernetMac = "";

	public static String cachedSystemInfo = "";

	public static String cachedBrand = "";

	public static String cachedModel = "";

	/**
	 * Shared by getWlanMac and readWlanMacFile, which both write it.
	 */
	public static String wlanMac = "";
	/**
	 * Keeps the serial in the case found in /proc/cpuinfo; getCpuSerial lowercases it only on
	 * return.
	 */
	public static String cpuSerial = "";

	public static String appId  = "10000196";
	public static String appName ="";

	public static int defaultPlatform = 2;

	public static int defaultChannel = 1;

	/**
	 * get px(像素) from dp(像素)
	 * 
	 * @param context
	 * @param pixelDP
	 * @return
	 */
	public static int dipToPx(Context context, float pixelDP) {
		// Rounds half up by adding 0.5 before the int cast: 3 dp at density 1.5 gives 4.5, plus
		// 0.5 is 5.0, so 5.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pixelDP * scale + 0.5f);
	}

	/**
	 * get px(像素) from dp(像素)
	 * 
	 * @param context
	 * @param pixelDP
	 * @return
	 */
	public static int dipToPx(Context context, int pixelDP) {
		// Unlike the float overload this truncates: 3 dp at density 1.5 gives 4.5, cast to 4.
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, pixelDP, context.getResources()
						.getDisplayMetrics());
	}

	/**
	 * 获取缓存路径
	 * 
	 * @return
	 */
	public static String getCachePath() {

		// Reads the path from the manifest meta-data key; returns null when the application has no
		// meta-data bundle, and falls back to the app label when the package lookup fails.
		try {
			// 获取ApplicationInfo对象
			ApplicationInfo appInfo = appContext
					.getApplicationContext()
					.getPackageManager()
					.getApplicationInfo(getPackageName2(),
							PackageManager.GET_META_DATA);
			// 通过Key值获取value值
			if (appInfo != null && null != appInfo.metaData) {
				// 通过ApplicationInfo获取Bundle类型的MetaData
				Bundle metaData = appInfo.metaData;
				// Bundle.getString returns null when the key is absent.
				return metaData.getString("htvliveframework.cachepath");
			}
			else
				return null;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return getAppName();
		}
	}

	/**
	 * 获取程序名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppLabel(Context context) {
		// Scans every installed package and keeps the label of the one matching MyApplication's
		// package name, or null when none matches; any error is rethrown as a RuntimeException
		// rather than returned as null.
		try {
			PackageManager localPackageManager = context.getPackageManager();
			Iterator<PackageInfo> localIterator = localPackageManager
					.getInstalledPackages(0).iterator();
			String name = null;
			while (localIterator.hasNext()) {
				PackageInfo localPackageInfo = (PackageInfo) localIterator
						.next();
				if (localPackageInfo.applicationInfo.packageName.toString()
						.equals(MyApplication.getInstance().getPackageName())) {
					// There is no break, so the loop still walks the rest of the list after a
					// match.
					name = localPackageInfo.applicationInfo.loadLabel(
							localPackageManager).toString();
				}
			}
			return name;
		} catch (Throwable t) {
			throw new RuntimeException("System fault!!!", t);
		}
	}

	/**
	 * 判断某进程是否在运行
	 * 
	 * @param context
	 * @param processName
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static boolean isProcessRunning(Context context, String processName) {
		// True when any running process has exactly this name; the comparison is case-sensitive.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
			if (appProcess.processName.equals(processName)) {
				isRunning = true;
			}
		}
		return isRunning;
	}

	/**
	 * get dp(像素) from px(像素)
	 * 
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int pxToDip(Context context, float pxValue) {
		// Inverse of dipToPx(float) with the same rounding: 5 px at density 1.5 is 3.33, plus 0.5
		// is 3.83, giving 3.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * get px(像素) from sp(设备无关像素)
	 * 
	 * @param context
	 * @param spValue
	 * @return
	 */
	public static int spToPx(Context context, int spValue) {
		// Truncates like the int dipToPx; the float spToPx overload rounds instead.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				spValue, context.getResources().getDisplayMetrics());
	}

	/**
	 * 获取程序名称
	 * 
	 * @return
	 */
	public static String getAppName() {
		PackageManager pm = null;
		ApplicationInfo info = null;
		try {
			pm = appContext.getApplicationContext().getPackageManager();
			info = pm.getApplicationInfo(appContext.getApplicationContext()
					.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info.loadLabel(pm).toString();

	}

	/**
	 * 初始化工具类
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// Order matters: appContext must be set before initPackageInfo and getLauncherPackage,
		// which dereference it. getLauncherPackages uses MyApplication instead, and appName comes
		// from the string resource, not from PackageManager.
		appContext = context;
		LauncherAppHelper.getLauncherPackages();
		appName = appContext.getResources().getString(R.string.app_name);
		initPackageInfo();
		getLauncherPackage();
	}

	/**
	 * get sp(设备无关像素) from px(像素)
	 * 
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int pxToSp(Context context, float pxValue) {
		// scaledDensity includes the user's font scale, so the same px maps to fewer sp when fonts
		// are enlarged.
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / scale + 0.5f);
	}
	public static List<String> getEpgServerList() {
		// Throws IllegalArgumentException when the list is null or empty instead of returning an
		// empty list.
		if (epgServerList != null && epgServerList.size() > 0) {
			return epgServerList;
		} else {
			throw new IllegalArgumentException(
					"epgServerList is empty");
		}
	}

	/**
	 * 判断网络有效
	 *
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which reads as
		// unavailable.
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isAvailable();
	}

	/**
	 * get px(像素) from sp(设备无关像素)
	 * @param context
	 * @return
	 */
    public static int spToPx(Context context, float spValue) {
        // Rounds half up: 12 sp at scaledDensity 2.0 gives 24, plus 0.5 is 24.5, cast to 24.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
    /**
     * 获取当前激活的launcher packagename
     *
     * @return
     */
    public static String getLauncherPackage() {
        // Only a found package is cached; a null result resolves again on the next call.
        if (!TextUtils.isEmpty(launcherPackageName)) {
            return launcherPackageName;
        }
        if (appContext == null) {
            appContext = MyApplication.getInstance();
        }
        // Resolves the default handler of the home intent.
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        final ResolveInfo res = appContext.getPackageManager()
                .resolveActivity(intent, 0);
        if (res.activityInfo != null) {
            // The package "android" means the system chooser answered rather than one home app, as
            // when no default home app is set; that case returns null.
            if (res.activityInfo.packageName.equals("android")) {
                return null;
            } else {
                launcherPackageName = res.activityInfo.packageName;
                return launcherPackageName;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取以太网的MAC地址
     * @return
     */
    public static String getEthernetMac()
    {
        // Reads the first line of the eth0 address file and caches it; a missing file or read
        // error leaves the cache empty, so the next call tries again.
        if (!TextUtils.isEmpty(ethernetMac))
        {
            return ethernetMac;
        }

            File ethernetMacFile = new File("/sys/class/net/eth0/address");

            if (ethernetMacFile.exists()) {
                try {
                    FileReader fileReader = new FileReader(ethernetMacFile);
                    BufferedReader bufferedReader = new BufferedReader(
                            fileReader);
                    ethernetMac = bufferedReader.readLine();
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        // readLine returns null on an empty file; this turns null into "" so the method never
        // returns null.
        if (TextUtils.isEmpty(ethernetMac))
        {
            ethernetMac = "";
        }
        return ethernetMac;
    }

    //包名
    public static String getPackageName2() {
        // Returns the cached name, or AppConfig.packageName while appContext is still null; only
        // the appContext path stores a value.
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        else if (appContext == null) {
            return AppConfig.packageName;
        }
        else {
			String pname = appContext.getApplicationContext().getPackageName();
            packageName = pname;
            return packageName;
        }
    }
    public static String getCpuSerial()
    {
        if (!TextUtils.isEmpty(cpuSerial))
        {
            return cpuSerial;
        }
        // Scans /proc/cpuinfo for the first line containing "Serial" and keeps the text after its
        // first colon, trimmed: "Serial\t: AB12" gives "AB12", returned as "ab12".
        File ethernetMacFile = new File("/proc/cpuinfo");
        if (ethernetMacFile.exists()) {
            try {
                FileReader fileReader = new FileReader(ethernetMacFile);
                BufferedReader bufferedReader = new BufferedReader(
                        fileReader);
                String line = "";
                // Ends on a Serial line or at end of file, where line becomes null.
                while(line != null)
                {
                    line = bufferedReader.readLine();
                    if(line != null && line.contains("Serial"))
                        break;
                }
                // isEmpty also covers the null left at end of file.
                if(!TextUtils.isEmpty(line) && line.contains("Serial"))
                {
                    cpuSerial = line.substring(line.indexOf(":") + 1).trim();
                }
                else
                {
                    cpuSerial = "";
                }
                bufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(cpuSerial))
        {
            cpuSerial = "";
        }
        // Lowercased only on return, so the cached field keeps the original case.
        return cpuSerial.toLowerCase();
    }

    /**
     * 获取唯一的设备ID
     * @return
     */
    public static String getDeviceId()
    {
        // Joins the two MACs with "II" and strips every colon: WLAN "aa:bb:cc:dd:ee:ff" and an
        // empty Ethernet MAC give "aabbccddeeffII".
        String deviceId = getWlanMac() + "II" + getEthernetMac();
        deviceId = deviceId.replaceAll(":", "");
        return  deviceId;
    }

    /**
     * 获取SDK的版本号
     *
     * @return
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取程序版本
     *
     * @return
     */
    public static String getVersionCode() {
        // "0" marks a failed lookup, so it is looked up again on the next call instead of being
        // served from cache.
        if(!TextUtils.isEmpty(versionCode) && !versionCode.equals("0")) {
            return versionCode;
        }
        final PackageManager pm = appContext.getPackageManager();
        versionCode = "0";
        try {
            // Concatenating with "" turns the int versionCode into its decimal string.
            versionCode = "" + pm.getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    public static String getVersionName() {
        // A failed lookup leaves the empty string, so the next call tries again.
        if(!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        final PackageManager pm = appContext.getPackageManager();
        versionName = "";
        try {
            versionName = pm.getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    public static String getWlanMac()
    {
        // Tries the wlan0 sysfs file first, then WifiManager's connection info when the file gives
        // nothing.
        if (!TextUtils.isEmpty(wlanMac))
        {
            return wlanMac;
        }
        if (TextUtils.isEmpty(wlanMac))
        {
            // readWlanMacFile writes the field itself and returns a lowercased copy, and that copy
            // is what is cached here.
            wlanMac = readWlanMacFile();
        }
        if (TextUtils.isEmpty(wlanMac))
        {
            WifiManager wifi = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            wlanMac = wifi.getConnectionInfo().getMacAddress();
        }
        return wlanMac;
    }
    public static String readWlanMacFile()
    {

        // Reads only the first line; a missing file or read error leaves wlanMac as it was, and
        // null or empty becomes "" before lowercasing.
        File wlanMacFile = new File("/sys/class/net/wlan0/address");
        if (wlanMacFile.exists()) {
            try {
                FileReader fileReader = new FileReader(wlanMacFile);
                BufferedReader bufferedReader = new BufferedReader(
                        fileReader);
                wlanMac = bufferedReader.readLine();
                bufferedReader.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(wlanMac))
        {
            wlanMac = "";
        }

        return wlanMac.toLowerCase();

    }

    /**
     * 初始化包信息(app应用)
     */
    public static void initPackageInfo(){
        // Also copies the name to AppConfig.packageName, which getPackageName2 returns while
        // appContext is unset.
        packageName = appContext.getApplicationContext().getPackageName();
        AppConfig.packageName = packageName;

    }
}
