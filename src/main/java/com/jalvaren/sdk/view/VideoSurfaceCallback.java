package com.jalvaren.sdk.view;

import android.view.SurfaceHolder;

import com.jalvaren.sdk.logic.HttpUtil;
import com.jalvaren.sdk.model.video.VideoAd;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {

    private VideoPlayerLayout instance;

    VideoSurfaceCallback(VideoPlayerLayout instance) {
        this.instance = instance;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        HttpUtil.logDebug("VideoPlyaerLayout", "#################  surfaceChanged");
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        instance.surfaceHolder = holder;

        HttpUtil.logDebug("VideoPlyaerLayout", "surface create mDelayerOpenVideo " + instance.surfaceNotReady);

        // surfaceNotReady marks that opening was deferred until the surface was created.
        if (instance.surfaceNotReady) {
            VideoAd va = instance.getCurrentVideoAd();
            if (va != null) {
                instance.openVideo(va.getVideoUrl());
            }
            instance.surfaceNotReady = false;
        }

        HttpUtil.logDebug("VideoPlyaerLayout", "#################  surface created Height=" + instance.surfaceView.getHeight()
                + ",Width=" + instance.surfaceView.getWidth());

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // The holder is cleared so nothing draws to a surface that no longer exists.
        instance.surfaceHolder = null;
        HttpUtil.logDebug("VideoPlyaerLayout", "#################  surface destroyed");
    }
}
