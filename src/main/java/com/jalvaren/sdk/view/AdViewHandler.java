/*
 * Hands ad-load results to an AbsAdView on the looper given at construction. Message 0 carries a
 * Response, and message 1 reports a failure whose error code travels in arg1.
 */
package com.jalvaren.sdk.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalvaren.sdk.logic.Response;

final class AdViewHandler extends Handler {
	private AbsAdView adView;

	AdViewHandler(AbsAdView adView ,Looper loop) {
		super(loop);
		this.adView = adView;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:
				if(msg.obj == null || msg.obj instanceof Response == false) {
					return;
				}
				Response response = (Response)msg.obj;
				if(response != null) {
					// The model is registered before onAdLoaded fires, so the listener already
					// sees the view holding the new data.
					adView.registerData(response.model);
				}
				if(adView.listener != null) {
					adView.listener.onAdLoaded(adView);
				}
				break;
			case 1:
				if(adView.listener != null) {
					adView.listener.onAdFailure(adView, msg.arg1);
				}
				break;
			default:
				break;
		}

	}
}
