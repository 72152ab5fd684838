/*
 * List adapter that reads rows straight from the image activity's imageAds and hands row views to
 * its getItemView. Item ids are positions, and the single view type comes from the activity's
 * static methods.
 */
package com.jalvaren.sdk.view.abs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class ImageOfferWallAdapter extends BaseAdapter {
    private AbsImageOfferWallActivity activity;

    ImageOfferWallAdapter(AbsImageOfferWallActivity offerWallActivity) {
        this.activity = offerWallActivity;
    }

    @Override
    public final int getCount() {
        return this.activity.getAdCount();
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.getImageAds().get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        return AbsImageOfferWallActivity.getItemViewType();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return this.activity.getItemView(convertView, position);
    }

    @Override
    public final int getViewTypeCount() {
        return AbsImageOfferWallActivity.getViewTypeCount();
    }
}
