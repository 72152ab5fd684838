/*
 * UI-thread task posted from the video callback's onFailure; it hides the loading row and shows
 * the empty message of the callback's activity.
 */
package com.jalvaren.sdk.view.abs;

import android.view.View;

final class VideoEmptyStateRunnable implements Runnable {
    private VideoAdResponseCallback callback;

    VideoEmptyStateRunnable(VideoAdResponseCallback videoAdResponseCallback) {
        this.callback = videoAdResponseCallback;
    }

    @Override
    public final void run() {
        this.callback.activity.hideLoading(View.GONE);
        this.callback.activity.showEmpty(View.VISIBLE);
    }
}
