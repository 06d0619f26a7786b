/*
 * Shows a live-TV channel list and plays the selected channel in one of two video views chosen by
 * decodePos (0 uses the MediaPlayer-based view, 1 the ijk-based view). A source path starting with
 * "force" or "p2p" is sent to ForceHandler on a background thread, which asks ForceTV for a local
 * playback URL, polls its download speed every 1.5 s, and posts results back to playerHandler. Any
 * other path is stored in playbackUrl and played directly. A download speed of zero starts a
 * 15-second timer whose tipHandler message moves on to the channel's next source. onCreateView
 * must run before onStart, because onStart reads saved indexes, builds the channel list from
 * MyApplication data and schedules the first playback two seconds later.
 */
package com.solvetia.ai.iplay.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.http.callback.JsonCallback;

import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.adapter.LiveChannelSeqAdapter;
import com.solvetia.ai.iplay.util.AppConfig;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.solvetia.ai.iplay.model.ChannelUrlItem;
import com.solvetia.ai.iplay.model.EpgItem;
import com.solvetia.ai.iplay.model.ForceTVChannelInfo;
import com.solvetia.ai.iplay.model.LiveCateInfo;
import com.solvetia.ai.iplay.model.LiveChannelInfo;
import com.drarilin.android.ForceTV;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.upyun.upplayer.widget.UpVideoView;

import ev.player.MyPlayerActivity;
import ev.player.model.ChannelEpg;
import ev.player.util.PreferenceStore;
import ev.player.view.MyViedeoView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 直播电视
 *
 * */
