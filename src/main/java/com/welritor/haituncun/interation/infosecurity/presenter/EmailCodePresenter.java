/*
 * Connects EmailCodeModel to a CountdownView2, acts as the model's ImageCaptchaView and posts each
 * callback to the main handler. send checks the network, then the input. It either calls
 * onViewStateChanged2(type >= 2, true) or asks the model to request the code. The model's
 * showError signals success: it passes the message on to showCodeSent and reports the state with
 * false. showToast carries failure messages.
 */
package com.welritor.haituncun.interation.infosecurity.presenter;

import android.content.Context;

import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.infosecurity.view.CountdownView2;
import com.welritor.haituncun.interation.infosecurity.view.ImageCaptchaView;

public class EmailCodePresenter implements ImageCaptchaView {

    private Context context;
    private CountdownView2 view;
    private EmailCodeModel model;
    private int type;

    public EmailCodePresenter(Context context, String url, String email, String code, int type, CountdownView2 view) {
        if (view == null)
            new Throwable("Constructor's parameters must not be Null");
        this.context = context;
        this.type = type;
        this.view = view;
        this.model = new EmailCodeModel(url, email, code, type, this);
    }

    public void send() {
        if (!model.checkNetwork(context)) {
            view.onViewStateChanged2(type >= 2, true);
        } else if (!model.checkInput()) {
            view.onViewStateChanged2(type >= 2, true);
        } else {
            model.requestCode();
        }
    }

    @Override
    public void updateCountdown(final String text) {

        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if ("重新获取".equals(text))
                    view.onViewStateChanged2(type >= 2, true);
                view.updateCountdown2(text);
            }
        });
    }

    @Override
    public void showError(final String message) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.showCodeSent(message);
                view.onViewStateChanged2(type >= 2, false);
            }
        });
    }

    @Override
    public void showToast(final String message) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.showToast(message);
            }
        });
    }
}
