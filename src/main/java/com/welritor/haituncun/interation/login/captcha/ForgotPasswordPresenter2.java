/*
 * Runs a password reset for a ForgotPasswordView. submit() checks the network and the password
 * fields through a ResetPasswordRequester, then shows loading and sends the update. The requester
 * reports back through the ResetPasswordView methods this class implements. Each of those methods
 * posts to the main handler before touching the view, so view updates run on the main thread.
 */
package com.welritor.haituncun.interation.login.captcha;

import android.content.Context;

import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.login.view.ForgotPasswordView;
import com.welritor.haituncun.interation.login.view.ResetPasswordView;

public class ForgotPasswordPresenter2 implements ResetPasswordView {
    private Context context;
    private ForgotPasswordView view;

    private ResetPasswordRequester requester;

    public ForgotPasswordPresenter2(Context context, String requestTag, String password, String confirmPassword, ForgotPasswordView view, String verifyType) {
        if (view == null) new Throwable("Constructor's parameters must not be Null");
        this.context = context;
        this.view = view;
        requester = new ResetPasswordRequester(requestTag, password, confirmPassword, this, verifyType);
    }

    public void submit() {
        // Loading is shown only once both checks pass, so an early return makes sure no loading
        // indicator is left visible.
        if (!requester.checkNetwork(context)) {
            view.hideLoading();
            return;
        }

        if (!requester.checkPasswords()) {
            view.hideLoading();
            return;
        }

        view.showLoading();
        requester.requestSmsCode();
    }

    @Override
    public void onRequestFailed(final String msg) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.showError(msg);
                // On both failure and success, the loading indicator is hidden and submit is
                // re-enabled, so the user can submit again.
                view.hideLoading();
                view.enableSubmit();
            }
        });
    }

    @Override
    public void onRequestSucceeded() {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.onSuccess();
                view.hideLoading();
                view.enableSubmit();
            }
        });
    }
}
