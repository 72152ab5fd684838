/*
 * Shows a full-screen image ad in a Dialog, with the image centered and a close button at the top
 * left. setRequestParams checks the slot and the app credentials, sends an ImageRequest through
 * ImageSdk, and starts FullScreenCacheLoader on a new thread if a cached ad file exists; otherwise
 * it marks the request failed. registerData and showAdWithDefaultDelay go through showAd, which
 * loads the first ad's image at screen size and posts handler message 1 after the chosen delay.
 * show opens the dialog only when the request has not failed and the cache file exists. Dismissing
 * the dialog notifies the ad listener.
 */
package com.jalvaren.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalvaren.sdk.IAdResponseCallback;
import com.jalvaren.sdk.ImageSdk;
import com.jalvaren.sdk.OnAppcoachAdListener;
import com.jalvaren.sdk.logic.HttpUtil;
import com.jalvaren.sdk.logic.ImageRequest;
import com.jalvaren.sdk.model.image.ImageAd;
import com.jalvaren.sdk.model.image.ImageAds;
import com.jalvaren.sdk.offerwall.ImageCallback;
import com.jalvaren.sdk.offerwall.ImageLoader;
import com.jalvaren.sdk.offerwall.OfferWallHelper;
import com.jalvaren.sdk.offerwall.StoragePaths;

import java.io.File;

/**
 * A full screen image ad shown in a dialog.
 */
public class ImageFullScreenActivity extends Dialog implements DialogInterface.OnDismissListener {
	private ViewGroup rootLayout;

	ImageView imageView;
	/**
	 * registered is set by registerData. requestFailed is reset by each setRequestParams call and
	 * checked by show.
	 */
	boolean registered, requestFailed;

	private int slotId, format;

	/**
	 * This value is static, so it is shared by every dialog: setRequestParams with 5000 makes
	 * later default delays 5000 in all instances.
	 */
	static long defaultDelay = 3000;

	private static long noDelay = -1; // no delay

	/**
	 * When set, showAd uses defaultDelay whatever delay it is given.
	 */
	private boolean useDefaultDelay = false;

	/**
	 * The delay that setRequestParams was given; -1 stays with this dialog.
	 */
	private long requestDelay;

	OnAppcoachAdListener adListener;

	Handler handler = new FullScreenHandler(this);

	private IAdResponseCallback responseCallback = new FullScreenAdCallback(this);

	/**
	 * Gets notified if the image loader has fetched the image
	 * @see ImageCallback
	 */
	private ImageCallback imageLoadListener = new FullScreenImageCallback(this);

	ImageAd ad;

