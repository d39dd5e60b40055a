/*
 * Callbacks a phone bind screen receives: an error, countdown text and a captcha image URL.
 */
package com.welritor.haituncun.interation.info.view;

public interface PhoneBindView {
    void showError(String e);

    void showCountdown(String s);

    void showCaptcha(String url);
}
