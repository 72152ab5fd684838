/*
 * Retry action for the empty view. It releases the current player, hides the empty view, shows the
 * loading bar and asks the SDK to load the same request again.
 */
package com.jalvaren.sdk.view;

import android.view.View;

import com.jalvaren.sdk.logic.VideoRequest;

final class VideoRetryClickListener implements View.OnClickListener {
    private VideoPlayerHandler handler;
    private final VideoRequest request;

    VideoRetryClickListener(VideoPlayerHandler handler, VideoRequest request) {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public final void onClick(View v) {
        handler.layout.releasePlayer();
        handler.layout.emptyView.setVisibility(View.GONE);
        handler.layout.loadingBar.setVisibility(View.VISIBLE);
        handler.layout.sdk.loadAd(request);
    }
}
