package com.welritor.haituncun.interation.login.view;

import com.welritor.haituncun.interation.login.model.IdentityPhoneEntity;

/**
 * Result of checking an SMS code.
 */
public interface PhoneVerifyCallback {
    void onVerifySuccess(IdentityPhoneEntity entity);

    void onVerifyError(String msg);
}
