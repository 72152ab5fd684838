/*
 * Handles the end of video playback for a VideoPlayerLayout. It notifies the layout's listener,
 * reports the ad's "complete" tracking URL, schedules the complete image and sets up the end card,
 * then releases the player. In full screen with auto jump it also starts a three-second countdown
 * on the time label and has the card show after that delay.
 */
package com.jalvaren.sdk.view;

import android.media.MediaPlayer;
import android.view.View;

import com.jalvaren.sdk.logic.HttpUtil;
import com.jalvaren.sdk.model.video.LineTrackingInfo;
import com.jalvaren.sdk.model.video.VideoAd;

import java.util.ArrayList;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	private VideoPlayerLayout layout;

	CompletionListener(final VideoPlayerLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onCompletion(final MediaPlayer mp) {
		if (layout.listener != null) {
			layout.listener.onAdCompleted(layout);
		}

		final VideoAd videoAd = layout.getCurrentVideoAd();
		if (videoAd != null) {
			final ArrayList<LineTrackingInfo> tracks = videoAd.getLineTracking();
			// Only the first entry whose event equals "complete", ignoring case, is reported, and
			// the break stops any later duplicates from being reported; entries with a null event
			// are skipped.
			for (int i = 0; i < tracks.size(); i++) {
				if (tracks.get(i).getEvent() != null && tracks.get(i).getEvent().equalsIgnoreCase("complete")) {
					layout.sdk.reportImpressionEvent(tracks.get(i).getUrl());
					HttpUtil.logDebug("VideoPlyaerLayout", "onCompletion i=" + i + ",tracks.size()=" + tracks.size());
					break;
				}
			}

			layout.scheduleCompleteImage();
			// With an end card, adEnded picks the look: play icon shown with the info rows hidden,
			// or the info rows shown. In both cases the card itself becomes visible.
			if (videoAd.isEndCard()) {
				if (layout.adEnded) {
					layout.playIcon.setVisibility(View.VISIBLE);
					layout.imageAdCardView.hideInfo();
				} else {
					layout.imageAdCardView.showInfo();
				}
				layout.imageAdCardView.setVisibility(View.VISIBLE);
			}
		}

		layout.playState = 5;
		HttpUtil.logDebug("VideoPlyaerLayout", "onCompletion");
		layout.releasePlayer();
		HttpUtil.logDebug("VideoPlyaerLayout", "**** onCompletion fullScreen=" + layout.fullScreen + ",autoJump=" + layout.autoJump);
		// The countdown starts at 3: the label reads "3S", progressRunnable is posted after 1000
		// ms, and count is set to 3 for it.
		if (layout.fullScreen && layout.autoJump) {
			layout.timeLabel.setText("3S");
			layout.timeLabel.setVisibility(View.VISIBLE);
			layout.progressHandler.postDelayed(layout.progressRunnable, 1000);
			layout.count = 3;
			layout.imageAdCardView.showAfterDelay(3);
		}
	}
}
