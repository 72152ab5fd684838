package com.jalvaren.sdk.logic;

import com.jalvaren.sdk.IAdResponseCallback;

import java.util.ArrayList;
import java.util.Map;

/**
 * 请求配置
 * 
 * method 1 is POST, 2 is GET with data as query string, 3 is PUT; data holds key=value items.
 */
public abstract class Request {

	public String url;
	public RequestListener listener;
	public boolean cancel;
	public int method;
	public ArrayList<String> data;
	public Map<String, String> header;

	/**
	 * Only signs the request; sendAdRequest does not put it among the data items.
	 */
	public String token;
	public String siteid;
	public int number;
	public int slotId;
	public IAdResponseCallback responseCallback;

	protected abstract Response parseResponse(String responseData);
}
