/*
 * Robolectric tests of VideoPlayerLayout placed as a host's content view. They cover loading slot
 * 2, tapping to play, pausing, muting, window focus changes, a playback error, a failed load with
 * retry, and how the surface is sized. loaded and tapToPlay are the shared first steps, and
 * playback is awaited only after TestSupport creates the surface.
 */
package com.jalvaren.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.jalvaren.sdk.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerLayoutTest {

	private VideoPlayerLayout layout;
	private final TestSupport.Events events = new TestSupport.Events();

	@Before
	public void setUp() {
		TestSupport.startAdServer();
		TestSupport.addMedia();
		Activity host = TestSupport.host();
		layout = new VideoPlayerLayout(host);
		layout.setOnAppcoachAdListener(events);
		host.setContentView(layout);
	}

	private void loaded() {
		layout.loadAd(2, VideoPlayerLayout.SHOW_VIDEO_MOST);
		TestSupport.await(() -> events.list.contains("loaded"));
		assertEquals(View.VISIBLE, layout.playIcon.getVisibility());
	}

	private void tapToPlay() {
		layout.playIcon.performClick();
		assertEquals(View.GONE, layout.playIcon.getVisibility());
		TestSupport.createSurface(layout);
		// mediaPlayer can still be null right after the surface is made, hence the null check
		// inside the wait.
		TestSupport.await(() -> layout.mediaPlayer != null && layout.mediaPlayer.isPlaying());
	}

	@Test
	public void aTapPlaysPausesResumesMutesAndOpensTheAd() {
		loaded();
		tapToPlay();
		TestSupport.awaitHit(TestSupport.SERVER + "/track/start/2-1");

		layout.pauseVideo();
		assertFalse(layout.mediaPlayer.isPlaying());
		assertEquals(View.VISIBLE, layout.playIcon.getVisibility());
		// After a pause, the play icon resumes playback synchronously, so no wait is needed before
		// the check.
		layout.playIcon.performClick();
		assertTrue(layout.mediaPlayer.isPlaying());
		assertEquals(View.GONE, layout.playIcon.getVisibility());

		layout.voiceButton.performClick();
		// Each voice button tap toggles mute, setting the left volume to 0 and back to 1.
		assertEquals(0f, shadowOf(layout.mediaPlayer).getLeftVolume(), 0f);
		layout.voiceButton.performClick();
		assertEquals(1f, shadowOf(layout.mediaPlayer).getLeftVolume(), 0f);

		layout.surfaceView.performClick();
		assertEquals("market://details?id=com.example.dragonflight", TestSupport.nextViewedUrl());
		TestSupport.awaitHit(TestSupport.SERVER + "/track/click/2-1");
		assertEquals(Arrays.asList("loaded", "click"), events.list);
	}

	@Test
	public void aMutedVideoReopensMutedAndAPausedOneThatLostFocusPlaysAgain() {
		loaded();
		tapToPlay();
		layout.voiceButton.performClick();
		// Losing and regaining focus while playing resumes playback, and the mute survives it.
		layout.onWindowFocusChanged(false);
		layout.onWindowFocusChanged(true);
		TestSupport.await(() -> layout.mediaPlayer != null && layout.mediaPlayer.isPlaying());
		assertEquals(0f, shadowOf(layout.mediaPlayer).getLeftVolume(), 0f);

		layout.pauseVideo();
		layout.onWindowFocusChanged(false);
		// A paused player that loses focus is released, so the next tap has to build a new one.
		assertNull(layout.mediaPlayer);
		layout.playIcon.performClick();
		TestSupport.await(() -> layout.mediaPlayer != null && layout.mediaPlayer.isPlaying());
	}

	@Test
	public void aPlaybackErrorReleasesThePlayerAndShowsTheCard() {
		loaded();
		tapToPlay();
		// An error with the server-died code releases the player, resets playState to 0 and shows
		// the card in place of the video.
		shadowOf(layout.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
		assertNull(layout.mediaPlayer);
		assertEquals(0, layout.playState);
		assertEquals(View.VISIBLE, layout.imageAdCardView.getVisibility());
	}

	@Test
	public void aFailedLoadShowsTheEmptyViewWhoseTapLoadsAgain() {
		// Pointing the server url at port 1 makes the load fail, which the listener reports as
		// failure 3.
		TestSupport.setMetaData("appcoach_server_url", "http://127.0.0.1:1");
		layout.loadAd(2, VideoPlayerLayout.SHOW_VIDEO_MOST);
		TestSupport.await(() -> events.list.contains("failure 3"));
		assertTrue(layout.emptyView.isShown());

		TestSupport.setMetaData("appcoach_server_url", TestSupport.SERVER);
		layout.emptyView.performClick();
		// The retry tap swaps the empty view for the loading bar at once, before the load
		// finishes.
		assertEquals(View.GONE, layout.emptyView.getVisibility());
		assertEquals(View.VISIBLE, layout.loadingBar.getVisibility());
		TestSupport.await(() -> events.list.contains("loaded"));
		assertEquals(View.VISIBLE, layout.playIcon.getVisibility());
	}

	@Test
	public void theSurfaceIsSizedByShowType() {
		layout.layout(0, 0, 1080, 1920);
		// Each case is show type, video width and height, then the expected width and height. FULL
		// fills 1080 by 1920. MOST fits the width: 1080 times 720 over 1280 is 607.5, truncated to
		// 607. ITSELF_SIZE keeps 640 by 360, which fits, but shrinks 3840 by 1080 to 1080 wide and
		// 303 high. A zero video width falls back to the whole layout.
		int[][] cases = { { VideoPlayerLayout.SHOW_VIDEO_FULL, 1280, 720, 1080, 1920 },
				{ VideoPlayerLayout.SHOW_VIDEO_MOST, 1280, 720, 1080, 607 },
				{ VideoPlayerLayout.SHOW_VIDEO_ITSELF_SIZE, 640, 360, 640, 360 },
				{ VideoPlayerLayout.SHOW_VIDEO_ITSELF_SIZE, 3840, 1080, 1080, 303 },
				{ VideoPlayerLayout.SHOW_VIDEO_MOST, 0, 720, 1080, 1920 } };
		for (int[] c : cases) {
			layout.changeSurfaceSize(c[0], c[1], c[2]);
			ViewGroup.LayoutParams params = layout.surfaceView.getLayoutParams();
			assertEquals(Arrays.toString(c), c[3], params.width);
			assertEquals(Arrays.toString(c), c[4], params.height);
			// The end card's width follows the surface width in every case.
			assertEquals(c[3], layout.imageAdCardView.getLayoutParams().width);
		}
	}
}
