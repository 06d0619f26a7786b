/*
 * Reads a video URL, name and subtitle from the launching intent, initialises the player library,
 * and hands the video to a separate playback activity. onCreate stores the tload result in the
 * static initState, then posts message 1 to the handler, which calls launchPlayer after onCreate
 * returns. launchPlayer proceeds only when initState is 1, and passes the URL, name and subtitle
 * as extras alongside fixed placeholder values.
 */
package com.dravano.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velnero.play.MGplayer;
import com.velnero.play.VODplayer;

public class MiragePlayer extends Activity {
	private static String TAG = "MiragePlayer";

	private String videoUrl = null;
	private String videoName = null;
	private String subtitleUrl = null;

	/**
	 * Static, so the value set by any instance's onCreate is seen by all instances.
	 */
	private static int initState;
	public static int sessionStatus;

	public void launchPlayer(String urlString, String videoName, String subtitle) {
		// 1 is the result MGplayer.tload reports once the player is initialised
		if(initState!= 1){
			Log.d(TAG,"just wait a moment to init");
			return;
		}
		Intent mIntentPlayer = new Intent(
				this,
				com.velnero.play.VodPlayerVideoActivity.class);

		mIntentPlayer.putExtra("id", "0");
		mIntentPlayer.putExtra("type", "0");
		mIntentPlayer.putExtra("num", "0");
		mIntentPlayer.putExtra("video_url", urlString);
		mIntentPlayer.putExtra("collect", 0);
		mIntentPlayer.putExtra("name", videoName);
		mIntentPlayer.putExtra("sub", subtitle);
		startActivity(mIntentPlayer);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				MiragePlayer.this.launchPlayer(videoUrl, videoName, subtitleUrl);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VODplayer.initVodListStatus(0, 0);

		initState = MGplayer.tload(MiragePlayer.this);

		videoName = getIntent().getStringExtra("videoname");
		videoUrl = getIntent().getStringExtra("videourl");
		subtitleUrl = getIntent().getStringExtra("subtitle");
		if (videoName != null) {
			videoName = "vod";
		}

		// Without a URL nothing is posted, so no playback activity is started.
		if (handler != null && videoUrl != null)
			handler.sendEmptyMessage(1);
	}

	@Override
	public void onDestroy() {
		MGplayer.MyPrintln("MiragePlayer,onDestroy");
		super.onDestroy();
		finish();
	}
}
