/*
 * Carries the user's profile, from a server reply or from the JSON SPStorage keeps: identity,
 * address parts, licence, contact numbers and two flags. Only gender, birthday and the address
 * parts have setters, so those are the values a caller can change on a loaded object before
 * storing it again. birthStrConvertNumber turns the birthday text into a timestamp on demand.
 * Being Serializable, the whole object can be written to a stream or a Bundle.
 */
package com.vellalix.common.rsbean;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 用户详情. birthday is "yyyy-MM-dd".
 */
public class UserDetailVO implements Serializable {

    private String userName;
    private String mobileNo;
    private String gender;
    /**
     * Kept as text. birthStrConvertNumber parses it again on every call and keeps no parsed date.
     */
    private String birthday;
    private String companyName;
    private String userDisplayClassName;
    private String userDisplayClassId;
    private String province;
    private String city;
    private String county;
    private String street;
    private String detailAddress;
    private String businessLicense;
    private String businessLicenseUrl;
    private String jiupiCity;
    private String areaManagerMobileNo;
    private String saleUserMobileNo;
    /**
     * Both flags are false when the reply leaves them out.
     */
    private boolean testUser;
    private boolean showContract;

    public String getUserName() {
        return userName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getUserDisplayClassName() {
        return userDisplayClassName;
    }

    public String getUserDisplayClassId() {
        return userDisplayClassId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public String getBusinessLicenseUrl() {
        return businessLicenseUrl;
    }

    public String getJiupiCity() {
        return jiupiCity;
    }

    public String getAreaManagerMobileNo() {
        return areaManagerMobileNo;
    }

    public String getSaleUserMobileNo() {
        return saleUserMobileNo;
    }

    public boolean isTestUser() {
        return testUser;
    }

    public boolean isShowContract() {
        return showContract;
    }

    /**
     * The birthday as epoch milliseconds (local midnight), or 0 when it is blank or not
     * "yyyy-MM-dd".
     */
    public long birthStrConvertNumber() {
        // TextUtils.isEmpty covers both null and "", so an unset birthday gives 0 without any
        // parsing.
        if (TextUtils.isEmpty(birthday)) {
            return 0;
        }
        try {
            // A new SimpleDateFormat on each call means no instance of that non-thread-safe class
            // is shared. It uses the default time zone, so "1990-05-01" gives midnight of that day
            // in the device's zone. parse reads from the start and need not use the whole text, so
            // text after a matching date is ignored.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday).getTime();
        } catch (ParseException e) {
            // Text that does not begin with a date in this pattern also gives 0, the same result
            // as a blank birthday, so a caller cannot tell the two apart.
            return 0;
        }
    }
}
