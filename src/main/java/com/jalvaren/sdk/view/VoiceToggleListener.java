/*
 * Forwards every click on the attached view to the layout's setMute method.
 */
package com.jalvaren.sdk.view;

import android.view.View;

final class VoiceToggleListener implements View.OnClickListener {
	private VideoPlayerLayout layout;

	VoiceToggleListener(VideoPlayerLayout layout) {
		this.layout = layout;
	}

	public final void onClick(View v) {
		this.layout.setMute();
	}
}
