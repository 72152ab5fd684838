/*
 * Runs when the media player finishes preparing. It records the prepared video size on the layout
 * and resumes from an earlier stop position if there is one. It then starts playback, reports the
 * ad's start tracking URL and finally calls scheduleCompleteImage. All the state it touches lives
 * in the layout's fields.
 */
package com.jalvaren.sdk.view;

import android.media.MediaPlayer;

import com.jalvaren.sdk.logic.HttpUtil;
import com.jalvaren.sdk.model.video.LineTrackingInfo;
import com.jalvaren.sdk.model.video.VideoAd;

import java.util.ArrayList;

final class VideoPlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    private VideoPlayerLayout layout;

    VideoPlayerPreparedListener(VideoPlayerLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        layout.playState = 2;
        // The size comes from the player itself and can be 0 by 0, for example when the media has
        // no video track.
        layout.preparedWidth = mp.getVideoWidth();
        layout.preparedHeight = mp.getVideoHeight();

        // A non-zero stopPosition means playback was interrupted earlier, so it continues from
        // there instead of the start.
        if (layout.stopPosition != 0) {

            layout.seekVideo(layout.stopPosition);
        }

        HttpUtil.logDebug("VideoPlyaerLayout", "onPrepared Height=" + layout.preparedHeight + ",Width=" + layout.preparedWidth);

        layout.startPlayback();

        VideoAd videoAd = layout.getCurrentVideoAd();

        if (videoAd != null) {
            // Whether or not the prepared size is zero, the first lineTracking entry whose event
            // is start, ignoring case, is reported once and the loop stops. Entries with a null
            // event are skipped.
            if (layout.preparedWidth == 0 || layout.preparedHeight == 0) {

                ArrayList<LineTrackingInfo> lineTrack = videoAd.getLineTracking();
                for (int i = 0; i < lineTrack.size(); i++) {

                    LineTrackingInfo tracking = lineTrack.get(i);

                    if (tracking.getEvent() != null && tracking.getEvent().equalsIgnoreCase("start")) {
                        layout.sdk.reportImpressionEvent(tracking.getUrl());
                        break;
                    }
                }
            } else {
                ArrayList<LineTrackingInfo> lineTrack = videoAd.getLineTracking();
                for (int i = 0; i < lineTrack.size(); i++) {
                    LineTrackingInfo tracking = lineTrack.get(i);
                    if (tracking.getEvent() != null && tracking.getEvent().equalsIgnoreCase("start")) {
                        layout.sdk.reportImpressionEvent(tracking.getUrl());
                        break;
                    }
                }
            }
        }

        // Called last, after playback has started and the start event has been reported.
        layout.scheduleCompleteImage();
    }

}
