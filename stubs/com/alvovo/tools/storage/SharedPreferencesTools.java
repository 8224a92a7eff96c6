// Stand-in for the maker's utility library: string values in one SharedPreferences file.
package com.alvovo.tools.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesTools {

    public static final String FILE_NAME = "shared_preferences_tools";

    private final SharedPreferences preferences;

    private SharedPreferencesTools(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesTools getInstance(Context context) {
        return new SharedPreferencesTools(context);
    }

    public void saveAll(Map<String, String> values) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
