/*
 * Base frame for ad views that get request results through IAdResponseCallback. It queues them,
 * 100 ms later, on an AdViewHandler bound to the main looper, so handling runs on the UI thread.
 * Subclasses supply registerData and report taps to the optional listener through notifyAdClick.
 */
package com.jalvaren.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalvaren.sdk.IAdResponseCallback;
import com.jalvaren.sdk.OnAppcoachAdListener;
import com.jalvaren.sdk.logic.Request;
import com.jalvaren.sdk.logic.Response;
import com.jalvaren.sdk.model.AbsAdModel;

public abstract class AbsAdView extends FrameLayout implements IAdResponseCallback {
	private Handler handler = new AdViewHandler(this, Looper.getMainLooper());
	protected OnAppcoachAdListener listener;

	public AbsAdView(Context context) {
		super(context);
	}

	public AbsAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbsAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnAppcoachAdListener(OnAppcoachAdListener listener) {
		this.listener = listener;
	}

	protected abstract void registerData(AbsAdModel ad);

	@Override
	public void onFailure(Request request, int code, String errMsg) {
		Message msg = handler.obtainMessage();
		// Failure is message 1 with the code in arg1; errMsg is not forwarded.
		msg.what = 1;
		msg.arg1 = code;
		handler.sendMessageDelayed(msg, 100L);
	}

	@Override
	public void onSuccess(Request request, Response response) {
		// Success is message 0 carrying the Response in obj.
		Message msg = handler.obtainMessage(0);
		msg.obj = response;
		handler.sendMessageDelayed(msg, 100L);
	}

	protected final void notifyAdClick() {
		if (listener != null) {
			listener.onAdClick(this);
		}
	}
}
