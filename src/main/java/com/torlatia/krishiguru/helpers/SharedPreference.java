package com.torlatia.krishiguru.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value store (login state, user id, flags), kept in one Android SharedPreferences
 * file. Unset keys read as 0, "" and false.
 */
public class SharedPreference {

    private static final String PREF_NAME = "KrishiGuruPrefs";

    private final SharedPreferences prefs;

    public SharedPreference(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setKeyValues(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setKeyValues(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void setKeyValues(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getStringValues(String key) {
        return prefs.getString(key, "");
    }

    public int getIntValues(String key) {
        return prefs.getInt(key, 0);
    }

    public boolean getBoolValues(String key) {
        return prefs.getBoolean(key, false);
    }

    /** Removes every stored value (logout). */
    public void clearData() {
        prefs.edit().clear().apply();
    }
}
