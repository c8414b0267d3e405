/*
 * Provides typed get and put helpers over one SharedPreferences file, which each subclass names in
 * getPreferences(). Every call fetches the file afresh, so a subclass that changes which file it
 * returns, as UserPrefs does through prefsName, redirects all later calls. Each put starts its own
 * edit and commits it synchronously, so a run of puts is several separate writes, not one atomic
 * update.
 */
package com.example.onlinestudy.config;

import android.content.SharedPreferences;

public abstract class BasePrefs {

    public abstract SharedPreferences getPreferences();

    public void putString(String key, String value) {
        SharedPreferences p = getPreferences();
        // The success flag from commit() is discarded here, as in putFloat, clear and remove.
        // putInt, putBoolean and putLong return it instead.
        p.edit().putString(key, value).commit();
    }

    public String getString(String key, String def) {
        SharedPreferences p = getPreferences();
        return p.getString(key, def);
    }

    public boolean putInt(String key, int value) {
        SharedPreferences p = getPreferences();
        return p.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int def) {
        SharedPreferences p = getPreferences();
        return p.getInt(key, def);
    }

    public boolean putBoolean(String key, boolean value) {
        SharedPreferences p = getPreferences();
        return p.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean def) {
        SharedPreferences p = getPreferences();
        return p.getBoolean(key, def);
    }

    public boolean putLong(String key, long value) {
        SharedPreferences p = getPreferences();
        return p.edit().putLong(key, value).commit();
    }

    public long getLong(String key, long def) {
        SharedPreferences p = getPreferences();
        return p.getLong(key, def);
    }

    public void putFloat(String key, float value) {
        SharedPreferences p = getPreferences();
        p.edit().putFloat(key, value).commit();
    }

    public float getFloat(String key, float def) {
        SharedPreferences p = getPreferences();
        return p.getFloat(key, def);
    }

    public void clear() {
        getPreferences().edit().clear().commit();
    }

    public void remove(String key) {
        getPreferences().edit().remove(key).commit();
    }
}
