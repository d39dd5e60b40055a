/*
 * Lifecycle hook: BasePresenterActivity calls detach from onDestroy to release the view.
 */
package com.welritor.haituncun.chat.ui.activity;

public interface Presenter {
    void detach();
}
