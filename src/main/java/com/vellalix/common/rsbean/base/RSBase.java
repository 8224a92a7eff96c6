package com.vellalix.common.rsbean.base;

/**
 * Common part of every reply: the result code (200 is success) and its description.
 */
public class RSBase {

    public int result;
    public String desc;
}
