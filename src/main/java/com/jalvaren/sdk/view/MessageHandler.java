/*
 * Runs VideoPlayerActivity's toast-then-close sequence. Message 0 shows a short toast with
 * getToastText() and sends message 1 through the activity's mHandler two seconds later. Message 1
 * cancels any shown toast and finishes the activity. Other codes are ignored.
 */
package com.jalvaren.sdk.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MessageHandler extends Handler {
	private VideoPlayerActivity activity;

	MessageHandler(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			this.activity.mToast = Toast.makeText(this.activity.getApplicationContext(), this.activity.getToastText(),
					Toast.LENGTH_SHORT);
			this.activity.mToast.show();
			Message finishMessage = new Message();
			finishMessage.what = 1;
			this.activity.mHandler.sendMessageDelayed(finishMessage, 2000L);
			break;
		case 1:
			if (this.activity.mToast != null)
				this.activity.mToast.cancel();
			this.activity.finish();
			break;
		}

	}
}
