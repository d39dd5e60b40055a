package com.welritor.haituncun.interation.login.view;

import com.welritor.haituncun.interation.login.model.IdentityPhoneEntity;

/**
 * Screen that verifies an e-mail code (IdentityVerifyPresenter).
 */
public interface IdentityView {
    void enableCheckButton();

    void onIdentityVerified(IdentityPhoneEntity entity);

    void showMessage(String msg);
}
