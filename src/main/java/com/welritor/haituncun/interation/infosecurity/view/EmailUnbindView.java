/*
 * Implemented by UnBindEmailActivity: code-sent notice, captcha and countdown flags, countdown
 * text, captcha image address, toasts and errors.
 */
package com.welritor.haituncun.interation.infosecurity.view;

/**
 * 解绑邮箱页面使用的View
 */
public interface EmailUnbindView{

  void showCodeSent(String invalidResult);

  void onViewStateChanged(boolean needCaptcha, boolean canCountdown);

  void showToast(String message);

  void updateCountdown(String time);

  void loadCaptcha(String invalidResult);

  void showError(String messgae);
}
