/*
 * Puts an ImageAdBannerView 200 px high into a plain host activity and drives it with ads from the
 * local server. It checks automatic page turns, swipes handled by its AutoFlingView, the page
 * indicator, impression hits and opening an ad. It also covers a one-ad load and a failed load.
 * swipe builds raw MotionEvent sequences with set timing, so both a quick flick and a slow drag
 * can be tested.
 */
package com.jalvaren.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvaren.sdk.TestSupport;
import com.jalvaren.sdk.logic.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageAdBannerViewTest {

	private ImageAdBannerView banner;
	private final TestSupport.Events events = new TestSupport.Events();

	@Before
	public void setUp() {
		TestSupport.startAdServer();
		Activity host = TestSupport.host();
		banner = new ImageAdBannerView(host);
		banner.setOnAppcoachAdListener(events);
		host.setContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
	}

	/** Presses at the first x, moves through the others a step apart, and lets go upAfter ms after the press. */
	private void swipe(long step, long upAfter, float... xs) {
		// Every event shares this down time and is stamped from it, so the speed and duration the
		// view sees come from step and upAfter.
		long time = SystemClock.uptimeMillis();
		AutoFlingView view = banner.flingView;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, xs[0], 50, 0));
		for (int i = 1; i < xs.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * step, MotionEvent.ACTION_MOVE, xs[i], 50, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + upAfter, MotionEvent.ACTION_UP, xs[xs.length - 1], 50, 0));
	}

	@Test
	public void pagesTurnByThemselvesAndBySwipeAndOpenTheirAd() {
		// The count asked for is kept within bounds: 9 gives 5 here, and 0 gives 1 in the next
		// test.
		Request request = banner.loadAd(1, 9, 0);
		assertEquals(5, request.number);
		TestSupport.await(() -> events.list.contains("loaded"));
		assertEquals(5, banner.flingView.getChildCount());
		assertEquals(5, banner.indicator.count);
		assertEquals(0, banner.flingView.getCurrentPage());
		// A quick flick turns the page though it is too short to, and began on a page that took the press.
		swipe(10, 40, 300, 290, 280, 270, 260);
		assertEquals(1, banner.flingView.getCurrentPage());

		// 2.5 s of looper time turns one more page with no touch, and the indicator follows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(2, banner.flingView.getCurrentPage());
		assertEquals(2, banner.indicator.currentPage);

		// A slow drag of 200 px over 2 s also turns the page.
		swipe(100, 2000, 300, 200, 100);
		assertEquals(3, banner.flingView.getCurrentPage());
		assertEquals(3, banner.indicator.currentPage);

		// By now each of the five ads has had its tracking URL hit.
		for (int i = 1; i <= 5; i++) {
			TestSupport.awaitHit(TestSupport.SERVER + "/track/image/1-" + i);
		}
		ImageView page = (ImageView) banner.flingView.getChildAt(2);
		// The click waits until the page's image has loaded.
		TestSupport.await(() -> page.getDrawable() != null);
		page.performClick();
		assertEquals("market://details?id=com.example.farmdays", TestSupport.nextViewedUrl());
		assertEquals(Arrays.asList("loaded", "click"), events.list);
	}

	@Test
	public void oneAdFillsTwoPagesAndAFailedLoadIsReported() {
		assertEquals(1, banner.loadAd(1, 0, 0).number);
		TestSupport.await(() -> events.list.contains("loaded"));
		// The single ad fills two pages while the indicator counts only one.
		assertEquals(2, banner.flingView.getChildCount());
		assertEquals(1, banner.indicator.count);

		TestSupport.awaitHit(TestSupport.SERVER + "/track/image/1-1");

		// With the token in the manifest changed, the next request fails with 401, and the pages
		// already shown stay.
		TestSupport.setMetaData("appcoach_app_token", "wrong");
		banner.loadAd(1, 5, 0);
		TestSupport.await(() -> events.list.contains("failure 401"));
		assertEquals(2, banner.flingView.getChildCount());
		// The ad's two pages report it once.
		assertEquals(1, TestSupport.hitCount(TestSupport.SERVER + "/track/image/1-1"));
	}
}
