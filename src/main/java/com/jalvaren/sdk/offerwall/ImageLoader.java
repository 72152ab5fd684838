package com.jalvaren.sdk.offerwall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalvaren.sdk.logic.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads images off the main thread and hands them to their callbacks on the main thread. A bitmap
 * can be kept in memory, and the downloaded file on disk under StoragePaths.getImageDir().
 */
public final class ImageLoader {

	private static ImageLoader instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Keyed by url and size, as built in loadWithPrefix.
	 */
	private final Map<String, Bitmap> memoryCache = new HashMap<String, Bitmap>();
	/** The callbacks still waiting for each url; cancel drops them. */
	private final Map<String, List<ImageCallback>> pending = new HashMap<String, List<ImageCallback>>();

	private ImageLoader() {
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Loads without keeping the image.
	 */
	public void load(String url, int width, int height, ImageCallback callback) {
		loadWithFlags(url, width, height, false, false, callback);
	}

	public void loadWithFlags(String url, int width, int height, boolean memory, boolean disk, ImageCallback callback) {
		loadWithPrefix(url, "image", width, height, memory, disk, callback);
	}

	/**
	 * Loads the image, scaled to width x height when both are positive.
	 * 
	 * @param prefix starts the name of the file kept on disk
	 * @param memory keep the bitmap in memory, so a later load of the same url and size is at once
	 * @param disk keep the downloaded file on disk, so a later load reads it instead of the network
	 */
	public void loadWithPrefix(final String url, final String prefix, final int width, final int height,
			final boolean memory, final boolean disk, ImageCallback callback) {
		if (TextUtils.isEmpty(url) || callback == null) {
			return;
		}
		// The same url at another size is a separate entry: url u at 100 by 50 is keyed u@100x50.
		final String key = url + "@" + width + "x" + height;
		Bitmap cached;
		synchronized (memoryCache) {
			cached = memoryCache.get(key);
		}
		if (cached != null) {
			// A memory hit calls back at once, on the caller's thread, and never enters pending.
			callback.onImageLoaded(url, cached);
			return;
		}
		synchronized (pending) {
			// pending is keyed by url alone, so cancel(url) drops the waiting callbacks of every
			// size.
			List<ImageCallback> callbacks = pending.get(url);
			if (callbacks == null) {
				callbacks = new ArrayList<ImageCallback>();
				pending.put(url, callbacks);
			}
			callbacks.add(callback);
		}
		final ImageCallback waiting = callback;
		// Every miss starts its own thread, so two loads of one url both fetch it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = disk ? new File(StoragePaths.getImageDir(), prefix + "_" + HttpUtil.md5(url)) : null;
				Bitmap bitmap = decode(read(url, file), width, height);
				// The bitmap is kept in memory even when its callback was cancelled meanwhile.
				if (bitmap != null && memory) {
					synchronized (memoryCache) {
						memoryCache.put(key, bitmap);
					}
				}
				deliver(url, waiting, bitmap);
			}
		}).start();
	}

	/**
	 * Drops the callbacks still waiting for url; their images are not handed on.
	 */
	public void cancel(String url) {
		synchronized (pending) {
			pending.remove(url);
		}
	}

	private void deliver(final String url, final ImageCallback callback, final Bitmap bitmap) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				boolean waiting;
				synchronized (pending) {
					List<ImageCallback> callbacks = pending.get(url);
					// Removes one entry for this callback; a callback cancelled meanwhile is no
					// longer listed, so it is not called.
					waiting = callbacks != null && callbacks.remove(callback);
					// The url's list goes once empty, so pending holds only urls still awaited.
					if (callbacks != null && callbacks.isEmpty()) {
						pending.remove(url);
					}
				}
				if (waiting && bitmap != null) {
					callback.onImageLoaded(url, bitmap);
				}
			}
		});
	}

	/**
	 * The image's bytes from the kept file, else from the network (kept in file when it is given);
	 * null when they can't be had.
	 */
	private static byte[] read(String url, File file) {
		try {
			// A kept file is used as is, with no network check.
			if (file != null && file.exists()) {
				return readAll(new FileInputStream(file));
			}
			HttpURLConnection connection = HttpUtil.getInstance().openConnection(url);
			try {
				// Any status but 200 counts as no image, and nothing is written to disk.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				byte[] bytes = readAll(connection.getInputStream());
				if (file != null) {
					// The file is written only after the whole body is read, so a download that
					// fails while reading leaves no file.
					FileOutputStream out = new FileOutputStream(file);
					try {
						out.write(bytes);
					} finally {
						out.close();
					}
				}
				return bytes;
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			// Any I/O failure, on disk or network, is logged and yields null, so no callback
			// follows.
			HttpUtil.logException("ImageLoader", "can't load " + url, e);
			return null;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static Bitmap decode(byte[] bytes, int width, int height) {
		if (bytes == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// Scaled only when both sides are positive; createScaledBitmap stretches to exactly width
		// x height, not keeping the aspect ratio.
		if (bitmap != null && width > 0 && height > 0) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		return bitmap;
	}
}
