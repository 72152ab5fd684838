package com.jalvaren.sdk.view;

import android.graphics.Bitmap;

import com.jalvaren.sdk.offerwall.ImageCallback;

/**
 * Puts the ad's image on the card's background and its icon on the icon view.
 */
final class CardImageCallback implements ImageCallback {
	private ImageAdCardView card;

	CardImageCallback(final ImageAdCardView card) {
		this.card = card;
	}

	@Override
	public final void onImageLoaded(final String url, final Bitmap bitmap) {
		if (card.ad == null) {
			return;
		}
		// Compared with the card's current ad, so an image for an earlier ad is dropped; both
		// checks run in case one url is both image and icon.
		if (url.equals(card.ad.imageUrl)) {
			card.backgroundImage.setImageBitmap(bitmap);
		}
		if (url.equals(card.ad.iconUrl)) {
			card.iconView.setImageBitmap(bitmap);
		}
	}
}
