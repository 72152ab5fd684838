package com.jalvaren.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvaren.sdk.view.AbsAdView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.AdServer;

/**
 * Starts the stand-in ad server that the test manifest points at, and lets the main looper run
 * while a test waits for the network.
 */
public final class TestSupport {

	/**
	 * The port must match the one passed to AdServer.start below; tests compare recorded hits and
	 * media urls against this prefix.
	 */
	public static final String SERVER = "http://127.0.0.1:18321";

	/**
	 * Every hit taken from the server so far. Each takeHits result is appended, so counts cover
	 * all hits since the server was started.
	 */
	private static final List<String> hits = new ArrayList<String>();

	private TestSupport() {
	}

	public static void startAdServer() {
		try {
			AdServer.start(18321, "stubs/ads.txt");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Drops hits left over from an earlier test, then clears the local record, so each test
		// counts from zero.
		AdServer.takeHits();
		hits.clear();
	}

	/** Waits until the ad server has recorded a hit of the tracking url. */
	public static void awaitHit(String url) {
		await(() -> hitCount(url) > 0);
	}

	/** How many times the ad server has recorded a hit of the tracking url so far. */
	public static int hitCount(String url) {
		// A url hit twice counts 2, so callers can check that something was reported only once.
		hits.addAll(AdServer.takeHits());
		return Collections.frequency(hits, url);
	}

	/** A plain activity that plays the host app. */
	public static Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Runs the main looper, its clock following real time, until done or 10 s have passed. */
	public static void await(BooleanSupplier done) {
		// The 10 s limit is wall time, not looper time, because the network threads run in real
		// time.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Moving the looper clock by the same 10 ms the thread sleeps keeps delayed
			// main-thread work in step with the time the network threads really take.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Records the ad view's events in order. */
	public static final class Events implements OnAppcoachAdListener {
		public final List<String> list = new ArrayList<String>();

		@Override
		public void onAdLoaded(AbsAdView view) {
			list.add("loaded");
		}

		@Override
		public void onAdFailure(AbsAdView view, int errorCode) {
			list.add("failure " + errorCode);
		}

		@Override
		public void onAdCompleted(AbsAdView view) {
			list.add("completed");
		}

		@Override
		public void onAdClose(AbsAdView view) {
			list.add("close");
		}

		@Override
		public void onAdClick(AbsAdView view) {
			list.add("click");
		}
	}

	/** The first view of that type in the tree, depth first. */
	public static <T extends View> T find(View root, Class<T> type) {
		// The root itself is checked first. The result is null when no view in the tree matches.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The text view showing that text, or null. */
	public static TextView findText(View root, String text) {
		// The text must match exactly, case included.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The url of the next activity started with ACTION_VIEW, or null when none was. */
	public static String nextViewedUrl() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Robolectric removes the intent it returns, so a second call sees the activity started
		// after it.
		return intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) ? intent.getDataString() : null;
	}

	/** The host's part of playing video: the stand-in's videos of slot 2, 15 s each, can be opened. */
	public static void addMedia() {
		// The urls run 2-1 to 2-8. Each is 15 000 ms long and prepares in 10 ms, so a test can
		// reach a video's end by moving the looper 15 s.
		for (int i = 1; i <= 8; i++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SERVER + "/media/2-" + i + ".mp4"),
					new ShadowMediaPlayer.MediaInfo(15000, 10));
		}
	}

	/** The host's part of playing video: the player's surface (its first child) is created. */
	public static void createSurface(ViewGroup player) {
		// The first child must be a SurfaceView, or the cast throws. Robolectric never creates the
		// surface itself, so every registered callback is told directly.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) player.getChildAt(0)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	/** Changes one of the host's manifest settings. */
	public static void setMetaData(String name, String value) {
		Context context = RuntimeEnvironment.getApplication();
		// The new value is read back by later metadata lookups and stays in place for the rest of
		// the test.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData.putString(name, value);
	}
}
