/*
 * Sends one request for an address id with the user's token and reports the result through
 * AddressSelectCallback. Which request is sent depends on the isDefault flag given at
 * construction. A 200 status becomes onAddressSelected, and anything else becomes onError with the
 * server's message.
 */
package com.welritor.haituncun.interation.form.address.presenter;

import android.content.Context;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.form.address.model.AddressItemEntity;
import com.welritor.haituncun.interation.form.address.view.AddressSelectCallback;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.ToastUtils;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;

public class AddressLoader {

    private AddressSelectCallback view;
    private String token, addressId;
    private boolean isDefault;

    public AddressLoader(AddressSelectCallback view, String addressId, String token, boolean isDefault) {
        this.view = view;
        this.addressId = addressId;
        this.token = token;
        this.isDefault = isDefault;
    }

    public void load() {
        // With isDefault true, the deleteAddress request is sent and its body is read as a plain
        // Object, so success reports a null entity. With false, the setDefaultAddress request is
        // sent and the parsed AddressItemEntity is passed on.
        if (isDefault) {
            ApiRequests.deleteAddress(addressId).execute(Object.class, token, new ResponseCallback<Object>() {
                @Override
                public void onResponse(int state, String message, Object result, Object data) {
                    if(state == 200) {
                        view.onAddressSelected(null);
                    } else {
                        view.onError(message);
                    }
                }
            });
        } else {
            ApiRequests.setDefaultAddress(addressId).execute(AddressItemEntity.class, token, new ResponseCallback<AddressItemEntity>() {
                @Override
                public void onResponse(int state, String message, AddressItemEntity result, Object data) {
                    if(state == 200) {
                        view.onAddressSelected(result);
                    } else {
                        view.onError(message);
                    }
                }
            });
        }
    }

    /**
     * Returns false and toasts network_error when offline. The load method does not check this
     * itself, so callers check first.
     */
    public boolean checkNetwork(Context context) {
        boolean network = NetworkUtils.isNetworkAvailable(context);
        if (!network) {
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
        }

        return network;
    }
}
