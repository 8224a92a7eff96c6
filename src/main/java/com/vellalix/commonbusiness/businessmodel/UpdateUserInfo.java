/*
 * Carries a user-profile update that is filled in step by step. Each Builder setter stores one
 * value and returns the same Builder, so calls chain. build() then copies every stored value into
 * a new UpdateUserInfo through the private constructor. The class declares no setters or getters
 * of its own, so a built object keeps the values it had at build time.
 */
package com.vellalix.commonbusiness.businessmodel;

/**
 * 更新用户信息. birthday is epoch milliseconds (0 when none); licenseImgUrl is null when no new
 * licence image was uploaded.
 */
public class UpdateUserInfo {

    private long birthday;
    private String businessLicense;
    private String city;
    private String companyName;
    private String county;
    private String detailAddress;
    private String gender;
    private String province;
    private String street;
    private String userDisplayClassId;
    private String userName;
    private String licenseImgUrl;

    /**
     * Copies the builder field by field, so the new object holds the builder's values as of this
     * call. A String that was never set stays null, and an unset birthday stays 0.
     */
    private UpdateUserInfo(Builder builder) {
        this.birthday = builder.birthday;
        this.businessLicense = builder.businessLicense;
        this.city = builder.city;
        this.companyName = builder.companyName;
        this.county = builder.county;
        this.detailAddress = builder.detailAddress;
        this.gender = builder.gender;
        this.province = builder.province;
        this.street = builder.street;
        this.userDisplayClassId = builder.userDisplayClassId;
        this.userName = builder.userName;
        this.licenseImgUrl = builder.licenseImgUrl;
    }

    /**
     * Collects values until build(). Any setter may be skipped or called more than once, and the
     * last call wins; for example, city("A") followed by city("B") leaves "B".
     */
    public static class Builder {

        private long birthday;
        private String businessLicense;
        private String city;
        private String companyName;
        private String county;
        private String detailAddress;
        private String gender;
        private String province;
        private String street;
        private String userDisplayClassId;
        private String userName;
        private String licenseImgUrl;

        public Builder birthday(long birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder businessLicense(String businessLicense) {
            this.businessLicense = businessLicense;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder companyName(String companyName) {
            this.companyName = companyName;
            return this;
        }

        public Builder county(String county) {
            this.county = county;
            return this;
        }

        public Builder detailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
            return this;
        }

        public Builder gender(String gender) {
            this.gender = gender;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder street(String street) {
            this.street = street;
            return this;
        }

        public Builder userDisplayClassId(String userDisplayClassId) {
            this.userDisplayClassId = userDisplayClassId;
            return this;
        }

        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder licenseImgUrl(String licenseImgUrl) {
            this.licenseImgUrl = licenseImgUrl;
            return this;
        }

        /**
         * Each call makes a separate object. The builder can keep being changed and reused
         * afterwards without touching objects already built, because every field is a primitive or
         * an immutable String.
         */
        public UpdateUserInfo build() {
            return new UpdateUserInfo(this);
        }
    }
}
