package com.jalvaren.sdk.view;

import android.view.View;

import com.jalvaren.sdk.model.video.VideoAd;
import com.jalvaren.sdk.offerwall.OfferWallHelper;

/**
 * Handles a tap on the video by reporting the click, opening the click-through page and notifying
 * the layout.
 */
final class VideoClickListener implements View.OnClickListener {

    private VideoPlayerLayout instance;

    VideoClickListener(VideoPlayerLayout instance) {
        this.instance = instance;
    }

    @Override
    public final void onClick(View v) {
        VideoAd ad = instance.getCurrentVideoAd();
        // A tap does nothing unless autoUpdateEnabled is set and a current ad exists.
        if (instance.autoUpdateEnabled && ad != null) {
            instance.sdk.reportImpressionEvent(ad.getVideoClickTrackingUrl());
            OfferWallHelper.showOfferWall(instance.getContext(), instance, ad.getVideoClickThroughUrl());
            instance.notifyAdClick();
        }
    }
}
