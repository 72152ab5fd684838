/*
 * Tracks the video surface's lifecycle for a VideoPlayerLayout. The holder is stored when the
 * surface is created and cleared when it is destroyed. A video whose opening was put off until a
 * surface existed is opened here.
 */
package com.jalvaren.sdk.view;

import android.view.SurfaceHolder;

import com.jalvaren.sdk.logic.HttpUtil;
import com.jalvaren.sdk.model.video.VideoAd;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {

    private VideoPlayerLayout layout;

    VideoSurfaceCallback(VideoPlayerLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        HttpUtil.logDebug("VideoPlyaerLayout", "#################  surfaceChanged");
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        layout.surfaceHolder = holder;

        HttpUtil.logDebug("VideoPlyaerLayout", "surface create mDelayerOpenVideo " + layout.surfaceNotReady);

        // surfaceNotReady marks an open that was deferred. It is cleared even when no ad is
        // current, so a later surface creation won't try to open again.
        if (layout.surfaceNotReady) {
            VideoAd videoAd = layout.getCurrentVideoAd();
            if (videoAd != null) {
                layout.openVideo(videoAd.getVideoUrl());
            }
            layout.surfaceNotReady = false;
        }

        HttpUtil.logDebug("VideoPlyaerLayout", "#################  surface created Height=" + layout.surfaceView.getHeight()
                + ",Width=" + layout.surfaceView.getWidth());

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder means the layout no longer keeps a reference to the destroyed
        // surface.
        layout.surfaceHolder = null;
        HttpUtil.logDebug("VideoPlyaerLayout", "#################  surface destroyed");
    }
}
