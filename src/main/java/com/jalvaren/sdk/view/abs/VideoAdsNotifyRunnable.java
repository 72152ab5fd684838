/*
 * UI-thread task that hides the loading row and tells the video adapter its data changed, after
 * the callback has stored a new videoAds.
 */
package com.jalvaren.sdk.view.abs;

import android.view.View;

final class VideoAdsNotifyRunnable implements Runnable {
    private VideoAdResponseCallback callback;

    VideoAdsNotifyRunnable(VideoAdResponseCallback videoAdResponseCallback) {
        this.callback = videoAdResponseCallback;
    }

    @Override
    public final void run() {
        this.callback.activity.hideLoading(View.GONE);//去掉loading
        this.callback.activity.adapter.notifyDataSetChanged();//绑定数据
    }
}
