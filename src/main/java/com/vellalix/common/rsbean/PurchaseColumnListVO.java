package com.vellalix.common.rsbean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 专区 (a special area of products), known by its id.
 */
public class PurchaseColumnListVO implements Serializable {

    public String id;

    /**
     * The special area with this id; null when there is no id.
     */
    public static PurchaseColumnListVO getItem(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        PurchaseColumnListVO item = new PurchaseColumnListVO();
        item.id = id;
        return item;
    }
}
