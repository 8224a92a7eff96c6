/*
 * Holds the event id, promotion type, special-area id and a PurchaseColumnListVO item for the
 * promotion detail page. A chained Builder fills them, and build() copies them into a new object
 * that has no setters.
 */
package com.vellalix.productnew.model;

import com.vellalix.common.rsbean.PurchaseColumnListVO;

/**
 * Parameters of the promotion detail page, passed as JSON in its route.
 */
public class PromotionDetailDatas {

    private String eventId;
    /**
     * Defaults to 0 when mPromotionType is never called.
     */
    private int promotionType;
    private String specialAreaId;
    /**
     * Only the reference is copied, so later changes to that PurchaseColumnListVO show up in every
     * object built with it and in the builder.
     */
    private PurchaseColumnListVO item;

    private PromotionDetailDatas(Builder builder) {
        this.eventId = builder.eventId;
        this.promotionType = builder.promotionType;
        this.specialAreaId = builder.specialAreaId;
        this.item = builder.item;
    }

    public static class Builder {

        private String eventId;
        private int promotionType;
        private String specialAreaId;
        private PurchaseColumnListVO item;

        public Builder mEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder mPromotionType(int promotionType) {
            this.promotionType = promotionType;
            return this;
        }

        public Builder mSpecialAreaId(String specialAreaId) {
            this.specialAreaId = specialAreaId;
            return this;
        }

        public Builder mItem(PurchaseColumnListVO item) {
            this.item = item;
            return this;
        }

        public PromotionDetailDatas build() {
            return new PromotionDetailDatas(this);
        }
    }
}
