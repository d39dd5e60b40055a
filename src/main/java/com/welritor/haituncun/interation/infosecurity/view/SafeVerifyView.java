/*
 * Implemented by SettingNewEmailActivity and UnBindEmailPhoneCheckAct: countdown text, captcha
 * image address, errors, a code-sent object, and captcha and countdown state flags.
 */
package com.welritor.haituncun.interation.infosecurity.view;

public interface SafeVerifyView{

  void updateCountdown(String time);

  void loadCaptcha(String invalidResult);

  void showError(String invalidResult);

  void onCodeSent(Object object);

  void onViewStateChanged(boolean needCaptcha, boolean canCountdown);
}
