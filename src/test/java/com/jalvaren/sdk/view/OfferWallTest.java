/*
 * Robolectric tests of the grid, list and video offer walls, each built through setup() with a
 * slotId extra and filled from the ad server TestSupport starts. Tests wait until the adapter
 * reaches a row count, bind rows through getView, and check each tap by the viewed market url and
 * the tracking hit. The video wall puts each block of seven ads in four rows: one large row, then
 * three pairs. So eight ads give five rows and seven give four. A failed load, recycled rows and
 * taps while offline are covered too.
 */
package com.jalvaren.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalvaren.sdk.TestSupport;
import com.jalvaren.sdk.logic.HttpUtil;
import com.jalvaren.sdk.model.video.VideoAds;
import com.jalvaren.sdk.offerwall.ImageLoader;
import com.jalvaren.sdk.offerwall.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The grid, list and video offer walls, each started with its slot.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {

	@Before
	public void setUp() {
		TestSupport.startAdServer();
	}

	private static <T extends Activity> T start(Class<T> wall, int slotId) {
		// setup() runs create, start and resume, so the wall is on screen before the test searches
		// its views.
		return Robolectric.buildActivity(wall, new Intent().putExtra("slotId", slotId)).setup().get();
	}

	private static <T extends AbsListView> T loaded(Activity wall, Class<T> type, int count) {
		T list = TestSupport.find(wall.getWindow().getDecorView(), type);
		// count is the adapter's row count, which for the video wall differs from the number of
		// ads.
		TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	@Test
	public void theGridListsTheAdsInThreeColumnsAndATileOpensItsAd() {
		GridOfferWallActivity wall = start(GridOfferWallActivity.class, 1);
		GridView grid = loaded(wall, GridView.class, 24);
		assertEquals(3, grid.getNumColumns());
		assertNotNull(TestSupport.findText(wall.getWindow().getDecorView(), "Featured Apps"));

		// Position 1 is the second ad, hence tracking id 1-2 after its tile is tapped.
		View cell = grid.getAdapter().getView(1, null, grid);
		assertNotNull(TestSupport.findText(cell, "Sky Racer"));
		assertNotNull(TestSupport.findText(cell, "Sky Racer, free to play"));
		ImageView icon = TestSupport.find(cell, ImageView.class);
		// The icon loads in the background; the test waits until it is drawn.
		TestSupport.await(() -> icon.getDrawable() != null);
		TestSupport.find(cell, GridAdTileView.class).performClick();
		assertEquals("market://details?id=com.example.skyracer", TestSupport.nextViewedUrl());
		TestSupport.awaitHit(TestSupport.SERVER + "/track/image/1-2");
	}

	@Test
	public void theListShowsRowsAndARowOpensItsAd() {
		ListOfferWallActivity wall = start(ListOfferWallActivity.class, 1);
		ListView list = loaded(wall, ListView.class, 24);

		View row = list.getAdapter().getView(2, null, list);
		assertNotNull(TestSupport.findText(row, "Farm Days"));
		assertNotNull(TestSupport.findText(row, "Farm Days, free to play"));
		// Position 2 is the third ad, matching tracking id 1-3; the item id passed is the position
		// too.
		list.performItemClick(row, 2, 2);
		assertEquals("market://details?id=com.example.farmdays", TestSupport.nextViewedUrl());
		TestSupport.awaitHit(TestSupport.SERVER + "/track/image/1-3");
	}

	@Test
	public void aFailedLoadShowsTheEmptyTextAndBackCloses() {
		// A wrong app token in the manifest meta-data makes the ad request fail, so the list shows
		// its empty text.
		TestSupport.setMetaData("appcoach_app_token", "wrong");
		ListOfferWallActivity wall = start(ListOfferWallActivity.class, 1);
		View root = wall.getWindow().getDecorView();
		TestSupport.await(() -> TestSupport.findText(root, "No data, please try later!").isShown());
		// The back button is the ImageView in the title bar holding the Software title; tapping it
		// finishes the activity.
		ViewGroup titleBar = (ViewGroup) TestSupport.findText(root, "Software").getParent();
		TestSupport.find(titleBar, ImageView.class).performClick();
		assertTrue(wall.isFinishing());

		// The video wall takes an error VAST, with no ads, as a failure.
		View videoRoot = start(VideoOfferWallActivity.class, 3).getWindow().getDecorView();
		TestSupport.await(() -> TestSupport.findText(videoRoot, "No data, please try later!").isShown());
	}

	@Test
	public void theVideoWallShowsOneLargeRowThenPairsAndATapPlaysTheAd() {
		VideoOfferWallActivity wall = start(VideoOfferWallActivity.class, 2);
		// Slot 2 gives eight video ads, laid out in five rows.
		ListView list = loaded(wall, ListView.class, 5);
		ListAdapter adapter = list.getAdapter();

		View large = adapter.getView(0, null, list);
		assertNotNull(TestSupport.findText(large, "Watch Dragon Flight in action"));
		ImageView thumbnail = TestSupport.find(large, ImageView.class);
		TestSupport.await(() -> thumbnail.getDrawable() != null);
		// Row 1 pairs the second and third ads; row 0 held only the first.
		View pair = adapter.getView(1, null, list);
		assertNotNull(TestSupport.findText(pair, "Watch Kart Legends in action"));
		assertNotNull(TestSupport.findText(pair, "Watch Magic Garden in action"));
		// The eighth ad starts a block of its own: a large row.
		assertNotNull(TestSupport.findText(adapter.getView(4, null, list), "Watch Wild Safari in action"));

		((View) TestSupport.findText(pair, "Watch Magic Garden in action").getParent()).performClick();
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		// Magic Garden is the third ad, so its zero-based index in the play intent is 2, and all
		// eight ads travel with it.
		assertEquals(2, play.getIntExtra("index", -1));
		assertEquals(8, ((VideoAds) play.getSerializableExtra("videoAds")).getVideoAd().size());

		// With seven ads, the last pair is full and there is no second large row.
		wall.videoAds.getVideoAd().remove(7);
		// getVideoAdCount follows wall.videoAds, so dropping the eighth ad leaves 4 rows and no
		// second large row.
		assertEquals(4, wall.getVideoAdCount());
		View lastPair = adapter.getView(3, null, list);
		assertNotNull(TestSupport.findText(lastPair, "Watch Neon Drift in action"));
		View second = (View) TestSupport.findText(lastPair, "Watch Castle Siege in action").getParent();
		// The pair's second half, Castle Siege, is visible because seven ads fill the last pair.
		assertEquals(View.VISIBLE, second.getVisibility());
	}

	@Test
	public void aRecycledRowKeepsItsNewAdsThumbnail() throws InterruptedException {
		VideoOfferWallActivity wall = start(VideoOfferWallActivity.class, 2);
		ListView list = loaded(wall, ListView.class, 5);
		// Row 1 first shows the second ad's start-card thumbnail. It is then rebound to position
		// 2, whose first ad is the fourth.
		String old = TestSupport.SERVER + "/images/video-2-2-start.png";
		String fresh = TestSupport.SERVER + "/images/video-2-4-start.png";
		// The new ad's thumbnail is at hand at once, the old one's arrives after it.
		Bitmap[] kept = new Bitmap[1];
		// Loading the fourth ad's thumbnail ahead makes it ready at once on the rebind; the
		// callback keeps the bitmap for the identity check.
		ImageLoader.getInstance(wall).loadWithFlags(fresh, 0, 0, true, false, (url, bitmap) -> kept[0] = bitmap);
		TestSupport.await(() -> kept[0] != null);

		View row = list.getAdapter().getView(1, null, list);
		// The old thumbnail's load ends while the main thread does not run, so it is handed on last.
		File oldFile = new File(StoragePaths.getImageDir(), "thumb_" + HttpUtil.md5(old));
		for (int i = 0; i < 1000 && !oldFile.exists(); i++) {
			Thread.sleep(10);
		}
		// The extra 300 ms gives the old load time to finish after its file appears, so its result
		// is queued before the rebind.
		Thread.sleep(300);
		list.getAdapter().getView(2, row, list);
		// Idling the main looper delivers the queued results. The row must keep the fourth ad's
		// bitmap, not the late one for the second ad.
		shadowOf(Looper.getMainLooper()).idle();
		ImageView thumbnail = TestSupport.find(row, ImageView.class);
		assertSame(kept[0], ((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
	}

	@Test
	public void offlineATapShowsAToastInstead() {
		VideoOfferWallActivity wall = start(VideoOfferWallActivity.class, 2);
		ListView list = loaded(wall, ListView.class, 5);
		ConnectivityManager manager = (ConnectivityManager) wall.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the wall treat the device as offline, so no player activity
		// starts.
		shadowOf(manager).setActiveNetworkInfo(null);

		View large = list.getAdapter().getView(0, null, list);
		((View) TestSupport.findText(large, "Watch Dragon Flight in action").getParent()).performClick();
		assertEquals("Check your network", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
