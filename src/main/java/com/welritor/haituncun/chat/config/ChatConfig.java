package com.welritor.haituncun.chat.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.util.CommonUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Settings of the customer-service chat. The chat server's address is a setting: the system
 * property "chat.host", else the manifest meta-data "chat_host", else http://127.0.0.1:8091/.
 * The app id comes from the meta-data "chat_appid" (default "haituncun"). The visitor token is
 * made once per install and kept in the "chat_config" preferences.
 */
public class ChatConfig {

    private static final String DEFAULT_HOST = "http://127.0.0.1:8091/";
    private static final String FEEDBACK_URL = "https://m.shop.example/user/feedback.html";

    private static Bundle metaData() {
        Context context = HtcApplication.getInstance();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    private static String metaString(String key) {
        Bundle metaData = metaData();
        return metaData != null ? metaData.getString(key) : null;
    }

    /**
     * The chat server's base URL, ending in "/".
     */
    public static String getApiHost() {
        String host = System.getProperty("chat.host");
        if (host == null || host.trim().isEmpty()) {
            host = metaString("chat_host");
        }
        if (host == null || host.trim().isEmpty()) {
            host = DEFAULT_HOST;
        }
        host = host.trim();
        return host.endsWith("/") ? host : host + "/";
    }

    public static String getAppId() {
        String appId = metaString("chat_appid");
        return appId != null ? appId : "haituncun";
    }

    public static synchronized String getToken() {
        SharedPreferences prefs = HtcApplication.getInstance().getSharedPreferences("chat_config", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }

    public static String getUserToken() {
        return getToken();
    }

    /**
     * The page where a visitor leaves a message when no agent is online.
     */
    public static String getUrl() {
        return FEEDBACK_URL;
    }

    public static String getUserAgent() {
        return "Haituncun/" + CommonUtils.getVersionName() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static Map<String, String> getHeaderParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appid", getAppId());
        params.put("platform", "Android");
        params.put("version", "2.2");
        return params;
    }
}
