package com.jalvaren.sdk.view;

import com.jalvaren.sdk.logic.HttpUtil;
import com.jalvaren.sdk.model.image.ImageAds;
import com.jalvaren.sdk.offerwall.StoragePaths;

import java.io.File;

/**
 * Reads the cached reply off the main thread and shows its ads on the main thread.
 */
final class FullScreenCacheLoader implements Runnable {
	private ImageFullScreenActivity activity;

	FullScreenCacheLoader(final ImageFullScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Reading the file is why this runs off the main thread.
		final String cache = HttpUtil.readFile(new File(StoragePaths.getImageDir(), "fullscreen.cache").getAbsolutePath());
		final ImageAds ads = HttpUtil.parseImageAds(cache);
		// A missing or unparsable cache shows nothing and posts nothing.
		if (ads == null) {
			return;
		}
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				ImageFullScreenActivity.showAdWithDefaultDelay(activity, ads);
			}
		});
	}
}
