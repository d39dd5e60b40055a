/*
 * Callback contract for a verify screen: toggle the captcha image and confirm state, show a
 * captcha URL, an error, or a code-sent notice.
 */
package com.welritor.haituncun.interation.info.view;

public interface BindStateView {
    void updateVerifyState(boolean showCaptchaImage, boolean hmOk);

    void showCaptcha(String captchaUrl);

    void showError(String s);

    void showCodeSent(String s);
}
