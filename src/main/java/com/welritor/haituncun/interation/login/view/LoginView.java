package com.welritor.haituncun.interation.login.view;

import android.os.Bundle;

/**
 * Screen that starts a third-party login: the login finished, an error message, or the bind page
 * to open with the bundle {openId, typePlate}.
 */
public interface LoginView {
    void onLoginFinished();

    void showError(String msg);

    void openBindPage(Bundle bundle);
}
