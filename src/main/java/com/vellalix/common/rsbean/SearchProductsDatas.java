/*
 * Holds the product search page's keyword, category id and special area id. They are set through
 * the nested Builder's chained setters and copied once into an instance by build(). The outer
 * class has no setters or getters.
 */
package com.vellalix.common.rsbean;

/**
 * Parameters of the product search page, passed as JSON in its route.
 */
public class SearchProductsDatas {

    private String searchKey;
    private String categoryId;
    private String specialAreaId;

    /**
     * Copies the builder's values as they are at build(). Any value never set stays null.
     */
    private SearchProductsDatas(Builder builder) {
        this.searchKey = builder.searchKey;
        this.categoryId = builder.categoryId;
        this.specialAreaId = builder.specialAreaId;
    }

    public static class Builder {

        private String searchKey;
        private String categoryId;
        private String specialAreaId;

        public Builder mSearchKey(String searchKey) {
            this.searchKey = searchKey;
            return this;
        }

        public Builder mCategoryId(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder specialAreaId(String specialAreaId) {
            this.specialAreaId = specialAreaId;
            return this;
        }

        public SearchProductsDatas build() {
            return new SearchProductsDatas(this);
        }
    }
}
