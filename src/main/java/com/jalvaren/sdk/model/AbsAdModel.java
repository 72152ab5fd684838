/*
 * Serializable base class for ad model containers; ImageAds extends it.
 */
package com.jalvaren.sdk.model;

import java.io.Serializable;

public abstract class AbsAdModel implements Serializable {
	
	/**
	 * 广告的原始数据
	 */
	public String originalData;

}
