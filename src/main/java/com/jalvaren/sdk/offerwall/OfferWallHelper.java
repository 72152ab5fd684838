package com.jalvaren.sdk.offerwall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalvaren.sdk.logic.HttpUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * The host app's settings (manifest meta-data), its resources by name, the SDK's art in assets,
 * and opening an ad.
 */
public final class OfferWallHelper {

	private OfferWallHelper() {
	}

	/**
	 * A meta-data value of the host app as text, or null when it is missing.
	 */
	private static String getMetaData(Context context, String name) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (metaData != null && metaData.get(name) != null) {
				// A numeric android:value arrives as a number.
				return String.valueOf(metaData.get(name));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Missing application info yields null, the same as a missing key.
			HttpUtil.logException("OfferWallHelper", "no application info", e);
		}
		return null;
	}

	/**
	 * The ad server's address, such as http://127.0.0.1:8080.
	 */
	public static String getServerUrl(Context context) {
		// Null when the meta-data is missing.
		return getMetaData(context, "appcoach_server_url");
	}

	public static String getAppToken(Context context) {
		return getMetaData(context, "appcoach_app_token");
	}

	public static String getAppSiteId(Context context) {
		return getMetaData(context, "appcoach_app_siteid");
	}

	public static String getVideoToken(Context context) {
		return getMetaData(context, "appcoach_video_token");
	}

	public static String getVideoSiteId(Context context) {
		return getMetaData(context, "appcoach_video_siteid");
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the cast rounds to nearest: 6dp at density 2.75 is 16.5, giving 17.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The id of the host app's resource of that type and name, or 0 when it has none.
	 */
	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * An image from the SDK's assets, or null when it can't be read.
	 */
	public static Drawable loadAssetDrawable(Context context, String name) {
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			HttpUtil.logException("OfferWallHelper", "no asset " + name, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Drawable createStateDrawableFromAssets(Context context, String normal, String pressed) {
		return createStateDrawable(loadAssetDrawable(context, normal), loadAssetDrawable(context, pressed));
	}

	public static Drawable createStateDrawable(Drawable normal, Drawable pressed) {
		StateListDrawable drawable = new StateListDrawable();
		// StateListDrawable uses the first state that matches and the empty set matches any, so
		// pressed must be added before normal.
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[0], normal);
		return drawable;
	}

	/**
	 * Opens the ad's url, such as its store page; without a url nothing opens.
	 */
	public static void showOfferWall(Context context, View view, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Needed to start an activity from a context that may not be an Activity, such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
