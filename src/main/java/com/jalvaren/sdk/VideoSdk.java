package com.jalvaren.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.jalvaren.sdk.logic.AbsAdEngine;
import com.jalvaren.sdk.logic.HttpUtil;
import com.jalvaren.sdk.logic.Request;
import com.jalvaren.sdk.logic.VideoRequest;
import com.jalvaren.sdk.logic.vast.VastParser;

/**
 * Loads video ads (VAST) from the ad server.
 */
public final class VideoSdk extends AbsAdEngine {

	private static VideoSdk instance;

	private VideoSdk(Context context) {
		super(context);
	}

	/**
	 * Only the first caller's context is used; later calls get the same engine whatever context
	 * they pass.
	 */
	public static synchronized VideoSdk getInstance(Context context) {
		if (instance == null) {
			instance = new VideoSdk(context);
		}
		return instance;
	}

	public Request loadAd(VideoRequest request) {
		// A request that carries its own expires sends it as expires=<value>; an empty one takes
		// HttpUtil's.
		String expires = TextUtils.isEmpty(request.expires) ? HttpUtil.getExpires() : "expires=" + request.expires;
		return sendAdRequest(request, "/ads/video", expires, "siteid=" + request.siteid,
				"slotid=" + request.slotId, "number=" + request.number);
	}

	/**
	 * A request refused as expired (401) is sent again with the expires that the server's time in
	 * the refusal gives, unless that is the one just sent.
	 */
	@Override
	protected boolean resend(Request request, int statusCode, String message) {
		VideoRequest video = (VideoRequest) request;
		// Only a 401 is tried again, and only when its message yields a server time.
		String expires = statusCode == 401 ? new VastParser().parseServerTimeXml(message) : null;
		// Stopping when the parsed expires equals the one just sent keeps repeated refusals from
		// resending without end.
		if (expires == null || expires.equals(video.expires)) {
			return false;
		}
		// The same request object is sent again, so its callback hears the outcome of the resend.
		video.expires = expires;
		loadAd(video);
		return true;
	}
}
