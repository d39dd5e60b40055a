/*
 * Stand-in for the device id library com.device.id (not served here). It replaces
 * DeviceIdProvider.getDeviceId(Context), the only member the app calls (AppConfig.init): an id
 * that stays the same for this installation, made once and kept in the app's preferences.
 */
package com.device.id;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIdProvider {

    private static final String FILE = "device_id_provider";
    private static final String KEY = "device_id";

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, id).commit();
        }
        return id;
    }
}
