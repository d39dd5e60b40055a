/*
 * Loads the user's address list through a DefaultAddressLoader and delivers it to an
 * AddressListView, showing a loading indicator while the request runs. The loader reports back
 * through AddressListCallback, and both outcomes are reposted to the main handler. There, the view
 * receives the list or the failure message first, and the indicator is hidden after.
 */
package com.welritor.haituncun.interation.form.address.presenter;

import android.content.Context;

import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.form.address.model.AddressItemEntity;
import com.welritor.haituncun.interation.form.address.view.AddressListCallback;
import com.welritor.haituncun.interation.form.address.view.AddressListView;

import java.util.List;

public class AddressListPresenter implements AddressListCallback {

    private AddressListView view;
    private DefaultAddressLoader loader;
    private Context context;


    public AddressListPresenter(Context context, String token, AddressListView view) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }

        this.view = view;
        this.context = context;
        // The token is handed to the loader and sent with the list request.
        loader = new DefaultAddressLoader(token, AddressListPresenter.this);
    }

    public void load() {
        // When offline, the loader has already toasted, and no loading indicator is shown.
        if (loader.checkNetwork(context)) {
            view.showLoading();
            loader.load();
        }
    }

    @Override
    public void onLoadFailed(final String message) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.onLoadFailed(message);
                view.hideLoading();
            }
        });
    }

    @Override
    public void onListLoaded(final List<AddressItemEntity.AddressBean> addresses) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.onListLoaded(addresses);
                view.hideLoading();
            }
        });
    }
}
