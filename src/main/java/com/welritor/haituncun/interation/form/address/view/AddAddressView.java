/*
 * View contract for the address form, implemented by AddressPageAct: show or hide loading, show a
 * message, or take the saved item.
 */
package com.welritor.haituncun.interation.form.address.view;

import com.welritor.haituncun.interation.form.address.model.AddAddressIitem;

public interface AddAddressView {
    public void showLoading();
    public void hideLoading();
    public void showMessage(String msg);
    public void onAddSuccess(AddAddressIitem addsResultEntity);
}
