/*
 * View contract for the address list screen: receive the loaded beans or a failure message, and
 * show or hide a loading indicator.
 */
package com.welritor.haituncun.interation.form.address.view;

import com.welritor.haituncun.interation.form.address.model.AddressItemEntity;

import java.util.List;

public interface AddressListView {

    public void onListLoaded(List<AddressItemEntity.AddressBean> addressListEntity);
    public void onLoadFailed(String msg);
    public void showLoading();
    public void hideLoading();
}
