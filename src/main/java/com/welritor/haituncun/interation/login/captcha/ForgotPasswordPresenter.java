/*
 * Drives the forgot-password screen and acts as the callback for a ForgotPasswordModel it builds
 * around itself. submit runs the model's network and input checks, shows loading and starts the
 * request. The model then calls back into onForgotSuccess or onForgotError. Both callbacks post
 * their view work to AppExecutor's main handler, so view methods run on the main looper whichever
 * thread delivered the response.
 */
package com.welritor.haituncun.interation.login.captcha;

import android.content.Context;
import android.os.Bundle;

import com.welritor.haituncun.interation.login.model.ForgotPWEntity;
import com.welritor.haituncun.interation.login.view.ForgetPasswordView;
import com.welritor.haituncun.interation.login.view.ForgotPasswordCallback;
import com.welritor.haituncun.executor.AppExecutor;

public class ForgotPasswordPresenter implements ForgotPasswordCallback {

    private ForgetPasswordView view;
    private Context context;
    private ForgotPasswordModel model;

    public ForgotPasswordPresenter(Context context, ForgetPasswordView view, String requestTag, String account, String code) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.context = context;
        this.view = view;
        this.model = new ForgotPasswordModel(account, requestTag, code, this);
    }

    /**
     * A failed check calls setLoading(false, null) and returns before showLoading. So showLoading
     * is reached only when a request is actually sent.
     */
    public void submit() {
        if (!model.checkNetwork(context)) {
            view.setLoading(false, null);
            return;
        }
        if (!model.validateInput()) {
            view.setLoading(false, null);
            return;
        }
        view.showLoading();
        model.submitReset();
    }

    @Override
    public void onForgotSuccess(final ForgotPWEntity result) {
        // The bundle is filled before posting, and the view gets the same "phone" and "email" keys
        // in both branches.
        final Bundle bundle = new Bundle();
        bundle.putString("phone", result.getCellphone());
        bundle.putString("email", result.getEmail());
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The branch follows the account the user typed, not which field the server
                // filled. An account containing '@' opens the email view even if the reply also
                // carries a phone number.
                if (model.isEmailAccount()) {
                    view.onEmailFound(bundle);
                } else {
                    view.onPhoneFound(bundle);
                }
                view.dismissLoading();
                view.setLoading(false, null);
            }
        });
    }

    @Override
    public void onForgotError(final String message, final int code) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Kind 0 (a 200 response whose ret was not 1) shows a fixed account-not-found
                // notice and ignores the server text. Kind 1 shows the server message as an error.
                if (code == 0)
                    view.showNotice("账号不存在");
                else
                    view.showError(message);
                view.setLoading(false, null);
                view.dismissLoading();
            }
        });
    }
}
