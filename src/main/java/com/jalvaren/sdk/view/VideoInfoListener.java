package com.jalvaren.sdk.view;

import android.media.MediaPlayer;
import android.view.View;

final class VideoInfoListener implements MediaPlayer.OnInfoListener {

    private VideoPlayerLayout instance;

    VideoInfoListener(VideoPlayerLayout instance) {
        this.instance = instance;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                instance.loadingBar.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                instance.loadingBar.setVisibility(View.GONE);
                break;
        }
        // Returning true marks every info event as handled, including those the switch ignores.
        return true;
    }
}
