/*
 * Base for the app's activities. It ties each instance into the AppManager stack, EventBus and a
 * receiver for system-dialog closes in onCreate, and undoes them in onDestroy. Umeng analytics are
 * reported on resume and pause. EventBus subscribers react to download progress, state errors,
 * integer result codes and APK paths. Finished downloads are checked against an md5 taken from the
 * file name and offered for install through a dialog. Dismissing a state dialog ends the process.
 */
package com.solvetia.ai.iplay.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvelor.jni.ErrorMessages;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.dialog.BaseDialog;
import com.solvetia.ai.iplay.dialog.DownloadDialog;
import com.solvetia.ai.iplay.dialog.StateDialog;
import com.solvetia.ai.iplay.util.ApkManager;
import com.solvetia.ai.iplay.util.FileUtils;
import com.solvetia.ai.iplay.util.Logger;
import com.solvetia.ai.iplay.model.DownloadInfo;
import com.solvetia.ai.iplay.model.StateEvent;
import com.solvetia.ai.iplay.service.HomeWatcherReceiver;
import com.umeng.analytics.MobclickAgent;

import ev.player.dialog.LoginDialog;

import java.io.File;

import net.tsz.afinal.FinalActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassNAme: BaseActivity
 * @Description:   activity基类 
 */
public class BaseActivity extends FinalActivity {
	
	/**
	 * Set to this in onCreate; subclasses use it for toasts, adapters and launches.
	 */
	protected Context context;
	
	protected Logger logger = Logger.getInstance();
	
	/**
	 * 101 marks the download-finished dialog and is also a message code handled by
	 * videoResultHandler; 105 marks the state dialog whose dismissal ends the process.
	 */
	private final int downloadDoneCode = 101;
	private final int exitCode = 105;
	/**
	 * Filled by subclasses; FavoriteActivity builds it from an intent extra and passes it on when
	 * opening details.
	 */
	protected String title = "";
	
	protected LoginDialog dialog;
	
	/**
	 * Kept so onDestroy can unregister the same receiver instance that was registered.
	 */
	private HomeWatcherReceiver homeWatcher = null;
	
	private void registerHomeWatcher(Context context){
		
		// create the broadcast receiver
		homeWatcher = new HomeWatcherReceiver();

		// set the intent filter and register to receive broadcasts relating to
		// dialogs closing
		IntentFilter intefil = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// Listens for ACTION_CLOSE_SYSTEM_DIALOGS, which the system broadcasts when the Home key
		// closes system dialogs.
		context.registerReceiver(homeWatcher, intefil);
	}
	
	private void installApk(String path){
		// A null or empty path is ignored.
		if(TextUtils.isEmpty(path)){
			return;
		}
		File file = new File(path);
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A file Uri with the APK MIME type lets the system package installer open it; NEW_TASK
		// lets the launch stand in its own task.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		BaseActivity.this.startActivity(intent);
	}
	
