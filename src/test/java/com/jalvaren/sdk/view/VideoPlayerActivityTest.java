/*
 * Robolectric tests of VideoPlayerActivity, started either with a VideoAds list and an index, or
 * with only a slotid extra so that it loads the ad itself. playToTheEnd waits for the layout's
 * current ad, creates its surface, and waits for playState 3 and the start tracking hit. It then
 * runs fifteen seconds of looper time and expects the complete hit and the end card. A failed load
 * shows a toast and finishes.
 */
package com.jalvaren.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jalvaren.sdk.IAdResponseCallback;
import com.jalvaren.sdk.TestSupport;
import com.jalvaren.sdk.VideoSdk;
import com.jalvaren.sdk.logic.Request;
import com.jalvaren.sdk.logic.Response;
import com.jalvaren.sdk.logic.VideoRequest;
import com.jalvaren.sdk.model.video.VideoAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

	@Before
	public void setUp() {
		TestSupport.startAdServer();
		TestSupport.addMedia();
	}

	private static VideoPlayerActivity start(Intent intent) {
		return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
	}

	/** Plays the ad to its end: the start and complete urls are hit and the end card shows. */
	private static void playToTheEnd(VideoPlayerActivity activity, String ad) {
		VideoPlayerLayout layout = TestSupport.find(activity.getWindow().getDecorView(), VideoPlayerLayout.class);
		TestSupport.await(() -> layout.getCurrentVideoAd() != null);
		TestSupport.createSurface(layout);
		TestSupport.await(() -> layout.playState == 3);
		TestSupport.awaitHit(TestSupport.SERVER + "/track/start/" + ad);

		// Fifteen seconds matches the Duration the ad server writes into each VAST ad.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15000));
		TestSupport.awaitHit(TestSupport.SERVER + "/track/complete/" + ad);
		assertEquals(View.VISIBLE, layout.imageAdCardView.getVisibility());
	}

	@Test
	public void theAdGivenInTheIntentPlays() {
		final VideoAds[] ads = new VideoAds[1];
		// The ads are fetched through VideoSdk first, so the intent carries a parsed VideoAds, as
		// the video offer wall passes it.
		VideoSdk.getInstance(RuntimeEnvironment.getApplication()).loadAd(VideoRequest.buildInstance("video-token", "2001", 2, 3,
				new IAdResponseCallback() {
					@Override
					public void onSuccess(Request request, Response response) {
						ads[0] = (VideoAds) response.model;
					}

					@Override
					public void onFailure(Request request, int errorCode, String url) {
					}
				}));
		TestSupport.await(() -> ads[0] != null);

		VideoPlayerActivity activity = start(new Intent().putExtra("videoAds", ads[0]).putExtra("index", 2));
		// Index 2 is the third ad, so its tracking id is 2-3.
		playToTheEnd(activity, "2-3");
		// The close button stands beside the player (the player's time label has its id too).
		ViewGroup content = (ViewGroup) activity.findViewById(40).getParent();
		content.getChildAt(1).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anAdIsLoadedForTheSlot() {
		// The key here is slotid in lower case, unlike the offer walls' slotId; the first ad, 2-1,
		// plays.
		playToTheEnd(start(new Intent().putExtra("slotid", 2)), "2-1");
	}

	@Test
	public void aFailedLoadShowsAToastAndFinishes() {
		TestSupport.setMetaData("appcoach_video_token", "wrong");
		VideoPlayerActivity activity = start(new Intent().putExtra("slotid", 2));
		TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("No data, please try later!", ShadowToast.getTextOfLatestToast());
		// The activity finishes within two seconds of looper time after the toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(activity.isFinishing());
	}
}
