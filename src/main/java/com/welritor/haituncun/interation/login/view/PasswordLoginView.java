package com.welritor.haituncun.interation.login.view;

import com.welritor.haituncun.entity.UserInfo;

/**
 * Result of a password login request.
 */
public interface PasswordLoginView {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(String msg);
}
