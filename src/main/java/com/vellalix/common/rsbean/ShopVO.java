package com.vellalix.common.rsbean;

/**
 * 店铺: passed as JSON in the shop home page's route.
 */
public class ShopVO {

    public String shopId;
    public String shopName;

    public ShopVO(String shopId, String shopName) {
        this.shopId = shopId;
        this.shopName = shopName;
    }
}
