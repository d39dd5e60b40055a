/*
 * Callback for picking an address: the chosen address entity, or an error message.
 */
package com.welritor.haituncun.interation.form.address.view;

import com.welritor.haituncun.interation.form.address.model.AddressItemEntity;

public interface AddressSelectCallback {

    public void onAddressSelected(AddressItemEntity addressEntity);

    public void onError(String msg);
}
