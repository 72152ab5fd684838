/*
 * Bundles the HttpUtil, Context and Request that RequestRunnable reads to perform and report one
 * call.
 */
package com.jalvaren.sdk.logic;

import android.content.Context;

final class RequestTask {
    HttpUtil httpUtil;
    Request request;
    Context context;

    protected RequestTask(HttpUtil httpUtil, Context context, Request request) {
        this.httpUtil = httpUtil;
        this.context = context;
        this.request = request;
    }
}
