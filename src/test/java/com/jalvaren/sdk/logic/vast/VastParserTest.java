/*
 * Feeds hand-written VAST strings straight to VastParser and checks the VideoAds it fills. It
 * covers a root that is not VAST, wrapper ads, skip offsets given as a percent or a time, app
 * scores, end-card flags, and the expires that parseServerTimeXml derives from ServerTime. No
 * network or server is used.
 */
package com.jalvaren.sdk.logic.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalvaren.sdk.model.video.VideoAd;
import com.jalvaren.sdk.model.video.VideoAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The branches of the VAST parser that the stand-in's VAST does not take (RequestTest parses that).
 */
@RunWith(RobolectricTestRunner.class)
public class VastParserTest {

	private static VideoAds parse(String vast) {
		VideoAds ads = new VideoAds();
		// parseVast writes into the VideoAds it is given instead of returning a new one.
		new VastParser().parseVast(vast, ads);
		return ads;
	}

	@Test
	public void onlyAVastRootIsRead() {
		// A DAAST root is rejected with "No vast!", and no ad is added even though it holds an
		// InLine.
		VideoAds ads = parse("<DAAST><Ad id=\"1\"><InLine><AdTitle>t</AdTitle></InLine></Ad></DAAST>");
		assertTrue(ads.isAdError());
		assertEquals("No vast!", ads.getAdErrorMessage());
		assertEquals(0, ads.getVideoAd().size());
	}

	@Test
	public void aWrapperIsAnErrorUntilALaterAdIsRead() {
		VideoAds wrapped = parse("<VAST><Ad id=\"1\"><Wrapper><AdTitle>w</AdTitle></Wrapper></Ad></VAST>");
		assertTrue(wrapped.isAdError());
		assertEquals("not support wrapper!", wrapped.getAdErrorMessage());

		// An empty Wrapper followed by an InLine ad clears the error, and the wrapper still counts
		// as one of the two ads.
		VideoAds later = parse("<VAST><Ad id=\"1\"><Wrapper/></Ad><Ad id=\"2\"><InLine/></Ad></VAST>");
		assertFalse(later.isAdError());
		assertEquals(2, later.getVideoAd().size());
	}

	@Test
	public void skipOffsetsScoresAndEndCardsFollowTheirFormats() {
		// Upper-case TRUE counts as an end card while "maybe" does not; the first ad's score reads
		// 0 though it carries AppScore twice, and the second's reads 4.
		VideoAds ads = parse("<VAST>"
				+ "<Ad id=\"1\"><InLine><Creatives><Creative><Linear skipoffset=\"25%\"/></Creative></Creatives>"
				+ "<AppScore>5</AppScore><Extensions><Extension><AppScore>4.5</AppScore><EndCard>TRUE</EndCard></Extension></Extensions></InLine></Ad>"
				+ "<Ad id=\"2\"><InLine><Creatives><Creative><Linear skipoffset=\"00:00:05\"/></Creative></Creatives>"
				+ "<Extensions><Extension><AppScore>4</AppScore><EndCard>maybe</EndCard></Extension></Extensions></InLine></Ad>"
				+ "</VAST>");
		VideoAd percent = ads.getVideoAd().get(0);
		// "25%" keeps 25 and marks the offset as a percent, while "00:00:05" below becomes 5000
		// ms.
		assertEquals(25, percent.getSkipOffset());
		assertTrue(percent.isOffsetPercentType());
		assertEquals(0f, percent.getAppScore(), 0f);
		assertTrue(percent.isEndCard());
		VideoAd timed = ads.getVideoAd().get(1);
		assertEquals(5000, timed.getSkipOffset());
		assertEquals(4f, timed.getAppScore(), 0f);
		assertFalse(timed.isEndCard());
	}

	@Test
	public void serverTimeGivesExpiresTwoDaysLater() {
		VastParser parser = new VastParser();
		// 2020-01-30 10:00:00 plus two days is 2020-02-01 10:00:00, printed in the compact
		// yyyyMMdd'T'HHmmss'Z' form; a time that cannot be read, or empty text, gives null.
		assertEquals("20200201T100000Z", parser.parseServerTimeXml("<VAST><ServerTime>2020-01-30T10:00:00Z</ServerTime></VAST>"));
		assertNull(parser.parseServerTimeXml("<VAST><ServerTime>soon</ServerTime></VAST>"));
		assertNull(parser.parseServerTimeXml(""));
	}
}
