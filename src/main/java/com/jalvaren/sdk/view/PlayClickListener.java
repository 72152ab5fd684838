package com.jalvaren.sdk.view;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
	private VideoPlayerLayout layout;

	PlayClickListener(VideoPlayerLayout layout) {
		this.layout = layout;
	}

	public final void onClick(View v) {
		boolean started = this.layout.playVideo();
		// The play icon is hidden only when playVideo reports success, so a failed
		// start leaves it tappable.
		if (started)
			this.layout.playIcon.setVisibility(View.GONE);
	}
}
