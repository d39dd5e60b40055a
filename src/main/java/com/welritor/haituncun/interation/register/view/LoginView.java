/*
 * Callbacks that report a login outcome: a result object on success, or a message on failure.
 */
package com.welritor.haituncun.interation.register.view;

public interface LoginView {
    void onLoginSuccess(Object result);

    void onLoginFailed(String message);

}
