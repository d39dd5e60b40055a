/*
 * Stand-in for cn.sharesdk.framework.PlatformDb of ShareSDK (not served here).
 * The account a platform authorized, kept in the app's SharedPreferences ("cn_sharesdk_<platform>")
 * like the SDK keeps it: user id, user name, icon and any extra field (e.g. WeChat "unionid").
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {
    private final SharedPreferences prefs;

    PlatformDb(Context context, String platformName) {
        prefs = context.getApplicationContext()
                .getSharedPreferences("cn_sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getUserId() {
        return get("userID");
    }

    public void putUserId(String userId) {
        put("userID", userId);
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    /** True once an account has been authorized on this device. */
    public boolean isValid() {
        return getUserId() != null;
    }
}
