/*
 * Plays one drama episode from the p2p URL in the launching intent, with a buffering overlay, live
 * network speed, saved watch position and error feedback. mainHandler on the UI thread opens the
 * video, updates the speed text and saves history. playbackHandler on a background HandlerThread
 * starts and stops playback and drives a one-second tick while the overlay shows. onCreate must
 * run bindViews, setupPlayer and readIntentData in that order; onResume shows the overlay and
 * posts a start, onStop saves history and stops. A first error retries on the alternate line, and
 * feedback reports share a five-minute cooldown.
 */
package com.solvetia.ai.iplay.playback;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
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
import com.solvetia.ai.iplay.activity.BaseActivity;
import com.solvetia.ai.iplay.database.DramaHistoryManager;
import com.solvetia.ai.iplay.dialog.BaseDialog;
import com.solvetia.ai.iplay.model.DramaHistory;
import com.solvetia.ai.iplay.model.ForceTVChannelInfo;
import com.solvetia.ai.iplay.util.AppConfig;
import com.solvetia.ai.iplay.util.DeviceInfo;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.solvetia.ai.iplay.util.TextWidthUtil;
import com.solvetia.ai.iplay.view.MyMediaController;
import com.catv.livetv.R;
import com.drarilin.android.ForceTV;
import com.velnero.play.ConfirmDialog;
import com.velnero.play.FeedbackSelectDialog;
import com.upyun.upplayer.widget.UpVideoView;
import com.cyvolio.aplyer.aplayerdemo.model.FeedbackInfo;

import ev.player.dialog.ListOptionDialog;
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

public class IjkPlayBackPlayerActivity extends BaseActivity {
	private RelativeLayout loadingLayout;
	private ImageView loadingIcon;
	private TextView speedView, statusView;
	private UpVideoView videoView;
	private PlaybackHandler playbackHandler;
	
	/**
	 * startPlayWhat, stopPlayWhat and tickWhat are handled by playbackHandler on the background
	 * thread; speedWhat, openUrlWhat and saveHistoryWhat by mainHandler on the UI thread, so each
	 * must go to its own handler.
	 */
	private final int startPlayWhat = 10002;
	private final int stopPlayWhat = 10003;
	private final int tickWhat = 10004;
	private final int speedWhat = 10005;
	private final int openUrlWhat = 10006;
	private final int saveHistoryWhat = 10007;
	/**
	 * Code given to the line dialog and checked in LineSelectDismissListener to recognise that
	 * dialog.
	 */
	private final int lineDialogRequestId = 104;
	/**
	 * Both handlers drop every message while released is true; canRetry permits one automatic
	 * retry in the error listener.
	 */
	private boolean released = false, canRetry = true;
	private MyMediaController mediaController;
	private DramaInfo drama;
	private VideoInfo video;
	private String playUrl;
	/**
	 * Row preselected when the line dialog opens.
	 */
	private int selectedLine = 0;
	private int pendingSeek = 0;
	private LineSelectDismissListener dismissListener;

	/**
	 * Acts only on dialogs carrying lineDialogRequestId with a selection other than -1: row 0
	 * plays the p2p URL as given, any other row the same URL with "ppp" replaced by "vvv", then
	 * playback restarts. The cast assumes every dialog it is attached to extends BaseDialog.
	 */
	private class LineSelectDismissListener implements DialogInterface.OnDismissListener {
		@Override
		public void onDismiss(DialogInterface dialog) {
			if(dialog == null){
				return;
			}
			BaseDialog baseDialog = (BaseDialog) dialog;
			logger.log("getRequestId" + baseDialog.getCode());
			if (baseDialog.getCode() == lineDialogRequestId) {
				ListOptionDialog listOptionDialog = (ListOptionDialog) dialog;
				if (listOptionDialog.getSelectedIndex() != -1) {
					if((listOptionDialog.getSelectedIndex())==0){
						playUrl=video.getP2purl();
					}else{
						playUrl=video.getP2purl().replace("ppp","vvv");
					}
					startPlayback();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ijkplay_back);
		// Order matters: setupPlayer needs videoView from bindViews, readIntentData calls
		// setVodTitle on the controller setupPlayer creates, and readIntentData creates
		// playbackHandler, which onResume then uses.
		bindViews();
		setupPlayer();
		readIntentData();
	}

	/**
	 * Bound to the ForceTV_Handler thread's looper, so its cases run off the UI thread.
	 */
	private class PlaybackHandler extends Handler {
		PlaybackHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			if (released)
				return;

			switch (message.what) {
				case startPlayWhat:
					startPlayback();
					break;
				case stopPlayWhat:
					// Cancels the speed tick before stopping every ForceTV channel so no tick
					// fires after the stop.
					playbackHandler.removeMessages(tickWhat);
					ForceTV.stopAllChannels();
					break;
				case tickWhat:
					// Self-rescheduling loop: while the overlay is visible each tick requests a
					// speed update and queues the next one 1000 ms later; the first tick that
					// finds it hidden ends the loop.
					if (loadingLayout.getVisibility() == View.VISIBLE) {
						requestSpeedUpdate();
						playbackHandler.sendEmptyMessageDelayed(tickWhat, 1000);
					} else {
						playbackHandler.removeMessages(tickWhat);
					}
					break;
			}

		}
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed on the UI thread,
	 * so it runs on the main looper and may touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			logger.log("mHandler.....msg.what=" + msg.what);
			if (released) {
				return;
			}

			switch (msg.what) {
				case openUrlWhat:
					openVideo();
					break;

				case speedWhat: {
					ForceTVChannelInfo data = (ForceTVChannelInfo) msg.obj;
					updateSpeed(data);
				}
				break;
				case saveHistoryWhat:

					saveHistory();
					// Removing first keeps at most one save queued, so saves repeat every 60 000
					// ms instead of piling up.
					mainHandler.removeMessages(saveHistoryWhat);
					mainHandler.sendEmptyMessageDelayed(saveHistoryWhat, 60*1000);

					break;
				default:
					break;
			}

		}

	};

