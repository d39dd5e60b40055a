package com.welritor.haituncun.interation.login.view;

import com.welritor.haituncun.entity.UserInfo;

/**
 * Result of a third-party (union) login: the user, an error, or an account to bind first.
 */
public interface ThirdPartyLoginView {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginError(String msg);

    void onBindRequired(String openId, String typePlate);
}
