/*
 * Image-load callback bound to one ImageView and one URL. A bitmap is applied only when its URL
 * equals the bound URL, so results for any other URL are ignored. The activity argument is not
 * kept.
 */
package com.jalvaren.sdk.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalvaren.sdk.offerwall.ImageCallback;
import com.jalvaren.sdk.view.abs.AbsImageOfferWallActivity;

final class ImageViewBinder implements ImageCallback {

    private ImageView imageView;
    private String url;

    public ImageViewBinder(AbsImageOfferWallActivity activity, String url, ImageView imageView) {
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public final void onImageLoaded(String url, Bitmap bitmap) {
        if(this.url.equals(url)) {
            imageView.setImageBitmap(bitmap);
        }

    }
}
