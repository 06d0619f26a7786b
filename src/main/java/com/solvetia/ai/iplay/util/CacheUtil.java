/*
 * Measures and deletes the app's stored data. formatSize turns a byte count into text with a K, M,
 * GB or TB suffix. getFolderSize sums file lengths recursively, and getTotalCacheSize adds the
 * internal cache and, when storage is mounted, the external cache. Each clean method points
 * deleteRecursive at one data folder, removing its contents and then the folder itself. cleanAll
 * runs them all and then any extra paths it is given.
 */
package com.solvetia.ai.iplay.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {
	private static Logger logger = Logger.getInstance();
	
	/**
	 * Divides by 1024 at each step and stops at the first unit whose value is below 1024, rounding
	 * half up to two decimals. For example, 1536 gives 1.50K and 5,242,880 gives 5.00M. Anything
	 * under 1024 bytes returns "0K".
	 */
	public static String formatSize(double size) {
		String fileSizeString = "";
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return "0K";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			// Double.toString gives the short decimal form, so rounding works on 1.5 rather than
			// on the double's full binary expansion.
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			fileSizeString = result1.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "K";
			return fileSizeString;
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			fileSizeString = result2.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "M";
			return fileSizeString;
		}
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			fileSizeString = result3.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "GB";
			return fileSizeString;
		}
		BigDecimal result4 = new BigDecimal(teraBytes);
		fileSizeString = result4.setScale(2, BigDecimal.ROUND_HALF_UP)
				.toPlainString() + "TB";
		return fileSizeString;
	}
	
	/**
	 * 清除数据库
	 * 
	 * @param context
	 */
	public static void cleanDatabases(Context context) {
		logger.info("DataCleanManager cleanDatabases");
		// The databases path is built from the package name under /data/data rather than obtained
		// from the context.
		deleteRecursive(new File("/data/data/" + context.getPackageName()
				+ "/databases"));
	}
	
	/**
	 * 删除数据库
	 * 
	 * @param context
	 * @param dbName
	 *            数据库名称
	 */
	public static void deleteDatabase(Context context, String dbName) {
		context.deleteDatabase(dbName);
	} 
	
	/**
	 * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
	 * 
	 * @param context
	 */
	public static void cleanInternalCache(Context context) {
		logger.info("DataCleanManager cleanInternalCache");
		deleteRecursive(context.getCacheDir());
	} 
	
	/**
	 * 清除/data/data/com.xxx.xxx/files下的内容
	 * 
	 * @param context
	 */
	public static void cleanFiles(Context context) {
		logger.info("DataCleanManager cleanFiles");
		deleteRecursive(context.getFilesDir());
	} 
	
	/**
	 * 清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache)
	 * 
	 * @param context
	 */
	public static void cleanExternalCache(Context context) {
		logger.info("DataCleanManager cleanExternalCache");
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			deleteRecursive(context.getExternalCacheDir());
		}
	} 
	
	/**
	 * 删除自定义路径(含目录本身)，使用需小心，请不要误删
	 * 
	 * @param filePath
	 */
	public static void cleanCustomCache(String filePath) {
		// Removes the path itself as well as its contents. A plain file is deleted too, and a
		// missing path just makes delete return false.
		deleteRecursive(new File(filePath));
	}
	
	/**
	 * 清除本应用所有的数据
	 * 
	 * @param context
	 * @param filepath
	 */
	public static void cleanAll(Context context, String... filepath) {
		cleanInternalCache(context);
		cleanExternalCache(context);
		cleanDatabases(context);
		cleanSharedPreference(context);
		cleanFiles(context);
		// Only an explicit null gets here; a call with no extra paths passes an empty array, and
		// the loop then does nothing.
		if (filepath == null) {
			return;
		}
		for (String filePath : filepath) {
			cleanCustomCache(filePath);
		}
	} 
	
	/**
	 * 清除/data/data/com.xxx.xxx/shared_prefs下的内容
	 * 
	 * @param context
	 */
	public static void cleanSharedPreference(Context context) {
		logger.info("DataCleanManager cleanSharedPreference");
		deleteRecursive(new File("/data/data/" + context.getPackageName()
				+ "/shared_prefs"));
	} 

	/**
	 * Depth-first, because File.delete only removes empty folders, so children must go before
	 * their parent. It stops at the first child that cannot be deleted and returns false, leaving
	 * the rest in place. A null argument, which getExternalCacheDir can return, counts as success.
	 */
	private static boolean deleteRecursive(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			if (children != null) {
				int childrenLength = children.length;
				for (int i = 0; i < childrenLength; i++) {
					boolean success = deleteRecursive(new File(dir, children[i]));
					if (!success) {
						return false;
					}
				}
			}
		}
		return dir == null ? true : dir.delete();
	}

	/**
	 * 清除内部和外部缓存目录
	 * 
	 * @param context
	 */
	public static void cleanCacheDirs(Context context) {
		// Same effect as cleanInternalCache followed by cleanExternalCache, without their log
		// lines.
		deleteRecursive(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			deleteRecursive(context.getExternalCacheDir());
		}
		
	}
	
	/**
	 * 获取目录大小
	 */
	public static long getFolderSize(File file) {
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
	
	public static String getTotalCacheSize(Context context) {
		long cacheSize = getFolderSize(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// If the external cache directory is null, getFolderSize returns 0 through its catch,
			// so the total is just the internal size.
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return formatSize(cacheSize);
	}
}
