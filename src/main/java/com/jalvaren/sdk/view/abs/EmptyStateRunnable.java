package com.jalvaren.sdk.view.abs;

/**
 * Posted on failure: hides loading and shows the empty text.
 */
final class EmptyStateRunnable implements Runnable {
    private AbsImageOfferWallActivity activity;

    EmptyStateRunnable(AbsImageOfferWallActivity offerWallActivity) {
        this.activity = offerWallActivity;
    }

    @Override
    public final void run() {
        this.activity.hideLoading(8);
        this.activity.showEmpty(0);
    }
}
