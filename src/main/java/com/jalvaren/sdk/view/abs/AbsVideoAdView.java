/*
 * Base view for video ads. It keeps a VideoSdk obtained with the application context and loads a
 * slot by filling a VideoRequest with the video token and site id, using this view as the response
 * callback.
 */
package com.jalvaren.sdk.view.abs;

import android.content.Context;
import android.util.AttributeSet;

import com.jalvaren.sdk.VideoSdk;
import com.jalvaren.sdk.logic.Request;
import com.jalvaren.sdk.logic.VideoRequest;
import com.jalvaren.sdk.offerwall.OfferWallHelper;
import com.jalvaren.sdk.view.AbsAdView;

public abstract class AbsVideoAdView extends AbsAdView {
    private VideoSdk videoSdk;

    public AbsVideoAdView(Context context) {
        this(context, null);
    }

    public AbsVideoAdView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AbsVideoAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The SDK is given the application context, not the view's own context.
        this.videoSdk = VideoSdk.getInstance(context.getApplicationContext());
    }

    /**
     * Returns what VideoSdk.loadAd returns for the request. Unlike the image view, it has no count
     * or type to clamp.
     */
    public Request loadAd(int slotId) {
        VideoRequest request = new VideoRequest();
        request.token = OfferWallHelper.getVideoToken(getContext());
        request.slotId = slotId;
        request.siteid = OfferWallHelper.getVideoSiteId(getContext());
        request.responseCallback = this;

        if (request != null) {
            return this.videoSdk.loadAd(request);
        }
        return null;
    }
}
