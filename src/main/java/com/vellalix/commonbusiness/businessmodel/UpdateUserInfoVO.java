package com.vellalix.commonbusiness.businessmodel;

/**
 * Body of the 更新用户信息NEW request: the update under "data".
 */
public class UpdateUserInfoVO {

    public UpdateUserInfo data;

    public UpdateUserInfoVO() {
    }
}
