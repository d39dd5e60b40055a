package com.welritor.haituncun.interation.login.view;

import com.welritor.haituncun.interation.login.model.ForgotPWEntity;

/**
 * Result of an account lookup. kind 0: no such account (ret != 1), 1: request failed.
 */
public interface ForgotPasswordCallback {
    void onForgotSuccess(ForgotPWEntity result);

    void onForgotError(String msg, int kind);
}
