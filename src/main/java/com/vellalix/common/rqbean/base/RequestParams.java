package com.vellalix.common.rqbean.base;

import android.content.Context;

/**
 * A request whose own parameters travel under "data".
 */
public class RequestParams extends RQBase {

    public Object data;

    public RequestParams(Context context, Object body) {
        super(context);
        this.data = body;
    }
}
