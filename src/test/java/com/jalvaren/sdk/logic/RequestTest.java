/*
 * Sends real image and video ad requests through ImageSdk and VideoSdk to the local ad server that
 * TestSupport starts before each test. It then checks the parsed models and the query each request
 * carried. The Result set as each request's callback stores the response or error code and a done
 * flag. load starts the matching engine and runs the main looper until done is set. The tests
 * cover JSON image ads, VAST video ads, empty slots, an expired video request that is sent again,
 * a wrong token refused with 401, and an impression URL being hit.
 */
package com.jalvaren.sdk.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvaren.sdk.IAdResponseCallback;
import com.jalvaren.sdk.ImageSdk;
import com.jalvaren.sdk.TestSupport;
import com.jalvaren.sdk.VideoSdk;
import com.jalvaren.sdk.model.image.ImageAds;
import com.jalvaren.sdk.model.video.LineIconInfo;
import com.jalvaren.sdk.model.video.VideoAd;
import com.jalvaren.sdk.model.video.VideoAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The engines' ad requests against the stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

	/**
	 * Its fields stay null, 0 and false until a callback runs; code stays 0 on success, which the
	 * tests use to check that nothing failed.
	 */
	static final class Result implements IAdResponseCallback {
		Response response;
		int code;
		boolean done;

		@Override
		public void onSuccess(Request request, Response response) {
			this.response = response;
			done = true;
		}

		@Override
		public void onFailure(Request request, int errorCode, String url) {
			code = errorCode;
			done = true;
		}
	}

	@Before
	public void setUp() {
		TestSupport.startAdServer();
	}

	private static Result load(Request request) {
		// The callback must be a Result, since it is cast back here; any request that is not an
		// ImageRequest is cast to VideoRequest.
		Result result = (Result) request.responseCallback;
		if (request instanceof ImageRequest) {
			ImageSdk.getInstance(RuntimeEnvironment.getApplication()).loadAd((ImageRequest) request);
		} else {
			VideoSdk.getInstance(RuntimeEnvironment.getApplication()).loadAd((VideoRequest) request);
		}
		// TestSupport.await idles the main looper between checks and fails with "timed out" if
		// done is still false after 10 s.
		TestSupport.await(() -> result.done);
		return result;
	}

	@Test
	public void imageAdsAreLoadedWithASignedQuery() throws Exception {
		ImageRequest request = ImageRequest.buildInstance("image-token", "1001", 1, 3, 0, new Result());
		Result result = load(request);

		assertEquals(0, result.code);
		ImageAds ads = (ImageAds) result.response.model;
		assertEquals(3, ads.getAdCount());
		assertEquals("Gem Puzzle", ads.getImageAdList().get(0).name);
		assertEquals(TestSupport.SERVER + "/icons/1-1.png", ads.getImageAdList().get(0).iconUrl);
		assertTrue(ads.originalData.contains("Gem Puzzle"));
		// Writing the model out and reading it back checks that originalData, the raw answer text,
		// survives Java serialization.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(ads);
		ImageAds copy = (ImageAds) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(ads.originalData, copy.originalData);
		// site, slot, number and type, then expires and the device, the sign last; no token.
		ArrayList<String> keys = new ArrayList<String>();
		// Each item has the form key=value; the token must not appear in any of them.
		for (String item : request.data) {
			keys.add(item.substring(0, item.indexOf('=')));
			assertFalse(item.contains("image-token"));
		}
		assertEquals(Arrays.asList("siteid", "slotid", "number", "type", "expires", "device.ua", "sign"), keys);
		assertEquals(2, request.method);
		assertEquals(TestSupport.SERVER + "/ads/image", request.url);
	}

	@Test
	public void videoAdsAreParsedFromTheVast() {
		VideoRequest request = VideoRequest.buildInstance("video-token", "2001", 2, 2, new Result());
		// A preset expires is sent as given rather than replaced, as the first assertion below
		// checks.
		request.expires = "20991231T000000Z";
		Result result = load(request);

		assertTrue(request.data.contains("expires=20991231T000000Z"));
		VideoAds ads = (VideoAds) result.response.model;
		assertFalse(ads.isAdError());
		assertEquals(2, ads.getVideoAd().size());
		VideoAd ad = ads.getVideoAd().get(0);
		String url = TestSupport.SERVER;
		assertEquals("video-2-1", ad.getAdId());
		assertEquals("Dragon Flight", ad.getAdTitle());
		assertEquals("Watch Dragon Flight in action", ad.getDescription());
		assertEquals(url + "/track/impression/2-1", ad.getImpression().get(0).getUrl());
		assertEquals(15000, ad.getDuration());
		assertEquals(url + "/media/2-1.mp4", ad.getVideoUrl());
		assertEquals(1280, ad.getVideoWidth());
		assertEquals(720, ad.getVideoHeight());
		assertEquals("start", ad.getLineTracking().get(0).getEvent());
		assertEquals(url + "/track/complete/2-1", ad.getLineTracking().get(1).getUrl());
		assertEquals("market://details?id=com.example.dragonflight", ad.getVideoClickThroughUrl());
		assertEquals(url + "/track/click/2-1", ad.getVideoClickTrackingUrl());
		assertEquals(3, ad.getLineIcon().size());
		LineIconInfo start = ad.getLineIcon().get(0);
		assertEquals("start", start.getOffset());
		assertEquals("StaticResource", start.getResourceType());
		assertEquals(url + "/images/video-2-1-start.png", start.getResourceUrl());
		assertEquals(url + "/track/startcard/2-1", start.getClickTrackingUrl());
		assertEquals("appicon", ad.getLineIcon().get(2).getProgram());
		assertEquals(3f, ad.getAppScore(), 0f);
		assertTrue(ad.isEndCard());
		assertFalse(ads.getVideoAd().get(1).isEndCard());
	}

	@Test
	public void aSlotWithoutAdsGivesAnEmptyListOrAnErrorVast() {
		// Slot 3 holds no ads on the server: the image engine still succeeds with an empty list,
		// while the video engine succeeds with an error VAST and no ads.
		Result image = load(ImageRequest.buildInstance("image-token", "1001", 3, 5, 0, new Result()));
		assertEquals(0, ((ImageAds) image.response.model).getAdCount());

		Result video = load(VideoRequest.buildInstance("video-token", "2001", 3, 5, new Result()));
		VideoAds ads = (VideoAds) video.response.model;
		assertTrue(ads.isAdError());
		assertEquals("vast is wrong!", ads.getAdErrorMessage());
		assertEquals(0, ads.getVideoAd().size());
	}

	@Test
	public void anExpiredVideoRequestIsResentWithTheServerTimeAndAWrongTokenIsRefused() {
		VideoRequest expired = VideoRequest.buildInstance("video-token", "2001", 2, 1, new Result());
		// A past date makes the first try fail; the request is sent again with an expires taken
		// from the server's time, and both the field and the sent data change to match.
		expired.expires = "20000101T000000Z";
		Result result = load(expired);

		assertEquals(0, result.code);
		assertEquals(1, ((VideoAds) result.response.model).getVideoAd().size());
		assertFalse(expired.expires.equals("20000101T000000Z"));
		assertTrue(expired.data.contains("expires=" + expired.expires));

		// A wrong token comes back as a failure with code 401 from both engines.
		assertEquals(401, load(ImageRequest.buildInstance("wrong", "1001", 1, 1, 0, new Result())).code);
		assertEquals(401, load(VideoRequest.buildInstance("wrong", "2001", 2, 1, new Result())).code);
	}

	@Test
	public void impressionsHitTheirUrl() {
		// The URL keeps its query, and the server records the whole string as one hit.
		ImageSdk.getInstance(RuntimeEnvironment.getApplication()).reportImpressionEvent(TestSupport.SERVER + "/track/x?a=1");
		TestSupport.awaitHit(TestSupport.SERVER + "/track/x?a=1");
	}
}
