/*
 * Connects EmailCaptchaModel to a SafeVerifyView and acts as the model's MessageView, posting each
 * callback again to the main handler. send checks the network, then the input, and only then
 * starts the send. A failed check calls onViewStateChanged(type >= 2, true). The MessageView
 * methods are remapped: updateCountdown carries a captcha URL to loadCaptcha, showToast carries
 * countdown labels to updateCountdown, and showError also fetches a new captcha for type 2 and
 * above.
 */
package com.welritor.haituncun.interation.infosecurity.presenter;

import android.content.Context;

import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.infosecurity.view.MessageView;
import com.welritor.haituncun.interation.infosecurity.view.SafeVerifyView;

public class EmailCaptchaPresenter implements MessageView {

    private Context context;
    private SafeVerifyView view;
    private EmailCaptchaModel model;
    private int type;

    public EmailCaptchaPresenter(Context context, String url, String phone, String code, SafeVerifyView view, int type) {
        if (view == null)
            new Throwable("Constructor's parameters must not be Null");
        this.context = context;
        this.view = view;
        this.type = type;
        // The phone argument is given to the model as its email address.
        this.model = new EmailCaptchaModel(url, phone, code, this, type);
    }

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
                // text here is a captcha URL from fetchCaptcha, not a countdown label.
                view.loadCaptcha(text);
            }
        });
    }

    @Override
    public void showError(final String message) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // For type 2 and above a failed send also starts a captcha fetch; its URL arrives
                // later through updateCountdown.
                if (type >= 2)
                    model.fetchCaptcha();
                view.showError(message);
            }
        });
    }

    @Override
    public void showToast(final String message) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.updateCountdown(message);
                // The label is shown first. Then, when the countdown ends or the send fails, the
                // view state is set to true.
                if ("重新获取".equals(message))
                    view.onViewStateChanged(type >= 2, true);
            }
        });
    }

    @Override
    public void onCodeSent(final Object result) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.onCodeSent(result);
                view.onViewStateChanged(type >= 2, false);
            }
        });
    }
}
