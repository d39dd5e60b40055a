/*
 * Opens the payment notify page for an order and finishes the calling activity, so that activity
 * leaves the back stack.
 */
package com.welritor.haituncun.pay;

import android.app.Activity;

import com.welritor.haituncun.activity.PayNotifyActivity;

public class PayNotifyNavigator {
    public static void openNotifyPage(Activity activity, String orderId) {
        PayNotifyActivity.start(activity, orderId);
        activity.finish();
    }
}
