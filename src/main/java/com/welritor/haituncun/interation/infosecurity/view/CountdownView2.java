/*
 * Callbacks for a code-sending screen: toasts, countdown text, captcha and countdown flags, and a
 * sent notice.
 */
package com.welritor.haituncun.interation.infosecurity.view;

public interface CountdownView2 {

  void showToast(String message);

  void updateCountdown2(String time);

    void onViewStateChanged2(boolean needCaptcha, boolean canCountdown);

    void showCodeSent(String email);
}
