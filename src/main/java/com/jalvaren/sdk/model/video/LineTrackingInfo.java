/*
 * Pairs one event name with one URL in a serializable bean; both start null and are stored exactly
 * as set, with no validation.
 */
package com.jalvaren.sdk.model.video;

import java.io.Serializable;

public class LineTrackingInfo implements Serializable {
    private static final long serialVersionUID = 6813528042956034786L;

    private String mEvent = null;
    private String mUrl = null;

    public String getEvent() {
        return mEvent;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setEvent(String event) {
        mEvent = event;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
