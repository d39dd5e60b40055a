/*
 * Receives text messages at three levels: info, warning and error.
 */
package com.welritor.haituncun.interation.luckypage.view;

public interface MessageListener {
    void onInfo(String message);
    void onWarning(String message);
    void onError(String message);
}
