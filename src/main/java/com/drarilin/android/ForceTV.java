package com.drarilin.android;

import android.text.TextUtils;
import android.util.Log;

import com.solvetia.ai.iplay.model.ForceTVChannelInfo;
import com.solvetia.ai.iplay.util.DeviceInfo;
import com.solvetia.ai.iplay.util.Logger;

import ev.player.util.Md5Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

import org.xml.sax.InputSource;

public class ForceTV {
	static {
		System.loadLibrary("forcetv");
	}
	/**
	 * Static and public, so every instance and stopAllChannels build their URLs and the native
	 * start call from this one value.
	 */
	public static int port = 9906;
	Logger logger = Logger.getInstance();
	private boolean running = false;
	private String configText = "";
	/**
	 * The size is fixed from configText when the instance is created. With the empty default this
	 * is one zero byte, which startShell passes to startWithLog as the log argument.
	 */
	private byte[] buffer = new byte[configText.length() + 1];
	public final String queryUrlPrefix = "http://127.0.0.1:9906/cmd.xml?cmd=query_chan_data_info&id=";
	private ChannelInfoClient infoClient;
	public ForceTV() {
		super();
		infoClient = new ChannelInfoClient();
	}



	public native int start(int port, int cacheSize);
	public native int startWithLog(int port, int cacheSize, byte[] logfile);

	public native int stop();

	// Looks in /proc/net/tcp for an active entry on port 9906 (0x26B2)
	private boolean isPortInUse() {
		boolean result = false;
		try {
			File localFile = new File("/proc/net/tcp");
			InputStreamReader inreader = new InputStreamReader(
					new FileInputStream(localFile), "UTF-8");
			BufferedReader localBufferedReader = new BufferedReader(inreader);
			String s = "";
			// At end of file readLine returns null, which isEmpty treats as empty, so continue
			// re-tests the loop condition and the loop stops.
			while (s != null) {
				s = localBufferedReader.readLine();
				if (TextUtils.isEmpty(s))
					continue;
				s.split(" ");
				// Only lines longer than 81 characters that contain :26B2 are checked. Characters
				// 75 to 80 are read with spaces removed, and any value other than "0" counts as in
				// use.
				if ((s != null) && (s.contains(":26B2")) && (s.length() > 81)) {
					String str = s.substring(75, 81).replace(" ", "");
					if (!str.equals("0"))
						return true;
				}
			}
			// Returns false when no line matched, and also when reading fails with an exception,
			// so startShell will then try to start the service.
			return result;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return result;
	}

	/**
	 * Opening the stream sends stop_all_chan. The response is never read, and errors are only
	 * printed, so callers get no failure signal.
	 */
	public static void stopAllChannels() {
		try {
			String urlStr = "http://127.0.0.1:" + port
					+ "/cmd.xml?cmd=stop_all_chan";
			InputSource source = new InputSource(new InputStreamReader(
					new URL(urlStr).openStream(), "UTF-8"));
			Object stream = source.getByteStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
	}

	public String switchChannel(String server, String idChannel) {
		if (TextUtils.isEmpty(idChannel.trim()))
			return "";

		stopAllChannels();
		StringBuilder urlStr = new StringBuilder();
		urlStr.append("http://127.0.0.1:");
		urlStr.append(port);
		urlStr.append("/cmd.xml?cmd=");
		urlStr.append("switch_chan");
		urlStr.append("&id=");
		urlStr.append(idChannel);
		urlStr.append("&server=");
		urlStr.append(server);
		urlStr.append("&userid=");
		urlStr.append("$user=");
		urlStr.append("$");
		urlStr.append("mac=");
		
		
		urlStr.append(DeviceInfo.getMac());
		urlStr.append("$");
		urlStr.append("key=");
		urlStr.append(Md5Util.stringMd5(DeviceInfo.getKeySource()));
		urlStr.append("&ratekbps=10000000");
		System.out.println("switchChannel" + urlStr.toString());
		requestUrl(urlStr.toString());
		return "http://127.0.0.1:" + port + "/" + idChannel;
	}

	/**
	 * The cache size is 20 * 1024 * 1024 = 20971520 bytes. The native return code is logged under
	 * the tag jni.
	 */
	public void startShell() {
		boolean isRunning = isPortInUse();
		System.arraycopy(this.configText.getBytes(), 0, this.buffer, 0,
				this.configText.length());
		if (!isRunning) {
			logger.log("ppshell is close -- ");
			Log.d("jni",String.valueOf(startWithLog(port, 20 * 1024 * 1024,this.buffer)));
		} else {
			logger.log("ppshell is open -- ");
		}
	}

	/**
	 * The logged status, vod and chanId are read from infoClient after this query, so they reflect
	 * its most recent result.
	 */
	public void queryChannelData(String cid) {
		String uri = "http://127.0.0.1:" + port
				+ "/cmd.xml?cmd=query_chan_data_info&id=" + cid;
		infoClient.queryDataInfo(uri);
		Log.i("ForceTV", "ID = " + cid + " , Status = "
				+ infoClient.getStatus() + " , VOD = " + infoClient.getVod() + " , chanID ="+infoClient.getChanId());

	}
	
	/**
	 * Queries the local service for information on a channel.
	 * @param cid
	 * @return the channel information
	 */
    public ForceTVChannelInfo getChannelInfo(String cid) {
        // Uses query_chan_info on the static port and lets infoClient parse the reply.
        String uri = "http://127.0.0.1:" + port
                + "/cmd.xml?cmd=query_chan_info&id=" + cid;
       return infoClient.queryChannelInfo(uri);
    }

	/**
	 * Opening the URL stream is what sends the GET request. Nothing is read from it here.
	 */
	public void requestUrl(String url) {
		try {
			InputSource source = new InputSource(new InputStreamReader(
					new URL(url).openStream(), "UTF-8"));
			Object stream = source.getByteStream();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
	}
	
}
