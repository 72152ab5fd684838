/*
 * Card view for one image ad. It shows a full-size background image with a translucent white panel
 * at the bottom, holding an info row (icon, title, two-line description) and an action row (a
 * fixed star rating and an Install button). registerData takes the first ad of an ImageAds, loads
 * its background and icon through ImageLoader and fills in the texts. The rows are made visible
 * only when hidden is false. The video layout switches the rows with showInfo and hideInfo and
 * calls showAfterDelay, which runs a CardImpressionTask on a Timer. Loading always requests a
 * single ad.
 */
package com.jalvaren.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaren.sdk.logic.Request;
import com.jalvaren.sdk.model.AbsAdModel;
import com.jalvaren.sdk.model.image.ImageAd;
import com.jalvaren.sdk.model.image.ImageAds;
import com.jalvaren.sdk.offerwall.ImageCallback;
import com.jalvaren.sdk.offerwall.ImageLoader;
import com.jalvaren.sdk.offerwall.OfferWallHelper;
import com.jalvaren.sdk.view.abs.AbsImageAdView;

import java.util.Timer;

public final class ImageAdCardView extends AbsImageAdView {
	/**
	 * Both rows start GONE and appear through registerData or showInfo.
	 */
	private LinearLayout infoContainer = null;
	private RelativeLayout actionContainer = null;

	/**
	 * While hidden is true, registerData fills in the texts but leaves both rows hidden. autoHide
	 * defaults to true and is changed only through setAutoHide.
	 */
	boolean hidden = false, autoHide = true;

	ImageView backgroundImage, iconView;
	private TextView titleView, descriptionView;

	private StarRatingView ratingView;
	private Button installButton;

	/**
	 * The first ad of the most recently registered list.
	 */
	ImageAd ad;

	/**
	 * Kept so that the next showAfterDelay can cancel this Timer before creating a new one.
	 */
	private Timer showTimer;

	private View.OnClickListener installClickListener = new CardClickListener(this);
	private View.OnClickListener cardClickListener = new CardConditionalClickListener(this);
	private ImageCallback imageLoadListener = new CardImageCallback(this);

	/**
	 * The ad card has two states: with the info and action containers shown, and with them hidden
	 */
	public ImageAdCardView(final Context context) {
		this(context, null);
	}

	public ImageAdCardView(final Context context, final AttributeSet attrs) {
		this(context, attrs, -1);
	}

	/**
	 * Builds the whole view tree once: a wrapper filling the card, the background image under it,
	 * and the vertical panel holding the info and action rows.
	 */
	public ImageAdCardView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		final RelativeLayout wrapper = new RelativeLayout(getContext());

		backgroundImage = new ImageView(getContext());
		backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
		final RelativeLayout.LayoutParams backgroundLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		wrapper.addView(backgroundImage, backgroundLp);

		// A 6 dp padding used for most spacing on the card.
		final int padding = OfferWallHelper.dpToPx(getContext(), 6);

		// If you want more than one group of relative component, place them
		// inside the same LinearLayout.
		final LinearLayout container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		// An alpha of 200 out of 255 makes the white panel about 78% opaque, so the background
		// shows through.
		container.setBackgroundColor(Color.argb(200, 255, 255, 255));
		final RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A click anywhere on the card goes to the conditional listener; the Install button has
		// its own listener.
		wrapper.setOnClickListener(cardClickListener);
		wrapper.addView(container, containerLp);

		/**
		 * 0. the info container for the app icon, name and description
		 **/
		infoContainer = new LinearLayout(getContext());
		final LinearLayout.LayoutParams infoLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		infoContainer.setOrientation(LinearLayout.HORIZONTAL);
		infoContainer.setPadding(padding, padding, padding, padding);
		infoContainer.setVisibility(View.GONE);
		// containerLp is the same object the wrapper already holds for container, so adding the
		// rule here still pins the panel to the bottom.
		containerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		container.addView(infoContainer, infoLp);

