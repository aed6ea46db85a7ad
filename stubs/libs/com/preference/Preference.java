// Small stand-in for the Preference class of the PowerPreference library, written for this project:
// a missing string reads as "", a missing int as 0 and a missing boolean as false.
package com.preference;

import android.content.SharedPreferences;

public class Preference {
    private final SharedPreferences prefs;

    Preference(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    void clear() {
        prefs.edit().clear().apply();
    }
}
