/*
 * Collects the data for one video ad: identifiers, title and description, creative and media
 * details, click values, duration and skip values, an end-card flag and a score, plus three
 * growing lists of impression, icon and tracking entries. The scalar fields follow a plain get/set
 * pattern, but the three list setters append instead of replacing, so a caller builds an ad by
 * adding entries one call at a time. Readers receive the same list objects the ad holds. Values
 * are stored as given, with no validation, copying or synchronization.
 */
package com.jalvaren.sdk.model.video;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoAd implements Serializable {
    /**
     * This must stay unchanged for previously serialized VideoAd objects to deserialize, and
     * because the lists are serialized with their elements, each element must be serializable too.
     */
    private static final long serialVersionUID = -8998711700676235966L;

    /**
     * The lists hold ImpressionInfo, LineIconInfo and LineTrackingInfo respectively.
     */
    private ArrayList<ImpressionInfo> mImpression = new ArrayList<ImpressionInfo>();
    /**
     * The lists are created at construction and no method replaces them, so the list getters never
     * return null and the append setters need no null check.
     */
    private ArrayList<LineIconInfo> mLineIcon = new ArrayList<LineIconInfo>();
    private ArrayList<LineTrackingInfo> mLineTracking = new ArrayList<LineTrackingInfo>();

    private String mAdId = null;
    /**
     * Sequence numbers default to 0, and the class does not distinguish an unset sequence from an
     * explicit 0.
     */
    private int mAdSequence = 0;
    private String mAdSystemVersion = null;
    private String mAdSystemName = null;
    private String mAdTitle = null;
    private String mDescription = null;
    private String mCreativeId = null;
    private String mCreativeApiFramework = null;
    private String mCreativeAdID = null;
    private int mCreativeSequence = 0;
    /**
     * This flag is stored apart from mSkipOffset, and nothing in this class links the two, so a
     * reader that needs both must fetch each one.
     */
    private boolean mOffsetPercentType = false;
    private int mSkipOffset = 0;
    /**
     * Duration and skip offset are plain ints with no unit conversion or range check, and 0 is
     * both the default and a storable value.
     */
    private int mDuration = 0;
    private String mVideoId = null;
    private String mVideoApiFramework = null;
    private String mVideoType = null;
    private String mVideoDelivery = null;
    private int mVideoHeight = 0;
    private int mVideoWidth = 0;
    private String mVideoUrl = null;
    private String mVideoClickThroughId = null;
    private String mVideoClickThroughUrl = null;
    private String mVideoClickTrackingId = null;
    private String mVideoClickTrackingUrl = null;
    private String mVideoCustomClickId = null;
    private String mVideoCustomClickUrl = null;
    /**
     * The end-card flag and score default to false and 0.0f, and setAppScore stores any float
     * unchanged, including negative or NaN values.
     */
    private boolean mEndCard = false;
    private float mAppScore = 0.0f;

    public String getAdId() {
        return mAdId;
    }

    public int getAdSequence() {
        return mAdSequence;
    }

    public String getAdSystemName() {
        return mAdSystemName;
    }

    public String getAdSystemVersion() {
        return mAdSystemVersion;
    }

    public String getAdTitle() {
        return mAdTitle;
    }

    public float getAppScore() {
        return mAppScore;
    }

    public String getCreativeAdID() {
        return mCreativeAdID;
    }

    public String getCreativeApiFramework() {
        return mCreativeApiFramework;
    }

    public String getCreativeId() {
        return mCreativeId;
    }

    public int getCreativeSequence() {
        return mCreativeSequence;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getDuration() {
        return mDuration;
    }

    /**
     * This returns the live list, not a copy, so adding or removing through the result changes
     * this ad for every later caller.
     */
    public ArrayList<ImpressionInfo> getImpression() {
        return mImpression;
    }

    public ArrayList<LineIconInfo> getLineIcon() {
        return mLineIcon;
    }

    public ArrayList<LineTrackingInfo> getLineTracking() {
        return mLineTracking;
    }

    public int getSkipOffset() {
        return mSkipOffset;
    }

    public String getVideoApiFramework() {
        return mVideoApiFramework;
    }

    public String getVideoClickThroughId() {
        return mVideoClickThroughId;
    }

    public String getVideoClickThroughUrl() {
        return mVideoClickThroughUrl;
    }

    public String getVideoClickTrackingId() {
        return mVideoClickTrackingId;
    }

    public String getVideoClickTrackingUrl() {
        return mVideoClickTrackingUrl;
    }

    public String getVideoCustomClickId() {
        return mVideoCustomClickId;
    }

    public String getVideoCustomClickUrl() {
        return mVideoCustomClickUrl;
    }

    public String getVideoDelivery() {
        return mVideoDelivery;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getVideoType() {
        return mVideoType;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public boolean isEndCard() {
        return mEndCard;
    }

    public boolean isOffsetPercentType() {
        return mOffsetPercentType;
    }

    /**
     * Like every scalar setter here, this assigns directly with no null or empty check, so a later
     * get returns exactly what was passed.
     */
    public void setAdId(String adId) {
        mAdId = adId;
    }

    public void setAdSequence(int adSequence) {
        mAdSequence = adSequence;
    }

    public void setAdSystemName(String adSystemName) {
        mAdSystemName = adSystemName;
    }

    public void setAdSystemVersion(String adSystemVersion) {
        mAdSystemVersion = adSystemVersion;
    }

    public void setAdTitle(String adTitle) {
        mAdTitle = adTitle;
    }

    public void setAppScore(float appScore) {
        mAppScore = appScore;
    }

    public void setCreativeAdID(String creativeAdID) {
        mCreativeAdID = creativeAdID;
    }

    public void setCreativeApiFramework(String creativeApiFramework) {
        mCreativeApiFramework = creativeApiFramework;
    }

    public void setCreativeId(String creativeId) {
        mCreativeId = creativeId;
    }

    public void setCreativeSequence(int creativeSequence) {
        mCreativeSequence = creativeSequence;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setEndCard(boolean isEndCard) {
        mEndCard = isEndCard;
    }

    /**
     * Despite the set prefix, this appends rather than replaces: two calls with the same object
     * leave getImpression().size() at 2, and a null argument is added as an element, so iterating
     * code must tolerate null entries.
     */
    public void setImpression(ImpressionInfo info) {
        mImpression.add(info);
    }

    /**
     * This appends in the same way as setImpression, and icons keep insertion order, so index 0 is
     * the first icon added.
     */
    public void setLineIcon(LineIconInfo info) {
        mLineIcon.add(info);
    }

    /**
     * This appends one tracking entry, and several entries may share an event name, since no
     * lookup or replacement by event is done.
     */
    public void setLineTracking(LineTrackingInfo info) {
        mLineTracking.add(info);
    }

    public void setOffsetPercentType(boolean offsetPercentType) {
        mOffsetPercentType = offsetPercentType;
    }

    public void setSkipOffset(int skipOffset) {
        mSkipOffset = skipOffset;
    }

    public void setVideoApiFramework(String videoApiFramework) {
        mVideoApiFramework = videoApiFramework;
    }

    public void setVideoClickThroughId(String videoClickThroughId) {
        mVideoClickThroughId = videoClickThroughId;
    }

    public void setVideoClickThroughUrl(String videoClickThroughUrl) {
        mVideoClickThroughUrl = videoClickThroughUrl;
    }

    public void setVideoClickTrackingId(String videoClickTrackingId) {
        mVideoClickTrackingId = videoClickTrackingId;
    }

    public void setVideoClickTrackingUrl(String videoClickTrackingUrl) {
        mVideoClickTrackingUrl = videoClickTrackingUrl;
    }

    public void setVideoCustomClickId(String videoCustomClickId) {
        mVideoCustomClickId = videoCustomClickId;
    }

    public void setVideoCustomClickUrl(String videoCustomClickUrl) {
        mVideoCustomClickUrl = videoCustomClickUrl;
    }

    public void setVideoDelivery(String videoDelivery) {
        mVideoDelivery = videoDelivery;
    }

    public void setVideoHeight(int videoHeight) {
        mVideoHeight = videoHeight;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public void setVideoType(String videoType) {
        mVideoType = videoType;
    }

    /**
     * The video URL is stored as plain text, and nothing here checks that it is well formed.
     */
    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    public void setVideoWidth(int videoWidth) {
        mVideoWidth = videoWidth;
    }
}
