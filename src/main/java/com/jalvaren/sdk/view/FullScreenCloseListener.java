/*
 * Close button of the full-screen ad; a tap closes it the same way the timed close in
 * FullScreenHandler does.
 */
package com.jalvaren.sdk.view;

import android.view.View;

/**
 * The close button.
 */
final class FullScreenCloseListener implements View.OnClickListener {
	private ImageFullScreenActivity activity;

	FullScreenCloseListener(final ImageFullScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.closeImageFullScreenActivity();
	}
}
