/*
 * Receives a result message with a uri, and a dismissal notice.
 */
package com.welritor.haituncun.interation.luckypage.view;

public interface ResultListener {
    void onResult(String message, String uri);

    void onDismiss();
}
