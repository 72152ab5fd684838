package com.jalvaren.sdk.view;

import android.text.TextUtils;

import java.util.TimerTask;

/**
 * Shows the card's info and reports the ad's impression, on the card's own thread.
 */
final class CardImpressionTask extends TimerTask {
	private ImageAdCardView card;

	CardImpressionTask(final ImageAdCardView card) {
		this.card = card;
	}

	@Override
	public final void run() {
		// A TimerTask runs on the Timer's thread; the views are touched only inside this post.
		card.post(new Runnable() {
			@Override
			public void run() {
				card.showInfo();
				// Reported after the info shows, and only with an ad and a tracking url.
				if (card.ad != null && !TextUtils.isEmpty(card.ad.impTrackingUrl)) {
					card.imageSdk.reportImpressionEvent(card.ad.impTrackingUrl);
				}
			}
		});
	}
}
