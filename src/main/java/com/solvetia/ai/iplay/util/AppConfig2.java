/*
 * Collects a second set of app constants. These are message ids for task stages, an update package
 * and file name, intent extra keys, logging and identity fields, request, progress, message and
 * view codes, and cache and data paths. Several static fields run code when their class is first
 * loaded: the cache paths call MyApplication.getInstance(), and CacheKeys and DataPaths call
 * DeviceInfo and DeviceUtils. These classes therefore need the application object to exist when
 * first touched.
 */
package com.solvetia.ai.iplay.util;

import android.os.Environment;

import com.solvetia.ai.iplay.MyApplication;

public class AppConfig2 {
	
	/**
	 * Consecutive ids from MSG_START to MSG_ERROR; MSG_SAVE and MSG_DONE sit in other ranges, so
	 * they cannot collide with these.
	 */
	public static final int MSG_START = 0x200301;
	public static final int MSG_PROGRESS = 0x200302;
	public static final int MSG_PAUSE = 0x200303;
	public static final int MSG_RESUME = 0x200304;
	public static final int MSG_STOP = 0x200305;
	public static final int MSG_CANCEL = 0x200306;
	public static final int MSG_FINISH = 0x200307;
	public static final int MSG_RETRY = 0x200308;
	public static final int MSG_UPDATE = 0x200309;
	public static final int MSG_ERROR = 0x200310;
	
	public static final int MSG_SAVE = 0x300311;
	public static final int MSG_DONE = 0x400411; 
	
	public static final String APP_PACKAGE = "com.moon.android.moonplayer";
	
	public static final String UPDATE_APK_NAME = "update.apk";

	public static final String EXTRA_PARAM1 = "intent_param1";
	public static final String EXTRA_PARAM2 = "intent_param2";

	/**
	 * A compile-time false constant, so the compiler drops code guarded by it; enableLog, by
	 * contrast, can be switched at run time.
	 */
	public static final boolean DEBUG_MODE = false;
	public static boolean enableLog = true;
	/**
	 * Both start null, and anything that reads them before they are assigned gets null.
	 */
	public static String userToken = null;
	public static String deviceId = null;
	/**
	 * Appended to the cache file names below, e.g. the just cache becomes <cacheDir>/just22202.
	 */
	public static final String CHANNEL_ID = "22202";

	public static class RequestCodes {
		public static final int REQUEST_17 = 17;
		public static final int REQUEST_18 = 18;
		public static final int REQUEST_19 = 19;
		public static final int REQUEST_20 = 20;
		public static final int REQUEST_21 = 21;
		public static final int REQUEST_22 = 22;
		public static final int REQUEST_23 = 23;
		public static final int REQUEST_24 = 24;
		public static final int REQUEST_25 = 25;
		public static final int REQUEST_32 = 32;
		public static final int REQUEST_33 = 33;
	}
	public static final class ProgressCodes {  
		public static final int PROGRESS_1 = 0x300001;
		public static final int PROGRESS_2 = 0x300002;
		public static final int PROGRESS_3 = 0x300003;
	} 
	public static final class MessageTypes {  
		public static final int TYPE_0 = 0;
		public static final int TYPE_1 = 1;
		public static final int TYPE_2 = 2;
		public static final int TYPE_3 = 3;
		public static final int TYPE_4 = 4;
		public static final int TYPE_5 = 5;
		public static final int TYPE_6 = 6;
		public static final int TYPE_7 = 7;
	} 
	
	public static class ViewTypes {  
		public static final int VIEW_1 = 1;
		public static final int VIEW_2 = 2;
		public static final int VIEW_3 = 3;
		public static final int VIEW_4 = 4;
		public static final int VIEW_5 = 5;
		public static final int VIEW_6 = 6;
		public static final int VIEW_7 = 7;
		public static final int VIEW_8 = 8;
		public static final int VIEW_9 = 9;
		public static final int VIEW_16 = 16;
		public static final int VIEW_4097 = 4097;
	}
	
	public static class CacheKeys {  
		/**
		 * Both fields are private, so deviceInfoKey reaches other code only through
		 * ServerUrls.cacheKey. DeviceInfo.getInfo() runs once, when CacheKeys first loads.
		 */
		private static final String cacheSuffix = CHANNEL_ID;
		private static final String deviceInfoKey = DeviceInfo.getInfo();
	}
	
	public static class CachePaths {   
		/**
		 * Resolved once when CachePaths loads, and the derived paths keep that value.
		 */
		private static final String cacheDir = MyApplication.getInstance().getCacheDir().getAbsolutePath();
		public static final String AUTH_PATH = cacheDir + "/auth" + CHANNEL_ID;
		public static final String LEFTMENU_PATH = cacheDir + "/leftmenu" + CHANNEL_ID;
	}
	/**
	 * These paths are top-level fields, so they are computed as soon as AppConfig2 loads, even
	 * when code only reads a message id.
	 */
	public static final String JUST_CACHE_PATH = MyApplication.getInstance().getCacheDir().getAbsolutePath() + "/just" + CHANNEL_ID;
	public static final String ALL_LIST_CACHE_PATH = MyApplication.getInstance().getCacheDir().getAbsolutePath() + "/AllList" + CHANNEL_ID;
	
	public static class DataPaths {   
		public static final int DATA_FLAG = 0x101;
		/**
		 * Joins "/data", the platform data directory and the package from
		 * DeviceUtils.getLiveTvPackage(); with a data directory of /data this gives
		 * /data/data/<that package>/.
		 */
		public static final String DATA_DIR = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + DeviceUtils.getLiveTvPackage() + "/";
	}
	
	public static class DefaultValues {
		public static final String DEFAULT_VALUE = "0";
	}
	
	public static class MaxRetries {  
		public static final int MAX_RETRIES = 6;
	} 
	
	public static final class ServerUrls {  
		public static final String BASE_URL = "http://whlist.vendor-d.example:9011";
		/**
		 * Reading this field loads CacheKeys and so runs DeviceInfo.getInfo().
		 */
		public static final String cacheKey = CacheKeys.deviceInfoKey;
	}
}
