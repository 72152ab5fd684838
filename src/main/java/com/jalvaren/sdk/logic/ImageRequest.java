package com.jalvaren.sdk.logic;

import com.jalvaren.sdk.IAdResponseCallback;
import com.jalvaren.sdk.model.image.ImageAds;

/**
 * Image 请求配置
 */
public class ImageRequest extends Request {

	public int type;

	@Override
	protected Response parseResponse(String responseData) {
		Response response = new Response();
		// model is null when the text can't be parsed; a Response is still returned.
		ImageAds imageAds = HttpUtil.parseImageAds(responseData);
		if (imageAds != null) {
			// The raw text is kept so the reply can be cached and parsed again later, as
			// FullScreenAdCallback does.
			imageAds.originalData = responseData;
		}
		response.model = imageAds;
		return response;
	}

	/**
	 * @param token			token值
	 * @param siteId		siteid
	 * @param slotId		广告位ID
	 * @param number		需要获取的广告数量
	 * @param type			广告类型
	 * @param responseCallback  请求结果回调函数
	 * @return ImageRequest
	 */
	public static ImageRequest buildInstance(String token, String siteId, int slotId, int number, int type, IAdResponseCallback responseCallback) {
		ImageRequest request = new ImageRequest();
		request.token = token;
		request.siteid = siteId;
		request.slotId = slotId;
		request.number = number;
		request.type = type;
		request.responseCallback = responseCallback;
		return request;
	}
}
