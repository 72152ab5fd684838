/*
 * Callback for video ad requests. A non-empty VideoAds result is stored on the activity and a
 * notify task is posted; any other outcome posts the empty-state task.
 */
package com.jalvaren.sdk.view.abs;

import com.jalvaren.sdk.IAdResponseCallback;
import com.jalvaren.sdk.logic.Request;
import com.jalvaren.sdk.logic.Response;
import com.jalvaren.sdk.model.video.VideoAds;

final class VideoAdResponseCallback implements IAdResponseCallback {
    AbsVideoOfferWallActivity activity;

    VideoAdResponseCallback(AbsVideoOfferWallActivity offerWallActivity) {
        activity = offerWallActivity;
    }

    @Override
    public final void onFailure(Request request, int errorCode, String reason) {
        activity.runOnUiThread(new VideoEmptyStateRunnable(this));
    }

    @Override
    public final void onSuccess(Request request, Response response) {
        // Any other outcome goes to onFailure with code -2 and no reason: a null response, another
        // model type, or a null or empty ad list. For example, an ad list of size 0 ends with the
        // empty message shown.
        if (response != null && response.model != null && (response.model instanceof VideoAds)) {
            VideoAds videoAds = (VideoAds) response.model;
            if (videoAds.getVideoAd() != null && videoAds.getVideoAd().size() > 0) {
                // Stored before the task is posted, so the notify task and the adapter read the
                // new list.
                activity.videoAds = videoAds;
                activity.runOnUiThread(new VideoAdsNotifyRunnable(this));
                return;
            }
        }
        onFailure(request, -2, null);
    }
}
