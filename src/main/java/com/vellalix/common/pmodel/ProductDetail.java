package com.vellalix.common.pmodel;

/**
 * Parameters of the product detail page, passed as JSON in its route.
 */
public class ProductDetail {

    private String skuId;

    private ProductDetail(Builder builder) {
        this.skuId = builder.skuId;
    }

    public static class Builder {

        private String skuId;

        public Builder mSkuId(String skuId) {
            this.skuId = skuId;
            return this;
        }

        public ProductDetail build() {
            return new ProductDetail(this);
        }
    }
}
