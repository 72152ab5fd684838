/*
 * Click handler for VideoCombinationView that works from the view's current ad; with no ad, a tap
 * does nothing.
 */
package com.jalvaren.sdk.view;

import android.view.View;

import com.jalvaren.sdk.VideoSdk;
import com.jalvaren.sdk.offerwall.OfferWallHelper;

/**
 * Install: reports the ad's click, opens its click-through url and tells the listener.
 */
final class VideoCompletionClickListener implements View.OnClickListener {
	private VideoCombinationView view;

	VideoCompletionClickListener(final VideoCombinationView view) {
		this.view = view;
	}

	@Override
	public final void onClick(final View v) {
		if (view.ad == null) {
			return;
		}
		// The tracking hit goes through the VideoSdk singleton, which keeps the application
		// context.
		VideoSdk.getInstance(view.getContext()).reportImpressionEvent(view.ad.getVideoClickTrackingUrl());
		// showOfferWall opens nothing for an empty click-through url, yet the listener is still
		// told.
		OfferWallHelper.showOfferWall(view.getContext(), view, view.ad.getVideoClickThroughUrl());
		view.notifyAdClick();
	}
}
