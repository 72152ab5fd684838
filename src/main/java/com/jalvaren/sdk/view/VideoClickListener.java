/*
 * Click handler for the video player. It acts only while the layout's autoUpdateEnabled is set and
 * an ad is current. It then reports the click-tracking URL, opens the click-through URL in the
 * offer wall and notifies the layout of the click.
 */
package com.jalvaren.sdk.view;

import android.view.View;

import com.jalvaren.sdk.model.video.VideoAd;
import com.jalvaren.sdk.offerwall.OfferWallHelper;

final class VideoClickListener implements View.OnClickListener {

    private VideoPlayerLayout layout;

    VideoClickListener(VideoPlayerLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        VideoAd ad = layout.getCurrentVideoAd();
        if (layout.autoUpdateEnabled && ad != null) {
            layout.sdk.reportImpressionEvent(ad.getVideoClickTrackingUrl());
            OfferWallHelper.showOfferWall(layout.getContext(), layout, ad.getVideoClickThroughUrl());
            layout.notifyAdClick();
        }
    }
}
