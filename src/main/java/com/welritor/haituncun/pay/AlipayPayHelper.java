/*
 * Asks the server to create an Alipay payment and runs it through the Alipay SDK. requestAndPay
 * fetches the PayAlipay fields, and pay assembles the signed order text and calls PayTask on the
 * background executor. The result is then posted to the main handler. There the optional callback
 * runs first. After that the app either announces a paid order and opens the notify page, or, on
 * an order confirm screen, opens the failure page.
 */
package com.welritor.haituncun.pay;

import com.alipay.sdk.app.PayTask;
import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseActivity;
import com.welritor.haituncun.activity.OrderConfirmActivity;
import com.welritor.haituncun.activity.PayFailedActivity;
import com.welritor.haituncun.entity.EventOrder;
import com.welritor.haituncun.entity.PayAlipay;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.executor.BackgroundExecutor;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.LoadingDialog;
import com.welritor.haituncun.pay.entity.AlipayResult;

public class AlipayPayHelper {

    private static final String TAG = AlipayPayHelper.class.getSimpleName();

    /**
     * Quoted sign_type pair that is appended last to the order text.
     */
    public static String getSignType() {
        String signType = "sign_type=\"RSA\"";
        return signType;
    }

    /**
     * Writes the same keys in the same order and layout as AlipayOrderString.buildOrderString. A
     * null field becomes null inside the quotes.
     */
    public static String buildOrderString(PayAlipay alipay) {

        String orderInfo = "partner=" + "\"" + alipay.getPartner() + "\"";

        orderInfo += "&seller_id=" + "\"" + alipay.getSellerId() + "\"";

        orderInfo += "&out_trade_no=" + "\"" + alipay.getOutTradeNo() + "\"";

        orderInfo += "&subject=" + "\"" + alipay.getSubject() + "\"";

        orderInfo += "&body=" + "\"" + alipay.getBody() + "\"";

        orderInfo += "&rmb_fee=" + "\"" + alipay.getTotal_fee() + "\"";

        orderInfo += "&notify_url=" + "\"" + alipay.getNotifyUrl() + "\"";

        orderInfo += "&service=" + "\"" + alipay.getService() + "\"";

        orderInfo += "&payment_type=" + "\"" + alipay.getPaymentType() + "\"";

        orderInfo += "&_input_charset=" + "\"" + alipay.getInputCharset() + "\"";

        orderInfo += "&it_b_pay=" + "\"" + alipay.getIt_b_pa() + "\"";

        orderInfo += "&show_url=" + "\"" + alipay.getShow_url() + "\"";

        orderInfo += "&currency=" + "\"" + alipay.getCurrency() + "\"";

        orderInfo += "&forex_biz=" + "\"" + alipay.getForexBiz() + "\"";

        return orderInfo;
    }

    /**
     * The final text is orderInfo, then &sign="<sign>"&, then sign_type="RSA". With sign X the
     * tail reads &sign="X"&sign_type="RSA".
     */
    public static void pay(final BaseActivity activity, PayAlipay alipay, final String orderId, final AlipayResultCallback callback) {
        String orderInfo = buildOrderString(alipay);
        String tmpCode = "&sign=" + "\"" + alipay.getSign() + "\"&" + getSignType();
        final String payInfo = orderInfo + tmpCode;
        // PayTask.pay returns its result string only once the payment ends, so it runs off the
        // caller's thread. Only the result handling is posted back to the main handler.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo);
                // Parses the raw SDK result text, and isPaySuccess on it chooses the branch below.
                final AlipayResult payResult = new AlipayResult(result);
                AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // callback may be null, as it is when requestAndPay calls pay. When
                        // present, it hears every result before any navigation.
                        if (callback != null) {
                            callback.onResult(payResult);
                        }
                        if (payResult.isPaySuccess()) {
                            // EventOrder is posted before openNotifyPage finishes the activity.
                            de.greenrobot.event.EventBus.getDefault().post(new EventOrder());
                            PayNotifyNavigator.openNotifyPage(activity, orderId);
                        } else {
                            // A failure from any other kind of activity leaves the user on the
                            // current screen, with no page shown.
                            if (activity instanceof OrderConfirmActivity) {
                                OrderConfirmActivity orderConfirmActivity = (OrderConfirmActivity) activity;
                                PayFailedActivity.start(orderConfirmActivity, orderConfirmActivity.getPayParam());
                            }
                        }
                    }
                });
            }
        });
    }

    public static void requestAndPay(final BaseActivity activity, final String orderId, String payMethod) {
        LoadingDialog.show(activity, R.string.loading);
        ApiRequests.createPayment(orderId, payMethod).execute(PayAlipay.class, TAG, new ResponseCallback<PayAlipay>() {
            @Override
            public void onResponse(int statusCode, String statusMeg, PayAlipay content, Object extra) {
                // The dialog is reset on every response, whatever its status code.
                LoadingDialog.reset();
                // A non-200 status, or an activity whose isCreated is false, means nothing is paid
                // and no failure page is shown.
                if (activity.isCreated() && statusCode == 200) {
                    pay(activity, content, orderId, null);
                }
            }
        });
    }
}
