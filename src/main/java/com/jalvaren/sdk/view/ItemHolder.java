/*
 * Holds one list row's views for reuse: a root and two items, each with an image and a
 * description.
 */
package com.jalvaren.sdk.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemHolder {
    ImageView firstImage;
    ImageView secondImage;
    TextView firstDesc;
    TextView secondDesc;
    ViewGroup firstItem;
    ViewGroup secondItem;
    ViewGroup root;

    ItemHolder(VideoOfferWallActivity activity) {}
}
