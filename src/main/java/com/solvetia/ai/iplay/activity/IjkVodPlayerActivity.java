/*
 * Plays one episode whose drama and video details arrive as intent extras. Each onResume shows the
 * loading view and asks a PlayerHandler on a background thread to parse the p2p address, switch
 * the forceTv channel and, on success, post msgPlay to uiHandler. While the loading view is up,
 * the background thread also polls channel info once a second and posts it back as msgShowChannel,
 * which updates the speed text. On the main thread, playOrRestore may replace the address for
 * plain video files and offers to resume from a saved position. onStop saves history and stops
 * playback, onDestroy sets released so that both handlers drop late messages, and the menu key
 * opens a feedback dialog whose choice is posted encrypted.
 */
package com.solvetia.ai.iplay.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VideoInfo;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.database.DramaHistoryManager;
import com.solvetia.ai.iplay.util.AppConfig;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.solvetia.ai.iplay.util.DeviceInfo;
import com.solvetia.ai.iplay.util.TextWidthUtil;
import com.solvetia.ai.iplay.model.DramaHistory;
import com.solvetia.ai.iplay.model.ForceTVChannelInfo;
import com.solvetia.ai.iplay.view.MyMediaController;
import com.catv.livetv.R;
import com.drarilin.android.ForceTV;
import com.velnero.play.ConfirmDialog;
import com.velnero.play.FeedbackSelectDialog;
import com.upyun.upplayer.widget.UpVideoView;
import com.cyvolio.aplyer.aplayerdemo.model.FeedbackInfo;

