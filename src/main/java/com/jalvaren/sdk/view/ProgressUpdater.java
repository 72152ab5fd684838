package com.jalvaren.sdk.view;

import android.view.View;

final class ProgressUpdater implements Runnable {
	private VideoPlayerLayout layout;

	ProgressUpdater(VideoPlayerLayout layout) {
		this.layout = layout;
	}

	/**
	 * Counts down once per second, showing "NS" while the count is zero or above. It then hides
	 * the label and stops reposting. Starting from 5, it shows 4 down to 0.
	 */
	public final void run() {
		this.layout.count--;
		if (this.layout.count >= 0) {
			this.layout.timeLabel.setText(this.layout.count + "S");
			this.layout.timeLabel.setVisibility(View.VISIBLE);
			this.layout.progressHandler.postDelayed(this, 1000L);
			return;
		} else {
			this.layout.timeLabel.setVisibility(View.GONE);
		}
	}
}
