/*
 * Shows ImageAdCardView in a plain host activity in two ways. Loaded from the local server, it
 * shows name, description, stars and an Install button that opens the store link and reports the
 * click. Built hidden and filled by hand through registerData, it ignores clicks until
 * showAfterDelay reveals its info and the impression URL is hit. nextViewedUrl reads the next
 * started ACTION_VIEW activity.
 */
package com.jalvaren.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalvaren.sdk.TestSupport;
import com.jalvaren.sdk.model.image.ImageAd;
import com.jalvaren.sdk.model.image.ImageAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageAdCardViewTest {

	private Activity host;
	private final TestSupport.Events events = new TestSupport.Events();

	@Before
	public void setUp() {
		TestSupport.startAdServer();
		host = TestSupport.host();
	}

	@Test
	public void theCardShowsOneAdAndInstallOpensIt() {
		ImageAdCardView card = new ImageAdCardView(host);
		card.setOnAppcoachAdListener(events);
		host.setContentView(card, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
		// One ad is asked for, and the request carries number 1.
		assertEquals(1, card.loadAd(1, 0).number);
		// Both images must be drawn before the text and stars are checked.
		TestSupport.await(() -> card.backgroundImage.getDrawable() != null && card.iconView.getDrawable() != null);

		assertTrue(TestSupport.findText(card, "Gem Puzzle").isShown());
		assertTrue(TestSupport.findText(card, "Gem Puzzle, free to play").isShown());
		StarRatingView stars = TestSupport.find(card, StarRatingView.class);
		assertTrue(stars.isShown());
		// Stars given a size of their own take it.
		stars.setLayoutParams(new RelativeLayout.LayoutParams(200, 40));
		// Exact specs of 200 by 40 check that the view does not impose a size of its own.
		stars.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
		assertEquals(200, stars.getMeasuredWidth());
		assertEquals(40, stars.getMeasuredHeight());
		TestSupport.findText(card, "Install").performClick();
		assertEquals("market://details?id=com.example.gempuzzle", TestSupport.nextViewedUrl());
		TestSupport.awaitHit(TestSupport.SERVER + "/track/image/1-1");
		assertEquals(Arrays.asList("loaded", "click"), events.list);
	}

	@Test
	public void aHiddenCardOpensOnlyOnceItsInfoShowsAndReportsItsImpression() {
		ImageAdCardView card = new ImageAdCardView(host, true);
		host.setContentView(card);
		// Only name, click URL and impression URL are set; everything else stays at its default.
		ImageAd ad = new ImageAd();
		ad.name = "Sky Racer";
		ad.clickUrl = "market://details?id=com.example.skyracer";
		ad.impTrackingUrl = TestSupport.SERVER + "/track/impression/x";
		ImageAds ads = new ImageAds();
		ads.addImageAd(ad);
		card.registerData(ads);
		// The card's first child takes the clicks in this test.
		View wrapper = card.getChildAt(0);

		assertFalse(TestSupport.findText(card, "Sky Racer").isShown());
		wrapper.performClick();
		// While the info is hidden, a click starts no activity.
		assertNull(TestSupport.nextViewedUrl());

		// 3 is passed as the delay, and await idles the looper until the name shows.
		card.showAfterDelay(3);
		TestSupport.await(() -> TestSupport.findText(card, "Sky Racer").isShown());
		TestSupport.awaitHit(ad.impTrackingUrl);
		wrapper.performClick();
		assertEquals(ad.clickUrl, TestSupport.nextViewedUrl());
	}
}
