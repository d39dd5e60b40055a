/*
 * Outcome callbacks: an error message or plain completion.
 */
package com.welritor.haituncun.interation.infosecurity.view;

public interface ResultView {

  void onError(String errorMsg);

  void onComplete();
}
