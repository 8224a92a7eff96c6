// Stand-in for the maker's utility library: app-wide settings kept in SharedPreferences. The app's
// launcher calls init(Context) once.
package com.alvovo.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {

    private static AppConfig instance;

    private final SharedPreferences preferences;

    private AppConfig(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new AppConfig(context);
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AppConfig.init(Context) has not been called");
        }
        return instance;
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
