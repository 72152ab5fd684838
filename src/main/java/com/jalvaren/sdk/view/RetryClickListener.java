/*
 * Retries video playback when the error empty view is clicked: it hides that view, then calls
 * playVideo on the ErrorListener's layout.
 */
package com.jalvaren.sdk.view;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	private ErrorListener errorListener;

	RetryClickListener(final ErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	@Override
	public final void onClick(final View v) {
		errorListener.layout.emptyView.setVisibility(View.GONE);
		errorListener.layout.playVideo();
	}
}
