/*
 * Callbacks for the phone verification screen: toast, error, countdown text, code-sent message and
 * a captcha image address.
 */
package com.welritor.haituncun.interation.infosecurity.view;

public interface PhoneVerifyView {
  void showToast(String message);

  void showError(String message);

  void updateCountdown(String time);

  void showCodeSent(String  message);

  void loadCaptcha(String url);
}
