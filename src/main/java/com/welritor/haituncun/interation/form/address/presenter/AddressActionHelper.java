/*
 * Sends a single address request to a caller-given URL and reports the outcome to a ToastView: a
 * 200 status dismisses it, and any other status shows the server message.
 */
package com.welritor.haituncun.interation.form.address.presenter;

import android.content.Context;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.form.address.view.ToastView;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.ToastUtils;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;

public class AddressActionHelper {

    private ToastView view;

    public AddressActionHelper(ToastView view) {
        this.view = view;
    }

    public void sendRequest(String url, String addressId) {
        ApiRequests.chooseAddress(url).execute(Object.class, addressId, new ResponseCallback<Object>() {
            @Override
            public void onResponse(int state, String message, Object result, Object data) {
                if (state == 200) {
                    view.dismiss();
                } else {
                    view.showMessage(message);
                }
            }
        });

    }

    /**
     * Returns whether a network is available, toasting the network_error string when it is not, so
     * callers can simply skip the request on false.
     */
    public boolean checkNetwork(Context context) {
        boolean network = NetworkUtils.isNetworkAvailable(context);
        if (!network) {
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
        }

        return network;
    }
}
