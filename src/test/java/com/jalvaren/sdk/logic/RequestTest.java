package com.jalvaren.sdk.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvaren.sdk.IAdResponseCallback;
import com.jalvaren.sdk.ImageSdk;
import com.jalvaren.sdk.TestSupport;
import com.jalvaren.sdk.model.image.ImageAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

	static final class Result implements IAdResponseCallback {
		Response response;
		int code;

		@Override
		public void onSuccess(Request request, Response response) {
			this.response = response;
		}

		@Override
		public void onFailure(Request request, int errorCode, String url) {
			code = errorCode;
		}
	}

	@Before
	public void setUp() {
		TestSupport.startAdServer();
	}

	@Test
	public void imageAdsLoad() {
		final Result result = new Result();
		ImageSdk.getInstance(RuntimeEnvironment.getApplication())
				.loadAd(ImageRequest.buildInstance("image-token", "1001", 1, 3, 0, result));
		TestSupport.await(() -> result.response != null || result.code != 0);
		assertEquals(0, result.code);
		ImageAds ads = (ImageAds) result.response.model;
		assertEquals(3, ads.getAdCount());
		assertTrue(ads.originalData.contains("Gem Puzzle"));
	}
}
