/*
 * Holds a reply's parsed ad model, which ImageRequest leaves null when parsing fails.
 */
package com.jalvaren.sdk.logic;

import com.jalvaren.sdk.model.AbsAdModel;

/**
 * 请求结果
 */
public class Response {

	public AbsAdModel model;
}
