/*
 * Base view for image ads. It keeps the ImageSdk instance fetched at construction and turns a
 * slot, count and type into an ImageRequest whose response callback is this view. Subclasses cap
 * the count by overriding getMaxItemCount and decide how a default drawable is shown.
 */
package com.jalvaren.sdk.view.abs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.jalvaren.sdk.ImageSdk;
import com.jalvaren.sdk.logic.ImageRequest;
import com.jalvaren.sdk.logic.Request;
import com.jalvaren.sdk.offerwall.OfferWallHelper;
import com.jalvaren.sdk.view.AbsAdView;

public abstract class AbsImageAdView extends AbsAdView {
    public static final int HORIZENTAL = 1;
    public static final int VERTICAL = 0;
    public ImageSdk imageSdk;

    public AbsImageAdView(Context context) {
        this(context, null);
    }

    public AbsImageAdView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AbsImageAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.imageSdk = ImageSdk.getInstance(context);
    }

    protected int getMaxItemCount() {
        return -1;
    }//-1 表示没有限制

    /**
     * The count is clamped into range before the request is built with the app token and site id.
     * For example, with a max of 3, a count of 0 becomes 1 and a count of 10 becomes 3. The method
     * returns what ImageSdk.loadAd returns, or null when buildInstance gives no request.
     */
    public Request loadAd(int slotId, int adCount, int adType) {
        ImageRequest request = null;

        if (adCount <= 0) {
            adCount = 1; //最小返回1个广告
        }
        int max = getMaxItemCount();
        if (max != -1 && adCount > max) {
            adCount = max;//防止app里写大于边界值
        }
        request = ImageRequest.buildInstance(OfferWallHelper.getAppToken(getContext()), OfferWallHelper.getAppSiteId(getContext()), slotId, adCount, adType, this);
        if (request != null) {
            return this.imageSdk.loadAd(request);
        }
        return null;
    }

    public abstract void setDefaultDrawable(Drawable drawable);

    /**
     * Only positive resource ids are resolved; 0 or a negative id leaves the current drawable as
     * it is.
     */
    public void setDefaultDrawable(int resID) {
        if (resID > 0) {
            setDefaultDrawable(getResources().getDrawable(resID));
        }
    }
}
