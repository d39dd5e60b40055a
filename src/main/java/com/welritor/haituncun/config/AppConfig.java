/*
 * Holds app-wide settings in an eagerly created singleton that init(Context) fills from the app's
 * manifest meta-data. The shop.server system property, when set, points all three hosts at that
 * one server; otherwise the host meta-data selects the test or the production hosts. isProduction,
 * and through it getPayMode, depends on the API host chosen there, so until init runs the host
 * getters return null and isDebug returns false.
 */
package com.welritor.haituncun.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.welritor.haituncun.util.CommonUtils;
import com.device.id.DeviceIdProvider;

public class AppConfig {

    private boolean debug;
    private String apiHost;
    private String webHost;
    private String searchUrl;
    private String channel;
    private String apiVersion;
    private String deviceId;

    private static AppConfig instance = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Set before the try, so channel and deviceId are filled even when the package lookup
        // fails and the hosts stay null.
        channel = CommonUtils.getVersionName();
        deviceId = DeviceIdProvider.getDeviceId(context);
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // 是否debug
            this.debug = appInfo.metaData.getBoolean("debug");
            //当前使用的版本
            this.apiVersion = appInfo.metaData.getString("api_version");
            // host
            String host = appInfo.metaData.getString("host");
            // 本地替身服务器：系统属性 shop.server（如 http://127.0.0.1:8089）优先
            String server = System.getProperty("shop.server");
            // The override wins over the host meta-data; unless it equals the production API host
            // exactly, isProduction is false while it applies.
            if (server != null) {
                webHost = server;
                apiHost = server;
                searchUrl = server + "/v1/search";
            } else if ("test".equals(host)) {
                webHost = "http://test.shop.example";
                apiHost = "http://sandbox-app-api.shop.example";
                searchUrl = "http://203.0.113.5:8006/v1/search";
            } else {
                webHost = "http://www.shop.example";
                apiHost = "https://app-api.shop.example";
                searchUrl = "http://search.shop.example/v1/search";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public boolean isDebug() {
        return debug;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getApiHost() {
        return apiHost;
    }

    public String getWebHost() {
        return webHost;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public String getDefaultWebHost() {
        // Reads the property on every call, independently of init.
        return System.getProperty("shop.server", "http://www.shop.example");
    }

    public String getVersionName() {
        return CommonUtils.getVersionName();
    }

    // 银联支付模式："00" 生产环境，"01" 测试环境
    public String getPayMode() {
        // Follows isProduction, so a test host or a server override selects 01.
        return isProduction() ? "00" : "01";
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }


    //是否生产环境
    public boolean isProduction() {
        // Exact string match, so a trailing slash or another scheme on apiHost counts as
        // non-production.
        return "https://app-api.shop.example".equals(apiHost);
    }

    public String getPrefix() {
        if (isProduction()) {
            return "";
        } else {
            return "";
        }
    }

    public String getSuffix() {
        if (isProduction()) {
            return "";
        } else {
            return "";
        }
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only debug and apiHost are shown.
        builder.append("[debug: ").append(debug)
                .append("], [hostApi: ").append(apiHost)
                .append(']');
        return builder.toString();
    }
}
