/*
 * Declares the three calls a bind presenter offers: start a bind, take a successful result, and
 * report a verification error.
 */
package com.welritor.haituncun.interation.info.view;

import com.welritor.haituncun.interation.info.model.BindEntity;

public interface BindPresenter {
    void startBind();
    void onBindSuccess(BindEntity bindEntity);
    void showVerifyError(String errorMsg);
}
