/*
 * Fetches every address of the user with the token and reports to an AddressListCallback. On
 * success it passes on the list from the parsed AddressItemEntity; otherwise it passes a failure
 * message. The load method does not check connectivity itself, so callers call checkNetwork first.
 */
package com.welritor.haituncun.interation.form.address.presenter;

import android.content.Context;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.form.address.model.AddressItemEntity;
import com.welritor.haituncun.interation.form.address.view.AddressListCallback;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.ToastUtils;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;

public class DefaultAddressLoader {

    private String token;
    private AddressListCallback view;

    public DefaultAddressLoader(String token, AddressListCallback view) {
        this.token = token;
        this.view = view;
    }

    public void load() {
        ApiRequests.allAddresses().execute(AddressItemEntity.class, token, new ResponseCallback<AddressItemEntity>() {
            @Override
            public void onResponse(int state, String message, AddressItemEntity result, Object data) {
                if (state == 200) {
                    // A 200 status whose body did not parse into an entity is still reported as a
                    // failure with the server's message.
                    if (result == null) {
                        view.onLoadFailed(message);
                    } else {
                        view.onListLoaded(result.getAddress());
                    }
                } else {
                    view.onLoadFailed(message);
                }
            }
        });
    }

    /**
     * Toasts network_error and returns false when offline.
     */
    public boolean checkNetwork(Context context) {
        boolean network = NetworkUtils.isNetworkAvailable(context);
        if (!network) {
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
        }

        return network;
    }
}
