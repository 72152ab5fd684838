/*
 * Fills the video view's app icon with any bitmap ImageLoader delivers; the url is not compared,
 * so whatever image arrives lands on the icon.
 */
package com.jalvaren.sdk.view;

import android.graphics.Bitmap;

import com.jalvaren.sdk.offerwall.ImageCallback;

/**
 * Shows the loaded app icon.
 */
final class VideoImageCallback implements ImageCallback {
	private VideoCombinationView view;

	VideoImageCallback(final VideoCombinationView view) {
		this.view = view;
	}

	@Override
	public final void onImageLoaded(final String url, final Bitmap bitmap) {
		view.appIcon.setImageBitmap(bitmap);
	}
}
