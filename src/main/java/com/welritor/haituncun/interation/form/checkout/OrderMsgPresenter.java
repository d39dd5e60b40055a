/*
 * Presenter that loads the message for one order id and token. It acts as the PaySuccessView for
 * OrderMsgModel and relays both results unchanged to the PaySuccessCallback. start sends the
 * request only when the device is connected and the token is non-empty.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.content.Context;

import com.welritor.haituncun.interation.form.model.OrderMsg;
import com.welritor.haituncun.interation.form.view.PaySuccessCallback;
import com.welritor.haituncun.interation.form.view.PaySuccessView;

public class OrderMsgPresenter implements PaySuccessView {

    private Context context;
    private PaySuccessCallback view;
    private OrderMsgModel model;
    private String orderId;
    private String token;

    public OrderMsgPresenter(String token,String id, Context ctx, PaySuccessCallback listener) {
        if (listener == null){
            new Throwable("Constructor's parameters must not be Null");
        }
        this.context = ctx;
        this.view = listener;
        this.orderId = id;
        this.token = token;
        model = new OrderMsgModel(this);
    }

    public void start(){
        boolean isNetwork = model.checkNetwork(context);
        // Both checks always run. With no network the toast still appears, while an empty token on
        // a working network stops the request without any message.
        boolean isNotNull = model.isNotEmpty(token);
        if (isNetwork && isNotNull){
            model.requestOrderMsg(token,orderId);
        }
    }

    @Override
    public void showOrderMsg(OrderMsg msg) {
        // Called from the response callback, it passes msg through unchanged, including null.
        view.showOrderMsg(msg);
    }

    @Override
    public void showToast(String message) {
        view.showToast(message);
    }
}
