/*
 * Timer callbacks: start with an object, each countdown text, and finish.
 */
package com.welritor.haituncun.interation.infosecurity.view;

public interface TimerView {

  void onTimerStart(Object object);

  void showCountdown(String time);

  void onTimerFinished();
}
