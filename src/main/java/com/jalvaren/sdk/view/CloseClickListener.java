/*
 * Finishes the given VideoPlayerActivity whenever the view it is attached to is clicked.
 */
package com.jalvaren.sdk.view;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private VideoPlayerActivity activity;

	CloseClickListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.finish();
	}
}
