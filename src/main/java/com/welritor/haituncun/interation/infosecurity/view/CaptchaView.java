/*
 * Reports a sent code as a raw object, or an error string.
 */
package com.welritor.haituncun.interation.infosecurity.view;

public interface CaptchaView {
  void onCodeSent(Object object);

  void showError(String invalidResult);
}
