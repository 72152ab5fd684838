/*
 * Offer-wall screen listing video ads. setupViews attaches the adapter and, when a "slotId" extra
 * is present, requests ads with a VideoAdResponseCallback. That callback stores the result in
 * videoAds and posts UI updates, and the adapter reads videoAds through getVideoAdCount and
 * getItem.
 */
package com.jalvaren.sdk.view.abs;

import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.jalvaren.sdk.IAdResponseCallback;
import com.jalvaren.sdk.VideoSdk;
import com.jalvaren.sdk.logic.VideoRequest;
import com.jalvaren.sdk.model.video.VideoAds;
import com.jalvaren.sdk.offerwall.OfferWallHelper;

public abstract class AbsVideoOfferWallActivity extends AbsOfferWallActivity {
    /**
     * Written by VideoAdResponseCallback only when a response holds at least one ad; null until
     * then.
     */
    public VideoAds videoAds;
    BaseAdapter adapter = new VideoOfferWallAdapter(this);
    private IAdResponseCallback responseCallback = new VideoAdResponseCallback(this);

    protected int getViewTypeCount() {
        return 1;
    }

    protected int getItemViewType(int position) {
        return 0;
    }

    protected abstract View getItemView(View view, int position);

    /**
     * Runs from the base onCreate after setContentView, so the request goes out once the list and
     * title bar exist. No ads are requested when the content view is not an AbsListView or the
     * intent has no slotId extra.
     */
    @Override
    protected final void setupViews() {
        if (this.contentView != null && (this.contentView instanceof AbsListView)) {
            ((AbsListView) this.contentView).setAdapter(this.adapter);
            this.titleBar.setBackgroundColor(Color.rgb(24, 29, 30));

            String token = OfferWallHelper.getVideoToken(this);
            String siteId = OfferWallHelper.getVideoSiteId(this);
            if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("slotId")) {
                int slotId = getIntent().getExtras().getInt("slotId");
                VideoSdk.getInstance(this).loadAd(VideoRequest.buildInstance(token, siteId, slotId, 21, responseCallback));
            }
        }
    }

    /**
     * A missing result or a missing list counts as zero rows, so the adapter can be queried before
     * loading finishes.
     */
    protected int getVideoAdCount() {
        if (this.videoAds != null && this.videoAds.getVideoAd() != null) {
            return this.videoAds.getVideoAd().size();
        }
        return 0;


    }
}
