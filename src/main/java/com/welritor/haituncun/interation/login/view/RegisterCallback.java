package com.welritor.haituncun.interation.login.view;

import com.welritor.haituncun.entity.UserInfo;

/**
 * Result of a union bind request, plus the URL of a freshly loaded captcha.
 */
public interface RegisterCallback {
    void onRegisterSuccess(UserInfo user);

    void onRegisterError(String msg);

    void onRegisterMessage(String url);
}
