package com.jalvaren.sdk.offerwall;

import android.graphics.Bitmap;

/**
 * Receives an image that ImageLoader has loaded, on the main thread.
 */
public interface ImageCallback {

	/**
	 * Never called with a null bitmap: a failed load does not call back.
	 */
	public void onImageLoaded(String url, Bitmap bitmap);
}
