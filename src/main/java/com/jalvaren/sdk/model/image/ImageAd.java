/*
 * Serializable holder for one image ad; all fields are public and are set directly without any
 * checks. ImageAds collects instances of it.
 */
package com.jalvaren.sdk.model.image;

import java.io.Serializable;

public class ImageAd implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable while the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 6092705320390580828L;

    public int slotid;
    public String name;
    public String packageName;
    public float rating;
    public int actionType;
    public String description;
    public float price;
    public String imageUrl;    //图片地址
    public String perform;
    public int width;        //图片宽度
    public int height;         //图片高度
    public String iconUrl;
    public String clickUrl;
    public String trackingUrl;
    public String impTrackingUrl;
}
