package com.jalvaren.sdk.view;

import com.jalvaren.sdk.IAdResponseCallback;
import com.jalvaren.sdk.logic.Request;
import com.jalvaren.sdk.logic.Response;
import com.jalvaren.sdk.model.image.ImageAds;

/**
 * Caches a reply that holds ads, for the next time; no ads, or a failure, marks the request failed.
 */
final class FullScreenAdCallback implements IAdResponseCallback {
	private ImageFullScreenActivity activity;

	FullScreenAdCallback(final ImageFullScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(final Request request, final Response response) {
		// Nothing is shown now; only a reply with at least one ad is saved, so an empty reply
		// leaves the earlier cache in place.
		if (response != null && response.model instanceof ImageAds && ((ImageAds) response.model).getAdCount() > 0) {
			ImageFullScreenActivity.saveCache(activity, response.model.originalData);
		} else {
			ImageFullScreenActivity.markRequestFailed(activity, true);
		}
	}

	@Override
	public final void onFailure(final Request request, final int errorCode, final String url) {
		ImageFullScreenActivity.markRequestFailed(activity, true);
	}
}
