/*
 * Holds the result of a video ad response: an ordered list of VideoAd entries plus an error flag
 * and message. It also defines string constants that match element names of the VAST video ad XML
 * format. The list grows through setVideoAd, which appends, and getVideoAd returns that same live
 * list. The error flag and message are set separately, and neither setter changes the other.
 */
package com.jalvaren.sdk.model.video;

import com.jalvaren.sdk.model.AbsAdModel;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoAds extends AbsAdModel implements Serializable {
    /**
     * XML element names are case-sensitive, so these values must keep their exact spelling, for
     * example InLine with a capital L.
     */
    public static final String VAST = "VAST";
    public static final String ERROR = "Error";
    public static final String AD = "Ad";
    public static final String IMPRESSION = "Impression";
    public static final String IN_LINE = "InLine";
    public static final String WRAPPER = "Wrapper";

    public static final String AD_SYSTEM = "AdSystem";
    public static final String AD_TITLE = "AdTitle";
    public static final String AD_DESCRIPTION = "Description";

    public static final String CREATIVE = "Creative";
    public static final String LINEAR = "Linear";
    public static final String DURATION = "Duration";
    public static final String MEDIA_FILE = "MediaFile";
    public static final String VIDEO_CLICKS = "VideoClicks";
    public static final String VIDEO_CLICK_THROUGH = "ClickThrough";
    public static final String VIDEO_CLICK_TRACKING = "ClickTracking";
    public static final String VIDEO_CUSTOM_CLICK = "CustomClick";

    public static final String AD_EXTENSIONS = "Extensions";
    public static final String AD_ENDCARD = "EndCard";
    public static final String AD_APPSCORE = "AppScore";

    public static final String ICON = "Icon";
    public static final String ICON_CLICKS = "IconClicks";
    public static final String ICON_CLICK_THROUGH = "IconClickThrough";
    public static final String ICON_CLICK_TRACKING = "IconClickTracking";
    public static final String ICON_STATIC_RESOURCE = "StaticResource";
    public static final String ICON_HTML_RESOURCE = "HTMLResource";
    public static final String ICON_IFRAME_RESOURCE = "IFrameResource";

    public static final String TRACKING = "Tracking";

    private static final long serialVersionUID = -7684547717971814217L;

    private ArrayList<VideoAd> mVideoAd = new ArrayList<VideoAd>();
    /**
     * The flag defaults to false with a null message, and an errored result can still hold entries
     * in mVideoAd, since nothing here clears the list.
     */
    private boolean mAdError = false;
    private String mAdErrorMessage = null;

    public String getAdErrorMessage() {
        return mAdErrorMessage;
    }

    public ArrayList<VideoAd> getVideoAd() {
        return mVideoAd;
    }

    public boolean isAdError() {
        return mAdError;
    }

    public void setAdError(boolean adError) {
        mAdError = adError;
    }

    public void setAdErrorMessage(String errorMessage) {
        mAdErrorMessage = errorMessage;
    }

    /**
     * This appends one ad, so the order of calls is the order getVideoAd returns, and duplicates
     * or null are kept.
     */
    public void setVideoAd(VideoAd videoAd) {
        mVideoAd.add(videoAd);
    }
}
