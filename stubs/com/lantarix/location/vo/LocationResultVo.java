// Stand-in for the location library's address pick result (the map and switch-address pages).
package com.lantarix.location.vo;

import java.io.Serializable;

public class LocationResultVo implements Serializable {

    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final String detailAddress;

    public LocationResultVo(String province, String city, String district, String street, String detailAddress) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.detailAddress = detailAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getDetailAddress() {
        return detailAddress;
    }
}
