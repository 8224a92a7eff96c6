package com.vellalix.common.tools;

import android.content.Context;

import com.alvovo.vellalix.R;

/**
 * The server's endpoints: each is the base URL setting plus its path.
 */
public enum ApiUrls {
    领取优惠券("coupon/receive"),
    获取用户信息统计("user/count"),
    获取广告列表("ad/list"),
    获取我的工具列表("user/tools"),
    修改手机号("user/mobile/update"),
    更新用户信息NEW("user/info/update"),
    获取用户详情("user/detail"),
    获取签到信息("signin/detail"),
    账号是否存在("user/exists"),
    发送验证码("code/send"),
    上传文件("file/upload");

    private static final String KEY_BASE_URL = "api_base_url";

    public final String path;

    ApiUrls(String path) {
        this.path = path;
    }

    public String getUrl(Context context) {
        return SPStorage.prefs(context).getString(KEY_BASE_URL, context.getString(R.string.api_base_url)) + path;
    }

    /**
     * Points every endpoint at another server; the URL ends with "/".
     */
    public static void setBaseUrl(Context context, String baseUrl) {
        SPStorage.prefs(context).edit().putString(KEY_BASE_URL, baseUrl).apply();
    }
}
