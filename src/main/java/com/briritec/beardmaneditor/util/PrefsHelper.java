/*
 * Stores and reads single int values by key in one private SharedPreferences file named
 * app_preferences.
 */
package com.briritec.beardmaneditor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static void saveInt(Context context, String key, int value) {
        // The file name must match the one loadInt reads.
        SharedPreferences prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(key, value);
        // apply() writes to disk in the background but updates the in-memory value at once, so a
        // loadInt right after saveInt sees the new value.
        editor.apply();
    }

    public static int loadInt(Context context, String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);

        int value = defaultValue;
        if (prefs.contains(key)) {
            value = prefs.getInt(key, defaultValue);
        }

        return value;
    }
}
