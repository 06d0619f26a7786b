/*
 * Downloads app packages into one folder per package under the public Downloads directory and
 * reports their progress. startDownload first checks that the package name and file name stay
 * inside the app folder. It then records a pending DownloadInfo in downloadInfos, keyed by package
 * name, and hands the transfer to FinalHttp. Each callback posts a new DownloadInfo on the default
 * EventBus, and the end callbacks drop the map entry. getDownloadInfo exposes the pending entry
 * while a package is in flight, and getInstance shares one manager.
 */
package com.solvetia.ai.iplay.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.solvetia.ai.iplay.model.AppInfo;
import com.solvetia.ai.iplay.model.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.greenrobot.eventbus.EventBus;

public class ApkManager {

	/**
	 * Created on the first call to getInstance and reused afterwards.
	 */
	private static ApkManager instance;

	private Logger logger = Logger.getInstance();
	
	private Context context;

	/**
	 * Prefix for the verbose log lines written by the download callbacks.
	 */
	private String TAG = "DownLoadManage";

	/**
	 * 正在下载的任务，按包名索引
	 */
	private Map<String, DownloadInfo> downloadInfos = new HashMap<String, DownloadInfo>();

	private Map<String, HttpHandler<File>> downloadHandlers = new HashMap<String, HttpHandler<File>>();

	private ApkManager() {
	}

