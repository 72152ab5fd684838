/*
 * Banner ad view that pages through image ads in an AutoFlingView, with a PageIndicatorView along
 * the bottom. registerData hands the ad list to updateAds, which rebuilds one FIT_XY image view
 * per ad, tags each with its ad, starts its image load and reports its impression. It then
 * schedules the next page change 2.5 seconds later as handler message 1. A single ad is given a
 * second page showing the same ad, while the indicator still counts one. Detaching from the window
 * removes the pending page message.
 */
package com.jalvaren.sdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalvaren.sdk.model.AbsAdModel;
import com.jalvaren.sdk.model.image.ImageAd;
import com.jalvaren.sdk.model.image.ImageAds;
import com.jalvaren.sdk.offerwall.ImageCallback;
import com.jalvaren.sdk.offerwall.ImageLoader;
import com.jalvaren.sdk.view.abs.AbsImageAdView;

import java.util.ArrayList;

public class ImageAdBannerView extends AbsImageAdView {

	/**
	 * Receives message 1 for the next page; scheduleNextPage and cancelScheduledPage both work on
	 * that message only.
	 */
	private Handler handler = new BannerAutoScrollHandler(this);
	/**
	 * Placeholder set on image views until their image arrives; while null, new pages start empty.
	 */
	private Drawable defaultDrawable;
	private OnPageChangedListener pageChangedListener = new BannerPageListener(this);
	private ImageCallback imageLoadListener = new BannerImageCallback(this);
	private View.OnClickListener clickListener = new BannerClickListener(this);

	PageIndicatorView indicator;

	/**
	 * Pages through the ad images
	 */
	AutoFlingView flingView;

	public ImageAdBannerView(final Context context) {
		this(context, null);
	}

	public ImageAdBannerView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		flingView = new AutoFlingView(getContext());
		final FrameLayout.LayoutParams flingViewLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		flingView.setOnScreenChangedListener(pageChangedListener);
		addView(flingView, flingViewLp);

		indicator = new PageIndicatorView(getContext());
		final FrameLayout.LayoutParams indicatorLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		indicatorLp.gravity = Gravity.BOTTOM;
		addView(indicator, indicatorLp);
	}

	/**
	 * Creates the image view for one ad
	 */
	private ImageView createImageView(final ImageAd adItem) {
		final ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setTag(adItem);
		imageView.setOnClickListener(clickListener);

		if (null != defaultDrawable) {
			imageView.setImageDrawable(defaultDrawable);
		}

		// Load image
		final ImageLoader loader = ImageLoader.getInstance(getContext());
		// The size passed is the banner's current size, which is 0 by 0 before the view has been
		// laid out.
		loader.load(adItem.imageUrl, getWidth(), getHeight(), imageLoadListener);

		// The second page of a single ad is the same ad, so only its first page reports it.
		if (!TextUtils.isEmpty(adItem.trackingUrl) && flingView.findViewWithTag(adItem) == null) {
			imageSdk.reportImpressionEvent(adItem.trackingUrl);
		}

		return imageView;
	}

	/**
	 * A null or empty list returns early, so the pages already shown stay in place.
	 */
	private synchronized void updateAds(final ArrayList<ImageAd> adItems) {
		if (adItems == null || adItems.size() == 0) {
			return;
		}

		flingView.removeAllViews();
		// The count is taken before the single-ad duplicate is added, so one ad gives two pages
		// but an indicator count of 1.
		final int count = adItems.size();
		for (final ImageAd adItem : adItems) {
			final ImageView iv = createImageView(adItem);

			final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			flingView.addView(iv, lp);
		}
		if (adItems.size() == 1) {
			final ImageView iv = createImageView(adItems.get(0));

			final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			flingView.addView(iv, lp);
		}
		scheduleNextPage();

		indicator.setCount(count);
	}

	/**
	 * Start displaying next item after 2.5 seconds
	 */
	final void scheduleNextPage() {
		final int delay = 2500;
		// Nothing is scheduled while there are no pages. Removing first keeps repeated calls from
		// stacking more than one pending message.
		if (flingView.getChildCount() > 0) {
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, delay);
		}
	}

	/**
	 * Cancel next item
	 */
	final void cancelScheduledPage() {
		handler.removeMessages(1);
	}

	@Override
	protected final int getMaxItemCount() {
		return 5;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Cancel next item
		cancelScheduledPage();
	}

	@Override
	public void registerData(final AbsAdModel adInfo) {
		if (adInfo == null || !(adInfo instanceof ImageAds)) {
			return;
		}

		final ImageAds ads = (ImageAds) adInfo;
		// Anything other than a non-empty ImageAds list is ignored and leaves the current pages.
		if (ads.getImageAdList() != null && ads.getImageAdList().size() > 0) {

			updateAds(ads.getImageAdList());
		}
	}

	@Override
	public void setDefaultDrawable(Drawable drawable) {
		this.defaultDrawable = drawable;
		// Only pages whose image has not loaded yet get the new placeholder, so loaded images are
		// kept. The cast holds because updateAds adds only ImageViews.
		if (flingView != null && flingView.getChildCount() > 0) {
			final int count = flingView.getChildCount();
			for (int i = 0; i < count; i++) {
				final ImageView iv = (ImageView) flingView.getChildAt(i);
				if (iv.getDrawable() == null) {
					iv.setImageDrawable(drawable);
				}
			}
		}
	}
}
