/*
 * Starts a payment through AllPayEngine and handles the outcome when the launched screen returns.
 * requestAndPay fetches a transaction number from the server, launches the engine and records the
 * order in static pendingOrderId. The hosting activity must then forward its onActivityResult
 * here. That method reads the JSON pay_result and opens either the notify page or the failure
 * page.
 */
package com.welritor.haituncun.pay;

import android.app.Activity;
import android.content.Intent;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseActivity;
import com.welritor.haituncun.activity.OrderConfirmActivity;
import com.welritor.haituncun.activity.PayFailedActivity;
import com.welritor.haituncun.config.AppConfig;
import com.welritor.haituncun.entity.EventOrder;
import com.welritor.haituncun.entity.PayTn;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.JsonUtils;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.LoadingDialog;
import com.welritor.haituncun.pay.entity.AllpayResult;
import com.vt.vtpaylib.engine.AllPayEngine;

public class AllPayHelper {

    private static final String TAG = AllPayHelper.class.getSimpleName();

    /**
     * Holds the order last sent to AllPayEngine. Only one payment is tracked at a time, and a
     * newer request overwrites it.
     */
    private static String pendingOrderId;

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Only requestCode 100 together with resultCode 200 is handled. Any other pair, or
            // null data, is ignored.
            if (requestCode == 100
                    && resultCode == 200) {
                String payResult = data.getExtras().getString("pay_result");
                AllpayResult instance = JsonUtils.fromJson(payResult, AllpayResult.class);
                // Comparing from the literal sends a null state to the failure branch instead of
                // throwing.
                if ("success".equals(instance.getState())) {
                    de.greenrobot.event.EventBus.getDefault().post(new EventOrder());
                    PayNotifyNavigator.openNotifyPage(activity, pendingOrderId);
                } else {
                    // A failure seen by any other kind of activity shows no page.
                    if (activity instanceof OrderConfirmActivity) {
                        OrderConfirmActivity orderConfirmActivity = (OrderConfirmActivity) activity;
                        PayFailedActivity.start(orderConfirmActivity, orderConfirmActivity.getPayParam());
                    }
                }
            }
        }
    }

    public static void requestAndPay(final BaseActivity activity, final String orderId, String payMethod) {
        LoadingDialog.show(activity, R.string.loading);
        ApiRequests.createPayment(orderId, payMethod).execute(PayTn.class, TAG, new ResponseCallback<PayTn>() {
            @Override
            public void onResponse(int statusCode, String statusMeg, PayTn content, Object extra) {
                LoadingDialog.reset();
                // Without a 200 status and a created activity, nothing is launched and
                // pendingOrderId keeps its earlier value.
                if (activity.isCreated() && statusCode == 200) {
                    AllPayEngine.pay(activity, content.getTn(), AppConfig.getInstance().getPayMode());
                    pendingOrderId = orderId;
                }
            }
        });
    }
}
