/*
 * Row actions from the address list; AddressListAct turns default and delete into presenter
 * requests and turns edit into opening the form.
 */
package com.welritor.haituncun.interation.form.address.view;

import com.welritor.haituncun.interation.form.address.model.AddressItemEntity;

public interface AddressOperationListener {
    public void setDefaultAddress(int pos,String index);
    public void editAddress(AddressItemEntity.AddressBean addressItemEntity);
    public void deleteAddress(String addressIndex, int pos);
}
