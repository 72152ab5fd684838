package com.jalvaren.sdk.view;

import android.text.TextUtils;
import android.view.View;

import com.jalvaren.sdk.offerwall.OfferWallHelper;

/**
 * Install on the card: opens the ad, reports its tracking url and tells the listener.
 */
final class CardClickListener implements View.OnClickListener {
	private ImageAdCardView card;

	CardClickListener(final ImageAdCardView card) {
		this.card = card;
	}

	@Override
	public final void onClick(final View v) {
		// Taps before an ad is set do nothing.
		if (card.ad == null) {
			return;
		}
		OfferWallHelper.showOfferWall(card.getContext(), card, card.ad.clickUrl);
		// Tracking is reported only when the ad has a url; the listener is told regardless.
		if (!TextUtils.isEmpty(card.ad.trackingUrl)) {
			card.imageSdk.reportImpressionEvent(card.ad.trackingUrl);
		}
		card.notifyAdClick();
	}
}
