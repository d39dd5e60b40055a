/*
 * Callbacks for a code request: a sent result as a raw object, countdown text, toasts and errors.
 */
package com.welritor.haituncun.interation.infosecurity.view;

public interface MessageView {

  void onCodeSent(Object object);

  void updateCountdown(String time);

  void showToast(String message);

  void showError(String message);
}
