package com.jalvaren.sdk.offerwall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * What the ad requests tell of the device.
 */
public final class DeviceInfo {

	private DeviceInfo() {
	}

	/**
	 * The device's ANDROID_ID, or "" when it is unknown.
	 */
	public static String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Never returns null, so the value can be joined into text as it is.
		return androidId != null ? androidId : "";
	}

	/**
	 * A user agent made from the system's build, such as "Android 15; Pixel Build/AP3A".
	 */
	public static String getSystemInfo() {
		return "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// False with no connectivity service or no active network, as well as when one exists but
		// isn't connected.
		NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
		return info != null && info.isConnected();
	}
}
