/*
 * Starts video playback for a tapped list item, but only when DeviceInfo reports a network
 * connection; otherwise it shows a short toast and does nothing else.
 */
package com.jalvaren.sdk.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jalvaren.sdk.logic.HttpUtil;
import com.jalvaren.sdk.offerwall.DeviceInfo;
import com.jalvaren.sdk.offerwall.OfferWallHelper;

/**
 * Opens VideoPlayerActivity at the tapped item's index and passes the activity's videoAds in the
 * intent.
 */
final class ItemClickListener implements View.OnClickListener {
	private VideoOfferWallActivity activity;
	private int index;

	public ItemClickListener(VideoOfferWallActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void onClick(View v) {
		boolean isNetworkConnected = DeviceInfo.isNetworkConnected(this.activity);
		if (!isNetworkConnected) {
			// The toast text comes from a string resource; an id of 0 keeps the English fallback.
			int id = OfferWallHelper.getResourceId(this.activity, "string", "network_unavailable_text");
			String text = "Check your network";
			if (id != 0) {
				text = this.activity.getResources().getString(id);
			}
			Toast.makeText(this.activity, text, Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = new Intent(this.activity, VideoPlayerActivity.class);
		intent.putExtra("index", this.index);
		intent.putExtra("videoAds", this.activity.videoAds);
		this.activity.startActivity(intent);

		// After startActivity it only logs the number of video ads passed, or a note when the list
		// or videoAds itself is null.
		if (this.activity.videoAds != null) {
			String tag = "vedio ads is empty";
			if (this.activity.videoAds.getVideoAd() != null)
				tag = String.valueOf(this.activity.videoAds.getVideoAd().size());
			HttpUtil.logDebug("Tag", "jump to play activity " + tag);
		} else {
			HttpUtil.logDebug("Tag", "jump to play activity " + String.valueOf(this.activity.videoAds));
		}
	}
}
