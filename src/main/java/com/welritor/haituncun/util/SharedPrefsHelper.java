package com.welritor.haituncun.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Int values in named preference files (e.g. the cart's "haituncun_ui" mode).
 */
public class SharedPrefsHelper {

    private static final SharedPrefsHelper instance = new SharedPrefsHelper();

    public static SharedPrefsHelper getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * 0 when the key was never stored.
     */
    public int getInt(Context context, String file, String key) {
        return prefs(context, file).getInt(key, 0);
    }

    public void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }
}
