/*
 * Runs JalvarenV4VCAd against the local ad server. setUp shows the ad and attaches a listener that
 * logs each video event by name. One test loads slot 2, plays the video to its end, then clicks
 * and closes. The other points the server URL at a dead port to get a failed load. The host's
 * share of playback, registering media and creating the surface, comes from TestSupport and must
 * be done before the player needs it.
 */
package com.jalvaren.sdk.mopub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.jalvaren.sdk.TestSupport;
import com.jalvaren.sdk.view.VideoPlayerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JalvarenV4VCAdTest {

	private final List<String> events = new ArrayList<String>();
	private JalvarenV4VCAd ad;

	@Before
	public void setUp() {
		TestSupport.startAdServer();
		ad = new JalvarenV4VCAd(TestSupport.host());
		ad.setVideoEventListener(new VideoEventListener() {
			@Override
			public void onAdSuccess() {
				events.add("success");
			}

			@Override
			public void onAdUnavailable(int code) {
				events.add("unavailable " + code);
			}

			@Override
			public void onAdCompleted(boolean reward) {
				events.add("completed " + reward);
			}

			@Override
			public void onAdClose() {
				events.add("close");
			}

			@Override
			public void onAdClicked() {
				events.add("clicked");
			}

			@Override
			public void onAdStart() {
				events.add("start");
			}

			@Override
			public void onAdEnd() {
				events.add("end");
			}
		});
		// show() runs in setUp, before any load, in both tests.
		ad.show();
	}

	@Test
	public void theRewardedVideoPlaysToItsEnd() {
		// The shadow media player can only open data sources that have media info, so it is
		// registered before the load.
		TestSupport.addMedia();
		ad.loadAd(2);
		TestSupport.await(() -> events.contains("success"));
		ad.playVideo();
		ViewGroup player = TestSupport.find(ad.getWindow().getDecorView(), VideoPlayerLayout.class);
		// The surface is created by hand, and the start tracking hit confirms that playback began.
		TestSupport.createSurface(player);
		TestSupport.awaitHit(TestSupport.SERVER + "/track/start/2-1");
		// Advancing the looper by the video's full 15 s drives playback to its end, which leads to
		// the complete tracking hit.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15000));
		TestSupport.awaitHit(TestSupport.SERVER + "/track/complete/2-1");

		player.getChildAt(0).performClick();
		// The close button is the last the dialog adds.
		player.getChildAt(player.getChildCount() - 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// start and end are never logged in this run, and completed carries true as the reward.
		assertEquals(Arrays.asList("success", "completed true", "clicked", "close"), events);
	}

	@Test
	public void aFailedLoadIsUnavailableThenClosed() {
		// Port 1 refuses the connection, which arrives as code 3, and the ad then closes by
		// itself.
		TestSupport.setMetaData("appcoach_server_url", "http://127.0.0.1:1");
		ad.loadAd(2);
		TestSupport.await(() -> events.contains("close"));
		assertEquals(Arrays.asList("unavailable 3", "close"), events);
	}
}
