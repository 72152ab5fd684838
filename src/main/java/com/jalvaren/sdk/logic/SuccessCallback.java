/*
 * Holds a request and its parsed response as a Runnable that, when run, hands both to the engine's
 * onHttpRequestSuccess.
 */
package com.jalvaren.sdk.logic;

/**
 * 请求成功回调函数
 * 
 *
 */
final class SuccessCallback implements Runnable {
	private final Response response;
	private final Request request;
	private AbsAdEngine engine;

	SuccessCallback(AbsAdEngine engine, Request request, Response response) {
		this.engine = engine;
		this.request = request;
		this.response = response;
	}
	
	@Override
	public final void run() {
		engine.onHttpRequestSuccess(request, response);
		
	}
}
