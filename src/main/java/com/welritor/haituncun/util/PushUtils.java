package com.welritor.haituncun.util;

import android.app.Activity;
import android.content.Context;

import com.welritor.haituncun.activity.WebActivity;
import com.welritor.haituncun.config.AppConfig;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.prefs.PrefKeys;

/**
 * Push registration and push/banner actions. No push SDK ships with the app here: the stable
 * device id from AppConfig stands for the push registration id, which uploadRegistrationId binds
 * to the current user on the server (push/bind).
 */
public class PushUtils {

    private static final String TAG = PushUtils.class.getSimpleName();

    public static void initPush(Context context) {
        // no push SDK to start; the registration id is AppConfig's device id
    }

    public static void unregisterPush(Context context) {
        PrefKeys.hasBindPushPref.set(false);
    }

    public static void uploadRegistrationId(Context context) {
        String registrationId = AppConfig.getInstance().getDeviceId();
        String deviceId = DeviceInfo.getInstance().getUniqueId();
        ApiRequests.bindPush(registrationId, deviceId).execute(String.class, TAG, new ResponseCallback<String>() {
            @Override
            public void onResponse(int code, String message, String data, Object extra) {
                if (code == 200) {
                    PrefKeys.hasBindPushPref.set(true);
                }
            }
        });
    }

    /**
     * Opens the target of a push message, banner or advert. Every type is a web page here: the
     * url opens in WebActivity, tagged with its last path segment.
     */
    public static void handleAction(Activity activity, int type, String url) {
        if (activity == null || url == null || url.length() == 0) {
            return;
        }
        WebActivity.start(activity, CommonUtils.getFileName(url), "", url);
    }
}
