/*
 * Declares the two outcomes of an add-address request: a message to show, or the saved item on
 * success.
 */
package com.welritor.haituncun.interation.form.address.view;

import com.welritor.haituncun.interation.form.address.model.AddAddressIitem;

public interface AddAddressCallback {
    public void showMessage(String msg);
    public void onAddSuccess(AddAddressIitem addsResultEntity);
}
