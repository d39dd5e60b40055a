package com.welritor.haituncun.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.welritor.haituncun.executor.AppExecutor;

/**
 * Offline copies of server replies (JSON text) kept by key in the "preference_cache" file, so a
 * screen can show the last data before its request returns.
 */
public class PreferenceCache {

    private static final PreferenceCache instance = new PreferenceCache();

    private PreferenceCache() {
    }

    public static PreferenceCache getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppExecutor.getInstance().getContext()
                .getSharedPreferences("preference_cache", Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    /**
     * null when nothing is stored under key.
     */
    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public String get(String key) {
        return getString(key);
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