	/**
	 * <p/>
	 * method_name : onCreate<br/>
	 * @MethodDescribe: 初始化方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers the context, the app's activity stack, EventBus and the home receiver before
		// super.onCreate; onDestroy undoes each of these.
		context = this;
		AppManager.getInstance().pushActivity(this);
		EventBus.getDefault().register(this);
		
		registerHomeWatcher(this);		//监听Home按键
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * <p/>
	 * method_name : onDestroy<br/>
	 * @MethodDescribe: 销毁方法
	 */
	@Override
	protected void onDestroy() {
		// Must pair with the registration in onCreate, otherwise the receiver and the EventBus
		// subscription outlive the activity.
		unregisterReceiver(homeWatcher);	//监听Home按键
		AppManager.getInstance().finishActivity(this);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		//友盟统计
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		// Hides the shared progress indicator whenever the activity leaves the foreground, and
		// sets a fade for the transition.
		MyApplication.getInstance().dismissProgress();
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);  
		super.onStop();
	}

	/**
	 * 弹框消失后的事件
	 *
	 */
	class DismissListener implements DialogInterface.OnDismissListener{

		/*
		 * (non-Javadoc)
		 * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
		 */
		@Override
		public void onDismiss(DialogInterface dialog) {
			// Dispatches on the code the dialog was created with; the casts assume dialogs built
			// by this class.
			if(dialog == null){
				return;
			}
			if(((BaseDialog)dialog).getCode() == downloadDoneCode){
				// Installs only if the user confirmed the download dialog.
				if(((DownloadDialog)dialog).isConfirmed()){
					DownloadInfo info = ((DownloadDialog)dialog).getInfo();
					String apkPath = info.getFilePath();
					installApk(apkPath);
				}
			}else if(((BaseDialog)dialog).getCode() == exitCode){
				EventBus.getDefault().unregister(this);
				// Kills the process and then calls System.exit.
				android.os.Process.killProcess(android.os.Process.myPid());   //获取PID 
				System.exit(0);
			}
		}
		
	}
	
	
	/**
	 * 匹配下载广播
	 * @param downloadInfo
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DownloadInfo downloadInfo){
		logger.debug("onEvent...downloadInfo DownloadStatus=" + downloadInfo.getDownloadStatus() + ", progress=" + downloadInfo.getProgress());
		logger.debug("onEvent...downloadInfo pkgname=" + downloadInfo.getPkgName());
		// Status 0 is cancel, 1 is done and 2 is progress; for example progress 42.7 shows "42%"
		// because the int cast truncates.
		if(downloadInfo.getDownloadStatus() == 0){
			//cancelled
			MyApplication.getInstance().dismissProgress();
		}else if(downloadInfo.getDownloadStatus() == 1){
			//done
			MyApplication.getInstance().dismissProgress();
			if(TextUtils.isEmpty(downloadInfo.getFilePath())){
				logger.debug("onEvent...downloadInfo downloadInfo.getFilePath() isEmpty!");
				return;
			}
			File file = new File(downloadInfo.getFilePath());
			// An install is offered only for a file that exists and is not empty.
			if(file.exists() && file.length() != 0){
				
				// If the file name carries an md5, the file's own hash must match it; on a
				// mismatch the package's download directory is deleted and no dialog is shown.
				// Names without an md5 skip the check.
				String md5 = FileUtils.extractMd5FromName(downloadInfo.getFilePath());
				if(!TextUtils.isEmpty(md5)){
					String newMd5 = FileUtils.md5Of(file);
					logger.debug("md5="+md5 + ", newMd5=" + newMd5);
					if(!newMd5.equals(md5)){
						FileUtils.deletePath(ApkManager.getInstance().getDownloadDir(downloadInfo.getPkgName()));
						return;
					}
				}
				
				MyApplication.getInstance().showProgress(this, "");
				// Uses downloadDoneCode so DismissListener knows to install on confirm.
				DownloadDialog d = new DownloadDialog(BaseActivity.this, downloadDoneCode);
				d.setOnDismissListener(new DismissListener());
				d.showInfo(downloadInfo);
			}else{
				logger.debug("onEvent...downloadInfo file.length() == 0!");
			}
		}else if(downloadInfo.getDownloadStatus() == 2){
			//doing
			MyApplication.getInstance().showProgress(this, (int) downloadInfo.getProgress() + "%");
		}
	}
	
	/**
	 * EventBus事件 显示状态弹框，关闭后退出应用
	 * @param stateEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StateEvent stateEvent){
		
		// The dialog cannot be cancelled or dismissed by touching outside; its dismissal goes
		// through DismissListener with exitCode and ends the process.
		StateDialog stateDialog = new StateDialog(BaseActivity.this, exitCode, stateEvent);
		stateDialog.setOnDismissListener(new DismissListener());
		stateDialog.setCancelable(false);
		stateDialog.setCanceledOnTouchOutside(false);
		stateDialog.showError();
	}
	
	/**
	 * 请求消息接收订阅
	 * @param msg
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Integer msg) {
		
		// Integer events are routed to the handler, which turns them into toasts.
		videoResultHandler.sendEmptyMessage(msg);
	}
	
	/**
	 * 下载完成广播订阅
	 * @param s
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(String s){
		
		// A String event is treated as the path of an APK to install.
		installApk(s);
	}
	
	/**
	 * 统一的消息处理器
	 * 
	 */
	private Handler videoResultHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			logger.debug("videoResultHandler what="+msg.what);
			
			if(videoResultHandler == null){
				return;
			}
			
			// 101 toasts its ErrorMessages text, 107 shows nothing, and any other code toasts the
			// text ErrorMessages gives for it.
			switch (msg.what) {
			case downloadDoneCode:
				Toast.makeText(context, ErrorMessages.getErrorMessage(context, downloadDoneCode), Toast.LENGTH_LONG).show();
				break;
			case 107:
				break;
			default:
				Toast.makeText(context, ErrorMessages.getErrorMessage(context, msg.what), Toast.LENGTH_LONG).show();
				break;
			}
		}
		
	};
	
}
