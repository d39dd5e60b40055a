/*
 * Runs one per-row address action through an AddressLoader and reports the result to an
 * AddressItemView on the main handler. The isDefault flag chosen at construction selects which
 * request the loader sends. It is also echoed back to the view together with the row position, so
 * the view can tell which action finished and for which row.
 */
package com.welritor.haituncun.interation.form.address.presenter;

import android.content.Context;

import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.form.address.model.AddressItemEntity;
import com.welritor.haituncun.interation.form.address.view.AddressItemView;
import com.welritor.haituncun.interation.form.address.view.AddressSelectCallback;

public class AddressLoadPresenter implements AddressSelectCallback {

    private AddressItemView view;
    private AddressLoader loader;
    /**
     * Fixed for the life of the presenter, so one instance performs only one kind of action.
     */
    private boolean isDefault;
    private int position;
    private Context context;

    public AddressLoadPresenter(Context context, String token, String addressId, AddressItemView view,
                                boolean isDefault, int position) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }

        this.context = context;
        this.view = view;
        this.isDefault = isDefault;
        this.position = position;

        loader = new AddressLoader(AddressLoadPresenter.this, addressId, token, isDefault);
    }

    public void load() {
        if (loader.checkNetwork(context)) {
            view.showLoading();
            loader.load();
        }
    }

    @Override
    public void onAddressSelected(final AddressItemEntity entity) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.onAddressUpdated(entity, isDefault, position);
                view.hideLoading();
            }
        });
    }

    @Override
    public void onError(final String message) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.showMessage(message, isDefault);
                view.hideLoading();
            }
        });
    }
}
