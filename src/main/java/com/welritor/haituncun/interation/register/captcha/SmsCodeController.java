/*
 * Coordinates sending an SMS code. It owns an SmsCodeSender, serves as both its CodeView and its
 * LoginView2 callback, and forwards each event to a VerifyView on the main thread. sendCodeIfValid
 * reports a failed network or input check through view.onResult, with a flag that is true once
 * attemptCount reaches 2, and otherwise sends the code. When the sender reports an SMS error and
 * attemptCount is 2 or more, a new captcha is also requested.
 */
package com.welritor.haituncun.interation.register.captcha;

import android.content.Context;

import com.welritor.haituncun.interation.login.view.LoginView2;
import com.welritor.haituncun.interation.register.view.CodeView;
import com.welritor.haituncun.interation.register.view.VerifyView;
import com.welritor.haituncun.executor.AppExecutor;

public class SmsCodeController implements LoginView2, CodeView {

    private VerifyView view;

    private Context context;

    private int attemptCount;

    private SmsCodeSender sender;

    public SmsCodeController(Context context, String phone, VerifyView view,
                             String requestTag, String captchaCode, int attemptCount) {

        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.view = view;
        this.context = context;
        this.attemptCount = attemptCount;
        // this fills both the CodeView and the LoginView2 slots, so every sender event arrives in
        // this class.
        this.sender = new SmsCodeSender(this, captchaCode,
                attemptCount, phone, requestTag, this);
    }


    public void sendCodeIfValid() {

        if (!sender.checkNetwork(context)) {
            // For example, attemptCount 2 reports true with "netError", and 1 reports false.
            view.onResult(attemptCount >= 2, "netError");
            return;
        }

        // At attemptCount exactly 2, validateInput starts a captcha request and returns false, so
        // this branch then reports "phoneError" with true.
        if (!sender.validateInput()) {
            view.onResult(attemptCount >= 2, "phoneError");
            return;
        }

        sender.sendSmsCode();
    }

    @Override
    public void onCaptchaError(final String message) {

        // Each sender event is posted to the main handler so the view is updated on the main
        // thread whichever thread delivers the response.
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.showNameHint(message);
            }
        });

    }

    @Override
    public void onCaptchaLoaded(final String url) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.showIdHint(url);
            }
        });
    }

    @Override
    public void showCodeSent(final String message) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.showPhoneHint(message);

                // This literal is the label the sender shows when its 60-second countdown ends or
                // a send fails, so at that moment onResult is also called with a null message.
                if ("重新获取".equals(message)) {
                    view.onResult(attemptCount >= 2, null);
                }
            }
        });
    }


    @Override
    public void showCodeHint(final String message) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.showCodeHint(message);
            }
        });
    }


    @Override
    public void onCodeError(final String message) {

        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.showPasswordHint(message);

                // attemptCount is fixed at construction, so this test gives the same answer for
                // every error from this controller.
                if (attemptCount >= 2) {
                    sender.requestCaptcha();
                }
            }
        });
    }
}
