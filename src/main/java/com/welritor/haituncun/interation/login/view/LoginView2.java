package com.welritor.haituncun.interation.login.view;

/**
 * Result of a picture-captcha request: the image URL, or the server message.
 */
public interface LoginView2 {
    void onCaptchaLoaded(String url);

    void onCaptchaError(String msg);
}