	/**
	 * The method lock and the class lock both guard creation, so at most one instance is built
	 * even when several threads call this.
	 */
	public static synchronized ApkManager getInstance() {
		if (instance == null) {
			synchronized (ApkManager.class) {
				if (instance == null) {
					instance = new ApkManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Runs the shell chmod command on the file's path and waits for it to end; I/O and
	 * interruption errors are only printed.
	 */
	private void chmodFile(File file){
        try{	
           	Runtime.getRuntime().exec("chmod 777 " + file).waitFor();
        }catch (IOException e) {
            e.printStackTrace();
        }catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Builds <Downloads>/app/<download>/ and creates any missing folders, e.g. "com.x" gives
	 * <Downloads>/app/com.x/. The trailing separator lets callers append a file name directly. The
	 * mkdirs result is only logged, so the path is returned even when creation fails.
	 */
	public String getDownloadDir(String download){
		String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/app/"+download + File.separator;
		File file = new File(directory);
		if(!file.exists()){
			logger.debug("download create:" + file.mkdirs());
		}
		
		return file.getAbsolutePath() + File.separator;
	}
	
	public void setContext(Context context){
		this.context = context;
	}

	/**
	 * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix
	 * test. The appended separator keeps a sibling such as app2 from matching the parent app. An
	 * I/O error counts as outside.
	 */
	private static boolean isWithin(File parent, File child) {
		try {
			String parentPath = parent.getCanonicalPath() + File.separator;
			return child.getCanonicalPath().startsWith(parentPath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Starts at most one transfer per package name, and a null appInfo does nothing.
	 */
	public void startDownload(final AppInfo appInfo) {
		if(appInfo==null){
			return;
		}

		// An entry stays in the map until onFailure or onSuccess removes it.
		if (downloadInfos.containsKey(appInfo.getPkgname())) {
			logger.debug("appInfo has in downLoading!!!!");
			return;
		}

		String url = appInfo.getDownurl();
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		
		File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "app");
		File packageDir = new File(appDir, appInfo.getPkgname());
		// Refuses a package name or file name that would lead outside these folders, such as one
		// with ".." parts, before any folder is created or deleted.
		if (!isWithin(appDir, packageDir) || !isWithin(packageDir, new File(packageDir, fileName))) {
			logger.debug("invalid download path: " + appInfo.getPkgname() + ", " + fileName);
			return;
		}
		
		String directory = getDownloadDir(appInfo.getPkgname());
		final String target = directory + fileName;
		// Passed to FinalHttp as the resume flag, so an existing partial file can be continued.
		boolean continuing =  true;
		
		// When no MD5 can be taken from the target's name, the package folder is wiped and the
		// download starts from scratch instead of resuming.
		if(TextUtils.isEmpty(FileUtils.extractMd5FromName(target))){
			continuing =  false;
			FileUtils.deletePath(directory);
		}

			// Recreates the folder, which deletePath may just have removed.
			File fileDir = new File(directory);
			if(!fileDir.exists()){
				logger.debug("path create:" + fileDir.mkdirs());
			}
			DownloadInfo pendingInfo = new DownloadInfo();
			pendingInfo.setName(appInfo.getName());
			pendingInfo.setFilePath(target);
			pendingInfo.setPkgName(appInfo.getPkgname());
			pendingInfo.setVersioncode(appInfo.getVersioncode());
			pendingInfo.setUrl(appInfo.getDownurl());
			pendingInfo.setEssential(appInfo.getEssential());
			pendingInfo.setProgress(0);
			// Status 2 is the same in-progress value that onLoading posts.
			pendingInfo.setDownloadStatus(2);
			// Registered before the download starts, so a second call for the package is refused.
			downloadInfos.put(appInfo.getPkgname(), pendingInfo);
			new FinalHttp().download(url, // 下载地址
					target, // 保存路径
					continuing,// 是否继续下载.
					new AjaxCallBack<File>() {

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							logger.verbose(TAG + " onFailure...errorNo=" + errorNo +", strMsg=" + strMsg);

							// Each callback builds a new DownloadInfo rather than updating
							// pendingInfo, so subscribers receive a separate object per event.
							DownloadInfo downloadInfo = new DownloadInfo();
							downloadInfo.setName(appInfo.getName());
							downloadInfo.setFilePath(target);
							downloadInfo.setPkgName(appInfo.getPkgname());
							downloadInfo.setVersioncode(appInfo.getVersioncode());
							downloadInfo.setUrl(appInfo.getDownurl());
							downloadInfo.setEssential(appInfo.getEssential());
							
							// errorNo 416 is reported as a finished download (status 1, progress
							// 100); any other failure is reported as status 0 with progress 0.
							if(errorNo==416){
								downloadInfo.setDownloadStatus(1);
								downloadInfo.setProgress(100);
							} else {
								downloadInfo.setDownloadStatus(0);
								downloadInfo.setProgress(0);
							}

							EventBus.getDefault().post(downloadInfo);
							// Removed after the event is posted, so startDownload accepts this
							// package again from here on.
							downloadInfos.remove(appInfo.getPkgname());
						}

						@Override
						public void onLoading(long count, long current) {
							logger.verbose(TAG + " onLoading...current=" + current + ", count=" + count);

							DownloadInfo downloadInfo = new DownloadInfo();
							downloadInfo.setName(appInfo.getName());
							downloadInfo.setFilePath(target);
							downloadInfo.setPkgName(appInfo.getPkgname());
							downloadInfo.setVersioncode(appInfo.getVersioncode());
							downloadInfo.setUrl(appInfo.getDownurl());
							downloadInfo.setEssential(appInfo.getEssential());
							
							// Integer percentage rounded down, e.g. 2,500,000 of 10,000,000 bytes
							// gives 25. Multiplying before dividing keeps the precision in long
							// arithmetic.
							downloadInfo.setProgress(current * 100 / count);
							downloadInfo.setDownloadStatus(2);

							EventBus.getDefault().post(downloadInfo);
						}

						@Override
						public void onStart() {
							logger.verbose(TAG + " onStart...");
						}

						@Override
						public void onSuccess(File file) {
							logger.verbose(TAG + " onSuccess...");
							DownloadInfo downloadInfo = new DownloadInfo();
							downloadInfo.setName(appInfo.getName());
							downloadInfo.setFilePath(target);
							downloadInfo.setPkgName(appInfo.getPkgname());
							downloadInfo.setDownloadStatus(1);
							downloadInfo.setVersioncode(appInfo.getVersioncode());
							downloadInfo.setUrl(appInfo.getDownurl());
							downloadInfo.setEssential(appInfo.getEssential());
							downloadInfo.setProgress(100);
		
							EventBus.getDefault().post(downloadInfo);
							// Same removal as in onFailure, ending this package's in-flight state.
							downloadInfos.remove(appInfo.getPkgname());
						}

					});
	}

	/**
	 * Returns the pending entry, still at status 2 and progress 0, because onLoading posts new
	 * objects instead of updating it. Returns null once the download has ended or if it never
	 * started.
	 */
	public DownloadInfo getDownloadInfo(String key) {
		if (downloadInfos.containsKey(key))
			return downloadInfos.get(key);

		return null;
		
	}
}
