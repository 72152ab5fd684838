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

	private void swipe(float fromX, float toX) {
		long time = SystemClock.uptimeMillis();
		AutoFlingView view = banner.flingView;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_MOVE, toX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 2000, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	@Test
	public void pagesTurnByThemselvesAndBySwipeAndOpenTheirAd() {
		Request request = banner.loadAd(1, 9, 0);
		assertEquals(5, request.number);
		TestSupport.await(() -> events.list.contains("loaded"));
		assertEquals(5, banner.flingView.getChildCount());
		assertEquals(5, banner.indicator.count);
		assertEquals(0, banner.flingView.getCurrentPage());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(1, banner.flingView.getCurrentPage());
		assertEquals(1, banner.indicator.currentPage);

		swipe(300, 100);
		assertEquals(2, banner.flingView.getCurrentPage());
		assertEquals(2, banner.indicator.currentPage);

		for (int i = 1; i <= 5; i++) {
			TestSupport.awaitHit(TestSupport.SERVER + "/track/image/1-" + i);
		}
		ImageView page = (ImageView) banner.flingView.getChildAt(2);
		TestSupport.await(() -> page.getDrawable() != null);
		page.performClick();
		assertEquals("market://details?id=com.example.farmdays", TestSupport.nextViewedUrl());
		assertEquals(Arrays.asList("loaded", "click"), events.list);
	}

	@Test
	public void oneAdFillsTwoPagesAndAFailedLoadIsReported() {
		assertEquals(1, banner.loadAd(1, 0, 0).number);
		TestSupport.await(() -> events.list.contains("loaded"));
		assertEquals(2, banner.flingView.getChildCount());
		assertEquals(1, banner.indicator.count);

		TestSupport.setMetaData("appcoach_app_token", "wrong");
		banner.loadAd(1, 5, 0);
		TestSupport.await(() -> events.list.contains("failure 401"));
		assertEquals(2, banner.flingView.getChildCount());
	}
}