	private void updateSpeed(ForceTVChannelInfo data) {
		try {
			// Shows the speed TextWidthUtil reports for this app's uid; any exception falls back
			// to 0kb/s.
			String speedText = TextWidthUtil.getNetworkSpeed(context.getApplicationInfo().uid);
			logger.log("网速"+speedText);
			speedView.setText(speedText);
		} catch (Exception e) {
			logger.log("网速为0");
			speedView.setText("0kb/s");
		}


	}

	private void showToast(String msg) {
		Toast toast = new Toast(this);
		View layout = View.inflate(this, R.layout.toast_downloadapp_layout,null);
		TextView textView = (TextView) layout.findViewById(R.id.tv_content);
		textView.setText(msg);
		toast.setView(layout);
		// Right-aligned, offset 50 px horizontally and 500 px vertically.
		toast.setGravity(Gravity.RIGHT, 50, 500);
		toast.show();
	}

	/**
	 * Showing starts the 1 s speed tick and the icon animation; hiding cancels queued ticks, which
	 * ends the loop in playbackHandler. loadingIcon's background must be an AnimationDrawable or
	 * the cast throws.
	 */
	private void setLoadingVisible(boolean visible) {
		if (visible) {
			playbackHandler.sendEmptyMessageDelayed(tickWhat, 1000);
			loadingLayout.setVisibility(View.VISIBLE);
			AnimationDrawable mAnimation = (AnimationDrawable) loadingIcon.getBackground();
			mAnimation.start();
		} else {
			playbackHandler.removeMessages(tickWhat);
			loadingLayout.setVisibility(View.GONE);
			AnimationDrawable mAnimation = (AnimationDrawable) loadingIcon.getBackground();
			mAnimation.stop();
		}
	}

	/**
	 * Called from the background tick; posting speedWhat moves the TextView update onto the UI
	 * thread.
	 */
	private void requestSpeedUpdate() {
		logger.log("forceTvChannelInfo.....");
		Message message = new Message();
		message.what = speedWhat;
		mainHandler.sendMessage(message);
	}


	/**
	 * A null or empty playUrl does nothing. Opening goes through mainHandler because this can run
	 * on the background thread, and the delayed tick starts speed updates.
	 */
	private void startPlayback() {
		System.out.println("播放地址"+playUrl);
		if (!TextUtils.isEmpty(playUrl)) {
			mainHandler.sendEmptyMessage(openUrlWhat);
			playbackHandler.sendEmptyMessageDelayed(tickWhat, 1000);
		}
	}

	private String[] splitP2pUrl() {
		String p2purl = video.getP2purl();

		if (!TextUtils.isEmpty(p2purl) && p2purl.contains("p2p://")) {
			p2purl = p2purl.substring(p2purl.indexOf("//") + 2);
			String[] urlParts = p2purl.split("/");
			if (urlParts.length == 2) {
				return urlParts;
			}
		}
		return null;
	}

	/**
	 * Needs dramaInfo and videoInfo parcelable extras; a missing one makes the following calls
	 * throw NullPointerException. The HandlerThread started here lives until onDestroy quits its
	 * looper.
	 */
	private void readIntentData() {
		drama = (DramaInfo) getIntent().getParcelableExtra("dramaInfo");
		video = (VideoInfo) getIntent().getParcelableExtra("videoInfo");
		playUrl = video.getP2purl();
		mediaController.setVodTitle(drama.getDname());
		forceTv = new ForceTV();
		HandlerThread thread = new HandlerThread("ForceTV_Handler");
		thread.start();
		playbackHandler = new PlaybackHandler(thread.getLooper());
		
	}


