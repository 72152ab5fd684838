/*
 * Shows the layout's loading bar when the media player reports that buffering has started and
 * hides it when buffering ends. Other info codes are ignored, and returning true marks every info
 * event as handled.
 */
package com.jalvaren.sdk.view;

import android.media.MediaPlayer;
import android.view.View;

final class VideoInfoListener implements MediaPlayer.OnInfoListener {

    private VideoPlayerLayout layout;

    VideoInfoListener(VideoPlayerLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                layout.loadingBar.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                layout.loadingBar.setVisibility(View.GONE);
                break;
        }
        return true;
    }
}
