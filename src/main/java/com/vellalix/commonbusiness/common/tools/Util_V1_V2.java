package com.vellalix.commonbusiness.common.tools;

import android.content.Context;

import com.vellalix.common.tools.SPStorage;

/**
 * The signed-in account's stored token, user name and password, and its FX flag.
 */
public class Util_V1_V2 {

    public static String getToken(Context context) {
        return SPStorage.prefs(context).getString("token", null);
    }

    public static void setToken(Context context, String token) {
        SPStorage.prefs(context).edit().putString("token", token).apply();
    }

    public static boolean isFXUser(Context context) {
        return SPStorage.prefs(context).getBoolean("fx_user", false);
    }

    public static void setFXUser(Context context, boolean fxUser) {
        SPStorage.prefs(context).edit().putBoolean("fx_user", fxUser).apply();
    }

    public static String getUserName(Context context) {
        return SPStorage.prefs(context).getString("user_name", null);
    }

    public static void setUserName(Context context, String userName) {
        SPStorage.prefs(context).edit().putString("user_name", userName).apply();
    }

    /**
     * The password kept for the given user name.
     */
    public static String getPwd(Context context, String userName) {
        return SPStorage.prefs(context).getString("pwd_" + userName, null);
    }

    /**
     * Keeps the password for the current user name.
     */
    public static void setPwd(Context context, String pwd) {
        SPStorage.prefs(context).edit().putString("pwd_" + getUserName(context), pwd).apply();
    }
}
