/*
 * View contract for single-row changes; AddressListAct removes the row at pos when deleted is
 * true, otherwise it replaces the list from the returned entity.
 */
package com.welritor.haituncun.interation.form.address.view;

import com.welritor.haituncun.interation.form.address.model.AddressItemEntity;

public interface AddressItemView {
    public void showMessage(String msg, boolean finishSelf);
    public void onAddressUpdated(AddressItemEntity addressList,boolean deleted,int pos);
    public void showLoading();
    public void hideLoading();

}
