/*
 * Model side of a network gate. checkNetwork shows a toast and returns false when offline.
 * dispatchResult sends no request and hands control straight back to the DismissView.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.content.Context;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.form.view.DismissView;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.ToastUtils;

public class NetworkGateModel {

    private DismissView view;
    private String token;

    public NetworkGateModel(String token,DismissView view){
        // The view is the presenter that created this model, and dispatchResult calls back into
        // it.
        this.view = view;
        this.token = token;
    }

    /**
     * For NetworkGatePresenter this leads to showEmpty and then hideLoading.
     */
    public void dispatchResult(){
        //Dismiss the view !
        view.dismiss();
    }

    /**
     * True when connected; otherwise it shows the network_error string as a toast and returns
     * false.
     */
    public boolean checkNetwork(Context context) {
        boolean network = NetworkUtils.isConnected(context);
        if (!network) {
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
        }
        return network;
    }
}
