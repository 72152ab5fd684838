package com.jalvaren.sdk.logic;

public interface RequestListener {

	/**
	 * Called with the parsed response once a request completes.
	 */
	public void onSuccess(Request request, Response response);
	
	/**
	 * The message is the response text of a refused request, which may be null.
	 */
	public void onFailure(Request request, int errorCode, String message);
}
