package com.jalvaren.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.jalvaren.sdk.logic.AbsAdEngine;
import com.jalvaren.sdk.logic.HttpUtil;
import com.jalvaren.sdk.logic.Request;
import com.jalvaren.sdk.logic.VideoRequest;

/**
 * Loads video ads (VAST) from the ad server.
 */
public final class VideoSdk extends AbsAdEngine {

	private static VideoSdk instance;

	private VideoSdk(Context context) {
		super(context);
	}

	public static synchronized VideoSdk getInstance(Context context) {
		if (instance == null) {
			instance = new VideoSdk(context);
		}
		return instance;
	}

	public Request loadAd(VideoRequest request) {
		String expires = TextUtils.isEmpty(request.expires) ? HttpUtil.getExpires() : "expires=" + request.expires;
		return sendAdRequest(request, "/ads/video", expires, "siteid=" + request.siteid,
				"slotid=" + request.slotId, "number=" + request.number);
	}
}
