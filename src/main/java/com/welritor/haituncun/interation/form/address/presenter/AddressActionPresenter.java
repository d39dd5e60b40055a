/*
 * Runs one address action against apiUrl for addressId and acts as its own ToastView, so the
 * AddressActionHelper's results come back here. They are mapped onto the AddressResultView: a 200
 * status finishes the screen with a refresh, and any other status shows the message as a toast.
 */
package com.welritor.haituncun.interation.form.address.presenter;

import android.content.Context;

import com.welritor.haituncun.interation.form.address.view.AddressResultView;
import com.welritor.haituncun.interation.form.address.view.ToastView;

public class AddressActionPresenter implements ToastView {
    private String addressId, apiUrl;
    private Context context;
    private AddressActionHelper helper;
    private AddressResultView view;

    public AddressActionPresenter(Context context, String addressId, String apiUrl,
                                  AddressResultView view) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }

        this.context = context;
        this.addressId = addressId;
        this.apiUrl = apiUrl;
        this.view = view;

        helper = new AddressActionHelper(AddressActionPresenter.this);
    }

    /**
     * No loading indicator is shown. When offline, the helper has already toasted and nothing is
     * sent.
     */
    public void execute() {
        boolean connected = helper.checkNetwork(context);
        if (connected) {
            helper.sendRequest(apiUrl, addressId);
        }
    }

    @Override
    public void showMessage(final String message) {
        view.showToast(message);
    }

    @Override
    public void dismiss() {
        view.finishWithRefresh();
    }
}
