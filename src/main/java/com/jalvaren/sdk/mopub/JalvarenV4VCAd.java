/*
 * Wraps a VideoPlayerLayout in a full-screen dialog that loads one video ad and relays the
 * layout's ad events to a VideoEventListener. Autoplay is turned off, so playback waits for an
 * explicit playVideo call. The caller can start it after onAdSuccess arrives or videoCanPlay
 * returns true. The close button dismisses the dialog. So does a load failure, and any dismissal
 * of the shown dialog ends in onDismiss, which reports onAdClose. The layout's own close event is
 * relayed as well.
 */
package com.jalvaren.sdk.mopub;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalvaren.sdk.OnAppcoachAdListener;
import com.jalvaren.sdk.offerwall.OfferWallHelper;
import com.jalvaren.sdk.view.AbsAdView;
import com.jalvaren.sdk.view.VideoPlayerLayout;

public class JalvarenV4VCAd extends Dialog implements DialogInterface.OnDismissListener{
	private VideoPlayerLayout mPlayerLayout;
	VideoEventListener mEventListener;
	/**
	 * Set true by onAdLoaded and false by onAdFailure; videoCanPlay reads it.
	 */
	private boolean mAdLoaded;
	private OnAppcoachAdListener mAdListener = new OnAppcoachAdListener() {

		@Override
		public void onAdLoaded(AbsAdView view) {
			mAdLoaded = true;
			if (mEventListener != null) {
				mEventListener.onAdSuccess();
			}
		}

		@Override
		public void onAdFailure(AbsAdView view, int errorCode) {
			mAdLoaded = false;
			if (mEventListener != null) {
				mEventListener.onAdUnavailable(errorCode);
			}
			// A failed load also dismisses the dialog; if it was showing, onDismiss then reports
			// onAdClose after onAdUnavailable.
			dismiss();
		}

		@Override
		public void onAdCompleted(AbsAdView view) {
			if (mEventListener != null) {
				mEventListener.onAdCompleted(true);
			}
		}

		@Override
		public void onAdClose(AbsAdView view) {
			if (mEventListener != null) {
				mEventListener.onAdClose();
			}
		}

		@Override
		public void onAdClick(AbsAdView view) {
			if (mEventListener != null) {
				mEventListener.onAdClicked();
			}
		}
	};

	public JalvarenV4VCAd(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setOnDismissListener(this);
		mPlayerLayout = new VideoPlayerLayout(context);
		mPlayerLayout.setOnAppcoachAdListener(mAdListener);
		mPlayerLayout.setAutoPlayVideo(false);
		mPlayerLayout.loadFullValue(true, false);
		ImageView closeButton = new ImageView(getContext());
		// The close button is a 32 dp square, while its 30 margins below are raw pixels.
		int width = OfferWallHelper.dpToPx(getContext(), 32.0F);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.leftMargin = 30;
		params.topMargin = 30;
		closeButton.setId(32);
		closeButton.setBackgroundDrawable(OfferWallHelper.createStateDrawableFromAssets(getContext(),
				"close_nomarl.png", "close_press.png"));
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		mPlayerLayout.addView(closeButton, params);
		setContentView(mPlayerLayout);
	}
	
	public void loadAd(int slotId) {
		mPlayerLayout.loadAd(slotId, VideoPlayerLayout.SHOW_VIDEO_FULL);
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (mEventListener != null) {
			mEventListener.onAdClose();
		}
	}
	
	public void playVideo() {
		mPlayerLayout.playVideo();
	}

	public void setVideoEventListener(VideoEventListener listener) {
		mEventListener = listener;
	}

	/**
	 * mPlayerLayout is set in the constructor, so the result follows mAdLoaded: true from
	 * onAdLoaded until any later onAdFailure.
	 */
	public boolean videoCanPlay() {
		return mPlayerLayout != null && mAdLoaded;
	}
}
