/*
 * Retry hook; AddressListAct answers it by running an AddressActionPresenter for the given id.
 */
package com.welritor.haituncun.interation.form.address.view;

public interface ErrorView {
    public void retryLoad(String id);
}
