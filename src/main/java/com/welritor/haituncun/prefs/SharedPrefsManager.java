/*
 * Caches one wrapper per preferences file name and reads and writes long and boolean values in
 * that file. Wrappers are created on first request with the context held by AppExecutor, so that
 * context must be set before any preference is opened.
 */
package com.welritor.haituncun.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.welritor.haituncun.executor.AppExecutor;

import java.util.HashMap;
import java.util.Map;

public class SharedPrefsManager {

    private static Map<String, SharedPrefsManager> instances = new HashMap<>();

    private SharedPreferences prefs;

    private SharedPrefsManager(Context context, String file) {
        this.prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads asking for the same file cannot create two wrappers; later calls
     * reuse the cached one.
     */
    public static synchronized SharedPrefsManager getInstance(String file) {
        SharedPrefsManager instance;
        if (instances.containsKey(file)) {
            instance = instances.get(file);
        } else {
            instance = new SharedPrefsManager(AppExecutor.getInstance().getContext(), file);
            instances.put(file, instance);
        }
        return instance;
    }

    /**
     * Below GINGERBREAD, commit writes synchronously and its result is returned; from GINGERBREAD
     * on, apply writes in the background and the method returns true whatever happens.
     */
    @SuppressLint ("NewApi") public static boolean commitEditor(SharedPreferences.Editor edit) {
        boolean result = true;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            result = edit.commit();
        } else {
            edit.apply();
        }

        return result;
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        commitEditor(editor);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor openEditor = prefs.edit();
        openEditor.putBoolean(key, value);
        commitEditor(openEditor);
    }

    public long getLong(String key, long defval) {
        return prefs.getLong(key, defval);
    }

    public boolean getBoolean(String key, boolean defval) {
        return prefs.getBoolean(key, defval);
    }


}
