package com.welritor.haituncun.interation.login.view;

import android.os.Bundle;

/**
 * First step of password recovery: loading, the found account's next page (bundle {phone, email})
 * and messages.
 */
public interface ForgetPasswordView {
    void setLoading(boolean updateImage, String imageUrl);

    void showLoading();

    void dismissLoading();

    void onPhoneFound(Bundle bundle);

    void onEmailFound(Bundle bundle);

    void showNotice(String msg);

    void showError(String msg);
}
