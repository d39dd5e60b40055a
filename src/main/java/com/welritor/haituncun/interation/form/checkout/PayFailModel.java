/*
 * Model that fetches the available payment methods and pushes them to a PayFailView.
 * requestPayFail passes its argument to payMethods().execute. It shows the items on a 200 response
 * with a body, and the empty page otherwise. checkNetwork shows the same empty page when offline.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.content.Context;

import com.welritor.haituncun.entity.PayFailData;
import com.welritor.haituncun.interation.form.view.PayFailView;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.NetworkUtils;

/**
 *    Desc : 用来获取支付方式用来与后台获取数据交互
 */
public class PayFailModel {

    private PayFailView payFailView;

    public PayFailModel(PayFailView view){
        payFailView = view;
    }

    public void requestPayFail(String url){
        ApiRequests.payMethods().execute(PayFailData.class, url, new ResponseCallback<PayFailData>() {
            @Override
            public void onResponse(int statusCode, String message, PayFailData data, Object extra) {
                if (statusCode == 200){ /* Show the data! */
                    if (data != null){
                        // getItems is passed on as it is; an empty item list is not treated as the
                        // empty page here.
                        payFailView.showFailedItems(data.getItems());
                    } else {
                        payFailView.showEmpty();
                    }
                } else {/* Show the empty page!*/
                    payFailView.showEmpty();
                }
            }
        });
    }


    /**
     * Unlike the other models, this shows the empty page when offline instead of a toast.
     */
    public boolean checkNetwork(Context context) {
        boolean network = NetworkUtils.isConnected(context);
        if (network) {
            return true;
        }
        payFailView.showEmpty();
        return false;
    }

}