		/**
		 * 1. the app icon
		 */
		final int iconWidth = OfferWallHelper.dpToPx(getContext(), 58);
		iconView = new ImageView(getContext());
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		// A zero id is skipped, and the icon then has no default image until the ad icon loads.
		final int defaultIcon = OfferWallHelper.getResourceId(getContext(), "drawable", "appcoach_default_app_icon");
		if (0 != defaultIcon) {
			iconView.setImageResource(defaultIcon);
		}
		final LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconWidth, iconWidth);
		iconLp.setMargins(padding, 0, padding, 0);
		iconLp.gravity = Gravity.CENTER_VERTICAL;
		infoContainer.addView(iconView, iconLp);

		/**
		 * 2. the container for app name and description
		 */
		final LinearLayout appContainer = new LinearLayout(getContext());
		appContainer.setOrientation(LinearLayout.VERTICAL);
		// A width of 0 with weight 1 gives the text column all the width left after the 58 dp
		// icon.
		final LinearLayout.LayoutParams appContainerLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		appContainerLp.weight = 1;
		infoContainer.addView(appContainer, appContainerLp);

		/**
		 * 2. a. app name
		 */
		titleView = new TextView(getContext());
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setMaxEms(30);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(17);
		final LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		appContainer.addView(titleView, titleLp);

		/**
		 * 2. b. app description
		 */
		descriptionView = new TextView(getContext());
		descriptionView.setEllipsize(TextUtils.TruncateAt.END);
		descriptionView.setMaxLines(2);
		descriptionView.setGravity(Gravity.CENTER_VERTICAL);
		descriptionView.setTextColor(Color.rgb(105, 105, 105));
		descriptionView.setTextSize(13);
		final LinearLayout.LayoutParams descriptionLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		appContainer.addView(descriptionView, descriptionLp);

		/**
		 * 3. the container for install button and star rating, placed below App Name and description
		 */
		actionContainer = new RelativeLayout(getContext());
		final LinearLayout.LayoutParams actionLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		actionContainer.setPadding(padding, 0, padding, 0);
		actionContainer.setVisibility(View.GONE);
		actionLp.setMargins(0, 0, 0, padding);
		container.addView(actionContainer, actionLp);

		/**
		 * 3. a. star rating
		 */
		ratingView = new StarRatingView(getContext());
		// The rating is fixed at 4 of 5 stars and is not taken from the ad.
		ratingView.setStarCount(5);
		ratingView.setRating(4);
		final RelativeLayout.LayoutParams ratingLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ratingLp.addRule(RelativeLayout.ALIGN_LEFT);
		ratingLp.addRule(RelativeLayout.CENTER_VERTICAL);
		actionContainer.addView(ratingView, ratingLp);

		/**
		 * 3. b. the install button
		 */
		final int installPadding = OfferWallHelper.dpToPx(getContext(), 4);
		installButton = new Button(getContext());
		installButton.setText("Install");
		installButton.setOnClickListener(installClickListener);
		installButton.setTextColor(Color.WHITE);
		installButton.setGravity(Gravity.CENTER);
		installButton.setPadding(padding * 2, installPadding, padding * 2, installPadding);
		// Two shades of green, one for each button state.
		final Drawable buttonDrawable = OfferWallHelper.createStateDrawable(new ColorDrawable(Color.rgb(21, 206, 27)),
				new ColorDrawable(Color.rgb(11, 189, 17)));
		installButton.setBackgroundDrawable(buttonDrawable);
		final RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		buttonLp.addRule(RelativeLayout.CENTER_VERTICAL);
		actionContainer.addView(installButton, buttonLp);

		final FrameLayout.LayoutParams viewLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		addView(wrapper, viewLp);
	}

	/**
	 * Starts with hidden set, so registerData leaves the rows hidden until showInfo is called.
	 */
	protected ImageAdCardView(final Context context, final boolean forVideo) {
		this(context, null);
		hidden = true;
	}

	/**
	 * Runs a CardImpressionTask after 3 seconds
	 * 
	 * @param delay
	 *            not used
	 */
	protected final void showAfterDelay(final int delay) {
		final CardImpressionTask showTask = new CardImpressionTask(this);

		// Each call replaces the Timer of the call before.
		if (showTimer != null) {
			showTimer.cancel();
		}
		showTimer = new Timer();
		// The delay is fixed at 3000 ms. Timer runs the task on its own background thread, not on
		// the UI thread.
		showTimer.schedule(showTask, 3000);
	}

	/**
	 * @param autoHide
	 *            the auto hide flag, default true
	 */
	protected final void setAutoHide(final boolean autoHide) {
		this.autoHide = autoHide;
	}

	/**
	 * Clears hidden, so a later registerData shows the rows as well. Does nothing if either
	 * container is missing.
	 */
	protected final void showInfo() {
		if (actionContainer != null && infoContainer != null) {
			actionContainer.setVisibility(View.VISIBLE);
			infoContainer.setVisibility(View.VISIBLE);

			hidden = false;
		}
	}

	/**
	 * Hides both rows and makes the card itself visible. hidden keeps its value, so it is not
	 * changed here.
	 */
	protected final void hideInfo() {
		if (actionContainer != null && infoContainer != null) {
			actionContainer.setVisibility(View.GONE);
			infoContainer.setVisibility(View.GONE);

			if (getVisibility() != View.VISIBLE) {
				setVisibility(View.VISIBLE);
			}
		}
	}

	// ---------------------------------AbsImageAdView
	// OVERRIDE------------------------------------
	public final Request loadAd(final int slotId, final int type) {
		// Both loadAd overloads pass an ad count of 1, since the card shows only one ad.
		return super.loadAd(slotId, 1, type);
	}

	@Override
	public final Request loadAd(final int slotId, final int adCount, final int type) {
		return super.loadAd(slotId, 1, type);
	}

	@Override
	protected final void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Shows the first ad of the given ImageAds
	 */
	@Override
	protected final void registerData(final AbsAdModel adInfo) {
		if (adInfo == null || !(adInfo instanceof ImageAds)) {
			return;
		}

		final ImageAds ads = (ImageAds) adInfo;
		if (ads != null && ads.getImageAdList() != null && ads.getImageAdList().size() > 0) {
			ad = ads.getImageAdList().get(0);
			if (ad != null) {
				if (!TextUtils.isEmpty(ad.imageUrl)) {
					final ImageLoader loader = ImageLoader.getInstance(getContext());
					// The background is requested with -1 for both sizes, while the icon uses the
					// icon view's current size, which is 0 before layout.
					loader.load(ad.imageUrl, -1, -1, imageLoadListener);
				}

				if (!TextUtils.isEmpty(ad.iconUrl)) {
					final ImageLoader loader = ImageLoader.getInstance(getContext());
					loader.loadWithFlags(ad.iconUrl, iconView.getWidth(), iconView.getHeight(), true, true, imageLoadListener);
				}

				if (ad != null) {
					if (titleView != null) {
						titleView.setText(ad.name);
					}

					if (descriptionView != null) {
						descriptionView.setText(ad.description);
					}

					// The texts are always filled in; only the visibility of the rows depends on
					// hidden.
					if (!hidden) {
						actionContainer.setVisibility(View.VISIBLE);
						infoContainer.setVisibility(View.VISIBLE);
					}
				}
			}

		}
	}

	/**
	 * A null or empty text keeps the current label, which is "Install" unless changed.
	 */
	public final void setButtonText(final String text) {
		if (!TextUtils.isEmpty(text)) {
			installButton.setText(text);
		}
	}

	@Override
	public final void setDefaultDrawable(final Drawable drawable) {
		// The placeholder is set only while the background has no drawable, so an image that has
		// already loaded is kept.
		if (backgroundImage != null && backgroundImage.getDrawable() == null) {
			backgroundImage.setImageDrawable(drawable);
		}
	}

}
