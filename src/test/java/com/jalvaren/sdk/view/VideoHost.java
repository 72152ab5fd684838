package com.jalvaren.sdk.view;

import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;

import com.jalvaren.sdk.TestSupport;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of playing a video under Robolectric: the media the player can open, and the
 * surface it draws on.
 */
final class VideoHost {

	private VideoHost() {
	}

	/** The stand-in's videos of slot 2, each 15 s long. */
	static void addMedia() {
		for (int i = 1; i <= 8; i++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestSupport.SERVER + "/media/2-" + i + ".mp4"),
					new ShadowMediaPlayer.MediaInfo(15000, 10));
		}
	}

	static void createSurface(VideoPlayerLayout layout) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(layout.surfaceView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}
}
