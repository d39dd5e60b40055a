/*
 * Base view contract for BasePresenter views; it only reports an error message.
 */
package com.welritor.haituncun.chat.ui.activity;

public interface MessageView {

    void showError(String error);
}
