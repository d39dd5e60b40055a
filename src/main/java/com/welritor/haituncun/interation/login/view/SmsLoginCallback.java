package com.welritor.haituncun.interation.login.view;

/**
 * Progress of one SMS code request: sent, failed, and each countdown label ("重新获取" at the end).
 */
public interface SmsLoginCallback {
    void onSmsSuccess(Object result);

    void onSmsError(String msg);

    void onCountdownTick(String tick);
}
