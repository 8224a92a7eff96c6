/*
 * Request body for claiming one coupon: the common RQBase fields plus the coupon's id.
 */
package com.vellalix.common.rqbean;

import android.content.Context;

import com.vellalix.common.rqbean.base.RQBase;

/**
 * 领取优惠券请求
 */
public class RQReceiveCoupon extends RQBase {

    public String couponId;

    public RQReceiveCoupon(Context context, String couponId) {
        super(context);
        this.couponId = couponId;
    }
}
