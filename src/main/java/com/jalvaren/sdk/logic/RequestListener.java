package com.jalvaren.sdk.logic;

public interface RequestListener {

	/**
	 * Called with the parsed response once a request completes.
	 */
	public void onSuccess(Request request, Response response);
	
	/**
	 * The third argument carries a url, which may be null.
	 */
	public void onFailure(Request request, int errorCode, String url);
}
