/*
 * Result hooks used by AddressListAct: show a toast, or post RefreshOrder and close the screen.
 */
package com.welritor.haituncun.interation.form.address.view;

public interface AddressResultView {
    public void showToast(String msg);

    public void finishWithRefresh();
}
