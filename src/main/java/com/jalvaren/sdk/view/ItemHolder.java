package com.jalvaren.sdk.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one offer-wall item's child views. The constructor does not store the activity.
 */
final class ItemHolder {
    ImageView iconView;
    ImageView coverView;
    TextView titleView;
    TextView subtitleView;
    ViewGroup leftContainer;
    ViewGroup rightContainer;
    ViewGroup footerContainer;

    ItemHolder(VideoOfferWallActivity activity) {}
}
