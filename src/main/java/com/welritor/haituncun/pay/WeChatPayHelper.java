/*
 * Sends WeChat payments through one static IWXAPI. register must run before any payment, because
 * getApi, sendRequest and PayFormHelper all use the api it sets. requestAndPay gets the prepay
 * fields from the server. sendRequest turns them into a PayReq and attaches either the order's pay
 * parameters or its id as extData.
 */
package com.welritor.haituncun.pay;

import android.content.Context;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseActivity;
import com.welritor.haituncun.activity.OrderConfirmActivity;
import com.welritor.haituncun.activity.PayFailedActivity;
import com.welritor.haituncun.entity.PayWechat;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.JsonUtils;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.LoadingDialog;
import com.welritor.haituncun.pay.entity.PayParam;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPayHelper {

    private static final String TAG = WeChatPayHelper.class.getSimpleName();

    /**
     * Null until register is called, and each call to register replaces it.
     */
    private static IWXAPI api;

    public static IWXAPI getApi() {
        return api;
    }

    public static void register(Context context) {
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static void requestAndPay(final BaseActivity activity, final String orderId, String payMethod) {
        LoadingDialog.show(activity, R.string.loading);
        ApiRequests.createPayment(orderId, payMethod).execute(PayWechat.class, TAG, new ResponseCallback<PayWechat>() {
            @Override
            public void onResponse(int statusCode, String statusMeg, PayWechat content, Object extra) {
                LoadingDialog.reset();
                // A non-200 reply, or an activity whose isCreated is false, ends the flow silently
                // once the dialog is reset.
                if (activity.isCreated() && statusCode == 200) {
                    sendRequest(activity, content, orderId);
                }
            }
        });
    }

    private static void sendRequest(BaseActivity activity, PayWechat content, String orderId) {
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = content.getPartnerid();
        req.prepayId = content.getPrepayid();
        req.packageValue = content.getPackageValue();
        req.timeStamp = "" + content.getTimestamp();
        req.nonceStr = content.getNoncestr();
        req.sign = content.getPaysign();
        // param stays null unless the activity is an OrderConfirmActivity that supplies one.
        PayParam param = null;
        if (activity instanceof OrderConfirmActivity) {
            OrderConfirmActivity orderConfirmActivity = (OrderConfirmActivity) activity;
            param = orderConfirmActivity.getPayParam();
        }
        // extData carries the PayParam as JSON when there is one, and otherwise the bare order id.
        if (param != null) {
            req.extData = JsonUtils.toJson(param);
        } else {
            req.extData = orderId;
        }
        // sendReq is the left operand, so the request is always sent. The failure page opens only
        // when param exists. The cast holds because param is non-null only for an
        // OrderConfirmActivity.
        if (!api.sendReq(req) && param != null) {
            // WeChat did not take the request (not installed here): the order stays unpaid.
            PayFailedActivity.start((OrderConfirmActivity) activity, param);
        }
    }
}
