package com.jalvaren.sdk.view;

import com.jalvaren.sdk.logic.HttpUtil;
import com.jalvaren.sdk.model.video.VideoAd;

import java.util.TimerTask;

/**
 * Shows the end card state and stops the auto update while the video has not completed
 */
final class CompleteImageTask extends TimerTask {
	private VideoPlayerLayout layout;

	CompleteImageTask(final VideoPlayerLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		HttpUtil.logDebug("VideoPlyaerLayout", "**** autoUpdateCompleteImage run");
		// Acts only while the video has not completed. A missing current ad is treated as one
		// without an end card.
		if (!layout.completion) {
			final VideoAd videoAd = layout.getCurrentVideoAd();
			boolean containEndCard = (videoAd != null && videoAd.isEndCard());
			layout.showEndCard(containEndCard, false);
			layout.stopAutoUpdate(true);
		}
	}
}
