package com.jalvaren.sdk.model;

/**
 * Base for ad result models, holding the unparsed response alongside the parsed fields.
 */
public abstract class AbsAdModel {
	
	/**
	 * 广告的原始数据
	 */
	public String originalData;

}
