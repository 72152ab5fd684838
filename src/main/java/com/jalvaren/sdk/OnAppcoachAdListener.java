package com.jalvaren.sdk;

import com.jalvaren.sdk.view.AbsAdView;

/**
 * Events of an ad view, for the host app.
 */
public interface OnAppcoachAdListener {

	public void onAdLoaded(AbsAdView view);

	public void onAdFailure(AbsAdView view, int errorCode);

	public void onAdCompleted(AbsAdView view);

	public void onAdClose(AbsAdView view);

	/**
	 * view is null when the tap came from the full-screen dialog.
	 */
	public void onAdClick(AbsAdView view);
}
