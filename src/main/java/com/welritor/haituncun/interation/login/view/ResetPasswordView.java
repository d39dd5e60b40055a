package com.welritor.haituncun.interation.login.view;

/**
 * Result of the update-password request.
 */
public interface ResetPasswordView {
    void onRequestSucceeded();

    void onRequestFailed(String msg);
}
