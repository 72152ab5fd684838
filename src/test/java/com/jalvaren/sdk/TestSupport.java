package com.jalvaren.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.AdServer;

/**
 * Starts the stand-in ad server that the test manifest points at, and lets the main looper run
 * while a test waits for the network.
 */
public final class TestSupport {

	public static final String SERVER = "http://127.0.0.1:18321";

	private static final List<String> hits = new ArrayList<String>();

	private TestSupport() {
	}

	public static void startAdServer() {
		try {
			AdServer.start(18321, "stubs/ads.txt");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		AdServer.takeHits();
		hits.clear();
	}

	/** Waits until the ad server has recorded a hit of the tracking url. */
	public static void awaitHit(String url) {
		await(() -> {
			hits.addAll(AdServer.takeHits());
			return hits.contains(url);
		});
	}

	/** A plain activity that plays the host app. */
	public static Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Runs the main looper, its clock following real time, until done or 10 s have passed. */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Changes one of the host's manifest settings. */
	public static void setMetaData(String name, String value) {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData.putString(name, value);
	}
}
