package com.jalvaren.sdk.view;

import android.text.TextUtils;
import android.view.View;

import com.jalvaren.sdk.ImageSdk;
import com.jalvaren.sdk.offerwall.OfferWallHelper;

/**
 * A tap on the ad opens it, reports its tracking url and tells the listener, which receives null
 * as the dialog is no ad view.
 */
final class FullScreenClickListener implements View.OnClickListener {
	private ImageFullScreenActivity activity;
	private View layout;

	FullScreenClickListener(final ImageFullScreenActivity activity, final View layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final void onClick(final View v) {
		// Taps before an ad is set do nothing.
		if (activity.ad == null) {
			return;
		}
		// Opened first, then tracked, then the listener told, in the same order as the card's
		// Install.
		OfferWallHelper.showOfferWall(activity.getContext(), layout, activity.ad.clickUrl);
		if (!TextUtils.isEmpty(activity.ad.trackingUrl)) {
			ImageSdk.getInstance(activity.getContext()).reportImpressionEvent(activity.ad.trackingUrl);
		}
		if (activity.adListener != null) {
			activity.adListener.onAdClick(null);
		}
	}
}
