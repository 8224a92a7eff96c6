package com.vellalix.common.callback;

import com.vellalix.common.rsbean.base.RSBase;

import okhttp3.Request;

/**
 * Hears one request on the main thread: before(request), then success or failed, then after().
 * T is the type the reply is parsed into. Failure codes: 1 no network, 2 any other error, 3 the
 * server refused (rs carries its desc).
 */
public abstract class BaseModelCallback<T> {

    public void before(Request request) {
    }

    public abstract void success(RSBase rs);

    public abstract void failed(int errorCode, Exception err, RSBase rs);

    public void after() {
    }
}
