/*
 * Puts each image that ImageLoader delivers, on the main thread, into the activity's image view.
 * The url is not checked, so any delivered image shows.
 */
package com.jalvaren.sdk.view;

import android.graphics.Bitmap;

import com.jalvaren.sdk.offerwall.ImageCallback;

/**
 * Shows the loaded ad image.
 */
final class FullScreenImageCallback implements ImageCallback {
	private ImageFullScreenActivity activity;

	FullScreenImageCallback(final ImageFullScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onImageLoaded(final String url, final Bitmap bitmap) {
		// Skips the image while the view is unset.
		if (activity.imageView != null) {
			activity.imageView.setImageBitmap(bitmap);
		}
	}
}
