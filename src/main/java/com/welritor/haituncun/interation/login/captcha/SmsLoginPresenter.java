/*
 * Presenter for the SMS send step, serving as both SmsLoginCallback and LoginView2 for its
 * SmsLoginModel. It turns each model callback into BindPhoneView calls posted to AppExecutor's
 * main handler. Countdown text goes to updateCountdown, and the restart text also re-enables the
 * send button. An SMS error at mode 2 or more triggers a new captcha, which comes back through
 * onCaptchaLoaded.
 */
package com.welritor.haituncun.interation.login.captcha;

import android.content.Context;

import com.welritor.haituncun.interation.login.view.BindPhoneView;
import com.welritor.haituncun.interation.login.view.LoginView2;
import com.welritor.haituncun.interation.login.view.SmsLoginCallback;
import com.welritor.haituncun.executor.AppExecutor;

public class SmsLoginPresenter implements SmsLoginCallback, LoginView2 {

    private BindPhoneView view;
    private Context context;
    private SmsLoginModel model;
    private int mode;

    public SmsLoginPresenter(Context context, String requestTag, String username, String captcha, int mode, BindPhoneView view) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.context = context;
        this.view = view;
        this.mode = mode;
        this.model = new SmsLoginModel(requestTag, username, captcha, this, this, this.mode);
    }

    /**
     * Both failures call setSendButtonState(mode >= 2, true) and return without starting the
     * countdown.
     */
    public void submit() {
        if (!model.checkNetwork(context)) {
            view.setSendButtonState(mode >= 2, true);
            return;
        }
        if (!model.validateInput()) {
            view.setSendButtonState(mode >= 2, true);
            return;
        }
        model.sendSmsCode();
    }

    @Override
    public void onSmsSuccess(final Object result) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.showSmsResult(result);
                // The second argument is false here. It is set back to true when the countdown
                // sends the restart text.
                view.setSendButtonState(mode >= 2, false);
            }
        });
    }

    @Override
    public void onSmsError(final String message) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // When mode is 2 or more, a new captcha is requested and later delivered through
                // onCaptchaLoaded. The error is shown right away, without waiting for it.
                if (mode >= 2)
                    model.loadCaptcha();
                view.showError(message);
            }
        });
    }

    @Override
    public void onCountdownTick(final String tick) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.updateCountdown(tick);
                // Only the exact restart literal from SmsLoginModel matches. Every other tick,
                // such as a seconds count, updates only the text.
                if ("重新获取".equals(tick)) {
                    view.setSendButtonState(mode >= 2, true);
                }
            }
        });
    }

    @Override
    public void onCaptchaLoaded(final String url) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.loadCaptcha(url);
            }
        });
    }

    @Override
    public void onCaptchaError(String message) {

    }
}
