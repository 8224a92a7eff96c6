package com.vellalix.common.rsbean;

/**
 * 优惠券: the coupon a claim returns. Nothing of it is read.
 */
public class CouponVO {
}
