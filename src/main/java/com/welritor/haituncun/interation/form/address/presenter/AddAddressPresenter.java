/*
 * Drives the add-or-edit address form. It hands the entered fields to an AddressFormSubmitter,
 * gates sending on a network check and on field validation, and relays the submitter's outcome to
 * the view. The submitter reports back through AddAddressCallback. Each callback is reposted to
 * the main handler before the view is touched, and in both callbacks the loading indicator is
 * hidden before the success or the message is passed on.
 */
package com.welritor.haituncun.interation.form.address.presenter;

import android.content.Context;

import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.form.address.model.AddAddressIitem;
import com.welritor.haituncun.interation.form.address.view.AddAddressCallback;
import com.welritor.haituncun.interation.form.address.view.AddAddressView;

public class AddAddressPresenter implements AddAddressCallback {

    private AddAddressView view;
    private AddressFormSubmitter formSubmitter;

    public AddAddressPresenter(Context context, String email, String firstname, String street,
                               String postcode, String telephone, String country, String region,
                               String city, String county, String token, AddAddressView view,
                               String addressId) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }

        this.view = view;

        formSubmitter = new AddressFormSubmitter(context, email, firstname, street, postcode,
                telephone, country, region, city, county, token, AddAddressPresenter.this, addressId);
    }

    /**
     * Loading is shown only after both checks pass. Each failed check has already shown its own
     * toast, so no spinner is left up for a request that was never sent.
     */
    public void submit() {
        if (formSubmitter.checkNetwork()) {
            if (formSubmitter.validate()) {
                view.showLoading();
                formSubmitter.submit();
            }
        }
    }

    @Override
    public void onAddSuccess(final AddAddressIitem result) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.hideLoading();
                view.onAddSuccess(result);
            }
        });
    }

    @Override
    public void showMessage(final String message) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.hideLoading();
                view.showMessage(message);
            }
        });
    }
}
