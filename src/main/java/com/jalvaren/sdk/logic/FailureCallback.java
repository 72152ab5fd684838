/*
 * Holds a request's failure status code and message as a Runnable, so that when run it passes all
 * three to the engine's onHttpRequestFailure on whatever thread runs it.
 */
package com.jalvaren.sdk.logic;

/**
 * 请求失败回调函数
 * 
 *
 */
final class FailureCallback implements Runnable {
	private final Request request;
	private final String message;
	private final int statusCode;
	private AbsAdEngine engine;

	FailureCallback(AbsAdEngine engine, Request request, int statusCode, String message) {
		this.engine = engine;
		this.request = request;
		this.statusCode = statusCode;
		this.message = message;
	}


	@Override
	public final void run() {
		engine.onHttpRequestFailure(request, statusCode, message);
	}
}
