/*
 * Singleton engine for image ads. loadAd turns an ImageRequest into a signed GET to /ads/image
 * through sendAdRequest, and the result reaches request.responseCallback on the main thread.
 */
package com.jalvaren.sdk;

import android.content.Context;

import com.jalvaren.sdk.logic.AbsAdEngine;
import com.jalvaren.sdk.logic.HttpUtil;
import com.jalvaren.sdk.logic.ImageRequest;
import com.jalvaren.sdk.logic.Request;

/**
 * Loads image ads from the ad server.
 */
public final class ImageSdk extends AbsAdEngine {

	private static ImageSdk instance;

	private ImageSdk(Context context) {
		super(context);
	}

	/**
	 * The first caller's context creates the instance, so contexts passed on later calls are
	 * ignored.
	 */
	public static synchronized ImageSdk getInstance(Context context) {
		if (instance == null) {
			instance = new ImageSdk(context);
		}
		return instance;
	}

	public Request loadAd(ImageRequest request) {
		// Failures are reported as they are and never resent, because resend is not overridden
		// here.
		return sendAdRequest(request, "/ads/image", HttpUtil.getExpires(), "siteid=" + request.siteid,
				"slotid=" + request.slotId, "number=" + request.number, "type=" + request.type);
	}
}
