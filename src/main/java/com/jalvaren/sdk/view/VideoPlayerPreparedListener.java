package com.jalvaren.sdk.view;

import android.media.MediaPlayer;

import com.jalvaren.sdk.logic.HttpUtil;
import com.jalvaren.sdk.model.video.LineTrackingInfo;
import com.jalvaren.sdk.model.video.VideoAd;

import java.util.ArrayList;

/**
 * Runs once the player is ready: records the video size, restores the saved position and reports
 * the start event.
 */
final class VideoPlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    private VideoPlayerLayout instance;

    VideoPlayerPreparedListener(VideoPlayerLayout instance) {
        this.instance = instance;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // State 2 marks the player as prepared.
        instance.playState = 2;
        instance.w = mp.getVideoWidth();
        instance.h = mp.getVideoHeight();

        // A non-zero stopPosition means playback was interrupted earlier, so it continues from
        // there instead of the start.
        if (instance.stopPosition != 0) {

            instance.seekVideo(instance.stopPosition);
        }

        HttpUtil.logDebug("VideoPlyaerLayout", "onPrepared Height=" + instance.h + ",Width=" + instance.w);

        instance.startPlayback();

        VideoAd va = instance.getCurrentVideoAd();

        if (va != null) {
            // Both branches report the same start event; only the first entry whose event is
            // "start", in any case, is reported.
            if (instance.w == 0 || instance.h == 0) {

                ArrayList<LineTrackingInfo> lineTrack = va.getLineTracking();
                for (int i = 0; i < lineTrack.size(); i++) {

                    LineTrackingInfo lti = lineTrack.get(i);

                    if (lti.getEvent() != null && lti.getEvent().equalsIgnoreCase("start")) {
                        instance.sdk.reportImpressionEvent(lti.getUrl());
                        break;
                    }
                }
            } else {
                ArrayList<LineTrackingInfo> lineTrack = va.getLineTracking();
                for (int i = 0; i < lineTrack.size(); i++) {
                    LineTrackingInfo lti = lineTrack.get(i);
                    if (lti.getEvent() != null && lti.getEvent().equalsIgnoreCase("start")) {
                        instance.sdk.reportImpressionEvent(lti.getUrl());
                        break;
                    }
                }
            }
        }

        // Runs whether or not a current ad was found.
        instance.scheduleCompleteImage();
    }

}
