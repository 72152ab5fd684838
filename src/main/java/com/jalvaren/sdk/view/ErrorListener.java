/*
 * Handles MediaPlayer errors for a VideoPlayerLayout by setting its play state to -1. For the
 * unknown, server-died and progressive-playback codes it shows the image ad card, or, without a
 * card, an empty view whose click retries playback, and then releases the player.
 */
package com.jalvaren.sdk.view;

import android.media.MediaPlayer;
import android.view.View;

import com.jalvaren.sdk.logic.HttpUtil;

final class ErrorListener implements MediaPlayer.OnErrorListener {
	VideoPlayerLayout layout;

	ErrorListener(final VideoPlayerLayout layout) {
		this.layout = layout;
	}

	@Override
	public final boolean onError(final MediaPlayer mp, final int what, final int extra) {
		layout.playState = -1;

		HttpUtil.logDebug("VideoPlyaerLayout", "onError, error code " + what + "---extra " + extra);
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:// 1, UNKNOW
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED: // 100, SERVER ERROR
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK: // 200, non-valid for
																			// progressive playback
			if (layout.imageAdCardView != null) {
				layout.imageAdCardView.setVisibility(View.VISIBLE);
			} else {
				layout.showEmptyView();
				layout.emptyView.setOnClickListener(new RetryClickListener(this));
			}
			layout.releasePlayer();
			break;
		// Other error codes only change the play state and log; the player is kept.
		default:
			break;
		}

		// The error is always reported as handled
		return true;
	}
}
