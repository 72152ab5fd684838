/*
 * One callback serves every banner page. When ImageLoader delivers a bitmap, it scans the fling
 * view's current children and fills each page whose ad matches the url.
 */
package com.jalvaren.sdk.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jalvaren.sdk.model.image.ImageAd;
import com.jalvaren.sdk.offerwall.ImageCallback;

/**
 * Puts a loaded image on every banner page whose ad has that image url.
 */
final class BannerImageCallback implements ImageCallback {
	private ImageAdBannerView banner;

	BannerImageCallback(final ImageAdBannerView banner) {
		this.banner = banner;
	}

	@Override
	public final void onImageLoaded(final String url, final Bitmap bitmap) {
		for (int i = 0; i < banner.flingView.getChildCount(); i++) {
			final View page = banner.flingView.getChildAt(i);
			// Pages without an ImageAd tag are skipped, and pages sharing one imageUrl all get the
			// same bitmap.
			if (page.getTag() instanceof ImageAd && url.equals(((ImageAd) page.getTag()).imageUrl)) {
				((ImageView) page).setImageBitmap(bitmap);
			}
		}
	}
}
