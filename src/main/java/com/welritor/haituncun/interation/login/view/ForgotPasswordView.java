package com.welritor.haituncun.interation.login.view;

/**
 * Screen that sets a new password (ForgotPasswordPresenter2).
 */
public interface ForgotPasswordView {
    void showLoading();

    void hideLoading();

    void showError(String msg);

    void enableSubmit();

    void onSuccess();
}
