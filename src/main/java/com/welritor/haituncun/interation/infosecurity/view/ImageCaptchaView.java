/*
 * Minimal screen callbacks: error text, toast text and countdown text.
 */
package com.welritor.haituncun.interation.infosecurity.view;

public interface ImageCaptchaView{
  void showError(String msg);
  void showToast(String msg);
  void updateCountdown(String time);

}
