/*
 * Connects CaptchaCodeModel to an EmailUnbindView. It is the model's PhoneVerifyView, so model
 * callbacks come back here and are posted again to the main handler. Each onViewStateChanged call
 * passes type >= 2: true after a failed check or when the countdown ends, false after a successful
 * send. Callback names differ from the view calls they trigger. showToast handles success,
 * showCodeSent passes the captcha URL to loadCaptcha, and loadCaptcha passes errors to showError.
 */
package com.welritor.haituncun.interation.infosecurity.presenter;

import android.content.Context;

import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.infosecurity.view.EmailUnbindView;
import com.welritor.haituncun.interation.infosecurity.view.PhoneVerifyView;

public class CaptchaCodePresenter implements PhoneVerifyView   {

    private Context context;
    private EmailUnbindView view;
    private CaptchaCodeModel model;
    private int type;

    public CaptchaCodePresenter(Context context, String url, String email, String code, int type, EmailUnbindView view) {
        if (view == null)
            new Throwable("Constructor's parameters must not be Null");
        this.context = context;
        this.type = type;
        this.view = view;
        // Passing this makes the presenter the receiver of all model callbacks.
        this.model = new CaptchaCodeModel(url, email, code, type, this);
    }

    /**
     * The network is checked before the input, so an offline device never gets the input toasts.
     * Both failures give the same view-state call.
     */
    public void send() {
        if (!model.checkNetwork(context)) {
            view.onViewStateChanged(type >= 2, true);
        } else if (!model.checkInput()) {
            view.onViewStateChanged(type >= 2, true);
        } else {
            model.sendCode();
        }
    }

    @Override
    public void updateCountdown(final String text) {

        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if ("重新获取".equals(text))
                    view.onViewStateChanged(type >= 2, true);
                view.updateCountdown(text);
            }
        });
    }

    @Override
    public void showError(final String message) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.showToast(message);
            }
        });
    }

    @Override
    public void showToast(final String message) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (type >= 2)
                    model.fetchCaptcha();
                view.onViewStateChanged(type >= 2, false);
                view.showCodeSent(message);
            }
        });
    }

    @Override
    public void showCodeSent(final String url) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.loadCaptcha(url);
            }
        });
    }

    @Override
    public void loadCaptcha(final String message) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.showError(message);
            }
        });
    }
}
