package com.welritor.haituncun.interation.login.view;

/**
 * Password login screen: captcha row, login outcome and captcha image.
 */
public interface VerifyView {
    /**
     * Shows the picture-captcha row when visible is true; the login button is usable again.
     */
    void setCaptchaVisible(boolean visible);

    void onLoginComplete();

    void showCaptchaError(String msg);

    void showCaptchaImage(String url);

    void onLoginFailed(String msg);
}
