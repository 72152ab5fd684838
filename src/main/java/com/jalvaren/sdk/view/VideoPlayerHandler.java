/*
 * Handler that applies messages to a VideoPlayerLayout on the thread whose Looper it was created
 * with. what 0 swaps the loading bar for the empty view, what 1 resizes the video surface, and
 * other codes are ignored.
 */
package com.jalvaren.sdk.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalvaren.sdk.logic.VideoRequest;
import com.jalvaren.sdk.model.video.VideoAd;

final class VideoPlayerHandler extends Handler {
    VideoPlayerLayout layout;

    VideoPlayerHandler(VideoPlayerLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public final void handleMessage(Message msg) {
        VideoAd videoAd;
        switch (msg.what) {
            case 0:
                if (layout.loadingBar != null) {
                    layout.loadingBar.setVisibility(View.GONE);
                }
                layout.showEmptyView();

                // If the message carries a VideoRequest, tapping the empty view retries that same
                // request. Without one, the empty view gets no new click listener.
                if (msg.obj != null && (msg.obj instanceof VideoRequest) && layout.emptyView != null) {
                    final VideoRequest videoAdRequest = (VideoRequest) msg.obj;
                    layout.emptyView.setOnClickListener(new VideoRetryClickListener(this, videoAdRequest));
                }
                break;

            case 1:
                // Resizes the surface to the current ad's declared video width and height using
                // the layout's showType. Nothing happens when no ad is current.
                videoAd = layout.getCurrentVideoAd();
                if (videoAd != null) {
                    layout.changeSurfaceSize(layout.showType, videoAd.getVideoWidth(), videoAd.getVideoHeight());
                }
                break;


            default:
                break;
        }
    }
}
