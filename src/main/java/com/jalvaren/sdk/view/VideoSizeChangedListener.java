/*
 * Video size-change listener whose callback does nothing and which keeps no reference to the
 * layout.
 */
package com.jalvaren.sdk.view;

import android.media.MediaPlayer;

final class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {

    VideoSizeChangedListener(VideoPlayerLayout layout) {
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }
}