public class LiveTVFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

	/**
	 * URL handed to the active video view; set by the direct-URL paths and by forcePlay from
	 * ForceTV.switchChannel.
	 */
	private String playbackUrl;

	private UpVideoView ijkVideoView;
	private MyViedeoView mediaVideoView;
	private ListView channelListView;
	private TextView programTitleView;
	private TextView speedView;
	private LiveChannelSeqAdapter channelAdapter;

	private RelativeLayout tipLayout;
	private RelativeLayout fullscreenLayout;
	private ImageView loadingImage;
	private ImageView fullscreenButton;
	/**
	 * Compared in checkPlaybackStall against 20; nothing in this class increments it.
	 */
	private int stallCount;
	/**
	 * Reset to 0 whenever a channel or source starts; checkRetry treats 0 as "no buffer progress".
	 */
	private int bufferTicks;
	/**
	 * Counts consecutive checkRetry calls with bufferTicks at 0; reset to 0 as soon as progress is
	 * seen or a retry is scheduled.
	 */
	private int retryCounter;
	private boolean viewCreated;
	private Context context;
	private ForceTV forceTv = null;
	private ForceHandler forceHandler;
	private HandlerThread forceHandlerThread;
	/**
	 * Category list from MyApplication; an index into it selects a category whose cateid keys
	 * channelMap.
	 */
	private List<LiveCateInfo> cateList = null;
	private List<LiveChannelInfo> channelList = null;
	@SuppressLint("UseSparseArrays")
	private Map<Integer, List<LiveChannelInfo>> channelMap = new HashMap<Integer, List<LiveChannelInfo>>();
	private List<EpgItem> epgItems = new ArrayList<EpgItem>();
	/**
	 * Category and channel indexes restored from preferences; initDataToMap clamps them before
	 * use.
	 */
	private int historyClassifyIndex = 1;
	private int historyChannelIndex = 0;
	private LiveChannelInfo currentChannel = null;

	private final int msgInitPlayer = 1;
	private final int msgPlayOpen = 1000;
	private final int msgPlayFail = 1001;
	private final int msgPlayUrl = 101;
	private final int msgSwitchUrl = 110;
	/**
	 * Channels of the displayed category, backing the list adapter; loadEpg reads the alias at
	 * selectedIndex from it.
	 */
	private List<LiveChannelInfo> currentChannels = new ArrayList<LiveChannelInfo>();
	private int classifyIndex = 1;
	private int channelIndex = 0;
	private int selectedIndex = 0;
	private int urlIndex = 0; // 频道不同源索引
	private int decodePos = 0; // 解码器
	/**
	 * Nanosecond deadline compared with System.nanoTime(); callbacks set it to "now" so the next
	 * stall check treats playback as overdue.
	 */
	private long playbackDeadline = 0; // 播放死亡时间
	private final long playbackTimeoutNanos = 10000000000L; // 播放超时时间（10秒）
	Map<String, List<EpgItem>> epgCache = new HashMap<>(); // 频道Epg节目单缓存
	private Timer tipTimer = null; // 网速为0时切换下一个源的定时器
	private boolean released = false;
	/**
	 * Cleared by playNextUrl after the last source is tried, and set again by switchPlay, so
	 * automatic source switching stops after one full pass.
	 */
	private boolean autoSwitchEnabled = true;

	private final int msgForcePlay = 10001;
	private final int msgForceStop = 10002;
	private final int msgForceRefresh = 10003; // 定时更新视频信息
	private final int msgRetryPlay = 10009;
	private final String decodePosKey = "channel_decodepos";
	private final String classifyIdKey = "channel_classifyid";
	private final String channelIndexKey = "channel_index";
	/**
	 * These share values with the msgForce* constants but go only to tipHandler, so the two
	 * handlers do not collide.
	 */
	private final int msgSwitchNext = 10001;
	private final int msgSwitchStop = 10002;
	private final int msgSwitchRefresh = 10003;

	/**
	 * Standard music-service command action; sendPauseBroadcast sends it with command "stop" so
	 * other audio stops before live TV plays.
	 */
	private final String pauseAction = "com.android.music.musicservicecommand.pause";
	private final String commandKey = "command";
	private final String stopValue = "stop";
	private final int msgForceInfo = 10004;

	private String programName = "";

	public static final int TIMEOUT_COUNT = 15;

	/**
	 * Main-thread dispatcher for player work; ForceHandler and other threads post here so that
	 * views are touched only through this handler or runOnUiThread.
	 */
	private Handler playerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			settings.debug("aPlayerHandler....msg.what=" + msg.what);
			// After released is set, queued messages are dropped instead of touching views.
			if (released)
				return;

			switch (msg.what) {
			case msgInitPlayer:
				playCurrentChannel();
				break;
			case msgPlayOpen:
				startPlayback();
				break;
			case 22:
				break;
			case msgPlayFail:
				startPlayback();
				break;
			case msgSwitchUrl:
				// Re-plays the source at urlIndex: a path starting with "http" is posted back as
				// msgPlayUrl, and any other path is passed to ForceHandler.
				List<ChannelUrlItem> urlbs = currentChannel.getUrl();
				if (urlbs == null || urlbs.size() <= 0) {
					return;
				} else {
					String playurl = (urlbs.get(urlIndex)).getPath();
					if (playurl.indexOf("http") == 0) {
						playbackUrl = playurl;
						Message msg1 = new Message();
						msg1.what = msgPlayUrl;
						msg1.obj = playurl;
						playerHandler.sendMessage(msg1);
					} else {
						forceHandler.sendEmptyMessage(msgForcePlay);
					}
				}
				break;
			case msgPlayUrl:
				startPlayback();
				break;
			case msgForceInfo:
				showDownloadSpeed((ForceTVChannelInfo) msg.obj);
				break;
			case msgRetryPlay:
				// Re-enables source switching, then restarts the current channel from its first
				// source.
				switchPlay();
				playCurrentChannel();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Always records the tapped position, but playback restarts only when the tapped channel's id
	 * differs from the current one, so tapping the playing channel leaves the stream alone.
	 */
	private AdapterView.OnItemClickListener channelClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (currentChannel == null || currentChannels == null) {
				return;
			}

			channelIndex = position;
			selectedIndex = position;
			if (!currentChannel.getId().equals(currentChannels.get(position).getId())) {
				currentChannel = currentChannels.get(position);
				channelAdapter.setSelectedSeq(currentChannel.getSeq());
				switchPlay();
				playCurrentChannel();
			}
			programName = currentChannel.getDname();
		}
	};

	/**
	 * Starts at most one pending timer; while one exists, further zero-speed reports do not
	 * restart the 15-second countdown.
	 */
	private void startTipTimer() {
		if (tipTimer == null) {
			tipTimer = new Timer();
			tipTimer.schedule(new TipHideTask(), TIMEOUT_COUNT * 1000L);
		}
	}

	/**
	 * Sets up listeners and the path on the active view, on the UI thread; listeners are
	 * registered again on every call, so each start gets fresh callbacks.
	 */
	private void startPlayback() {
		((Activity) context).runOnUiThread(new Runnable() {

			@SuppressLint("NewApi")
			@Override
			public void run() {
				settings.debug("livetv decodPos =" + decodePos);
				settings.debug("startPlayback livetv DeviceUtil.playerType =" + DeviceUtils.playerType);
				settings.debug("playbackUrl =" + playbackUrl);
				// Gives the new stream 10 s before checkPlaybackStall may restart it.
				playbackDeadline = System.nanoTime() + playbackTimeoutNanos;
				if (decodePos == 0) {
					mediaVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mediaPlayer) {
							mediaPlayer.start();
							setTipVisible(false);
							setLoadingVisible(false);
						}
					});
					mediaVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							// Returning true marks the MediaPlayer error as handled, so no
							// completion callback follows; moving the deadline to now lets the
							// next stall check restart playback.
							mp.reset();
							playbackDeadline = System.nanoTime();
							return true;
						}
					});
					if (Build.VERSION.SDK_INT >= 17) {
						mediaVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
							@Override
							public boolean onInfo(MediaPlayer mp, int what, int extra) {
								settings.debug("livetv mediaPlayer onInfo =" + what);
								switch (what) {
								case 701: // buffering
									setTipVisible(true);
									setLoadingVisible(true);
									break;
								case 702:// buffered
									setTipVisible(false);
									setLoadingVisible(false);
									break;
								// 3 is MediaPlayer's rendering-start code; from here the deadline
								// only matters if playback later stops.
								case 3:
									playbackDeadline = System.nanoTime();
									break;
								}
								return false;
							}
						});
					}
					// A finished stream is live content that ended unexpectedly, so the deadline
					// is expired to allow an immediate restart.
					mediaVideoView.setOnCompletionListener(mp -> playbackDeadline = System.nanoTime());
					try {
						if (!TextUtils.isEmpty(playbackUrl)) {
							mediaVideoView.setVideoPath(playbackUrl);
							mediaVideoView.start();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (decodePos == 1) {
					ijkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(IMediaPlayer mp) {
							(mp).start();
							setTipVisible(false);
							setLoadingVisible(false);
						}
					});
					// Unlike the MediaPlayer branch, this listener returns false.
					ijkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(IMediaPlayer mp, int what, int extra) {
							mp.reset();
							playbackDeadline = System.nanoTime();
							return false;
						}
					});
					ijkVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
						@Override
						public boolean onInfo(IMediaPlayer mp, int what, int extra) {
							settings.debug("ijk onInfo =" + what);
							switch (what) {
							case 701: // buffering
								setTipVisible(true);
								setLoadingVisible(true);
								break;
							case 702:
								setTipVisible(false);
								setLoadingVisible(true);
								break;
							case 3:
								playbackDeadline = System.nanoTime();
								break;
							}
							return false;
						}
					});
					ijkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(IMediaPlayer mp) {
							playbackDeadline = System.nanoTime();
						}
					});
					try {
						if (!TextUtils.isEmpty(playbackUrl)) {
							ijkVideoView.setVideoPath(playbackUrl);
							ijkVideoView.start();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Stops whichever view matches decodePos on the UI thread; a null view is skipped.
	 */
	private void stopPlayback() {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (decodePos == 0 && mediaVideoView != null) {
					mediaVideoView.stopPlayback();
				} else if (decodePos == 1 && ijkVideoView != null) {
					ijkVideoView.e();
				}
			}
		});
	}

	/**
	 * Cancels the zero-speed countdown once speed is nonzero; the msgSwitchStop it posts has no
	 * action in tipHandler.
	 */
	private void cancelTipTimer() {
		if (tipTimer != null) {
			tipTimer.cancel();
			tipTimer = null;

			tipHandler.sendEmptyMessage(msgSwitchStop);
		}
	}

	/**
	 * Saves indexes first, then stops the local player and ForceTV and ends the speed-polling
	 * chain, in that order.
	 */
	private void pausePlayback() {
		saveHistory();
		stopPlayback();
		forceHandler.sendEmptyMessage(msgForceStop);
		forceHandler.removeMessages(msgForceRefresh);
	}

	private void sendPauseBroadcast() {
		try {
			Intent intent = new Intent();
			intent.setAction(pauseAction);
			intent.putExtra(commandKey, stopValue);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the main thread via msgForceInfo. The value is divided by 8 with integer division,
	 * so "800" shows 100 and "7" shows 0, which also starts the zero-speed timer.
	 */
	private void showDownloadSpeed(ForceTVChannelInfo ForceTVChannelInfo) {
		String speedString = ForceTVChannelInfo.getDownload_flowkbps();
		if (!TextUtils.isEmpty(speedString)) {
			long speed1 = Long.valueOf(speedString);
			speed1 /= 8; // kb
			System.out.println("网速" + speed1 + getString(2131493045));
			speedView.setText((int) (speed1) + getString(2131493045));
			// The loading animation stays on while speed reports arrive.
			setLoadingVisible(true);
			if (speed1 == 0)
				startTipTimer();
			else
				cancelTipTimer();
		}
	}

	/**
	 * Only switches between GONE and VISIBLE; a layout in any other visibility state is left
	 * unchanged.
	 */
	private void setTipVisible(boolean b) {
		if (b) {
			if (tipLayout.getVisibility() == View.GONE) {
				tipLayout.setVisibility(View.VISIBLE);
			} else {
				return;
			}
		} else {
			if (tipLayout.getVisibility() == View.VISIBLE) {
				tipLayout.setVisibility(View.GONE);
			} else {
				return;
			}
		}
	}

	/**
	 * Plays one specific source without resetting urlIndex, so parseP2pUrl still reads the source
	 * chosen by playNextUrl.
	 */
	private void playUrl(String url) {
		stopPlayback();
		setTipVisible(true);
		setLoadingVisible(true);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (url.indexOf("force") == 0 || url.indexOf("p2p") == 0) {
			forceHandler.sendEmptyMessage(msgForcePlay);
		} else {
			forceHandler.sendEmptyMessage(msgForceStop);
			playbackUrl = url;
			Message msg = new Message();
			msg.what = msgPlayUrl;
			msg.obj = url;
			playerHandler.sendMessage(msg);
		}
		clearSpeedText();
	}

	/**
	 * Assumes the image background is an AnimationDrawable; the animation starts and stops
	 * together with visibility.
	 */
	private void setLoadingVisible(boolean b) {
		if (b) {
			loadingImage.setVisibility(View.VISIBLE);
			((AnimationDrawable) loadingImage.getBackground()).start();
		} else {
			loadingImage.setVisibility(View.GONE);
			((AnimationDrawable) loadingImage.getBackground()).stop();
		}
	}

	/**
	 * Shows the text only while the tip layout is visible; otherwise it clears the speed text.
	 */
	private void showStatusText(final String status) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (speedView != null && tipLayout.getVisibility() == View.VISIBLE)
					speedView.setText(status + getString(2131493045));
				else
					speedView.setText("");
			}
		});
	}

	/**
	 * Resets auto-switching for a fresh pass over sources and falls back to the first channel of
	 * map key 0 when none is current.
	 */
	private void switchPlay() {
		settings.debug("SwitchPlay...");
		autoSwitchEnabled = true;
		if (currentChannel == null)
			currentChannel = channelMap.get(0).get(0);
		if (currentChannel == null)
			return;
	}

	@SuppressLint("UseSparseArrays")
	private void playCurrentChannel() {
		refreshEpgForToday();
		bufferTicks = 0;
		urlIndex = 0;
		stopPlayback();
		setTipVisible(true);
		if (currentChannel == null) {
			currentChannel = channelMap.get(0).get(0);
		}
		if (currentChannel == null)
			return;
		programName = currentChannel.getDname();
		List<ChannelUrlItem> urlbs = currentChannel.getUrl();
		if (urlbs == null || urlbs.size() <= 0) {
			return;
		} else {
			if (urlIndex >= urlbs.size()) {
				urlIndex = 0;
			}
			String playurl = (urlbs.get(urlIndex)).getPath();
			settings.debug("test" + playurl + "--");
			if (TextUtils.isEmpty(playurl)) {
				return;
			}
			// Same routing rule as playUrl: a "force" or "p2p" prefix goes to ForceHandler,
			// anything else is played directly.
			if (playurl.indexOf("force") == 0 || playurl.indexOf("p2p") == 0) {
				forceHandler.sendEmptyMessage(msgForcePlay);
			} else {
				forceHandler.sendEmptyMessage(msgForceStop);
				playbackUrl = playurl;
				Message msg = new Message();
				msg.what = msgPlayUrl;
				msg.obj = playurl;
				playerHandler.sendMessage(msg);
			}
		}
		clearSpeedText();
	}

	/**
	 * With three sources, calls advance urlIndex 0→1→2 and play each; the call that reaches 3
	 * disables switching without playing. Single-source channels never switch.
	 */
	private void playNextUrl() {
		if (autoSwitchEnabled && currentChannel.getUrl().size() != 1) {
			urlIndex++;
			bufferTicks = 0;
			if (urlIndex >= currentChannel.getUrl().size()) {
				autoSwitchEnabled = false;
				return;
			}
			playUrl((currentChannel.getUrl().get(urlIndex)).getPath());
		}
	}

	/**
	 * Player type 18 forces decoder 1 regardless of the saved value; only the chosen view is made
	 * visible.
	 */
	private void initPlayerView() {
		if (DeviceUtils.playerType == 18) {
			decodePos = 1;
		}
		if (decodePos == 0) {
			// Puts the MediaPlayer surface above the overlays; the ijk branch does not do this.
			mediaVideoView.setZOrderOnTop(true);
			mediaVideoView.setZOrderMediaOverlay(true);
			mediaVideoView.setVisibility(View.VISIBLE);
			ijkVideoView.setVisibility(View.GONE);
		} else {
			mediaVideoView.setVisibility(View.GONE);
			ijkVideoView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Example: fifteen calls in a row with bufferTicks at 0 reach TIMEOUT_COUNT and schedule
	 * msgRetryPlay 4 s later; one call with progress restarts the count.
	 */
	private void checkRetry() {
		if (bufferTicks == 0) {
			retryCounter++;
		} else {
			retryCounter = 0;
		}
		if (retryCounter >= TIMEOUT_COUNT) {
			retryCounter = 0;
			playerHandler.sendEmptyMessageDelayed(msgRetryPlay, 4000);

		}
	}

	/**
	 * 检测播放是否卡死：<br>
	 * 1，缓冲过久时停止播放<br>
	 * 2，播放死亡时间已过且未在播放时重新开始播放
	 */
	private void checkPlaybackStall() {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (stallCount > 20 && bufferTicks > 50) {
					stopPlayback();
				}
				// Once the deadline has passed, an idle view of the active decoder is restarted
				// with the same playbackUrl.
				if (System.nanoTime() > playbackDeadline) {
					if ((decodePos == 1 && !ijkVideoView.isPlaying())
							|| (decodePos == 0 && !mediaVideoView.isPlaying()))
						startPlayback();
				}
			}
		});
	}

	/**
	 * Runs on the Timer thread, so it only posts msgSwitchNext and clears tipTimer, letting a
	 * later zero-speed report start a new countdown.
	 */
	class TipHideTask extends TimerTask {
		@Override
		public void run() {
			if (tipHandler != null)
				tipHandler.sendEmptyMessage(msgSwitchNext);
			if (tipTimer != null) {
				tipTimer.cancel();
				tipTimer = null;
			}
		}
	}

	/**
	 * Handler built with the looper of the thread that constructs the fragment; turns timer events
	 * into source switches.
	 */
	Handler tipHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (released)
				return;
			switch (msg.what) {
			case msgSwitchNext:
			case msgSwitchRefresh:
				playNextUrl();
				break;
			case msgSwitchStop:
				break;
			}
			super.handleMessage(msg);
		}
	};
	private SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");

	/**
	 * 读取保存的解码器、分类和频道索引
	 */
	private void fetchSharedData() {
		settings.debug("LiveTVFragment  fetchSharedData....");
		try {
			String decodePosString = new PreferenceStore(context).getString2(decodePosKey);
			if (decodePosString != null && !decodePosString.equals("")) {
				decodePos = Integer.parseInt(decodePosString);
			} else {
				decodePos = 0;
			}

			String lastId = new PreferenceStore(context).getString2(classifyIdKey);
			if (lastId != null && !lastId.equals("")) {
				historyClassifyIndex = Integer.parseInt(lastId);
				classifyIndex = historyClassifyIndex;
			} else {
				historyClassifyIndex = 0;
			}
			String chaIndex = new PreferenceStore(context).getString2(channelIndexKey);
			if (chaIndex != null && !chaIndex.equals("")) {
				historyChannelIndex = Integer.parseInt(chaIndex);
				channelIndex = historyChannelIndex;
				selectedIndex = channelIndex;
			} else {
				historyChannelIndex = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			settings.debug("fetchSharedData....exec.");
		}
	}

	/**
	 * Runs on the ForceHandler thread; queries ForceTV with the second path segment and hands the
	 * info to playerHandler so the UI updates on the main thread.
	 */
	private void refreshForceInfo() {
		settings.debug("forceTvChannelInfo.....");
		String[] contentID = parseP2pUrl();
		if (contentID == null)
			return;
		ForceTVChannelInfo ForceTVChannelInfo = forceTv.getChannelInfo(contentID[1]);
		if (ForceTVChannelInfo == null)
			return;
		Message msg = new Message();
		msg.what = msgForceInfo;
		msg.obj = ForceTVChannelInfo;
		playerHandler.sendMessage(msg);
	}

	/**
	 * Asks ForceTV to switch to the two parsed path segments; only a non-empty URL triggers
	 * playback and starts the 1.5 s info polling.
	 */
	private void forcePlay() {
		String[] contentID = parseP2pUrl();
		if (contentID == null)
			return;
		playbackUrl = forceTv.switchChannel(contentID[0], contentID[1]);
		if (!TextUtils.isEmpty(playbackUrl)) {
			playerHandler.sendEmptyMessage(msgPlayOpen);
			forceHandler.sendEmptyMessageDelayed(msgForceRefresh, 1500);
		}

	}

	private String[] parseP2pUrl() {
		String[] contentID;
		List<ChannelUrlItem> urlbs = currentChannel.getUrl();
		if (urlbs == null || urlbs.size() == 0)
			return null;
		if (urlIndex >= urlbs.size()) {
			urlIndex = urlbs.size() - 1;
		}
		String playurl = (urlbs.get(urlIndex)).getPath();
		if (!TextUtils.isEmpty(playurl) && playurl.contains("p2p://")) {
			contentID = playurl.substring(playurl.indexOf("//") + 2).split("/");
			if (contentID.length != 2)
				return null;
		} else {
			return null;
		}
		return contentID;
	}

	/**
	 * Runs on forceHandlerThread so that ForceTV calls stay off the main thread.
	 */
	class ForceHandler extends Handler {
		public ForceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (released)
				return;
			switch (msg.what) {
			case msgForcePlay:
				forcePlay();
				break;
			case msgForceStop:
				// Drops any pending speed poll before stopping all ForceTV channels, so polling
				// does not continue after a stop.
				forceHandler.removeMessages(msgForceRefresh);
				ForceTV.stopAllChannels();
				break;
			case msgForceRefresh:
				// Polling keeps going only while the tip layout is shown; removing before
				// re-posting keeps a single 1.5 s chain.
				if (tipLayout.getVisibility() == View.VISIBLE) {
					forceHandler.removeMessages(msgForceRefresh);
					refreshForceInfo();
					forceHandler.sendEmptyMessageDelayed(msgForceRefresh, 1500);
				}
				break;
			}
		}
	}

	/**
	 * Stops playback here before the full-screen activity starts; the new-task flag allows
	 * starting it from a non-Activity context.
	 */
	private void openFullPlayer() {
		pausePlayback();

		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.putExtra("title", title);
		intent.putExtra("videoType", 0);
		intent.setClass(context, MyPlayerActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Compares times of day only: the current "HH:mm" and each item's start and end parsed to the
	 * same base day. The time text must split on "-" into at least three parts, with the first as
	 * start and the third as end; "08:00:00" trims to "08:00".
	 */
	private void updateProgramTitle() {
		SimpleDateFormat hmformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm");
		String dateTimeString = hmformat.format(new Date());
		Date currentTime = null;
		try {
			currentTime = timeformat.parse(dateTimeString.split(" ")[1]);
		} catch (ParseException e2) {
			e2.printStackTrace();
		}
		if (epgItems != null && epgItems.size() > 0) {
			new EpgItem();
			for (int i = 0; i < epgItems.size(); i++) {
				EpgItem item = epgItems.get(i);
				String[] times = item.getTime().split("-");
				if (times != null && times.length > 2) {
					String beginTimeString = times[0].trim();
					String endTimeString = times[2].trim();
					beginTimeString = beginTimeString.substring(0, beginTimeString.lastIndexOf(":"));
					endTimeString = endTimeString.substring(0, endTimeString.lastIndexOf(":"));

					try {
						Date beginTime = timeformat.parse(beginTimeString);
						Date endTime = timeformat.parse(endTimeString);
						long beginTimeLong = beginTime.getTime();
						long currentTimeLong = currentTime.getTime();
						long endTimeLong = endTime.getTime();

						// An end before the start, as with 23:30 to 00:30, crosses midnight and is
						// chosen without checking the current time.
						if (endTimeLong - beginTimeLong < 0) {
							String name = item.getTitle();
							programTitleView.setText(programName + "  --  " + name);
							return;
						}
						// Strict bounds: at exactly a start or end minute this item is not
						// matched, and if nothing matches the title is left unchanged.
						if (beginTimeLong < currentTimeLong && endTimeLong > currentTimeLong) {
							String name = item.getTitle();
							programTitleView.setText(programName + "  --  " + name);
							return;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void clearSpeedText() {
		speedView.setText("");
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		settings.debug("initData....");

		cateList = MyApplication.liveCateList;
		channelList = MyApplication.liveChannelMap.get(0);
		if (cateList == null || cateList.size() == 0 || channelList == null || channelList.size() == 0)
			return;

		initDataToMap();
		showChannelList();
	}

	private void initDataToMap() {
		settings.debug("initDataToMap....");
		channelMap = MyApplication.liveChannelMap;
		// Out-of-range, -1 and 0 category indexes all become 1. For example, a saved 7 with five
		// map entries becomes 1.
		if (historyClassifyIndex >= channelMap.size() || historyClassifyIndex == -1) {
			historyClassifyIndex = 1;
			classifyIndex = 1;
		}
		if (historyClassifyIndex == 0) {
			historyClassifyIndex = 1;
			classifyIndex = 1;
		}

		// A saved channel index past the end of that category's list falls back to its first
		// channel.
		if (historyChannelIndex >= channelMap.get(cateList.get(historyClassifyIndex).getCateid()).size()) {
			historyChannelIndex = 0;
			channelIndex = 0;
		}

		settings.debug("initDataToMap....historyClassifyIndex=" + historyClassifyIndex + ",historyChannelIndex=" + historyChannelIndex);
		currentChannel = channelMap.get(cateList.get(historyClassifyIndex).getCateid()).get(historyChannelIndex);
		if (currentChannel == null) {
			currentChannel = channelMap.get(0).get(0);
			classifyIndex = 1;
			channelIndex = 0;
		}
		selectedIndex = channelIndex;
	}

	/** 更新列表数据 */
	private void showChannelList() {
		settings.debug("programLocation....");
		if (currentChannel == null || TextUtils.isEmpty(currentChannel.getSeq())) {
			return;
		}
		currentChannels.clear();
		if (classifyIndex >= cateList.size() || classifyIndex == -1) {
			classifyIndex = 0;
		}
		LiveCateInfo cateChannelInfo = cateList.get(classifyIndex);
		currentChannels.addAll(channelMap.get(cateList.get(classifyIndex).getCateid()));
		channelAdapter = new LiveChannelSeqAdapter(context, currentChannels, currentChannel.getSeq());

		channelListView.setAdapter(channelAdapter);
		channelAdapter.setSelectedSeq(currentChannel.getSeq());
		// Scrolls the list to the current channel.
		channelListView.setSelection(channelIndex);

		settings.debug("programLocation....rightProList.size=" + currentChannels.size());
	}

	private void initListener() {
		settings.debug("LiveTVFragment  initListener ");
		// 频道选择项点击事件
		channelListView.setOnItemClickListener(channelClickListener);
		fullscreenButton.setOnClickListener(this);
		fullscreenButton.setOnTouchListener(this);
		fullscreenLayout.setOnClickListener(this);
		fullscreenLayout.setOnTouchListener(this);
	}

	private void initView() {
		settings.debug("LiveTVFragment  initView ");
		ijkVideoView = (UpVideoView) rootView.findViewById(R.id.ijkVideoView);
		mediaVideoView = (MyViedeoView) rootView.findViewById(R.id.mediaVideoView);
		channelListView = (ListView) rootView.findViewById(R.id.channelListView);
		programTitleView = (TextView) rootView.findViewById(R.id.programTitleView);
		speedView = (TextView) rootView.findViewById(R.id.speedTextView);
		mediaVideoView.setVisibility(View.VISIBLE);
		tipLayout = (RelativeLayout) rootView.findViewById(R.id.tipLayout);
		fullscreenButton = (ImageView) rootView.findViewById(R.id.fullscreenButton);
		loadingImage = (ImageView) rootView.findViewById(R.id.loadingImage);
		fullscreenLayout = (RelativeLayout) rootView.findViewById(R.id.fullscreenLayout);
	}

	/**
	 * OkGo callback shared by cached and network EPG results; both replace epgItems and refresh
	 * the title, and an error shows only the channel name.
	 */
	private class EpgCallback extends JsonCallback<ChannelEpg> {
		@Override
		public void onStart(Request<ChannelEpg, ? extends Request> request) {
			super.onStart(request);
		}

		@Override
		public void onSuccess(Response<ChannelEpg> response) {
			ChannelEpg chEpg = response.body();
			if (chEpg != null && chEpg.getEpgList() != null) {
				epgItems = chEpg.getEpgList();
			} else
				epgItems.clear();
			updateProgramTitle();
		}

		@Override
		public void onCacheSuccess(Response<ChannelEpg> response) {
			ChannelEpg chEpg = response.body();
			if (chEpg != null && chEpg.getEpgList() != null) {
				epgItems = chEpg.getEpgList();
			} else
				epgItems.clear();
			updateProgramTitle();
		}

		@Override
		public void onError(Response<ChannelEpg> response) {
			epgItems.clear();
			programTitleView.setText(programName);
		}
	}

	String todayDate = "";

	/**
	 * 加载频道Epg数据
	 * */
	public void loadEpg(String dfStr) {
		// Uses the displayed category's channel at selectedIndex. Without an alias the EPG is
		// cleared and no request is made.
		String alias = currentChannels.get(selectedIndex).getAlias();
		if(TextUtils.isEmpty(alias)){
			epgItems.clear();
			updateProgramTitle();
			return;
		}
		// Request path is alias/yyyyMMdd.json, also used as cache key, so each channel and day is
		// cached separately.
		String epglink = alias + "/" + dfStr + ".json";

		// IF_NONE_CACHE_REQUEST serves a stored response while it is fresh and goes to the network
		// only when there is none.
		OkGo.<ChannelEpg>get(AppConfig.ApiUrls.epgUrl + epglink).tag(this).cacheMode(CacheMode.IF_NONE_CACHE_REQUEST).cacheKey(epglink).cacheTime(1800000L).execute(new EpgCallback()); // 缓存30分钟

	}

	@Override
	protected void loadData() {
		settings.debug("LiveTVFragment  lazyLoad ");
		playerHandler.removeMessages(msgInitPlayer);

		if (viewCreated && visible) {
			settings.debug("LiveTVFragment  lazyLoad2........." + (currentChannel != null));
			initPlayerView();
			if (currentChannel != null)
				playerHandler.sendEmptyMessageDelayed(msgInitPlayer, 2000);
		}
	}

	@Override
	protected void onInvisible() {
		super.onInvisible();
		settings.debug("LiveTVFragment  onInvisible ");
		playerHandler.removeMessages(msgInitPlayer);
		if (viewCreated) {
			pausePlayback();
		}
	}
	/**
	 * Formats today as yyyyMMdd for the EPG path.
	 */
	public void refreshEpgForToday(){
		todayDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
		loadEpg(todayDate);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fullscreenLayout:
		case R.id.fullscreenButton:
			openFullPlayer();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		settings.debug("LiveTVFragment  onCreateView ");
		context = getActivity();

		rootView = LayoutInflater.from(context).inflate(2131427418, null);
		initView();
		initListener();
		viewCreated = true;

		forceTv = new ForceTV();
		forceHandlerThread = new HandlerThread("ForceTV_Handler");
		forceHandlerThread.start();
		forceHandler = new ForceHandler(forceHandlerThread.getLooper());
		// Stops other audio before live TV starts.
		sendPauseBroadcast();

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		settings.debug("LiveTVFragment  onStart ");
		showStatusText("initing...\n" + "0");
		fetchSharedData();
		initData();
		loadData();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Lifting the finger opens the full player, and returning true consumes the event.
		if (event.getAction() == MotionEvent.ACTION_UP)
			openFullPlayer();
		return true;
	}

	/** 保存观看历史记录 */
	private void saveHistory() {
		settings.debug("LiveTVFragment saveHistory....");
		new PreferenceStore(context).putString(classifyIdKey, classifyIndex + "");
		new PreferenceStore(context).putString(channelIndexKey, channelIndex + "");
	}

}
