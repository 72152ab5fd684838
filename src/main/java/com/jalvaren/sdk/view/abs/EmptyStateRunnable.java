/*
 * UI-thread task posted when an image ad request fails; it hides the activity's loading row and
 * shows its empty message.
 */
package com.jalvaren.sdk.view.abs;

import android.view.View;

final class EmptyStateRunnable implements Runnable {
    private AbsImageOfferWallActivity activity;

    EmptyStateRunnable(AbsImageOfferWallActivity offerWallActivity) {
        this.activity = offerWallActivity;
    }

    @Override
    public final void run() {
        this.activity.hideLoading(View.GONE);
        this.activity.showEmpty(View.VISIBLE);
    }
}
