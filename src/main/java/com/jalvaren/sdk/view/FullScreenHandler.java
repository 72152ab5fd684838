/*
 * Runs the full-screen ad's timed close on the main looper, so the close touches the UI thread
 * whichever thread sends message 1.
 */
package com.jalvaren.sdk.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1, posted after the ad's delay, closes the dialog.
 */
final class FullScreenHandler extends Handler {
	private ImageFullScreenActivity activity;

	FullScreenHandler(final ImageFullScreenActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		// Other message codes are ignored.
		if (msg.what == 1) {
			activity.closeImageFullScreenActivity();
		}
	}
}
