/*
 * Plain holder of public references to an ad row's title, rating, description, image, icon and
 * container views; the constructor keeps nothing from its argument.
 */
package com.jalvaren.sdk.view.abs;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaren.sdk.view.StarRatingView;

public final class AdViewHolder {
    public TextView titleView;
    public StarRatingView ratingView;
    public TextView descriptionView;
    public ImageView imageView;
    public ViewGroup container;
    public ImageView icon;

    public AdViewHolder(AbsImageOfferWallActivity context) {
    }
}
