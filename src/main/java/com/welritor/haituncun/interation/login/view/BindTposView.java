package com.welritor.haituncun.interation.login.view;

/**
 * Screen that binds a third-party id to a new account (RegisterPresenter).
 */
public interface BindTposView {
    void setCaptchaVisible(boolean visible);

    void onBindSuccess();

    void showMessage(String msg);

    void refreshCaptcha(String url);
}
