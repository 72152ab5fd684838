package com.jalvaren.sdk.model.video;

import java.io.Serializable;

/**
 * One Impression of an ad: its id and the url to hit when the ad is shown.
 */
public class ImpressionInfo implements Serializable {
    /**
     * Fixed serial version keeps serialized instances readable.
     */
    private static final long serialVersionUID = 2740617358216403715L;

    /**
     * Both stay null until set, so getUrl returns null for an impression without a url.
     */
    private String mId = null;
    private String mUrl = null;

    public String getUrl() {
        return mUrl;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
