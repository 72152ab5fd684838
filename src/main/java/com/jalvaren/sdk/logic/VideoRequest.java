/*
 * Configures a video ad request and turns its raw response body into a VideoAds model.
 */
package com.jalvaren.sdk.logic;

import com.jalvaren.sdk.IAdResponseCallback;
import com.jalvaren.sdk.logic.vast.VastParser;
import com.jalvaren.sdk.model.video.VideoAds;

/**
 * Video 请求配置
 * 
 *
 */
public class VideoRequest extends Request {

	public String expires;

	@Override
	protected Response parseResponse(String responseData) {

		Response response = new Response();
		VideoAds videoAds = new VideoAds();
		// The raw body is stored unchanged on the model before VastParser fills in the parsed ads
		// from the same text.
		videoAds.originalData = responseData;
		
		VastParser parser = new VastParser();
		parser.parseVast(responseData, videoAds);
		response.model = videoAds;

		return response;
	}

	/**
	 * 
	 * @param token			token值
	 * @param siteId		siteid 
	 * @param slotId		广告位ID
	 * @param number	需要获取的广告数量
	 * @param responseCallback  请求结果回调函数
	 * @return VideoRequest 
	 */
	public static VideoRequest buildInstance(String token, String siteId, int slotId, int number, IAdResponseCallback responseCallback) {

		// Copies the arguments onto a new request without checking them. Fields such as url are
		// left unset here.
		VideoRequest request = new VideoRequest();
		request.token = token;
		request.siteid = siteId;
		request.number = number;
		request.slotId = slotId;
		request.responseCallback = responseCallback;
		return request;
	}
}
