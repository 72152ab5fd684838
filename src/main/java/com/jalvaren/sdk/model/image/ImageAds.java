/*
 * Serializable collection of image ads that inherits the raw data field from AbsAdModel and adds
 * an ad id. Null ads passed in are dropped, so the count reflects only real entries.
 */
package com.jalvaren.sdk.model.image;

import com.jalvaren.sdk.model.AbsAdModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Packaged name: com.jalvaren.sdk.model.image
 */
public class ImageAds extends AbsAdModel implements Serializable {

    private static final long serialVersionUID = 5077658071176332779L;

    public String adId;
    /**
     * Holds only non-null ImageAd entries, because addImageAd filters nulls.
     */
    private ArrayList<ImageAd> imageAds = new ArrayList<ImageAd>();

    public void addImageAd(ImageAd imageAd) {
        if (imageAd != null) {
            imageAds.add(imageAd);
        }
    }

    public int getAdCount() {
        // Counts only what addImageAd accepted.
        return imageAds.size();
    }

    public ArrayList<ImageAd> getImageAdList() {
        // Returns the backing list itself, so changes made to it change this object.
        return imageAds;
    }

}
