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
		imageView.setTag(url);
	}

	public final void onImageLoaded(String loadedUrl, Bitmap image) {
		// The image view may have been rebound to another url before this load finished. The
		// bitmap is applied only when the urls match and the view still shows this url, and url
		// must be non-null.
		if (this.url.equals(loadedUrl) && loadedUrl.equals(this.imageView.getTag())) {
			this.imageView.setImageBitmap(image);
		}
	}
}
