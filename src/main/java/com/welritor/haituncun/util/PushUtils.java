package com.welritor.haituncun.util;

import android.app.Activity;
import android.content.Context;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.activity.CartActivity;
import com.welritor.haituncun.activity.CouponActivity;
import com.welritor.haituncun.activity.DetailActivity;
import com.welritor.haituncun.activity.LoginActivity;
import com.welritor.haituncun.activity.OrderDetailActivity;
import com.welritor.haituncun.activity.OrderListActivity;
import com.welritor.haituncun.activity.PointActivity;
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

    /** Push, banner, message and advert types: a goods page, or a page shown as it is. */
    public static final int TYPE_GOODS = 1;
    public static final int TYPE_PAGE = 2;

    /**
     * Opens the target of a push message, banner, advert or promotion message. A url of one of the
     * app's own screens (order, order list, coupons, points, cart) opens that screen, the ones of
     * the user's account after login; a goods page (type 1, or a /product/ url) opens
     * DetailActivity; anything else opens in WebActivity, tagged with its last path segment.
     */
    public static void handleAction(Activity activity, int type, String url) {
        if (activity == null || url == null || url.length() == 0) {
            return;
        }
        Class<?> screen = null;
        boolean needLogin = true;
        if (url.contains("/order/detail")) {
            screen = OrderDetailActivity.class;
        } else if (url.contains("/order/myorder")) {
            screen = OrderListActivity.class;
        } else if (url.contains("/coupon/index")) {
            screen = CouponActivity.class;
        } else if (url.contains("/point/mypoint")) {
            screen = PointActivity.class;
        } else {
            needLogin = false;
            if (url.contains("/cart/index")) {
                screen = CartActivity.class;
            } else if (type == TYPE_GOODS || url.contains("/product/")) {
                screen = DetailActivity.class;
            }
        }
        if (screen == null) {
            WebActivity.start(activity, CommonUtils.getFileName(url), "", url);
        } else if (needLogin && !HtcApplication.getInstance().isLoggedIn()) {
            LoginActivity.start(activity);
        } else {
            CommonUtils.startActivityWithUrl(activity, url, screen);
        }
    }
}