	private ForceTV forceTv = null;

	// Back asks before leaving, menu opens the line selector
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes back, so the activity finishes only after the dialog is
		// confirmed.
		case KeyEvent.KEYCODE_BACK:
			confirmExit();
			return true;
		case KeyEvent.KEYCODE_MENU:
			showLineSelector();
			// After opening the selector the key still goes on to super.onKeyDown.
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void confirmExit() {
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
		builder.setMessage(getString(R.string.dialog_exit_message));

		// Confirming dismisses and finishes; cancelling only dismisses.
		builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> {
			dialog.dismiss();
			finish();
		});

		builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());

		builder.create().show();
	}



	private void setupPlayer() {
		mediaController = new MyMediaController(context);
		videoView.setMediaController(mediaController);
		videoView.setIsVod(true);
		videoView.b(this);
		videoView.setOnPreparedListener(iMediaPlayer -> {
			logger.log("onPrepared");
		});

		videoView.setOnInfoListener((iMediaPlayer, i, i1) -> {
			logger.log("OnInfo what=" + i + ",extra =" + i1);
			// Any info event hides status text left by an earlier error.
			statusView.setVisibility(View.GONE);
			switch (i) {
				case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
					setLoadingVisible(true);
					break;
				// With no break here, BUFFERING_END runs setLoadingVisible(true) and then
				// setLoadingVisible(false) from the next case, ending like rendering start with a
				// hidden overlay and no pending tick.
				case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
					setLoadingVisible(true);
				case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
					setLoadingVisible(false);
					break;
			}
			return false;
		});
		videoView.setOnCompletionListener(iMediaPlayer -> {
			logger.log("onCompletion");
		});

		videoView.setOnErrorListener((iMediaPlayer, i, i1) -> {
			logger.log("OnError what=" + i + ",extra =" + i1);
			System.out.println("播放失败" + playUrl);
			statusView.setText(i + "Playback error!");
			statusView.setVisibility(View.VISIBLE);
			// Retry once on the alternate line
			if (canRetry) {
				playUrl = video.getP2purl().replace("ppp", "vvv");
				startPlayback();
				canRetry = false;
			}

			return false;
		});
	}

	private void bindViews() {
		// Created once and shared by every line dialog.
		dismissListener = new LineSelectDismissListener();
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
		speedView = (TextView) findViewById(R.id.speedView);
		statusView = (TextView) findViewById(R.id.statusTextView);
		videoView = (UpVideoView) findViewById(R.id.video_view);
		loadingIcon = (ImageView) findViewById(R.id.loadingIcon);
	}

	/**
	 * Needs drama and video from readIntentData. The position in milliseconds is stored as whole
	 * seconds, e.g. 95 500 ms saves seek 95; the date is stored empty.
	 */
	private void saveHistory() {
		logger.log("saveHistory.... ");
		if (videoView != null) {
			DramaHistory history = new DramaHistory();
			history.setDramaname(drama.getDname());
			history.setDramaid(drama.getDid());
			history.setVideotype(drama.getMtype());
			history.setSeason(video.getSeason());
			history.setNum(video.getEpisode());
			history.setDate("");
			long duration = videoView.getCurrentPosition();
			logger.log("saveHistory duration =...." + duration);
			history.setSeek((int) (duration / 1000));
			DramaHistoryManager.getInstance().save(history);
		}
	}

	// Offers to resume from the saved position or to start from the beginning
	private void showRestoreDialog(DramaHistory history) {
		logger.log("Restore seekto =" + history.getSeek());
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
		builder.setMessage(getString(2131493127));

		// Resuming turns saved seconds back into milliseconds before starting, e.g. seek 95 seeks
		// to 95 000 ms; cancelling plays from the start.
		builder.setPositiveButton(getString(2131493156), (dialog, which) -> {
			int seek = history.getSeek();
			videoView.setVideoPath(playUrl);
			videoView.seekTo(seek * 1000);
			videoView.start();
			dialog.dismiss();
		});

		builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
			videoView.setVideoPath(playUrl);
			videoView.start();
			dialog.dismiss();
		});

		builder.create().show();
	}

	private Timer reportTimer = new Timer();
	/**
	 * Feedback cooldown flag, cleared by reportError and set again by reportTimer.
	 */
	private boolean reportAllowed = true;

	/**
	 * Id 0 or no drama sends nothing, and during the cooldown only a toast appears. Episode and
	 * device details go into JSON, encrypted with CryptoUtil and posted as the JSONObject
	 * parameter. A JSON or encryption exception is only printed and the post still goes out, then
	 * with an empty string if encryption failed. The cooldown starts before the request, whatever
	 * its outcome.
	 */
	private void reportError(int eid) {
		if (eid == 0)
			return;
		if (drama == null)
			return;
		if (!reportAllowed) {
			showToast(getResources().getString(R.string.error_report_miss));
			return;
		}
		reportAllowed = false;
		AjaxParams params = new AjaxParams();
		JSONObject summitJson = new JSONObject();
		try {
			summitJson.put("exceptionId", eid + "");
			summitJson.put("programId", drama.getDid());
			summitJson.put("programType", "2");
			summitJson.put("programName", drama.getDname());
			summitJson.put("season", video.getSeason());
			summitJson.put("episode", video.getEpisode());
			summitJson.put("appName", getResources().getString(R.string.app_name));
			summitJson.put("appVersion", DeviceUtils.getVersionName());
			summitJson.put("boxModel", Build.MODEL);
			summitJson.put("mac", DeviceInfo.getMac());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String encryStr = "";
		try {
			encryStr = CryptoUtil.getInstance().encrypt(summitJson.toString(), "FEEDBACK_KEY_PLACEHOLDER");
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		try {
			params.put("JSONObject", encryStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		showToast(drama.getDname() + "(" + drama.getDid() + ")," + getResources().getString(R.string.error_report_prompt));
		startReportCooldown();
		new RetryHttpClient().postFeedbackWithRetry(AppConfig.ApiUrls.feedbackUrl, params, new SilentRequestCallback());
	}
	/**
	 * Ignores both outcomes; being static it holds no reference to the activity.
	 */
	static class SilentRequestCallback implements RetryHttpClient.RetryHttpCallback {
		@Override
		public void Success(String result) {

		}

		@Override
		public void Failure(String errMsg, int operate) {
		}
	}

	/**
	 * Cancels any earlier timer so one countdown runs, then sets reportAllowed back to true after
	 * 5*60*1000 = 300 000 ms on the Timer's thread.
	 */
	private void startReportCooldown() {
		if (reportTimer != null) {
			reportTimer.cancel();
			reportTimer = null;
		}
		TimerTask task = new TimerTask() {
			public void run() {
				reportAllowed = true;
			}
		};
		reportTimer = new Timer();
		reportTimer.schedule(task, 5 * 60 * 1000);
	}


	private void showLineSelector() {
			// A new dialog is built on each menu press, tagged with lineDialogRequestId so the
			// shared listener recognises it.
			ListOptionDialog lineDialog = new ListOptionDialog(context, lineDialogRequestId);
			lineDialog.setOnDismissListener(dismissListener);
			lineDialog.showWithSelection(selectedLine);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (reportTimer != null) {
			reportTimer.cancel();
		}
		// quitSafely runs messages already due, then ends the ForceTV_Handler thread; delayed ones
		// are dropped.
		playbackHandler.getLooper().quitSafely();
	}

	/**
	 * EventBus delivers FeedbackInfo on the main thread; the id passes through the same cooldown
	 * as a dialog choice.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final FeedbackInfo feedbackInfo) {
		reportError(feedbackInfo.getId());

	}

	private void showFeedbackDialog() {
		FeedbackSelectDialog dialog = new FeedbackSelectDialog(this, -1);
		dialog.setOnDismissListener(dismissedDialog -> {
			// getPos is null when nothing was chosen, and then no report is made.
			if (dialog.getPos() != null) {
				reportError(dialog.getPos().getId());
			}
		});
		dialog.showDialog(-1);
	}




	@Override
	protected void onRestart() {
		super.onRestart();
		// Playback is resumed in onResume, which always follows onRestart.
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume, the first after onCreate included, shows the overlay and starts playback
		// from the background handler, which hands the opening back to the UI thread.
		resumePlayback();
	}

	private void resumePlayback() {
		setLoadingVisible(true);
		playbackHandler.sendEmptyMessage(startPlayWhat);
	}

	private void openVideo() {
		// No seek is given, so playback starts from the beginning.
		videoView.setVideoPath(playUrl);
		videoView.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// History is saved before stopPlayback so the position is read while the player is still
		// open.
		saveHistory();
		stopPlayback();
	}

	private void stopPlayback() {
		// The background handler cancels ticks and stops the ForceTV channels.
		playbackHandler.sendEmptyMessage(stopPlayWhat);
		if(videoView!=null) {
			videoView.e();
		}
	}
}
