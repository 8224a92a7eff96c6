package com.vellalix.common.rsbean;

/**
 * 我的工具: toolType is an ApiConstants.UserInfoMyToolsState number.
 */
public class UserToolsVo {

    public String toolName;
    public String iconUrl;
    public int toolType;
    public String skipUrl;

    public String getPageTitle() {
        return toolName;
    }
}
