package com.jalvaren.sdk.view;

/**
 * Marks the page on the indicator, and holds the automatic turn while the user drags.
 */
final class BannerPageListener implements OnPageChangedListener {
	private ImageAdBannerView banner;

	BannerPageListener(final ImageAdBannerView banner) {
		this.banner = banner;
	}

	@Override
	public final void onPageChanged(final int page) {
		banner.indicator.setCurrentPage(page);
	}

	@Override
	public final void onPageGestureStart() {
		// Cancelled on touch and scheduled again on release, so no automatic turn happens during a
		// drag.
		banner.cancelScheduledPage();
	}

	@Override
	public final void onPageGestureMoving(final int page) {
	}

	@Override
	public final void onPageGestureEnd() {
		banner.scheduleNextPage();
	}
}
