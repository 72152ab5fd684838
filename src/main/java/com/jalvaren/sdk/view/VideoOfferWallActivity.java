/*
 * Shows video ads as a scrolling list that repeats a pattern of one full-width item followed by
 * three rows of two items, so each group of four rows holds seven ads. The superclass asks for the
 * row count, the view types and each row's view. getItemView turns a row position into an index in
 * the shared videoAds list, builds or reuses the row's views through an ItemHolder, loads the ads'
 * "start" icons as thumbnails and attaches click listeners by ad index. Spacing values are
 * converted from dp in onCreate and read while rows are built.
 */
package com.jalvaren.sdk.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaren.sdk.logic.HttpUtil;
import com.jalvaren.sdk.model.video.LineIconInfo;
import com.jalvaren.sdk.model.video.VideoAd;
import com.jalvaren.sdk.offerwall.ImageLoader;
import com.jalvaren.sdk.offerwall.OfferWallHelper;
import com.jalvaren.sdk.view.abs.AbsVideoOfferWallActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class VideoOfferWallActivity extends AbsVideoOfferWallActivity {
	/**
	 * Dark fill for image views, shown until a thumbnail is drawn.
	 */
	private int backgroundColor = Color.rgb(24, 29, 30);
	/**
	 * The next three fields hold pixel sizes and stay 0 until onCreate converts them from dp.
	 */
	private int rowMargin;
	private int edgeMargin;
	private int gap;

	/**
	 * Builds one cell of a two-item row: a banner of the given size on top of a description of at
	 * most two lines. Both go into a vertical LinearLayout, which is stored in the holder's first
	 * or second slot, and the same holder is returned so calls can be chained.
	 */
	private ItemHolder createItemViews(ItemHolder holder,
			boolean isFirstItemInRow, int itemWidth, int itemHeight) {
		LinearLayout container = new LinearLayout(this);
		container.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				itemWidth, itemHeight);
		ImageView banner = new ImageView(this);
		params.weight = 1;
		banner.setScaleType(ScaleType.FIT_XY);
		banner.setBackgroundColor(backgroundColor);
		container.addView(banner, params);
		int padding = OfferWallHelper.dpToPx(this, 2);
		TextView desc = new TextView(this);
		desc.setPadding(padding, padding, padding, padding);
		desc.setTextSize(12);
		desc.setTextColor(Color.WHITE);
		desc.setMaxLines(2);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// edgeMargin on all four sides keeps the text off the cell's edges.
		params.setMargins(edgeMargin, edgeMargin, edgeMargin, edgeMargin);
		container.addView(desc, params);
		if (isFirstItemInRow) {
			holder.firstImage = banner;
			holder.firstDesc = desc;
			holder.firstItem = container;
		} else {
			holder.secondImage = banner;
			holder.secondDesc = desc;
			holder.secondItem = container;
		}
		return holder;
	}

	/**
	 * Returns the resource URL of the first line icon whose offset is "start" in any letter case,
	 * or null when the ad is null, has no icons or has no such icon.
	 */
	private static String findStartIconUrl(VideoAd info) {
		if (info == null || info.getLineIcon() == null
				|| info.getLineIcon().size() == 0)
			return null;
		for (LineIconInfo icon : info.getLineIcon()) {
			if (icon.getOffset() != null
					&& icon.getOffset().equalsIgnoreCase("start"))
				return icon.getResourceUrl();
		}
		return null;
	}

	@Override
	protected final int getItemViewType(int position) {
		// The divisor is ceil(3.5) = 4, so positions 0, 4, 8 … are single full-width rows (type 0)
		// and every other position is a two-item row (type 1).
		return (position % Math.ceil(7f / 2) == 0) ? 0 : 1;
	}

	@Override
	protected final int getViewTypeCount() {
		return 2;
	}

	@Override
	protected final View getItemView(View convertView, int position) {
		int viewType = getItemViewType(position);
		ItemHolder holder;
		if (convertView == null) {
			if (viewType == 0) {
				holder = new ItemHolder(this);
				// Full-width item: the width is the screen width and the height is width squared
				// over screen height, e.g. 1080x1920 gives 1080x607. The description sits over the
				// image's bottom edge on a translucent black band.
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int w = dm.widthPixels;
				int h = (int) (((float) w) / dm.heightPixels * w);
				RelativeLayout container = new RelativeLayout(this);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						w, h);
				holder.firstImage = new ImageView(this);
				holder.firstImage.setScaleType(ScaleType.FIT_XY);
				holder.firstImage.setBackgroundColor(backgroundColor);
				container.addView(holder.firstImage, params);
				int padding = OfferWallHelper.dpToPx(this, 9);
				holder.firstDesc = new TextView(this);
				holder.firstDesc.setPadding(padding, padding, padding, padding);
				holder.firstDesc.setTextSize(15.5f);
				holder.firstDesc.setTextColor(Color.rgb(103, 103, 103));
				holder.firstDesc.setBackgroundColor(Color.argb(200, 0, 0, 0));
				holder.firstDesc.setMaxLines(2);
				holder.firstDesc.setPadding(padding, padding, padding, padding);
				params = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				container.addView(holder.firstDesc, params);
				holder.firstItem = holder.root = container;
			} else {
				holder = new ItemHolder(this);// two items
				DisplayMetrics dm = getResources().getDisplayMetrics();
				// Example with 1080x1920 and gap 27: w = 1053, ratio is about 0.548, each item is
				// 526 wide and 288 high.
				int w = (dm.widthPixels - gap);// minus the gap between the two items
				float ratio = ((float) w) / dm.heightPixels;
				w /= 2;// netto width;
				int h = (int) (ratio * w);
				LinearLayout row = new LinearLayout(this);
				row.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Each cell takes half the gap on its inner side, so the two cells are one gap
				// apart. Equal weights split the row width between them.
				params.setMargins(0, rowMargin, gap / 2, 0);
				params.weight = 1;
				holder = createItemViews(holder, true, w, h);
				row.addView(holder.firstItem, params);
				params = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(gap / 2, rowMargin, 0, 0);
				params.weight = 1;
				holder = createItemViews(holder, false, w, h);
				row.addView(holder.secondItem, params);
				holder.root = row;
			}
			convertView = holder.root;
			// The holder is kept on the root view, so a recycled convertView reuses its child
			// views without building them again.
			convertView.setTag(holder);
		} else
			holder = (ItemHolder) convertView.getTag();
		ArrayList<VideoAd> ads = videoAds.getVideoAd();
		// Each group of 4 rows holds 7 ads, so index = 2*position - group number. Positions 0..4
		// give 0, 2, 4, 6, 7: row 0 shows ad 0, row 1 shows ads 1 and 2, row 4 shows ad 7.
		int count = (int) Math.ceil(7f / 2);
		int row = position / count + 1;
		int index = (position << 1) - (row - 1);
		HttpUtil.logDebug("Tag", "position" + position + "---view type = "
				+ viewType + "---index = " + index + "--bigCount = " + row);
		if (viewType == 0) {
			VideoAd info = ads.get(index);
			// Clears the previous bitmap from a reused view so an old thumbnail is not shown while
			// the new one loads.
			holder.firstImage.setImageBitmap(null);
			String url = findStartIconUrl(info);
			if (!TextUtils.isEmpty(url)) {
				ImageLoader.getInstance(this).loadWithPrefix(url, "thumb",
						holder.firstImage.getWidth(), holder.firstImage.getHeight(), false, true,
						new ThumbLoadCallback(this, holder.firstImage, url));
			}
			holder.firstDesc.setText(info.getDescription());
			holder.firstItem.setOnClickListener(new ItemClickListener(this, index));
			// Only full-width rows after the first get a gap above them, since a recycled view may
			// still carry padding from its earlier position.
			if (position != 0)
				holder.firstItem.setPadding(0, gap, 0, 0);
			else
				holder.firstItem.setPadding(0, 0, 0, 0);
		} else {
			// In a two-item row the left cell shows ad index-1 and the right cell shows ad index.
			VideoAd info = ads.get(index - 1);
			holder.firstImage.setImageBitmap(null);
			String url = findStartIconUrl(info);
			if (!TextUtils.isEmpty(url)) {
				ImageLoader.getInstance(this).loadWithPrefix(url, "thumb",
						holder.firstImage.getWidth(), holder.firstImage.getHeight(), false, true,
						new ThumbLoadCallback(this, holder.firstImage, url));
			}
			holder.firstDesc.setText(info.getDescription());
			holder.firstItem.setOnClickListener(new ItemClickListener(this,
					index - 1));
			// When the list has an odd tail, the right cell has no ad. It is made INVISIBLE, not
			// GONE, so the left cell keeps half the row width.
			if (index < ads.size()) {
				holder.secondImage.setImageBitmap(null);
				info = ads.get(index);
				url = findStartIconUrl(info);
				if (!TextUtils.isEmpty(url)) {
					ImageLoader.getInstance(this).loadWithPrefix(url, "thumb",
							holder.secondImage.getWidth(), holder.secondImage.getHeight(), false,
							true, new ThumbLoadCallback(this, holder.secondImage, url));
				}
				holder.secondDesc.setText(info.getDescription());
				holder.secondItem.setOnClickListener(new ItemClickListener(this,
						index));
				holder.secondItem.setVisibility(View.VISIBLE);
			} else
				holder.secondItem.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	protected final String getWallTitle() {
		return "Featured Videos";
	}

	@Override
	protected final View createContentView() {
		// Plain black list with no dividers, scroll bars or fading edges, and a selector that is
		// transparent in both states so no highlight shows.
		ListView listView = new ListView(this);
		listView.setSelector(OfferWallHelper.createStateDrawable(new ColorDrawable(
				Color.TRANSPARENT), new ColorDrawable(Color.TRANSPARENT)));
		listView.setHorizontalScrollBarEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setFadingEdgeLength(0);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setFooterDividersEnabled(true);
		listView.setBackgroundColor(Color.BLACK);
		return listView;
	}

	@Override
	protected final int getVideoAdCount() {
		// One full-width row per started group of 7, plus the other ads two per row, rounded up.
		// For example, 9 ads give 2 + ceil(7/2) = 6 rows, and 0 or missing ads give 0.
		int count = 0;
		if (videoAds != null && videoAds.getVideoAd() != null
				&& videoAds.getVideoAd().size() > 0) {
			int size = videoAds.getVideoAd().size();
			int largeRows = (int) Math.ceil(size * 1f / 7);
			count = largeRows
					+ (int) Math
							.ceil(((size * 1f) - largeRows )
									/ 2);
		}
		return count;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Converted after super.onCreate. Rows built before this point would use 0 for all three
		// values.
		gap = OfferWallHelper.dpToPx(this, 9);
		rowMargin = OfferWallHelper.dpToPx(this, 10);
		edgeMargin = OfferWallHelper.dpToPx(this, 1.5f);
	}
}
