package com.welritor.haituncun.interation.login.view;

/**
 * Screen that sends an SMS code to a phone number (SmsLoginPresenter).
 */
public interface BindPhoneView {
    /**
     * @param captchaRow the picture-captcha row is needed
     * @param enableSend the send button may be used again
     */
    void setSendButtonState(boolean captchaRow, boolean enableSend);

    void showSmsResult(Object result);

    void showError(String msg);

    void updateCountdown(String text);

    void loadCaptcha(String url);
}
