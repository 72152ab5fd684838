/*
 * Exercises the shared ImageLoader with images from the local ad server, using one callback that
 * logs each delivered URL with its bitmap size. One test checks scaling to the size asked for,
 * reuse of a kept bitmap, and a thumbnail written to disk under a prefixed md5 name. The other
 * checks that cancel drops a pending callback while other loads still finish.
 */
package com.jalvaren.sdk.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvaren.sdk.TestSupport;
import com.jalvaren.sdk.logic.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What the loader keeps, and what cancel drops.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	private ImageLoader loader;
	private final List<String> loaded = new ArrayList<String>();
	/**
	 * Logging the pixel size lets the tests see scaling as well as delivery.
	 */
	private final ImageCallback callback = (url, bitmap) -> loaded.add(url + " " + bitmap.getWidth() + "x" + bitmap.getHeight());

	@Before
	public void setUp() {
		TestSupport.startAdServer();
		loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void imagesAreScaledAndKeptInMemoryOrOnDiskAsAsked() {
		String url = TestSupport.SERVER + "/images/memory.png";
		loader.loadWithFlags(url, 32, 18, true, false, callback);
		TestSupport.await(() -> loaded.size() == 1);
		// The second, identical call is answered from what the first kept, before this call
		// returns.
		loader.loadWithFlags(url, 32, 18, true, false, callback);
		// The kept bitmap is handed on at once.
		assertEquals(2, loaded.size());
		assertEquals(url + " 32x18", loaded.get(1));

		String thumb = TestSupport.SERVER + "/images/disk.png";
		File file = new File(StoragePaths.getImageDir(), "thumb_" + HttpUtil.md5(thumb));
		// Deleting the file first makes sure this load is what writes it; -1 for both sizes leaves
		// the 640x360 image unscaled.
		file.delete();
		loader.loadWithPrefix(thumb, "thumb", -1, -1, false, true, callback);
		TestSupport.await(() -> loaded.size() == 3);
		assertEquals(thumb + " 640x360", loaded.get(2));
		assertTrue(file.exists());
	}

	@Test
	public void cancelDropsTheCallbacksStillWaiting() {
		String dropped = TestSupport.SERVER + "/icons/dropped.png";
		String kept = TestSupport.SERVER + "/icons/kept.png";
		loader.load(dropped, -1, -1, callback);
		// Cancelling straight after the load drops that callback while kept is fetched in the
		// meantime.
		loader.cancel(dropped);
		loader.load(kept, -1, -1, callback);
		TestSupport.await(() -> loaded.contains(kept + " 96x96"));
		// One more round trip gives the dropped image time to come.
		loader.load(kept, -1, -1, callback);
		// The dropped image still missing after a second round trip for kept shows that the cancel
		// held.
		TestSupport.await(() -> loaded.size() == 2);
		assertFalse(loaded.contains(dropped + " 96x96"));
	}
}
