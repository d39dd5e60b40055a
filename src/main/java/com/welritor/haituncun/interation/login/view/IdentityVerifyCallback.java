package com.welritor.haituncun.interation.login.view;

import com.welritor.haituncun.interation.login.model.IdentityPhoneEntity;

/**
 * Result of checking an e-mail code.
 */
public interface IdentityVerifyCallback {
    void onVerifySuccess(IdentityPhoneEntity entity);

    void onVerifyError(String msg);
}
