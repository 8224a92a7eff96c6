/*
 * Holds the promotion id and special-area id for the combined detail page. Both are set through a
 * chained Builder, and build() copies them into a new object. An id that is never set stays null,
 * and reusing the builder does not affect objects already built.
 */
package com.vellalix.productnew.model;

/**
 * Parameters of the combined product detail page, passed as JSON in its route.
 */
public class CombineDetailDatas {

    private String promotionId;
    private String specialAreaId;

    private CombineDetailDatas(Builder builder) {
        this.promotionId = builder.promotionId;
        this.specialAreaId = builder.specialAreaId;
    }

    public static class Builder {

        private String promotionId;
        private String specialAreaId;

        public Builder mPromotionId(String promotionId) {
            this.promotionId = promotionId;
            return this;
        }

        public Builder mSpecialAreaId(String specialAreaId) {
            this.specialAreaId = specialAreaId;
            return this;
        }

        public CombineDetailDatas build() {
            return new CombineDetailDatas(this);
        }
    }
}
