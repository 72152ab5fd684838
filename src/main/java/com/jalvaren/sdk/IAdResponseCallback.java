package com.jalvaren.sdk;

import com.jalvaren.sdk.logic.RequestListener;

/**
 * Receives the result of an ad request on the main thread.
 */
public interface IAdResponseCallback extends RequestListener {
}
