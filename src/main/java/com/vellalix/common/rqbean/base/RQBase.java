package com.vellalix.common.rqbean.base;

import android.content.Context;

/**
 * Common body of a request: the app that sends it. The user's token travels as an HTTP header.
 */
public class RQBase {

    public String deviceType = "android";
    public String appCode;

    public RQBase(Context context) {
        this.appCode = context.getPackageName();
    }
}
