/*
 * Robolectric tests of ImageFullScreenActivity shown as a dialog over a host activity, with ads
 * from the ad server that TestSupport starts. A request first fills fullscreen.cache in the image
 * directory, and a later dialog shows the cached ad. That is why cachedAd runs a throwaway dialog,
 * which stays hidden, before the dialog that shows. Auto-close delays run on the main looper,
 * which the tests advance with idleFor. Listener events are checked in the order they fired.
 */
package com.jalvaren.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.jalvaren.sdk.TestSupport;
import com.jalvaren.sdk.logic.HttpUtil;
import com.jalvaren.sdk.model.image.ImageAd;
import com.jalvaren.sdk.model.image.ImageAds;
import com.jalvaren.sdk.offerwall.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageFullScreenActivityTest {

	private Activity host;
	/**
	 * Deleted before each test, so the first request in a test always finds no cache.
	 */
	private final File cache = new File(StoragePaths.getImageDir(), "fullscreen.cache");
	private final TestSupport.Events events = new TestSupport.Events();

	@Before
	public void setUp() {
		TestSupport.startAdServer();
		host = TestSupport.host();
		cache.delete();
	}

	/** The first request only fills the cache; the next shows the cached ad. */
	private ImageFullScreenActivity cachedAd(long delay) {
		ImageFullScreenActivity first = new ImageFullScreenActivity(host);
		first.setRequestParams(1, 0, delay);
		// The first dialog is awaited on the file, not on its ad, because it only writes the cache
		// and its show() leaves it hidden.
		TestSupport.await(cache::exists);
		first.show();
		assertFalse(first.isShowing());

		ImageFullScreenActivity dialog = new ImageFullScreenActivity(host);
		dialog.setOnAppocachsAdListener(events);
		dialog.setRequestParams(1, 0, delay);
		// Awaited so that show() runs with the ad already in place.
		TestSupport.await(() -> dialog.ad != null);
		dialog.show();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void theCachedAdShowsAndClosesAfterItsDelay() {
		ImageFullScreenActivity dialog = cachedAd(60000);
		assertEquals("Gem Puzzle", dialog.ad.name);
		TestSupport.await(() -> dialog.imageView.getDrawable() != null);

		// With a 60000 ms delay, sixty seconds of looper time run the close, which fires one close
		// event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("close"), events.list);

		// A dialog asked to stay leaves the default delay to the next one.
		ImageFullScreenActivity stay = new ImageFullScreenActivity(host);
		stay.setRequestParams(1, 0, -1);
		ImageFullScreenActivity next = new ImageFullScreenActivity(host);
		next.setRequestParams(1, 0);
		TestSupport.await(() -> stay.ad != null && next.ad != null);
		stay.show();
		next.show();
		// The same sixty seconds close next but not stay, so the two-argument form gets a default
		// delay of at most that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
		assertTrue(stay.isShowing());
		assertFalse(next.isShowing());
	}

	@Test
	public void aTapOpensTheAdAndTheCloseButtonCloses() {
		ImageFullScreenActivity dialog = cachedAd(60000);
		// Child 1 of the image's FrameLayout is the close button. A tap on the layout itself opens
		// the ad and hits tracking id 1-1, the first ad of slot 1.
		FrameLayout layout = (FrameLayout) dialog.imageView.getParent();
		layout.performClick();
		assertEquals("market://details?id=com.example.gempuzzle", TestSupport.nextViewedUrl());
		TestSupport.awaitHit(TestSupport.SERVER + "/track/image/1-1");

		layout.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("click", "close"), events.list);
	}

	@Test
	public void givenAdsShowAndWithoutADelayStay() {
		// show() needs the cache file, which an earlier request leaves.
		cachedAd(60000).dismiss();
		ImageAd ad = new ImageAd();
		ad.name = "Given";
		ad.imageUrl = TestSupport.SERVER + "/images/given.png";
		ImageAds ads = new ImageAds();
		ads.addImageAd(ad);
		ImageFullScreenActivity dialog = new ImageFullScreenActivity(host).registerData(ads, -1);
		dialog.show();
		TestSupport.await(() -> dialog.imageView.getDrawable() != null);
		assertEquals("Given", dialog.ad.name);
		// Ten minutes of looper time pass and the dialog built with -1 is still open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600000));
		assertTrue(dialog.isShowing());
	}

	@Test
	public void slotsBelowOneAreRefused() {
		ImageFullScreenActivity dialog = new ImageFullScreenActivity(host);
		try {
			dialog.setRequestParams(-1, 0);
			throw new AssertionError("a negative slot was taken");
		} catch (IllegalArgumentException expected) {
		}
		// With a cache holding an empty JSON object, slot 0 sets requestFailed instead of
		// throwing, and show() then keeps the dialog hidden.
		cache.getParentFile().mkdirs();
		HttpUtil.writeFile(cache.getAbsolutePath(), "{}");
		dialog.setRequestParams(0, 0);
		assertTrue(dialog.requestFailed);
		dialog.show();
		assertFalse(dialog.isShowing());
	}
}
