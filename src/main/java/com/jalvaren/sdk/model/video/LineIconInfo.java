/*
 * Holds one icon entry of a video ad as a mutable, serializable bean: the icon's pixel size and
 * position, a resource URL with its type strings, and its click-through and click-tracking values.
 * Every setter only assigns its argument, and every getter returns that value unchanged, so
 * nothing here validates, parses or derives any value.
 */
package com.jalvaren.sdk.model.video;

import java.io.Serializable;

public class LineIconInfo implements Serializable {
    /**
     * This value is fixed so that serialized instances stay readable, and changing it makes
     * previously serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -1370340446661006458L;
    /**
     * Width and height default to 0, so an icon whose size was never set reads the same as one
     * explicitly set to 0 by 0.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * The positions are plain ints with no range check, and negative values are stored as given.
     */
    private int mXPosition = 0;
    private int mYPosition = 0;
    private String mProgram = null;
    /**
     * The offset is kept as raw text and is never parsed into a number or time in this class, so
     * callers must interpret its format themselves.
     */
    private String mOffset = null;
    private String mResourceType = null;
    private String mResourceCreativeType = null;
    private String mResourceUrl = null;
    private String mClickThroughUrl = null;
    private String mClickTrackingId = null;
    private String mClickTrackingUrl = null;

    public String getClickThroughUrl() {
        return mClickThroughUrl;
    }

    public String getClickTrackingId() {
        return mClickTrackingId;
    }

    public String getClickTrackingUrl() {
        return mClickTrackingUrl;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getOffset() {
        return mOffset;
    }

    public String getProgram() {
        return mProgram;
    }

    public String getResourceCreativeType() {
        return mResourceCreativeType;
    }

    public String getResourceType() {
        return mResourceType;
    }

    public String getResourceUrl() {
        return mResourceUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getXPosition() {
        return mXPosition;
    }

    public int getYPosition() {
        return mYPosition;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        mClickThroughUrl = clickThroughUrl;
    }

    public void setClickTrackingId(String clickTrackingId) {
        mClickTrackingId = clickTrackingId;
    }

    public void setClickTrackingUrl(String clickTrackingUrl) {
        mClickTrackingUrl = clickTrackingUrl;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setOffset(String offset) {
        mOffset = offset;
    }

    public void setProgram(String program) {
        mProgram = program;
    }

    public void setResourceCreativeType(String resourceCreativeType) {
        mResourceCreativeType = resourceCreativeType;
    }

    public void setResourceType(String resourceType) {
        mResourceType = resourceType;
    }

    public void setResourceUrl(String resourceUrl) {
        mResourceUrl = resourceUrl;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setXPosition(int position) {
        mXPosition = position;
    }

    public void setYPosition(int position) {
        mYPosition = position;
    }
}
