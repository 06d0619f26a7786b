/*
 * Reacts to an etv.live.update broadcast by reading its message, type, url, version and package
 * extras into fields. When a url is present, it downloads the APK to external storage with
 * resuming enabled. When the download finishes, type "0" starts the installer straight away. Any
 * other type shows a full-screen popup with the message, whose OK button installs and whose other
 * button only closes it. The download callbacks read fields set in onReceive, so a second
 * broadcast before the first download ends replaces them.
 */
package ev.player.broadcast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.util.Logger;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 接收升级消息广播
 *
 */
public class MsgBroadcastReceiver extends BroadcastReceiver {
	
	Logger logger = Logger.getInstance();
	/**
	 * Set on each onReceive and used later to inflate the popup and to start the installer.
	 */
	private Context context;
	private String message = "";
	private String updateType = "";
	private String apkUrl = "";
	private String version = "";
	private String packageName = "";
	private String storageDir; //下载保存apk的目录
	/**
	 * Set when a download starts; installApk reads this field rather than taking a path argument.
	 */
	private String apkPath = "";
	/**
	 * Supplies the display size and the decor view that showPopup uses to size and anchor the
	 * popup.
	 */
	private Activity activity;
	
	private PopupWindow popup;
	private String msgText;
	private Button okButton;
	private Button cancelButton;
	
	public static final int PATTERN_CODE = 0x11111;
	
	public MsgBroadcastReceiver(Activity activity){
		this.activity = activity;
	}
	
	/**
	 * 当有下载地址时，就下载更新文件
	 */
	private void downloadUpdate(){
		// An empty or missing url means nothing is downloaded, so neither an install nor a popup
		// follows.
		if(apkUrl != null && !apkUrl.equals("")){
			FinalHttp fh = new FinalHttp();
			// For example, package a.b and version 3 give storageDir followed by "a.b_3.apk"; a
			// missing extra shows up as the text null in the name.
			final String path = storageDir + packageName + "_" + version + ".apk";
			apkPath = path;
			try {
				fh.download(apkUrl, // 这里是下载的路径
					path, // 这是保存到本地的位置
					true, // true:断点续传 false:不断点续传（全新下载）
					new AjaxCallBack<File>() {

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							// 下载失败
							logger.log("onFailure  errorNo="+errorNo);
							super.onFailure(t, errorNo, strMsg);
							
							// A 416 reply (HTTP range not satisfiable) is handled as if the file
							// were already complete, so it still leads to an install or a prompt.
							if(errorNo == 416){
								onDownloaded(path);
							}
						}					
						
						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
							int progress;
							// Logging only: when current equals count or is zero the value is 100,
							// otherwise 50 of 200 bytes logs 25.
							if(current == count || current == 0){
								progress = 100;
							}else{
								progress = (int) ((float) current / count * 100);
							}
							logger.log("progress = " + progress + "%");
						}
	
						@Override
						public void onSuccess(File t) {
							logger.log("onSuccess");
							super.onSuccess(t);
							onDownloaded(path);
						}
	
					});
			} catch (Exception e) {
			}
				
		}
	}
	
	/**
	 * 文件下载完成后，根据接收的类型type,有两种处理
	 * 类型为0：直接安装
	 * 其他类型：弹出提示框，点确定后安装
	 * @param path
	 */
	private void onDownloaded(String path){
		//更新类型为0，直接安装
		if(updateType != null && updateType.equals("0")){
			installApk();
		}else{ //提示升级
			showPopup(path);
		}
	}
	
	
	/**
	 * 安装下载好的apk
	 */
	private void installApk(){
		
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			// Opens a viewer for the stored APK path with the package-archive MIME type; NEW_TASK
			// is needed to start an activity from a context that is not an activity.
			intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
			context.startActivity(intent);			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 手动升级
	 * @param path
	 */
	@SuppressLint("NewApi")
	private void showPopup(String path){
		try {
			
			msgText = this.message;
    		
			// A missing msg extra becomes empty text, so Html.fromHtml always gets a string.
			if(msgText == null){
				msgText = "";
			}
			View view = LayoutInflater.from(context).inflate(R.layout.popup_update_msg, null);
			okButton = (Button) view.findViewById(R.id.btn1);
			cancelButton = (Button) view.findViewById(R.id.btn2);
			okButton.setOnClickListener(clickListener);
			cancelButton.setOnClickListener(clickListener);
			TextView textView = (TextView) view.findViewById(R.id.message);
			// The message is parsed as HTML, so markup in the extra is rendered rather than shown
			// literally.
			textView.setText(Html.fromHtml(msgText));
			// 获取屏幕尺寸
			Display display = activity.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);

			// 窗口尺寸与屏幕尺寸相同
			int width = (int) (size.x);
			int height = (int) (size.y);
			// The popup is as large as the screen, and passing true makes it focusable, so it
			// takes key and touch input.
			popup = new PopupWindow(view, width, height, true);
			popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			popup.setOutsideTouchable(false);
            
		} catch (Exception e) {}
	}
	
	
	/**
	 * Shared by both buttons: every click closes the popup, and only the OK button goes on to
	 * install.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			popup.dismiss();
			if(view == okButton){
				installApk();
			}
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// Recomputed on each broadcast, with a trailing slash so a file name can be appended
		// directly.
		storageDir = Environment.getExternalStorageDirectory() + "/";
		if("etv.live.update".equals(intent.getAction())){
			message = intent.getStringExtra("msg");
			updateType = intent.getStringExtra("type");
			apkUrl = intent.getStringExtra("url");
			version = intent.getStringExtra("version");
			packageName = intent.getStringExtra("pkgname");
			logger.log("===========onReceive===========");
			//根据有没有提供下载链接决定是否执行下载
			downloadUpdate();
		}
	}

}
