package com.jalvaren.sdk.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalvaren.sdk.offerwall.ImageCallback;

final class ThumbLoadCallback implements ImageCallback {
	private String url;
	private ImageView imageView;

	public ThumbLoadCallback(VideoOfferWallActivity view, ImageView imageView, String url) {
		this.url = url;
		this.imageView = imageView;
	}

	public final void onImageLoaded(String loadedUrl, Bitmap image) {
		// The image view may have been rebound to another url before this load finished. The
		// bitmap is applied only when the urls match, and url must be non-null.
		if (this.url.equals(loadedUrl)) {
			this.imageView.setImageBitmap(image);
		}
	}
}
