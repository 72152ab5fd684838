/*
 * Adapter over the video activity's videoAds list. It hands row views, view types and the type
 * count to overridable activity methods, so subclasses can add row types.
 */
package com.jalvaren.sdk.view.abs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class VideoOfferWallAdapter extends BaseAdapter {
    private AbsVideoOfferWallActivity activity;

    VideoOfferWallAdapter(AbsVideoOfferWallActivity offerWallActivity) {
        this.activity = offerWallActivity;
    }

    @Override
    public final int getCount() {
        return this.activity.getVideoAdCount();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null while no result is stored; getCount is 0 then, so the list does not
        // normally ask for items.
        if (this.activity.videoAds == null || this.activity.videoAds.getVideoAd() == null) {
            return null;
        }
        return this.activity.videoAds.getVideoAd().get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Each type returned here must be below getViewTypeCount, as ListView requires.
        return this.activity.getItemViewType(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return this.activity.getItemView(convertView, position);
    }

    @Override
    public final int getViewTypeCount() {
        return this.activity.getViewTypeCount();
    }
}