import ev.player.util.CryptoUtil;
import ev.player.util.RetryHttpClient;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVodPlayerActivity extends BaseActivity{

	private RelativeLayout loadingLayout;
	private TextView speedText;
	private ImageView loadingIcon;
	private MyMediaController mediaController;
	private UpVideoView videoView;
	
	private VideoInfo videoInfo;
	private DramaInfo drama;
	
	/**
	 * Message codes: msgLoadChannel, msgStop and msgUpdateSpeed go to the PlayerHandler thread,
	 * while msgShowChannel, msgPlay and msgSaveHistory go to uiHandler.
	 */
	private final int msgLoadChannel = 10002;
	private final int msgStop = 10003;
	private final int msgUpdateSpeed = 10004;
	private final int msgShowChannel = 10005;
	private final int msgPlay = 10006;
	private final int msgSaveHistory = 10007;

	private ForceTV forceTv = null;
	/**
	 * Set in onDestroy; both handlers check it first and ignore any message that arrives after it
	 * is set.
	 */
	private boolean released = false;
	private int pendingCount = 0;

	
	private PlayerHandler messageHandler2;
	private String playUrl;

	private long startTime = 0l;
	private long lastTime = 0l;
	/**
	 * Delay in milliseconds between speed polls while loading.
	 */
	private final int updateInterval = 1000;
	private int errorCount = 0;
	
 
	
	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new Handler() {

		public void handleMessage(Message msg) {
			logger.debug("mHandler.....msg.what=" + msg.what);
			if (released == true)
				return;
			switch (msg.what) {

			case msgPlay:
				playOrRestore();
				break;

			case msgShowChannel:
				// 显示速度

				ForceTVChannelInfo forceTvShowInfo = (ForceTVChannelInfo) msg.obj;
				updateChannelInfo(forceTvShowInfo);

				break;
				
			// Saves the position, then schedules the next save one minute later; removing pending
			// saves first keeps only one in the queue.
			case msgSaveHistory:
				saveHistory();
				uiHandler.removeMessages(msgSaveHistory);
				uiHandler.sendEmptyMessageDelayed(msgSaveHistory, 60000);
				break;
				

			}
		}

		 
	};
	
	/**
	 * Runs on the ForceTV_Handler thread, so channel switching, channel info requests and channel
	 * stops stay off the main thread.
	 */
	class PlayerHandler extends Handler {

		public PlayerHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (released == true)
				return;

			switch (msg.what) {
			
			case msgLoadChannel:
				requestPlayUrl();
				break;
				
			case msgStop:
				// Speed polls are removed before the channels are stopped, so no poll runs against
				// a stopped channel.
				messageHandler2.removeMessages(msgUpdateSpeed);
				ForceTV.stopAllChannels();
				break;
				
			// Polling keeps rescheduling itself only while loadingLayout is visible; once it is
			// hidden the chain removes itself.
			case msgUpdateSpeed:
				if (loadingLayout.getVisibility() == View.VISIBLE) {
					
					requestChannelInfo();
					messageHandler2.sendEmptyMessageDelayed(msgUpdateSpeed, updateInterval);
				} else {
					messageHandler2.removeMessages(msgUpdateSpeed);
				}
				break;
				

			}
		}
	}

	/**
	 * A null result from getChannelInfo is replaced by info with a speed of "0", so the main
	 * thread always receives an object to display.
	 */
	private void requestChannelInfo() {
		logger.debug("forceTvChannelInfo.....");

		String[] channelInfo = parseP2pUrl();
		if (channelInfo == null)
			return;

		ForceTVChannelInfo forceTvShowInfo = forceTv
				.getChannelInfo(channelInfo[1]);
		 
		if (forceTvShowInfo == null) {
			forceTvShowInfo = new ForceTVChannelInfo();
			forceTvShowInfo.setDownload_flowkbps("0");
		}

		Message showMsg = new Message();
		showMsg.what = msgShowChannel;
		showMsg.obj = forceTvShowInfo;
		uiHandler.sendMessage(showMsg);
		
		
	}

	
	/**
	 * An empty address from switchChannel ends the attempt here: no msgPlay is sent and the
	 * loading view stays up.
	 */
	private void requestPlayUrl() {
		String[] channelInfo = parseP2pUrl();
		if (channelInfo == null)
			return;
		playUrl = forceTv.switchChannel(channelInfo[0],
				channelInfo[1]);
 
		if (!TextUtils.isEmpty(playUrl)) {

			uiHandler.sendEmptyMessage(msgPlay);
			
			messageHandler2.sendEmptyMessageDelayed(msgUpdateSpeed, updateInterval);
		}
	}
	
	private String[] parseP2pUrl() {
		String p2pUrl = videoInfo.getP2purl();
		System.out.println("打印"+p2pUrl);
		if (!TextUtils.isEmpty(p2pUrl) && p2pUrl.contains("p2p://")) {
			String channelinfo = p2pUrl.substring(p2pUrl.indexOf("//") + 2);
			String[] channelInfo = channelinfo.split("/");
			if (channelInfo.length == 2) {
				return channelInfo;
			}
		}
		return null;
	}

	
	
	
	
	/**
	 * findViews must come first because initPlayer uses videoView, and initPlayer must come before
	 * initData because initData sets the title on mediaController.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_ijkvodplayer); 
		
		findViews();
		initPlayer();
		initData();
	}



	/**
	 * Three cases: with the playOrgInfo ForceTV flag set nothing is shown; for names containing
	 * .mkv, .mp4 or .avi the speed comes from TextWidthUtil for this app's uid; otherwise the kbps
	 * value is divided by 8, so "800" shows 100 followed by the per-second label.
	 */
	private void updateChannelInfo(ForceTVChannelInfo forceTvShowInfo) {

		String downloadFlowkbps = forceTvShowInfo.getDownload_flowkbps();
		logger.debug("forceTvShowInfo.....downloadFlowkbps=" + downloadFlowkbps);

		if (TextUtils.isEmpty(downloadFlowkbps))
			downloadFlowkbps = "0";

		if(MyApplication.playOrgInfo.getIsForceTv()){
			
		}else if(videoInfo.getVideoname().contains(".mkv") || videoInfo.getVideoname().contains(".mp4")||videoInfo.getVideoname().contains(".avi")){
			String strNetWorkSpeed = TextWidthUtil.getNetworkSpeed(context.getApplicationInfo().uid);
			speedText.setText(strNetWorkSpeed);
		}else{
			long downspeed = Long.parseLong(downloadFlowkbps);
			long downspeed1 = downspeed / 8;
			speedText.setText((int) downspeed1 + getString(R.string.kb_per_second));
		}
 
	}

	/**
	 * Shows a custom success layout at the right edge, offset 50 and 500 pixels.
	 */
	private void showToast(String feedback) {

		Toast toast = new Toast(this);
		View view = View.inflate(this, R.layout.layout_toast_success, null);

		TextView textView = (TextView) view.findViewById(R.id.tv_success);
		textView.setText(feedback);

		toast.setView(view);
		toast.setGravity(Gravity.RIGHT, 50, 500);
		toast.show();
	}

	/**
	 * Showing the loading view also starts a speed poll one interval later; hiding it removes
	 * pending polls and stops the animation.
	 */
	private void setLoadingVisible(boolean enable) {
		if (enable) {

			messageHandler2.sendEmptyMessageDelayed(msgUpdateSpeed,
					updateInterval);
			loadingLayout.setVisibility(View.VISIBLE);
			((AnimationDrawable) loadingIcon.getBackground()).start();
		} else {

			messageHandler2.removeMessages(msgUpdateSpeed);
			loadingLayout.setVisibility(View.GONE);
			((AnimationDrawable) loadingIcon.getBackground()).stop();
		}

	}

	/**
	 * Both extras are needed: drama is used here at once, and videoInfo later by the address
	 * parsing, the history save and the feedback.
	 */
	private void initData() {
		drama = this.getIntent().getParcelableExtra("dramaInfo");
		videoInfo = this.getIntent().getParcelableExtra("videoInfo");
		mediaController.setVodTitle(drama.getDname());
		forceTv = new ForceTV();
 
		// Each activity instance starts a new one; onDestroy quits it.
		HandlerThread mainCtrlThread = new HandlerThread("ForceTV_Handler");
		mainCtrlThread.start();
		messageHandler2 = new PlayerHandler(mainCtrlThread.getLooper());
	}

 
	private void initPlayer() { 
		mediaController = new MyMediaController(this.context);
		videoView.setMediaController(mediaController);
		videoView.setIsVod(true);
		videoView.b(this);
		
		videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(IMediaPlayer iMediaPlayer) {
				logger.debug("onPrepared");

			}
		});

		videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
				logger.debug("OnInfo what=" + what + ",extra =" + extra);
				switch (what) {
				// Buffering start shows the loading view along with its speed polls; the first
				// rendered frame or the end of buffering hides it again.
				case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
 
					setLoadingVisible(true);
					break;
				}
				case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
				case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
 
					setLoadingVisible(false);
					break;
				}
				}
				return false;
			}
		});

		videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(IMediaPlayer iMediaPlayer) {
				logger.debug("onCompletion");
 
			}
		});

		videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
				logger.debug("OnError what=" + what + ",extra =" + extra);
 
 
				return false;
			}
		});
		 
	}

	private void findViews() {
		loadingLayout = (RelativeLayout) this
				.findViewById(R.id.rr_loading);
		speedText = (TextView) this.findViewById(R.id.tv_speed);
		videoView = (UpVideoView) this.findViewById(R.id.ijkvideoView);
		loadingIcon = (ImageView) this.findViewById(R.id.loading_view);
 

	}
 
	/**
	 * Stores the drama id, name and type, the season and episode, and the position in whole
	 * seconds, for example 95,400 ms saved as 95; the date is set to an empty string here.
	 */
	private void saveHistory(){
		logger.debug("saveHistory.... ");
		if (videoView != null) {
			DramaHistory dramaHis = new DramaHistory();
			dramaHis.setDramaname(drama.getDname());
			dramaHis.setDramaid(drama.getDid());
			dramaHis.setVideotype(drama.getMtype());
			dramaHis.setSeason(videoInfo.getSeason());
			dramaHis.setNum(videoInfo.getEpisode());
			dramaHis.setDate("");
			long duration = videoView.getCurrentPosition();
			logger.debug("saveHistory duration =...." + duration);
			dramaHis.setSeek((int) (duration / 1000));
			
			DramaHistoryManager.getInstance().save(dramaHis);
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			showFeedbackDialog();
			break;
		case KeyEvent.KEYCODE_BACK:
			confirmExit();
			return true;
		}
		// Menu falls through to the default handling after the dialog is shown. Back is consumed
		// so only the dialog can finish the activity.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Holds the timer that allows feedback again; replaced on every send and cancelled in
	 * onDestroy.
	 */
	private Timer FeedbackTimer = new Timer();
	/**
	 * Ignores both results, because the receipt toast is shown before the request is sent.
	 */
	static class NoOpHttpCallback implements RetryHttpClient.RetryHttpCallback {
		@Override
		public void Success(String string) {
		}

		@Override
		public void Failure(String string, int i) {
		}
	}
	/**
	 * Cleared by sendFeedback and set again by the timer task five minutes later.
	 */
	private boolean canSendFeedback = true;

 

	/**
	 * When the dialog closes, the id of a chosen entry is sent; closing with no choice sends
	 * nothing.
	 */
	private void showFeedbackDialog(){
		final FeedbackSelectDialog dialog = new FeedbackSelectDialog(this, -1);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (dialog.getPos() != null) {
					int errorId = dialog.getPos().getId();
					sendFeedback(errorId);
				}
			}
		});
		dialog.showDialog(-1);
	}
	
	/**
	 * An id of 0 or a missing drama sends nothing, and within five minutes of the last send only a
	 * busy toast is shown.
	 */
	private void sendFeedback(int errorId){
		if (errorId == 0) {
			return;
		}
		if (drama == null) {
			return;
		}

		if (!canSendFeedback) {
			String feedback = getResources().getString(
					R.string.feedback_busy);
			showToast(feedback);
			return;
		}

		canSendFeedback = false;

		AjaxParams params = new AjaxParams();
		// The fields are built as JSON, encrypted with CryptoUtil and posted as the single
		// JSONObject parameter; if a step throws, the error is printed and the later steps still
		// run with whatever value they already hold.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("exceptionId", "" + errorId);
			jsonObject.put("programId", drama.getDid());
			jsonObject.put("programType", "2");
			jsonObject.put("programName", drama.getDname());
			jsonObject.put("season", videoInfo.getSeason());
			jsonObject.put("episode", videoInfo.getEpisode());

            jsonObject.put("appName", getResources().getString(R.string.app_name));
			jsonObject.put("appVersion", DeviceUtils.getVersionName());
			jsonObject.put("boxModel", android.os.Build.MODEL);
			jsonObject.put("mac", DeviceInfo.getMac());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonStr = jsonObject.toString();
		String jsonEncryString = "";
		try {
			jsonEncryString = CryptoUtil.getInstance()
					.encrypt(jsonStr, "YOUR_FEEDBACK_KEY");

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			params.put("JSONObject", jsonEncryString);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// The receipt toast names the drama and its id, and is shown before the request goes out.
		String feedback = drama.getDname() + "(" + drama.getDid() + "),"
				+ getResources().getString(R.string.feedback_recv);

		showToast(feedback);
		restartFeedbackTimer();
		RetryHttpClient client = new RetryHttpClient();
		client.postFeedbackWithRetry(AppConfig.ApiUrls.feedbackUrl, params,
				new NoOpHttpCallback());
	}

	/**
	 * A FeedbackInfo event delivered on the main thread goes through the same checks as a choice
	 * made in the dialog.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FeedbackInfo feedbackinfo) {
		int errorId = feedbackinfo.getId();
		sendFeedback(errorId);
	}

	/**
	 * Cancels the previous timer and schedules a one-shot task 300,000 ms (5 * 60 * 1000) later
	 * that allows feedback again.
	 */
	private void restartFeedbackTimer() {
		if (FeedbackTimer != null)
			FeedbackTimer.cancel();
		TimerTask TimerTasFeedback;
		TimerTasFeedback = new TimerTask() {
			@Override
			public void run() {
				canSendFeedback = true;
			}
		};
		Timer t = new Timer();
		t.schedule(TimerTasFeedback, 5 * 60 * 1000);
		FeedbackTimer = t;
	}

	
	@Override
	protected void onRestart() {
		super.onRestart(); 
		// Playback is started again in onResume, which follows onRestart.
	}
	
	/**
	 * Each resume restarts the whole load: the loading view first, then a channel request on the
	 * handler thread.
	 */
	@Override
	protected void onResume() {
		super.onResume(); 
		startPlayback();
	}

	/**
	 * The position is saved before stopping, while getCurrentPosition still reflects where
	 * playback reached.
	 */
	@Override
	protected void onStop() {
		super.onStop(); 
		saveHistory();
		stopPlayback();
	}

	/**
	 * released is set before the looper quits, so messages already queued on either handler are
	 * ignored.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		released = true;
		messageHandler2.getLooper().quit();
		if (FeedbackTimer != null) {
			FeedbackTimer.cancel();
		}
		 
	}

	private void startPlayback() {
		setLoadingVisible(true);
		messageHandler2.sendEmptyMessage(msgLoadChannel);
	}

	 
	/**
	 * Runs on the main thread after msgPlay. Example for a plain file: the name "a.mp4" with type
	 * 1 gives the org address plus "/movie/test/test/a.mp4", and any other type uses the series
	 * path.
	 */
	private void playOrRestore(){
		if(MyApplication.playOrgInfo.getIsForceTv()){
			 
		}else{
			// Plain video files are played straight from the org server
			if(videoInfo.getVideoname().contains(".mkv") || videoInfo.getVideoname().contains(".mp4")||videoInfo.getVideoname().contains(".avi")){
				if(drama.getMtype()==1 ){
					playUrl = MyApplication.playOrgInfo.getOrg()+"/movie/test/test/"+videoInfo.getVideoname();
				}else{
					playUrl = MyApplication.playOrgInfo.getOrg()+"/series/test/test/"+videoInfo.getVideoname();
				}
			}
		}
		// Looked up under the drama id that saveHistory stores; only this episode's entry resumes.
		DramaHistory dh = DramaHistoryManager.getInstance().findByDramaId(drama.getDid());
		// Any other saved episode of the same drama starts from the beginning without asking.
		if(dh!=null && dh.getSeason() == videoInfo.getSeason() && dh.getNum() == videoInfo.getEpisode()){
			showRestoreDialog(dh);
		}else{
			videoView.setVideoPath(playUrl);
			videoView.start();
		}
	}
	
	/**
	 * The seek value is stored in seconds, so Yes seeks to seek * 1000 ms, for example 95 becomes
	 * 95,000, while No starts from zero; both set the path before seeking or starting.
	 */
	private void showRestoreDialog(DramaHistory dh){
		logger.debug("Restore seekto ="+dh.getSeek());
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
		builder.setMessage(getString(R.string.history_restore));
		builder.setPositiveButton(getString(R.string.yes),
				(dialog, which) -> {
					int seekto = dh.getSeek();
					videoView.setVideoPath(playUrl);
					videoView.seekTo(seekto*1000);
					videoView.start();
					dialog.dismiss();
		});

		builder.setNegativeButton(getString(R.string.no),
				(dialog, which) ->{
					videoView.setVideoPath(playUrl);
					videoView.start();
					dialog.dismiss();
		});
		builder.create().show();
	}
	
	/**
	 * The channel stop is queued to the handler thread instead of being run here.
	 */
	private void stopPlayback() {
		messageHandler2.sendEmptyMessage(msgStop);
		if (videoView != null) {
			 videoView.e();
		}
	}
	 

	/**
	 * Exit finishes the activity, after which onStop saves the history and stops playback; No only
	 * closes the dialog.
	 */
	public void confirmExit() {
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(
				IjkVodPlayerActivity.this);
		builder.setMessage(getString(R.string.exit_play));
		builder.setPositiveButton(getString(R.string.bar_exit),
				(dialog, which) -> {
					dialog.dismiss();
					finish();
		});

		builder.setNegativeButton(getString(R.string.no),
				(dialog, which) ->{
					dialog.dismiss();
		});
		builder.create().show();
	}

}
