package com.welritor.haituncun.interation.login.view;

import com.welritor.haituncun.interation.login.model.IdentityPhoneEntity;

/**
 * Screen that verifies an SMS code (PhoneVerifyPresenter).
 */
public interface InspectPhoneView {
    void enablePhoneCheckButton();

    void onIdentityVerified(IdentityPhoneEntity entity);

    void showMessage(String msg);
}
