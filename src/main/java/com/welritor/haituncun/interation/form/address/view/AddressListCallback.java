/*
 * Callback contract for a list load: the address beans on success, or an error message on failure.
 */
package com.welritor.haituncun.interation.form.address.view;

import com.welritor.haituncun.interation.form.address.model.AddressItemEntity;

import java.util.List;

public interface AddressListCallback {

    public void onListLoaded(List<AddressItemEntity.AddressBean> addressListEntity);
    public void onLoadFailed(String msg);

}
