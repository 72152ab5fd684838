package com.jalvaren.sdk.offerwall;

import android.os.Environment;

import java.io.File;

/**
 * Where the SDK keeps its cached files.
 */
public final class StoragePaths {

	private StoragePaths() {
	}

	/**
	 * The folder for cached images and the full-screen ad, made when missing.
	 */
	public static String getImageDir() {
		// Under the root of shared external storage, as <root>/jalvaren/images.
		File dir = new File(Environment.getExternalStorageDirectory(), "jalvaren/images");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
