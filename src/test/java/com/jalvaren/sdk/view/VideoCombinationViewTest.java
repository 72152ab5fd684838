/*
 * Robolectric test of VideoCombinationView loading video slot 2 into a host activity. It waits for
 * the loaded event and the app icon before checking the first ad's row, its play icon and its
 * Install tap.
 */
package com.jalvaren.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.jalvaren.sdk.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoCombinationViewTest {

	@Test
	public void theRowDescribesTheAdAndInstallOpensIt() {
		TestSupport.startAdServer();
		Activity host = TestSupport.host();
		VideoCombinationView view = new VideoCombinationView(host);
		TestSupport.Events events = new TestSupport.Events();
		view.setOnAppcoachAdListener(events);
		host.setContentView(view);
		view.loadAd(2);
		TestSupport.await(() -> events.list.contains("loaded") && view.appIcon.getDrawable() != null);

		// The row is the title view's grandparent, which limits the Install search to the row.
		View row = (View) TestSupport.findText(view, "Dragon Flight").getParent().getParent();
		assertTrue(row.isShown());
		assertNotNull(TestSupport.findText(row, "Watch Dragon Flight in action"));
		assertTrue(TestSupport.find(view, VideoPlayerLayout.class).playIcon.isShown());
		// The player's own card has an Install of its own.
		TestSupport.findText(row, "Install").performClick();
		assertEquals("market://details?id=com.example.dragonflight", TestSupport.nextViewedUrl());
		// Id 2-1 is slot 2's first ad, the one the row describes.
		TestSupport.awaitHit(TestSupport.SERVER + "/track/click/2-1");
		assertEquals(Arrays.asList("loaded", "click"), events.list);
	}
}
