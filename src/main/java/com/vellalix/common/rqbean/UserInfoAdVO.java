package com.vellalix.common.rqbean;

/**
 * 广告列表请求参数: the banner position (BannerVO.BannerPosition).
 */
public class UserInfoAdVO {

    public int position;

    public UserInfoAdVO(int position) {
        this.position = position;
    }
}
