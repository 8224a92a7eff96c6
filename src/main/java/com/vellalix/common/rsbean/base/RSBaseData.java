package com.vellalix.common.rsbean.base;

/**
 * A reply carrying one object.
 */
public class RSBaseData<T> extends RSBase {

    public T data;
}
