package com.jalvaren.sdk.view.abs;

/**
 * Runs on the UI thread to swap loading for the empty message.
 */
final class VideoEmptyStateRunnable implements Runnable {
    private VideoAdResponseCallback callback;

    VideoEmptyStateRunnable(VideoAdResponseCallback videoAdResponseCallback) {
        this.callback = videoAdResponseCallback;
    }

    @Override
    public final void run() {
        this.callback.activity.hideLoading(8);
        this.callback.activity.showEmpty(0);
    }
}
