/*
 * The first display call for a view records the URL it wants in pending, clears the view and hands
 * the download to a three-thread pool. The finished bitmap goes into the cache and is posted back
 * to the main thread. There it is shown only if pending still names that URL. Cache hits and empty
 * URLs are handled on the calling thread and also drop the view's pending entry, so an older
 * download cannot land over them.
 */
package com.solvetia.ai.iplay.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image from its URL into an ImageView: the download and decoding run on background
 * threads, the bitmap is set on the main thread. Decoded bitmaps are kept in a small memory cache.
 * When a view is asked for another URL before the first one arrives (recycled list rows), only
 * the last requested image is shown. The int argument of the display methods is accepted for the
 * callers' sake; this loader has no per-call options.
 */
public class ImageLoaderHelper {

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	private static ImageLoaderHelper instance;

	private final Logger logger = Logger.getInstance();
	/**
	 * Three worker threads limit how many images download at once; further requests wait in the
	 * pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The URL each view is waiting for; read and written on the main thread only. */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	/**
	 * The budget is an eighth of the heap limit, counted in bytes through sizeOf. With a 256 MB
	 * limit that is 32 MB, of which a 1000 x 1500 ARGB_8888 bitmap takes 6,000,000 bytes. Math.min
	 * keeps the cast within int range.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private ImageLoaderHelper() {
	}

	/**
	 * Created lazily; synchronized so that two threads asking first get the same instance.
	 */
	public synchronized static ImageLoaderHelper getInstance() {
		if (instance == null) {
			instance = new ImageLoaderHelper();
		}
		return instance;
	}

	/** Drama poster. */
	public void displayCover(ImageView view, String url, int option) {
		display(view, url);
	}

	/** Details-page poster. */
	public void displayImage(ImageView view, String url, int option) {
		display(view, url);
	}

	/** Channel logo. */
	public void displayPoster(ImageView view, String url, int option) {
		display(view, url);
	}

	public void displayDefault(ImageView view, String url, int option) {
		display(view, url);
	}

	private void display(final ImageView view, final String url) {
		if (view == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			// Forgetting the pending URL stops an earlier download for this view from showing
			// afterwards.
			pending.remove(view);
			view.setImageDrawable(null);
			return;
		}
		Bitmap cached = cache.get(url);
		if (cached != null) {
			pending.remove(view);
			view.setImageBitmap(cached);
			return;
		}
		// Must be recorded before the task starts, because the posted result checks it.
		pending.put(view, url);
		view.setImageDrawable(null);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// A failed download is not cached, so the next display of the URL tries again;
				// meanwhile the view stays blank.
				if (bitmap != null) {
					cache.put(url, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The view may have been given another URL meanwhile.
						if (!url.equals(pending.get(view))) {
							return;
						}
						pending.remove(view);
						if (bitmap != null) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setInstanceFollowRedirects(true);
			// Only 200 counts; a 204 or 304 is logged and treated as a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				logger.error("image " + url + " : HTTP " + conn.getResponseCode());
				return null;
			}
			in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				logger.error("image " + url + " : not decodable");
			}
			return bitmap;
		} catch (Exception e) {
			logger.error("image " + url + " : " + e.toString());
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// closing only
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
