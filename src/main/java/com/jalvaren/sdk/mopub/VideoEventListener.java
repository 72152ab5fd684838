package com.jalvaren.sdk.mopub;

/**
 * Receives the ad dialog's events. JalvarenV4VCAd always passes true to onAdCompleted.
 */
public interface VideoEventListener {
	public void onAdSuccess();

	public void onAdUnavailable(int code);

	public void onAdCompleted(boolean reward);

	public void onAdClose();

	public void onAdClicked();

	public void onAdStart();

	public void onAdEnd();
}
