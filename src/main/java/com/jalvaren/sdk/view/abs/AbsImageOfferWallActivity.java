/*
 * Offer-wall screen that lists image ads in an AbsListView. onCreate requests ads for the "slotId"
 * intent extra with this activity as the callback. onSuccess and onFailure post runnables to the
 * UI thread, which either fill imageAds and refresh the adapter or show the empty state. The
 * adapter reads the same imageAds list through getAdCount and getImageAds, and a tap opens the ad
 * at that position. onDestroy cancels the icon load of each held ad.
 */
package com.jalvaren.sdk.view.abs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.jalvaren.sdk.IAdResponseCallback;
import com.jalvaren.sdk.ImageSdk;
import com.jalvaren.sdk.logic.ImageRequest;
import com.jalvaren.sdk.logic.Request;
import com.jalvaren.sdk.logic.Response;
import com.jalvaren.sdk.model.image.ImageAd;
import com.jalvaren.sdk.model.image.ImageAds;
import com.jalvaren.sdk.offerwall.ImageLoader;
import com.jalvaren.sdk.offerwall.OfferWallHelper;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AbsImageOfferWallActivity extends AbsOfferWallActivity implements AdapterView.OnItemClickListener, IAdResponseCallback {

    /**
     * The adapter and ImageAdsUpdateRunnable share this list, so change it on the UI thread and
     * follow each change with notifyDataSetChanged.
     */
    ArrayList<ImageAd> imageAds = new ArrayList<ImageAd>();
    BaseAdapter adapter = new ImageOfferWallAdapter(this);

    /**
     * Static so the adapter can call it through the class; with one view type, any recycled row
     * can be reused for any position.
     */
    protected static int getViewTypeCount() {
        return 1;
    }

    protected static int getItemViewType() {
        return 0;
    }

    protected abstract View getItemView(View convertView, int position);

    /**
     * Null ads and ads without a click URL are ignored. The wall is shown through the loading
     * layout, and an impression is reported only when a tracking URL is present.
     */
    public final void openAd(ImageAd imageAdItem) {
        if (imageAdItem == null || TextUtils.isEmpty(imageAdItem.clickUrl)) {
            return;
        }
        OfferWallHelper.showOfferWall(this, this.loadingLayout, imageAdItem.clickUrl);
        if (!TextUtils.isEmpty(imageAdItem.trackingUrl)) {
            ImageSdk.getInstance(this).reportImpressionEvent(imageAdItem.trackingUrl);
        }
    }

    /**
     * The list gets the adapter and click handling only when createContentView returned an
     * AbsListView; any other view is left unwired.
     */
    @Override
    protected final void setupViews() {
        AbsListView listView;
        if (this.contentView != null && (this.contentView instanceof AbsListView)) {
            listView = (AbsListView) this.contentView;
            listView.setOnItemClickListener(this);
            listView.setAdapter(this.adapter);
        }
    }

    protected final ArrayList<ImageAd> getImageAds() {
        return this.imageAds;
    }

    protected final int getAdCount() {
        return this.imageAds.size();
    }

    /**
     * super.onCreate builds the layout and already runs setupViews, so contentView exists here.
     * Without a "slotId" extra nothing is requested, and the loading row stays visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        String token = OfferWallHelper.getAppToken(this);
        String siteId = OfferWallHelper.getAppSiteId(this);
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("slotId")) {
            ImageRequest request = ImageRequest.buildInstance(token, siteId, getIntent().getExtras().getInt("slotId"), 24, 1, this);
            ImageSdk.getInstance(this).loadAd(request);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels each ad's icon load by its URL, then empties the list the adapter reads.
        Iterator<ImageAd> i = this.imageAds.iterator();
        while (i.hasNext()) {
            ImageLoader.getInstance(this).cancel(i.next().iconUrl);
        }
        this.imageAds.clear();
    }

    @Override
    public void onFailure(Request request, int errorCode, String reason) {
        runOnUiThread(new EmptyStateRunnable(this));
    }

    /**
     * position indexes imageAds directly, matching the adapter's getItem.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        openAd(this.imageAds.get(position));
    }

    /**
     * Only an ImageAds model is applied. A null response or any other model is dropped and leaves
     * the loading row showing.
     */
    @Override
    public void onSuccess(Request request, Response response) {
        if (response != null && (response.model != null) && (response.model instanceof ImageAds)) {
            ArrayList<ImageAd> ads = ((ImageAds) response.model).getImageAdList();
            runOnUiThread(new ImageAdsUpdateRunnable(this, ads));
        }
    }
}
