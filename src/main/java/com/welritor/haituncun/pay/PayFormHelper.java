/*
 * Runs a payment for one order through AllPayEngine, Alipay or WeChat from a single shared
 * instance. pay picks the path from the payment type string. Each path asks the server to create
 * the payment, resets the loading dialog and reports a failed request through PayCallback. Alipay
 * reports both outcomes on the background thread and WeChat reports only a failed send.
 * AllPayEngine results come back through onActivityResult, which pairs them with pendingOrderId.
 */
package com.welritor.haituncun.pay;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.welritor.haituncun.config.AppConfig;
import com.welritor.haituncun.entity.PayAlipay;
import com.welritor.haituncun.entity.PayTn;
import com.welritor.haituncun.entity.PayWechat;
import com.welritor.haituncun.executor.BackgroundExecutor;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.JsonUtils;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.LoadingDialog;
import com.welritor.haituncun.util.LogUtils;
import com.welritor.haituncun.pay.entity.AlipayResult;
import com.welritor.haituncun.pay.entity.AllpayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.vt.vtpaylib.engine.AllPayEngine;

public class PayFormHelper {

    /**
     * Order id of the last AllPayEngine payment. requestAllPay's response writes it and
     * onActivityResult reads it, so a second payment started before the first returns replaces it.
     */
    private String pendingOrderId;

    private PayFormHelper() {

    }

    private static PayFormHelper instance;

    /**
     * The instance is created on first use. The second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static PayFormHelper getInstance() {
        if (instance == null) {
            synchronized (PayFormHelper.class) {
                if (instance == null) {
                    instance = new PayFormHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the background executor thread, and the callback is invoked on that same thread, not
     * on the main thread. Callers that touch views must switch threads themselves.
     */
    private void payWithAlipay(final Activity activity, PayAlipay alipay, final String orderId, final PayCallback callback) {
        String orderInfo = AlipayOrderString.buildOrderString(alipay);
        // Appends &sign="<sign>"&sign_type="RSA" after the order fields.
        String tmpCode = "&sign=" + "\"" + alipay.getSign() + "\"&" + AlipayOrderString.getSignType();
        String payInfo = orderInfo + tmpCode;
        final PayTask task = new PayTask(activity);
        String result = task.pay(payInfo);
        LogUtils.log("PayFormHelper", Thread.currentThread().getName());
        final AlipayResult payResult = new AlipayResult(result);
        if (payResult.isPaySuccess()) {
            callback.notifySuccess(orderId);
        } else {
            callback.notifyFailure(orderId);
        }
    }

    // 构建微信支付请求并通过 WeChatPayHelper 注册的 IWXAPI 发送
    private void payWithWechat(Activity activity, PayWechat payWechat, final PayCallback callback, String orderId) {
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = payWechat.getPartnerid();
        request.prepayId = payWechat.getPrepayid();
        request.packageValue = payWechat.getPackageValue();
        request.timeStamp = "" + payWechat.getTimestamp();
        request.nonceStr = payWechat.getNoncestr();
        request.sign = payWechat.getPaysign();
        // Relies on WeChatPayHelper.register having set the api. When sendReq returns true, no
        // callback is made here.
        if (!WeChatPayHelper.getApi().sendReq(request)) {
            // WeChat did not take the request (not installed here): the order stays unpaid.
            callback.notifyFailure(orderId);
        }
    }

    private void requestWechatPay(final String orderId, final PayCallback callback, final Activity activity) {
        ApiRequests.createPayment(orderId, "wechat").execute(PayWechat.class, "PayFormHelper", new ResponseCallback<PayWechat>() {
            @Override
            public void onResponse(int statusCode, String statusMeg, final PayWechat content, Object extra) {
                LoadingDialog.reset();
                // A 200 reply moves the send to the background executor. Any other status fails
                // the order at once.
                if (statusCode == 200) {
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            payWithWechat(activity, content, callback, orderId);
                        }
                    });
                } else {
                    callback.notifyFailure(orderId);
                }
            }
        });
    }

    private void requestAlipayPay(final String orderId, final PayCallback callback, final Activity activity) {
        ApiRequests.createPayment(orderId, "alipay_payment").execute(PayAlipay.class, "PayFormHelper", new ResponseCallback<PayAlipay>() {
            @Override
            public void onResponse(int statusCode, String statusMeg, final PayAlipay content, Object extra) {
                LoadingDialog.reset();
                // Only a 200 reply reaches PayTask. Any other status fails the order without
                // contacting Alipay.
                if (statusCode == 200) {
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            payWithAlipay(activity, content, orderId, callback);
                        }
                    });
                } else {
                   callback.notifyFailure(orderId);
                }
            }
        });
    }

    private void requestAllPay(final String orderId, final PayCallback callback, final Activity activity) {
        ApiRequests.createPayment(orderId, "vtpayment_payment").execute(PayTn.class, "PayFormHelper", new ResponseCallback<PayTn>() {
            @Override
            public void onResponse(int statusCode, String statusMeg, PayTn content, Object extra) {
                LoadingDialog.reset();
                if (statusCode == 200) {
                    // The order id is stored after the engine is launched. The result arrives
                    // later through onActivityResult, so no callback is made on this path.
                    AllPayEngine.pay(activity, content.getTn(), AppConfig.getInstance().getPayMode());
                    pendingOrderId = orderId;
                } else {
                    callback.notifyFailure(orderId);
                }
            }
        });
    }

    /**
     * The hosting activity must forward its result here. Only non-null data with requestCode 100
     * and resultCode 200 reaches the listener.
     */
    public synchronized void onActivityResult(int requestCode, int resultCode, Intent data, PayResultListener listener) {
        if (data != null) {
            if (requestCode == 100
                    && resultCode == 200) {
                String payResult = data.getExtras().getString("pay_result");
                AllpayResult instance = JsonUtils.fromJson(payResult, AllpayResult.class);
                // A null state fails this test and goes to onPayFailed, which, unlike
                // onPaySuccess, gets no order id.
                if ("success".equals(instance.getState())) {
                    listener.onPaySuccess(pendingOrderId);

                }else{
                    listener.onPayFailed();
                }
            }
        }

    }

    /**
     * Synchronized on the shared instance, so pay and onActivityResult never run together. An
     * unknown paymentType matches no branch, and the callback is never called.
     */
    public synchronized void pay(Activity activity, String paymentType, String orderId, PayCallback callback) {
        try {
            if ("vtpayment_payment".equals(paymentType)) {
                requestAllPay(orderId, callback, activity);
            } else if ("alipay_payment".equals(paymentType)) {
                requestAlipayPay(orderId, callback, activity);
            } else if ("wechat".equals(paymentType)) {
                requestWechatPay(orderId, callback, activity);
            }
        } catch (Exception e) {
            // An exception thrown by these calls before they return is printed, and the order is
            // reported as failed.
            e.printStackTrace();
            callback.notifyFailure(orderId);
        }
    }

}
