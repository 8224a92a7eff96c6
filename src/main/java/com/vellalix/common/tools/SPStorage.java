/*
 * Reads and writes the app's saved values in one private SharedPreferences file. Objects are
 * stored as Gson JSON strings, and plain values as ints or strings. Every method that takes a
 * Context goes through prefs(), which also records the application context in a static field.
 * getDefaultAddressId reads that field, so a context-taking call has to happen first in the
 * process. Writes use apply(), so they reach memory at once and disk later.
 */
package com.vellalix.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.commonbusiness.common.bean.resp.BatchSettingVO;

import java.util.Map;

/**
 * The app's stored state, in one SharedPreferences file; objects are kept as JSON.
 */
public class SPStorage {

    private static final String FILE = "app_storage";
    private static final Gson GSON = new Gson();

    /** The application context of the latest call, for the calls that pass none. */
    private static Context appContext;

    public static SharedPreferences prefs(Context context) {
        // The application context is kept rather than the caller's, so no activity passed in is
        // held on to.
        appContext = context.getApplicationContext();
        return appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static void putJson(Context context, String key, Object value) {
        // A null value stores a null string, which SharedPreferences treats as removing the key,
        // so the matching getter then returns null.
        prefs(context).edit().putString(key, value == null ? null : GSON.toJson(value)).apply();
    }

    private static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static UserDetailVO getUserDetail(Context context) {
        // A missing key gives null, and Gson returns null for null input, so this is null until
        // something has been saved. Stored text that is not valid JSON makes Gson throw.
        return GSON.fromJson(getString(context, "user_detail"), UserDetailVO.class);
    }

    public static void setUserDetail(Context context, UserDetailVO userDetail) {
        putJson(context, "user_detail", userDetail);
    }

    public static BatchSettingVO getAppSetting(Context context) {
        return GSON.fromJson(getString(context, "app_setting"), BatchSettingVO.class);
    }

    public static void setAppSetting(Context context, BatchSettingVO setting) {
        putJson(context, "app_setting", setting);
    }

    public static Map<String, String> getValueSettings(Context context) {
        // The anonymous TypeToken subclass keeps the full Map<String, String> type at run time, so
        // the values come back as strings.
        return GSON.fromJson(getString(context, "value_settings"), new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public static void setValueSettings(Context context, Map<String, String> settings) {
        putJson(context, "value_settings", settings);
    }

    public static int getLoginType(Context context) {
        // Defaults to 0, the 未登录 number, when nothing has been stored.
        return prefs(context).getInt("login_type", ApiConstants.LoginType.未登录.loginType);
    }

    public static void setLoginType(Context context, int loginType) {
        prefs(context).edit().putInt("login_type", loginType).apply();
    }

    /**
     * Read through the application context of the latest call that had one.
     */
    public static String getDefaultAddressId() {
        // appContext stays null until prefs() has run once in this process; the stored value
        // itself persists between runs.
        return appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("default_address_id", null);
    }

    public static void setDefaultAddressId(Context context, String addressId) {
        prefs(context).edit().putString("default_address_id", addressId).apply();
    }

    public static void setAreaDatas(Context context, Object areaDatas) {
        putJson(context, "area_datas", areaDatas);
    }

    public static void setTouristsInfo(Context context, Object touristsInfo) {
        putJson(context, "tourists_info", touristsInfo);
    }
}
