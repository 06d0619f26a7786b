/*
 * Gathers device and app facts into static fields and converts display units. initDeviceInfo must
 * run first: it stores the context that the version, name, MAC and preference lookups read. It
 * then fills homePackageName, targetSdkVersion, deviceType and playerType. Hardware ids come from
 * sysfs and /proc files and are cached in static fields after the first non-empty read, so later
 * calls skip the file access. getDeviceId joins the Wi-Fi and Ethernet MACs, and getSerial falls
 * back from the CPU serial to the build serial.
 */
package com.solvetia.ai.iplay.util;

import android.annotation.SuppressLint;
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
import android.text.TextUtils;
import android.util.TypedValue;

import com.solvetia.ai.iplay.MyApplication;
import ev.player.util.PreferenceStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DeviceUtils {
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * One shared formatter, built at class load with DATE_FORMAT and the default locale.
     */
    public static final SimpleDateFormat dateFormatter = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()); 
	 
	public static Context appContext;
	public static String channelName = "";
	public static String macAddressEth = "";
	public static String macAddress = "";
	public static String cpuSerial = "";
	/**
	 * Starts as SCREEN_1; detectDeviceModel switches it to SCREEN_2 for a matching model.
	 */
	public static int deviceType = AppConfig.ScreenCodes.SCREEN_1;
	/**
	 * Default value; loadPlayerType replaces it with a stored preference or forces 17 for certain
	 * models.
	 */
	public static int playerType = 20;
	public static int flag = 5; 
	public static int targetSdkVersion = 0; 
	public static String homePackageName = "";
	
	/**
	 * Adding 0.5 before the int cast rounds to the nearest for positive values, e.g. 3dp at
	 * density 1.5 gives 4.5 + 0.5 = 5.
	 */
	public static int dpToPx(Context context, float dp){
		final float scale = context.getResources().getDisplayMetrics().density; 
		return (int)(dp * scale + 0.5f); 
	}
	
	public static int pxToDp(Context context, float px){
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int)(px / scale + 0.5f);
	}
	
	public static int spToPx(Context context, float sp){
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int)(sp * scale + 0.5f);
	}
	
	public static int pxToSp(Context context, float px){
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int)(px / scale + 0.5f);
	}
	
	/**
	 * Treats dimen as sp and returns its size in pixels, truncated rather than rounded.
	 */
	public static int dimenToSp(Context context, int dimen){
		return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				dimen, context.getResources().getDisplayMetrics()));
	}
	
	/**
	 * Treats dimen as dp and returns its size in pixels, truncated rather than rounded.
	 */
	public static int dimenToPx(Context context, int dimen){
		return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dimen, context.getResources().getDisplayMetrics()));
	}
	
	public static void setChannelName(String name){
		channelName = name;
	}
	
	/**
	 * Maps null to "", so callers always get a non-null string.
	 */
	public static String getChannelName() {
		if(TextUtils.isEmpty(channelName)){
			channelName = ""; 
		}
		return channelName;
	}
	
	/**
	 * Reads the label of this app's own package through the stored appContext, which
	 * initDeviceInfo sets.
	 */
	public static String getAppName() {  
		PackageManager pm = null;
		ApplicationInfo app = null;
		try {
			if(appContext!=null){
				pm = appContext.getApplicationContext().getPackageManager();
			    app = pm.getApplicationInfo(appContext.getApplicationContext().getPackageName(), 0);
			}
		
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	    return app.loadLabel(pm).toString();
	}
	
	 //动态获取应用名称
    public static String getInstalledAppLabel(Context mContext) {
        String label = null; // 存放应用名称的变量
        // Scans every installed package for the one named like the running application and takes
        // its label. label stays null when none matches, and any error is rethrown as a
        // RuntimeException.
        try {
            PackageManager pm = mContext.getPackageManager();
            // 获取设备中安装的程序列表
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            for (PackageInfo packageInfo : packages) {
                String appName = packageInfo.applicationInfo.packageName.toString();
                // 判断当前包名和检测的包名是否一致
                if (appName.equals(MyApplication.getInstance().getPackageName())) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    // 获取应用程序名称
                    label = applicationInfo.loadLabel(pm).toString();
                }
            }
        } catch (Throwable e) {
            throw new RuntimeException("System fault!!!", e);
        }
        return label;
    }
	 
	/** 
	  * 检测进程是否存在 
	  * @param pkgName 应用包名 
	  */  
	public static boolean isProcessRunning(Context context, String pkgName) {  
		boolean isRunning = false;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches whole process names; a process named pkg:suffix does not count as pkg.
		for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
			if (info.processName.equals(pkgName)) {
				isRunning = true;
			}
		}
		return isRunning;
	} 
	


    /**
     * 判断网络是否可用
     * 需要`android.permission.ACCESS_NETWORK_STATE`权限
     * @param context
     */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// isAvailable means a network exists and could be used, which is not the same as being
		// connected.
		if (netInfo != null && netInfo.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}
	 
	/**
	 * 
	 * function: 获取eth0地址
	 */
	public static String getEthernetMac() {
		// Cached after the first non-empty read; an empty result is retried on each call.
		if (!TextUtils.isEmpty(macAddressEth)) {
			return macAddressEth;
		}
		
		// Kernel sysfs file holding the interface's MAC address as one text line.
		File file = new File("/sys/class/net/eth0/address");
		
		if(file.exists()){
			try {
				FileReader fileReader = new FileReader(file);
		        BufferedReader bufReader = new BufferedReader(fileReader);
		        macAddressEth = bufReader.readLine(); 
		        bufReader.close();
			} catch (Exception e) { 
		        e.printStackTrace();
		    }
		}
	
		return macAddressEth;
	}
	
	/**
	 * 
	 * function: 获取wlan0/wifi地址
	 */
	@SuppressLint("HardwareIds")
	public static String getWifiMac() {
		// Tries the wlan0 sysfs file first and WifiManager second; whatever is found stays cached
		// in macAddress.
		if (!TextUtils.isEmpty(macAddress)) {
			return macAddress;
		}
		
		if(TextUtils.isEmpty(macAddress)){
			macAddress = getWlanMac();
		}
		
		if(TextUtils.isEmpty(macAddress)){
			if(null!=appContext){
				WifiManager wm = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				macAddress = wm.getConnectionInfo().getMacAddress();
			}
		}
		
		return macAddress;
	}
	
	/**
	 * 
	 * function: 获取wlan0地址
	 */
	private static String getWlanMac() {
		File file = new File("/sys/class/net/wlan0/address");
		
		if(file.exists()){
			try {
				FileReader fileReader = new FileReader(file);
		        BufferedReader bufReader = new BufferedReader(fileReader);
		        macAddress = bufReader.readLine(); 
		        bufReader.close();
			} catch (Exception e) { 
		        e.printStackTrace();
		    }
		}
		
		if(TextUtils.isEmpty(macAddress)){
			return "";
		} 
		return macAddress.toLowerCase();
	} 
	
	
	/**
	 * Reads /proc/cpuinfo until a line contains Serial and keeps the text after its first colon.
	 * For example, "Serial : ABC123" gives "abc123" after lower-casing. The value is cached in
	 * cpuSerial, and "" is returned when none is found.
	 */
	static String getCpuSerial(){
		if (!TextUtils.isEmpty(cpuSerial)) {
			return cpuSerial;
		}
		
		File file = new File("/proc/cpuinfo");
		String readLine = "";
		if(file.exists()) {
			try {
				FileReader fileReader = new FileReader(file);
		        BufferedReader bufReader = new BufferedReader(fileReader);
		        while (true) {
		        	readLine = bufReader.readLine();
		        	if(readLine.contains("Serial")){
		        		break;
		        	}
		        }
		        
		        if(!TextUtils.isEmpty(readLine) && readLine.contains("Serial")){
		        	cpuSerial = readLine.substring(readLine.indexOf(":")+1).trim();
		        } else {
		        	cpuSerial = "";
		        }
		        
		        bufReader.close();
			} catch (Exception e) { 
		        e.printStackTrace();
		    }
		}
		
		if(TextUtils.isEmpty(cpuSerial)){
			return "";
		} 
		return cpuSerial.toLowerCase();
	}
	
	public static String getDeviceId(){
		// Separators are removed after joining, e.g. Wi-Fi aa:bb and Ethernet cc:dd give
		// aabbIIccdd. An unknown MAC leaves its side of II empty.
		String macAddress = DeviceUtils.getWifiMac() + "II" + DeviceUtils.getEthernetMac();
		return macAddress.replaceAll(":", "");
	} 
	 
	/**
	 * The CPU serial, or the build's serial where the CPU reports none.
	 */
	public static String getSerial(){
		String serial = getCpuSerial();
		return TextUtils.isEmpty(serial) ? Build.SERIAL : serial;
	}

	/**
	 * The id the box's account is kept under on the server: its serial.
	 */
	public static String getAccountId(){
		return getSerial();
	}

	public static String getVersionCode(){
		try {
			// Version code as text, or "0" when the package manager cannot find this app's
			// package.
			return String.valueOf(appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	/** The app's version name, as the package manager reports it ("" if unknown). */
	public static String getVersionName(){
		try {
			return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The phone number of the device's SIM as the telephony service reports it; "" on a box
	 * without one, or when the app may not read it.
	 */
	public static String getPhoneNumber(){
		try {
			android.telephony.TelephonyManager telephony = (android.telephony.TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			String number = telephony.getLine1Number();
			return number == null ? "" : number;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static int getSdkVersion(){
		return Build.VERSION.SDK_INT;
	}

	public static int getTargetSdkVersion(){
		return targetSdkVersion;
	}
	
	public static String getBuildDate() {
		return String.valueOf(20221116);
	}
	
	public static String getBuildTime() {
		return "202211161800";
	}

	private static void detectDeviceModel() {
		// Matches a substring of the lower-cased Build.MODEL.
		if(!TextUtils.isEmpty(Build.MODEL) && Build.MODEL.toLowerCase().contains("tigre")){
			deviceType =  AppConfig.ScreenCodes.SCREEN_2;
		}
	}
	
	public static String getLiveTvPackage(){
		return "com.catv.livetv";
	}

	/**
	 * A stored vod_player_type preference overrides the default, and a model match then overrides
	 * both with 17. The order of the two checks therefore decides which value wins. A stored value
	 * that is not an integer makes parseInt throw.
	 */
	private static void loadPlayerType() {
		if(new PreferenceStore(appContext).hasKey("vod_player_type")){
			playerType = Integer.parseInt(new PreferenceStore(appContext).getString2("vod_player_type"));
		}
		if(!TextUtils.isEmpty(Build.MODEL) && (Build.MODEL.toLowerCase().contains("pixel") || Build.MODEL.toLowerCase().contains("tb216-b2"))){
			playerType = 17;
		}
	}

	/**
	 * Order matters: appContext is set first because resolveHomePackage and loadPlayerType read
	 * it, and deviceType and playerType are settled last. Calling it again re-runs every step
	 * except the home lookup, which keeps its first non-empty result.
	 */
	public static void initDeviceInfo(Context context) {
		appContext = context;
		DeviceUtils.getChannelName();
		TextWidthUtil.getLauncherPackages();
		resolveHomePackage();
		targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
		Logger.getInstance().verbose("Build.MODEL =" + Build.MODEL);
		detectDeviceModel();
		loadPlayerType();
	}

	/**
	 * Asks the package manager which activity answers the home intent. When no default launcher is
	 * chosen, the answer comes from the system package "android". That answer is ignored, so
	 * homePackageName stays empty and a later call tries again.
	 */
	private static void resolveHomePackage() {
		if(!TextUtils.isEmpty(homePackageName)){
			return;
		}
		
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN);
		resolveIntent.addCategory(Intent.CATEGORY_HOME);

		if(appContext==null){
			return;
		}
		final ResolveInfo resolveinfo = appContext.getPackageManager().resolveActivity(resolveIntent, 0);
		
		if(resolveinfo==null || resolveinfo.activityInfo==null){
			return;
		}
		
		if (!resolveinfo.activityInfo.packageName.equals("android")) {
			homePackageName = resolveinfo.activityInfo.packageName;
		}	
	} 
	
}
