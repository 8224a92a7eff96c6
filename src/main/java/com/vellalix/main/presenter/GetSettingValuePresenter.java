/*
 * Looks up one key in the value-settings map kept by SPStorage. It returns null when no map is
 * stored or the key is absent. SettingValues pairs each setting with the key the server uses; pass
 * its value field, such as UserCenterAdSize, to getValueByKey.
 */
package com.vellalix.main.presenter;

import android.content.Context;

import com.vellalix.common.tools.SPStorage;

import java.util.Map;

/**
 * Reads one of the stored value settings (the server's key/value configuration).
 */
public class GetSettingValuePresenter {

    private Context context;

    public GetSettingValuePresenter(Context context) {
        this.context = context;
    }

    public String getValueByKey(String key) {
        Map<String, String> settings = SPStorage.getValueSettings(context);
        return settings == null ? null : settings.get(key);
    }

    /**
     * The setting keys.
     */
    public enum SettingValues {
        我的页面页中广告尺寸("UserCenterAdSize"),
        白条支付文案("BLPayText"),
        帮助中心URL("HelpCenterURL"),
        消息中心URL("MessageCenterURL"),
        领劵中心("CouponCenterURL");

        public final String value;

        SettingValues(String value) {
            this.value = value;
        }
    }
}
