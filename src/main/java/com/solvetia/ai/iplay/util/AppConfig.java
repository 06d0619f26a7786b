/*
 * Holds fixed settings and one permission check. The fixed settings are server hosts, permission
 * request codes and lists, the page size, nested groups of numeric codes, crypto and charset
 * names, and URL templates. hasPermission uses the platform check on API 23 and later and the
 * support-library PermissionChecker below that. The market and ad templates in ApiUrls take six %s
 * values in the order of their query names: host, content, sign, pkg, vcode and gid.
 */
package com.solvetia.ai.iplay.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;

@SuppressLint("NewApi")
public class AppConfig {
	/**
	 * Entries are host names or host:port pairs, the form the first %s of the market and ad
	 * templates in ApiUrls takes.
	 */
	public static final String[] SERVER_HOSTS = {
			"upgrade.vendor-a.example",
			"upgrade.vendor-b.example",
			"203.0.113.40:7780"
	};
	
	/**
	 * Distinct codes so a permission result callback can tell the storage request from the install
	 * request.
	 */
	public static final int REQUEST_STORAGE = 1;  
	public static final int REQUEST_INSTALL = 2; 
	
	/**
	 * Mutable, unlike the constants around it, so any code can change the delay at run time.
	 */
	public static short retryDelay = 100;

	/** How many dramas one VOD list request asks for. */
	public static final int PAGE_SIZE = 20;

	public static final String[] STORAGE_PERMISSIONS = new String[] {
		"android.permission.READ_EXTERNAL_STORAGE", 
		"android.permission.WRITE_EXTERNAL_STORAGE" 
	};
	
	public static final String[] INSTALL_PERMISSIONS = new String[] {
			"android.permission.INSTALL_PACKAGES", 
			"android.permission.REQUEST_INSTALL_PACKAGES" 
	};
	
	/**
	 * Returns true only when the permission is granted. It uses the context's own check from API
	 * 23 (M) on and the support-library checker on older systems.
	 */
	public static boolean hasPermission(Context context, String permission) {  
		boolean hasPermission = false;  
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  
			hasPermission = (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);   
		}   
		
		else {  
			hasPermission = (PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED);  
		}   
		
		return hasPermission;  
	}

	/**
	 * SCREEN_1 is DeviceUtils' default deviceType, and detectDeviceModel switches it to SCREEN_2
	 * for one device model.
	 */
	public static class ScreenCodes {  
		public static final int SCREEN_1 = 0x00000011;
		public static final int SCREEN_2 = 0x00000012;
		public static final int SCREEN_3 = 0x00000013;
		public static final int SCREEN_4 = 0x00000014;
	} 
	
	public static class ResultCodes {  
		public static final int CODE_0 = 0;
		public static final int CODE_1 = 1;
		public static final int CODE_21 = 21;
		public static final int CODE_99 = 99;
		public static final int CODE_100 = 100;
		public static final int CODE_1001 = 1001;
		public static final int CODE_1002 = 1002;
	} 
	
	public static class ShareTypes {  
		public static final int SHARE_1 = 1;
		public static final int SHARE_2 = 2;
		public static final int SHARE_4 = 4;
		public static final int SHARE_5 = 5; 
	} 
	
	public static class IntentKeys {  
		public static final String KEY_TITLE = "title";    
		public static final String KEY_VIDEO_TYPE = "videoType"; 
		public static final String KEY_DRAMA_INFO = "dramaInfo"; 
	} 
	
	public static class ErrorCodes {  
		public static final int CODE_NEG_1 = -1;
		public static final int CODE_0 = 0;
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 2;
		public static final int CODE_3 = 3;
	} 
	
	public static class NetworkStates {  
		public static final int STATE_0 = 0;
		public static final int STATE_1 = 1;
		public static final int STATE_2 = 2;
		public static final int STATE_3 = 3;
	}
	
	
	public static class StatusCodes {
	    public static final int STATUS_NEG_1 = -1;
	    public static final int STATUS_0 = 0;
	    public static final int STATUS_1 = 1;
	    public static final int STATUS_2 = 2;
	    public static final int STATUS_3 = 3;
	    public static final int STATUS_4 = 4;
	    public static final int STATUS_5 = 5;
	} 
	
	public static class PlayStates {
	    public static final int PLAY_NEG_1 = -1;
	    public static final int PLAY_0 = 0;
	    public static final int PLAY_1 = 1;
	    public static final int PLAY_2 = 2;
	} 
	
	public static class CipherNames { 
	    /**
	     * new String makes a distinct object, so compare these names with equals, never with ==.
	     * The value is the standard JCE transformation string for AES in CBC mode with PKCS5
	     * padding.
	     */
	    public static final String TRANSFORMATION = new String("AES/CBC/PKCS5Padding");
	} 
	
	public static class CharsetNames { 
	    public static final String UTF8_NAME = new String("UTF-8");
	} 
	
	public static class CryptoAlgorithms {  
	    /**
	     * Like the names above, each is a separate String object, so only equals matches it
	     * against a literal.
	     */
	    public static final String ALGORITHM_AES = new String("AES");
	    public static final String ALGORITHM_MD5 = new String("MD5");
	    public static final String ALGORITHM_RSA = new String("RSA");
	    /**
	     * SHA1PRNG names a SecureRandom algorithm, whereas MD5 is a MessageDigest name.
	     */
	    public static final String ALGORITHM_SHA1PRNG = new String("SHA1PRNG");
	} 
	
	/**
	 * These templates are public and not final, so code elsewhere can replace them at run time.
	 */
	public static class ApiUrls { 
	    /**
	     * Query prefix: the host name to resolve is appended right after name=.
	     */
	    public static String dnsUrl = "https://dns.google.com/resolve?name=";
	    /**
	     * Filled with String.format in query order: host, content, sign, pkg, vcode, gid.
	     */
	    public static String marketAppListUrl = "http://%s/bosscms/market/applist?content=%s&sign=%s&pkg=%s&vcode=%s&gid=%s";
	    public static String feedbackUrl = "http://message.vendor-b.example/FeedbackCms/FeedbackApi/addExceptioninfo.action";
	    public static String epgUrl = "http://epg.vendor-c.example/epg0/";
	    public static String adInfoUrl = "http://%s/bosscms/ad/info?content=%s&sign=%s&pkg=%s&vcode=%s&gid=%s";
	} 
	
}
