/*
 * UI-thread task that applies an image ad result. The loading row is hidden in every case. A
 * non-empty list replaces the activity's ads and refreshes the adapter, while a null or empty list
 * shows the empty message instead.
 */
package com.jalvaren.sdk.view.abs;

import android.view.View;

import com.jalvaren.sdk.model.image.ImageAd;

import java.util.ArrayList;

final class ImageAdsUpdateRunnable implements Runnable {
    private final ArrayList<ImageAd> ads;
    private AbsImageOfferWallActivity activity;

    ImageAdsUpdateRunnable(AbsImageOfferWallActivity offerWallActivity, ArrayList<ImageAd> imageAds) {
        this.activity = offerWallActivity;
        this.ads = imageAds;
    }

    @Override
    public final void run() {
        this.activity.hideLoading(View.GONE);
        if (this.ads != null && this.ads.size() > 0) {
            // The list is cleared and refilled rather than appended to, so a second response does
            // not duplicate rows.
            this.activity.getImageAds().clear();
            this.activity.getImageAds().addAll(this.ads);
            this.activity.adapter.notifyDataSetChanged();
            return;
        }
        this.activity.showEmpty(View.VISIBLE);
    }
}
