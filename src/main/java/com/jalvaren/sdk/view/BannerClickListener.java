/*
 * One click handler shared by the banner pages. The tapped view's tag carries its ImageAd, whose
 * click url opens before the banner tells its listener.
 */
package com.jalvaren.sdk.view;

import android.view.View;

import com.jalvaren.sdk.model.image.ImageAd;
import com.jalvaren.sdk.offerwall.OfferWallHelper;

/**
 * Opens the tapped page's ad and tells the listener.
 */
final class BannerClickListener implements View.OnClickListener {
	private ImageAdBannerView banner;

	BannerClickListener(final ImageAdBannerView banner) {
		this.banner = banner;
	}

	@Override
	public final void onClick(final View v) {
		// Each page given this listener needs an ImageAd tag, because both the cast and
		// ad.clickUrl assume one.
		final ImageAd ad = (ImageAd) v.getTag();
		OfferWallHelper.showOfferWall(banner.getContext(), banner, ad.clickUrl);
		banner.notifyAdClick();
	}
}
