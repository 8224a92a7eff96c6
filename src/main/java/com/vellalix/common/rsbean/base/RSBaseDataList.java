package com.vellalix.common.rsbean.base;

import java.util.List;

/**
 * A reply carrying a list.
 */
public class RSBaseDataList<T> extends RSBase {

    public List<T> data;
}
