package com.jalvaren.sdk.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvaren.sdk.model.image.ImageAd;

/**
 * One tile of the grid wall; a tap opens the ad it shows.
 */
final class GridAdTileView extends LinearLayout implements View.OnClickListener {
	private GridOfferWallActivity activity;
	private ImageAd ad;

	GridAdTileView(final Context context, final GridOfferWallActivity activity) {
		super(context);
		this.activity = activity;
		// The tile handles its own taps; ad may still be null if tapped before setAd, and openAd
		// gets it as is.
		setOnClickListener(this);
	}

	final void setAd(final ImageAd ad) {
		this.ad = ad;
	}

	@Override
	public final void onClick(final View v) {
		activity.openAd(ad);
	}
}
