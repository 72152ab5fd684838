/*
 * Pins down the static helpers of HttpUtil with fixed inputs: signing and parameter joining, the
 * expires stamp, duration parsing, image-ad JSON parsing and file round trips. Each test calls the
 * helpers directly, with no server. Only the file test touches disk, and it uses a temporary
 * folder that JUnit makes and removes for each test.
 */
package com.jalvaren.sdk.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalvaren.sdk.model.image.ImageAd;
import com.jalvaren.sdk.model.image.ImageAds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

/**
 * The rules of the request helpers: signing, expiry, parsing and files.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	/**
	 * Each test gets a fresh directory, so the cache file never survives from an earlier run and
	 * the first writeFile starts from nothing.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * These ten fields are what each ad in the parse test carries; an ad holding only width makes
	 * the whole parse return null.
	 */
	private static final String AD = "\"width\":640,\"height\":360,\"slotid\":1,\"pkgName\":\"p\",\"price\":1.5,\"name\":\"n\","
			+ "\"platform\":\"android\",\"click_url\":\"c\",\"image_url\":\"i\",\"tracking_url\":\"t\"";

	@Test
	public void signIsSha256OfDataNewlineKeyAndParamsJoinWithAmpersands() {
		// The expected digest is fixed, so any change to how data and key are combined before
		// hashing breaks this line; an empty list joins to an empty string, not null.
		assertEquals("sign=5cc265d8c436e858b769fad94da03782370d97726e4ee46e758aa9a77f2aae42", HttpUtil.getSign("a=1", "k"));
		assertEquals("a=1&b=2", HttpUtil.joinParams(new ArrayList<String>(Arrays.asList("a=1", "b=2"))));
		assertEquals("", HttpUtil.joinParams(new ArrayList<String>()));
	}

	@Test
	public void expiresIsFiveDaysAheadInUtc() throws Exception {
		String expires = HttpUtil.getExpires();
		assertTrue(expires, expires.matches("expires=\\d{8}T\\d{6}Z"));
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The part after the eight-character "expires=" prefix is read as UTC; five days is
		// 432,000,000 ms, allowed to be off by 5 s for the time between the call and this line.
		long ahead = format.parse(expires.substring(8)).getTime() - System.currentTimeMillis();
		assertEquals(5 * 24 * 3600 * 1000L, ahead, 5000);
	}

	@Test
	public void durationsReadWithOrWithoutMilliseconds() {
		assertEquals(90000, HttpUtil.parseDuration("00:01:30"));
		// 01:01:30.500 is 3,600,000 + 60,000 + 30,000 + 500 = 3,690,500 ms; without a fraction,
		// 00:01:30 gives 90,000.
		assertEquals(3690500, HttpUtil.parseDuration("01:01:30.500"));
	}

	@Test
	public void imageAdsNeedTheirRequiredFieldsAndKeepDefaultsForTheOptionalOnes() {
		// The second ad adds the optional fields; the first shows their defaults, a null
		// description and actionType 0.
		ImageAds ads = HttpUtil.parseImageAds("{\"ads\":{\"id\":\"x\",\"ad\":[{" + AD + "},{" + AD
				+ ",\"description\":\"d\",\"icon_url\":\"u\",\"actionType\":2}]}}");
		assertEquals("x", ads.adId);
		ImageAd plain = ads.getImageAdList().get(0);
		assertEquals(1.5f, plain.price, 0f);
		assertNull(plain.description);
		assertEquals(0, plain.actionType);
		assertEquals("u", ads.getImageAdList().get(1).iconUrl);
		assertEquals(2, ads.getImageAdList().get(1).actionType);

		// No ad array, an ad missing required fields, and text that is not JSON all give null
		// rather than an exception.
		assertNull(HttpUtil.parseImageAds("{\"ads\":{\"id\":\"x\"}}"));
		assertNull(HttpUtil.parseImageAds("{\"ads\":{\"id\":\"x\",\"ad\":[{\"width\":1}]}}"));
		assertNull(HttpUtil.parseImageAds("not json"));
	}

	@Test
	public void filesAreOverwrittenAndReadBackWithoutLineBreaks() throws Exception {
		String path = new File(folder.getRoot(), "cache").getAbsolutePath();
		// The longer first write shows that the second replaces the file instead of leaving a
		// tail; readFile drops the newline, and reading a directory gives null.
		HttpUtil.writeFile(path, "old text that is longer");
		HttpUtil.writeFile(path, "a\nb");
		assertEquals("ab", HttpUtil.readFile(path));
		assertNull(HttpUtil.readFile(folder.getRoot().getAbsolutePath()));
	}
}
