/*
 * Model that fetches one order's details and reports through a PaySuccessView. requestOrderMsg
 * passes the token to getOrder and the id to execute. A 200 response goes to showOrderMsg, and any
 * other status goes to showToast with the server message. checkNetwork and isNotEmpty are the
 * guards the presenter runs before making the request.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.content.Context;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.form.model.OrderMsg;
import com.welritor.haituncun.interation.form.view.PaySuccessView;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class OrderMsgModel {

    private PaySuccessView presenter;

    public OrderMsgModel(PaySuccessView view){
        presenter = view;
    }

    public void requestOrderMsg(String token,String id){
        ApiRequests.getOrder(token).execute(OrderMsg.class, id,
                new ResponseCallback<OrderMsg>() {
            @Override
            public void onResponse(int statusCode, String message, OrderMsg data, Object extra) {
                if (statusCode == 200){
                    // A 200 status passes data on even if it is null.
                    presenter.showOrderMsg(data);
                } else {
                    presenter.showToast(message);
                }
            }
        });
    }


    /**
     * True when connected; when offline it shows the network_error string as a toast.
     */
    public boolean checkNetwork(Context context) {
        boolean network = NetworkUtils.isConnected(context);
        if (!network) {
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
        }
        return network;
    }

    /**
     * True only for a token that StringUtils.isEmpty does not report as empty.
     */
    public boolean isNotEmpty(String token){
        return !StringUtils.isEmpty(token);
    }
}
