/*
 * Holds the order counts per state for the order summary; each count defaults to 0.
 */
package com.vellalix.commonbusiness.common.bean.resp;

/**
 * 订单数量 by state.
 */
public class OrderCountRO {

    public int waitPayCount;
    public int readlySend;
    public int waitReceiptCount;
    public int hasComplete;
    public int returnCount;
}
