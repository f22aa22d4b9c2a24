/*
 * Each instance holds only a file name; every call reopens that file through
 * Context.getSharedPreferences in private mode, and writes go through apply(), so they return
 * before reaching disk. The no-argument getInstance uses AppUtils.MY_PREFERENCES.
 */
package com.example.baoli.yibeis.utils.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one SharedPreferences file; getInstance() is the app's default file.
 */
public class PreferencesUtils {
    private final String fileName;

    private PreferencesUtils(String fileName) {
        this.fileName = fileName;
    }

    public static PreferencesUtils getInstance() {
        return new PreferencesUtils(AppUtils.MY_PREFERENCES);
    }

    /**
     * A new instance is returned each time; instances with the same name read and write the same
     * file.
     */
    public static PreferencesUtils getInstance(String fileName) {
        return new PreferencesUtils(fileName);
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /** Null when the key was never written. */
    public String getString(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Missing keys read as false, 0 or 0L, so a stored zero or false cannot be told from an unset
     * key; reading a key stored under another type throws ClassCastException.
     */
    public boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public long getLong(Context context, String key) {
        return sp(context).getLong(key, 0);
    }

    public void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }
}