	public ImageFullScreenActivity(final Context context) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
	}

	public ImageFullScreenActivity(final Context context, final int theme) {
		super(context, theme);
	}

	final void showAd(final ImageAds ads, final long delayMillis) {
		
		final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		
		if (ads.getImageAdList() != null && ads.getImageAdList().size() > 0) {
			ad = ads.getImageAdList().get(0);

			final ImageLoader loader = ImageLoader.getInstance(getContext());
			loader.load(ad.imageUrl, metrics.widthPixels, metrics.heightPixels, imageLoadListener);
		}

		// Delay choice, for example: after setRequestParams(..., 0), registerData(ads, 5000) still
		// posts after defaultDelay. Without the flag, -1 posts nothing and any other value posts
		// after that many milliseconds.
		if (useDefaultDelay) {
			handler.sendEmptyMessageDelayed(1, defaultDelay);
		} else if (delayMillis != noDelay) {
			handler.sendEmptyMessageDelayed(1, delayMillis);
		}
	}

	static void showAdWithDefaultDelay(final ImageFullScreenActivity activity, final ImageAds ads) {
		// A request made with -1 gives no message at all; otherwise the shared defaultDelay is
		// used.
		activity.showAd(ads, activity.requestDelay == noDelay ? noDelay : defaultDelay);
	}

	/**
	 * Writes the content to a temp file, then renames it to the cache file
	 */
	static void saveCache(final ImageFullScreenActivity activity, final String content) {
		// Writing under the temp name first keeps a half-written file from appearing under the
		// cache name that hasCachedAd checks. The delete removes the temp file only if the rename
		// left it in place.
		final File file = new File(StoragePaths.getImageDir(), "fullscreen.temp");
		HttpUtil.writeFile(file.getAbsolutePath(), content);
		file.renameTo(new File(StoragePaths.getImageDir(), "fullscreen.cache"));
		file.delete();
	}

	static void markRequestFailed(final ImageFullScreenActivity activity, final boolean failed) {
		activity.requestFailed = true;
	}

	private static boolean hasCachedAd() {
		final String cachePath = StoragePaths.getImageDir();
		return new File(cachePath, "fullscreen.cache").exists();
	}

	public void closeImageFullScreenActivity() {
		handler.removeMessages(1);
		dismiss();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		
		// The window feature is requested before setContentView, which Android requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		final int imageWidth = OfferWallHelper.dpToPx(getContext(), 38);
		final int padding = OfferWallHelper.dpToPx(getContext(), 5);

		final FrameLayout fullScreenLayout = new FrameLayout(getContext());

		FrameLayout.LayoutParams fullScreenLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		imageView = new ImageView(getContext());
		// CENTER draws the image at its own size, without scaling it to the screen.
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		fullScreenLayout.addView(imageView, fullScreenLp);

		final ImageView closeButton = new ImageView(getContext());
		closeButton.setPadding(padding, padding, padding, padding);
		final Drawable drawable = OfferWallHelper.createStateDrawableFromAssets(getContext(), "close_nomarl.png", "close_press.png");
		closeButton.setImageDrawable(drawable);
		closeButton.setOnClickListener(new FullScreenCloseListener(this));
		final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imageWidth, imageWidth);
		lp.setMargins(padding, padding, 0, 0);
		fullScreenLayout.addView(closeButton, lp);

		fullScreenLayout.setOnClickListener(new FullScreenClickListener(this, fullScreenLayout));
		rootLayout = fullScreenLayout;
		setContentView(rootLayout);

		// Every dismissal, including closeImageFullScreenActivity, reaches onDismiss and reports
		// onAdClose(null).
		setOnDismissListener(this);
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {

		if (null != adListener) {
			adListener.onAdClose(null);
		}

	}

	/**
	 * Registers the ads with the default delay
	 */
	public ImageFullScreenActivity registerData(final ImageAds ads) {
		return registerData(ads, defaultDelay);
	}

	/**
	 * Registers the ads with the given delay
	 */
	public ImageFullScreenActivity registerData(final ImageAds ads, final long delayMillis) {
		showAd(ads, delayMillis);
		registered = true;
		return ImageFullScreenActivity.this;
	}

	public void setOnAppocachsAdListener(final OnAppcoachAdListener listener) {
		this.adListener = listener;
	}

	/**
	 * Requests an ad for the slot with the default delay
	 */
	public ImageFullScreenActivity setRequestParams(final int slotId, final int format) {
		return setRequestParams(slotId, format, defaultDelay);
	}

	/**
	 * Requests an ad for the slot
	 * @param delayMillis delay to show the ad, -1 for no delay, other values <= 0 use the default delay
	 */
	public ImageFullScreenActivity setRequestParams(final int slotId, final int format, final long delayMillis) {
		// Only negative ids throw. A slotId of 0 passes this check and is marked failed below,
		// without an exception.
		if (slotId < 0) {
			throw new IllegalArgumentException("slotId must > 0");
		}

		requestFailed = false;

		this.slotId = slotId;

		this.format = format;

		// Zero or negative values other than -1 select the default delay. A positive value
		// replaces the shared defaultDelay; -1 is kept for this dialog alone.
		requestDelay = delayMillis;
		if (delayMillis <= 0 && delayMillis != noDelay) {
			useDefaultDelay = true;
		} else {
			useDefaultDelay = false;
			if (delayMillis != noDelay) {
				defaultDelay = delayMillis;
			}
		}

		final String clientToken = OfferWallHelper.getAppToken(getContext());
		final String siteId = OfferWallHelper.getAppSiteId(getContext());
		// With an empty token or site id, no request is sent and show will not open the dialog.
		if (this.slotId <= 0 || TextUtils.isEmpty(clientToken) || TextUtils.isEmpty(siteId)) {
			requestFailed = true;
			return this;
		}

		final ImageRequest request = ImageRequest.buildInstance(clientToken, siteId, this.slotId, 1,
				this.format, responseCallback);
		// The network request goes out whether or not a cached ad exists.
		ImageSdk.getInstance(getContext()).loadAd(request);

		if (hasCachedAd()) {
			new Thread(new FullScreenCacheLoader(this)).start();
		} else {
			requestFailed = true;
			return this;
		}

		return ImageFullScreenActivity.this;
	}

	@Override
	public void show() {
		// The cache file must exist at the moment of showing, not only when the request was made.
		if (requestFailed || !hasCachedAd()) {
			return;
		}

		super.show();
	}
}
