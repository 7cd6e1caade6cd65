/*
 * Each get builds a new wrapper over one private preferences file named after the package. It uses
 * the application context, so no Activity is held. Reads return the given default when the key is
 * missing.
 */
package com.belvovan.library.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default shared preferences, read with a default and written at once.
 */
public class SharedPrefUtil {

    private final SharedPreferences preferences;

    private SharedPrefUtil(Context context) {
        // The file name is the package name, so every instance reads and writes the same store.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static SharedPrefUtil get(Context context) {
        return new SharedPrefUtil(context.getApplicationContext());
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void saveString(String key, String value) {
        // apply makes the value readable by the getters at once and writes it to disk later,
        // without reporting a failure.
        preferences.edit().putString(key, value).apply();
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
