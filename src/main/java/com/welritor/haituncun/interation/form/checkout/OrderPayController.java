/*
 * Creates an order and starts payment for it, reporting to an OrderFormView. The caller runs
 * checkNetwork, which toasts a network error when offline, and validate, which toasts the first
 * missing field, before submit. submit sends order number, pay type, user id and coupon code to
 * the create-order request. On 200 it passes the result to the view and hands the new order id to
 * PayFormHelper with this object as the PayCallback. Payment results return through notifySuccess
 * and notifyFailure.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.content.Context;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseActivity;
import com.welritor.haituncun.interation.form.model.OrderFormServiceEntify;
import com.welritor.haituncun.interation.form.view.OrderFormView;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.pay.PayCallback;
import com.welritor.haituncun.pay.PayFormHelper;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class OrderPayController implements PayCallback{
    private OrderFormView view;
    private String orderNo;

    /**
     * Passed to execute as the request argument, alongside the response type.
     */
    private String tag;

    private String userId;

    /**
     * Sent to the create-order request; it is passed as given, with no check for empty.
     */
    private String couponCode;

    private String payType;

    public OrderPayController( String tag, String orderNo, String payType, String userId, String couponCode, OrderFormView view) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.tag = tag;
        this.orderNo = orderNo;
        this.payType = payType;
        this.userId = userId;
        this.couponCode = couponCode;
        this.view = view;

    }



    @Override
    public void notifySuccess(String msg) {
        view.showWarning(msg);
    }

    @Override
    public void notifyFailure(String msg) {
        view.showInfo(msg);
    }

    public boolean validate() {
        String errorMsg = "";
        boolean validate = false;
        // Checks run in order: a missing order number is reported before a missing pay type, and
        // only one toast is shown.
        if (StringUtils.isEmpty(orderNo)) {
            errorMsg = "参数错误";
        } else if (StringUtils.isEmpty(payType)) {
            errorMsg = "请选择支付方式!";
        } else  {
            validate = true;
            // Returns early so the toast below runs only on failure.
            return validate;
        }
        ToastUtils.showToast(errorMsg);
        return validate;
    }

    public boolean checkNetwork(Context context) {
        boolean connected = NetworkUtils.isConnected(context);
        if (!connected) {
            // Offline shows the network_error string resource as a toast and returns false.
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
        }
        return connected;
    }

    public void submit(final Context context) {
        ApiRequests.createOrder(orderNo, payType,userId,couponCode).execute(OrderFormServiceEntify.class, tag, new ResponseCallback<OrderFormServiceEntify>() {
            @Override
            public void onResponse(int statusCode, String responseString, final OrderFormServiceEntify data, Object ext) {
                if (statusCode == 200) {
                    // The view gets the result before payment starts, e.g. so OrderPayPresenter
                    // can pass it to its own view.
                    view.onFormServiceLoaded(data);
                    // Converts whatever getOrder_id returns into the string PayFormHelper takes;
                    // data must be non-null on 200 or this throws.
                    String orderId = String.valueOf(data.getOrder_id());
                    // context must be a BaseActivity, or the cast throws ClassCastException.
                    PayFormHelper.getInstance().pay(((BaseActivity) context), payType, orderId, OrderPayController.this);
                } else {
                    // Non-200 responses skip payment and show the raw response text through
                    // showError.
                    view.showError(responseString);
                }
            }
        });
    }
}
