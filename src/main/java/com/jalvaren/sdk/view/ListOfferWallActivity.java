/*
 * Shows offer-wall image ads as a scrolling list with one row per ad, all built in code rather
 * than from layout files. createContentView supplies a styled ListView with a drawn gray divider,
 * getWallTitle supplies the heading, and getItemView supplies each row. Each row is built once and
 * then reused through an AdViewHolder kept in the view's tag. On every call the row is rebound to
 * the ad at the given position from getImageAds. A row holds an icon, a title, a two-line
 * description, a star rating and a download image.
 */
package com.jalvaren.sdk.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaren.sdk.model.image.ImageAd;
import com.jalvaren.sdk.offerwall.ImageLoader;
import com.jalvaren.sdk.offerwall.OfferWallHelper;
import com.jalvaren.sdk.view.abs.AbsImageOfferWallActivity;
import com.jalvaren.sdk.view.abs.AdViewHolder;

public class ListOfferWallActivity extends AbsImageOfferWallActivity {

	@Override
	protected final View getItemView(View convertView, int position) {
		AdViewHolder viewHolder;
		// A null convertView means no recycled row is available, so the whole row tree is built
		// and its child views are saved in the holder. On reuse, the tag returns that same holder
		// and nothing is rebuilt.
		if (convertView == null) {
			viewHolder = new AdViewHolder(this);
			int padding = OfferWallHelper.dpToPx(this, 10);
			LinearLayout itemLayout = new LinearLayout(this);
			itemLayout.setOrientation(LinearLayout.HORIZONTAL);
			convertView = itemLayout;
			itemLayout.setPadding(padding, padding, padding, padding);
			int width = OfferWallHelper.dpToPx(this, 58);
			viewHolder.icon = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
			params.gravity = Gravity.CENTER_VERTICAL;
			itemLayout.addView(viewHolder.icon, params);
			LinearLayout textLayout = new LinearLayout(this);
			textLayout.setOrientation(LinearLayout.VERTICAL);
			// Zero width with weight 1 gives the text column all the width left after the 58dp
			// icon and the 28dp download image. Long text therefore shrinks and cannot push the
			// image off the row.
			LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			textLayoutParams.setMargins(padding, 0, padding, 0);
			textLayoutParams.weight = 1f;
			itemLayout.addView(textLayout, textLayoutParams);
			viewHolder.titleView = new TextView(this);
			viewHolder.titleView.setTextSize(15f);
			viewHolder.titleView.setTextColor(Color.rgb(47, 47, 47));
			viewHolder.titleView.setSingleLine();
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			textLayout.addView(viewHolder.titleView, textParams);
			viewHolder.descriptionView = new TextView(this);
			viewHolder.descriptionView.setTextSize(13f);
			viewHolder.descriptionView.setMaxLines(2);
			viewHolder.descriptionView.setTextColor(Color.rgb(137, 137, 137));
			viewHolder.descriptionView.setEllipsize(TextUtils.TruncateAt.END);

			textLayout.addView(viewHolder.descriptionView, textParams);
			// The rating is set to 4.5 of 5 stars only when the row is built and is not rebound
			// per ad, so every row shows that value.
			viewHolder.ratingView = new StarRatingView(this);
			viewHolder.ratingView.setStarCount(5);
			viewHolder.ratingView.setRating(4.5f);
			viewHolder.ratingView.invalidate();
			// The rating view gets params of its own, so the 3dp top margin is for it only.
			textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			textParams.setMargins(0, OfferWallHelper.dpToPx(this, 3), 0, 0);
			textLayout.addView(viewHolder.ratingView, textParams);

			width = OfferWallHelper.dpToPx(this, 28);
			viewHolder.imageView = new ImageView(this);
			viewHolder.imageView.setImageDrawable(OfferWallHelper.loadAssetDrawable(this, "download.png"));

			viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			params = new LinearLayout.LayoutParams(width, width);
			params.setMargins(padding, 0, padding, 0);
			itemLayout.addView(viewHolder.imageView, params);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AdViewHolder) convertView.getTag();
		}
		// position indexes straight into getImageAds, so it has to be within that list's bounds.
		ImageAd ad = getImageAds().get(position);
		if (viewHolder.titleView != null) {
			viewHolder.titleView.setText(ad.name);
		}

		if (viewHolder.descriptionView != null) {
			viewHolder.descriptionView.setText(ad.description);
		}
		// The icon is reset to the default drawable before the async load starts, or cleared when
		// that resource name isn't found (resId 0). This keeps a reused row from showing the
		// previous ad's icon while the new one loads.
		if (viewHolder.icon != null) {
			int resId = OfferWallHelper.getResourceId(this, "drawable", "appcoach_default_app_icon");
			if (resId != 0) {
				viewHolder.icon.setImageDrawable(getResources().getDrawable(resId));
			} else {
				viewHolder.icon.setImageBitmap(null);
			}
			// The icon is requested at 52dp square although its view is 58dp. ImageViewBinder gets
			// the URL together with the target view.
			int side = OfferWallHelper.dpToPx(this, 52);
			ImageLoader.getInstance(ListOfferWallActivity.this).load(ad.iconUrl, side, side,
					new ImageViewBinder(this, ad.iconUrl, viewHolder.icon));
		}

		return convertView;
	}

	@Override
	protected final String getWallTitle() {
		// Looks up the title by resource name. A result of 0 means no such string exists, so the
		// built-in "Software" is returned instead.
		int resId = OfferWallHelper.getResourceId(this, "string", "appcoach_offerwall_list_title");
		return resId != 0 ? getResources().getString(resId) : "Software";
	}

	@Override
    protected final View createContentView() {
        ListView list = new ListView(this);
        list.setSelector(OfferWallHelper.createStateDrawable(new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(
                Color.rgb(228, 228, 228))));
        list.setHorizontalScrollBarEnabled(false);
        list.setVerticalScrollBarEnabled(false);
        list.setFadingEdgeLength(0);
        // The divider is a bitmap as wide as the screen and dividerHeight pixels tall. The line
        // runs corner to corner with a stroke as wide as the bitmap is tall, so it covers the
        // strip in light gray.
        list.setDividerHeight(OfferWallHelper.dpToPx(this, 1.5f));
        int dividerHeight = OfferWallHelper.dpToPx(this, 1.5f);

        Bitmap splitLineBitmap = Bitmap.createBitmap(this.getResources().getDisplayMetrics().widthPixels, dividerHeight,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(splitLineBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(225, 225, 225));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dividerHeight);
        c.drawLine(0, 0, splitLineBitmap.getWidth(), splitLineBitmap.getHeight(), paint);
        Drawable divider = new BitmapDrawable(splitLineBitmap);
        list.setDivider(divider);
        list.setCacheColorHint(Color.TRANSPARENT);
        list.setFooterDividersEnabled(true);
        return list;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
