package com.jalvaren.sdk.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 turns the banner to its next page and schedules the turn after it.
 */
final class BannerAutoScrollHandler extends Handler {
	private ImageAdBannerView banner;

	BannerAutoScrollHandler(final ImageAdBannerView banner) {
		// Bound to the main looper, so the page turns on the UI thread.
		super(Looper.getMainLooper());
		this.banner = banner;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (msg.what == 1) {
			banner.flingView.snapToScreen(banner.flingView.getCurrentPage() + 1);
			// Each turn schedules the next, so the turns form a chain that goes on past this
			// message.
			banner.scheduleNextPage();
		}
	}
}
