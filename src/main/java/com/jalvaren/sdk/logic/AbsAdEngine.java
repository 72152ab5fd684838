package com.jalvaren.sdk.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalvaren.sdk.offerwall.OfferWallHelper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Sends the SDK's requests and hands their results to request.responseCallback on the main thread.
 */
public abstract class AbsAdEngine implements RequestListener {

	protected final Context context;
	/**
	 * Results are posted to the main thread whatever thread they arrive on.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	protected AbsAdEngine(Context context) {
		// The engine lives in a static singleton, so it keeps the application context rather than
		// an Activity it would outlive.
		this.context = context.getApplicationContext();
	}

	/**
	 * Sends a GET to path on the ad server: the given items, then expires, device id and user agent
	 * (each when present), then the sign of all of them made with the request's token, which is not
	 * sent.
	 */
	protected final Request sendAdRequest(Request request, String path, String expires, String... params) {
		ArrayList<String> data = new ArrayList<String>(Arrays.asList(params));
		data.add(expires);
		String deviceId = HttpUtil.getDeviceIdParam(context);
		if (deviceId != null) {
			data.add(deviceId);
		}
		String userAgent = HttpUtil.getUserAgentParam();
		if (userAgent != null) {
			data.add(userAgent);
		}
		// The sign covers every item added so far and is appended last, so it is not part of what
		// it signs; the token is used only here.
		data.add(HttpUtil.getSign(HttpUtil.joinParams(data), request.token));
		request.data = data;
		request.method = 2;
		request.url = OfferWallHelper.getServerUrl(context) + path;
		// Results come back to this engine first, which moves them to the main thread before the
		// caller's callback hears them.
		request.listener = this;
		HttpUtil.getInstance().sendRequest(context, request);
		return request;
	}

	/**
	 * Hits a tracking url; its answer is not read.
	 */
	public final void reportImpressionEvent(String url) {
		// No listener or callback is set and nothing is parsed, so the answer goes nowhere.
		Request request = new Request() {
			@Override
			protected Response parseResponse(String responseData) {
				return null;
			}
		};
		request.url = url;
		request.method = 2;
		HttpUtil.getInstance().sendRequest(context, request);
	}

	@Override
	public final void onSuccess(Request request, Response response) {
		handler.post(new SuccessCallback(this, request, response));
	}

	@Override
	public final void onFailure(Request request, int errorCode, String message) {
		handler.post(new FailureCallback(this, request, errorCode, message));
	}

	final void onHttpRequestSuccess(Request request, Response response) {
		if (request.responseCallback != null) {
			request.responseCallback.onSuccess(request, response);
		}
	}

	final void onHttpRequestFailure(Request request, int statusCode, String message) {
		// A resent request reports through its own outcome, so this failure is not passed on.
		if (resend(request, statusCode, message)) {
			return;
		}
		if (request.responseCallback != null) {
			request.responseCallback.onFailure(request, statusCode, message);
		}
	}

	/**
	 * Whether the failed request was sent again instead of being reported; an engine that can
	 * recover from a failure says so here.
	 */
	protected boolean resend(Request request, int statusCode, String message) {
		return false;
	}
}
