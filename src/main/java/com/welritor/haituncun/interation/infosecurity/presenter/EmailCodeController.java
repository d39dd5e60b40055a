/*
 * Drives an email code update: sendCode checks connectivity, then the fields, and only then starts
 * EmailCodeRequest.sendCode. The request reports back through ResultView, and both callbacks are
 * posted to AppExecutor's main handler. The confirm button is re-enabled on each of the four
 * outcomes: both failed checks, an error and completion.
 */
package com.welritor.haituncun.interation.infosecurity.presenter;

import android.content.Context;

import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.infosecurity.view.EmailBindView;
import com.welritor.haituncun.interation.infosecurity.view.ResultView;

public class EmailCodeController implements ResultView {

    private Context context;
    private EmailCodeRequest request;
    private EmailBindView view;

    public EmailCodeController(Context context, String tag, String account, String captcha, String code, EmailBindView
            emailBindView, int mode) {
        if (null == emailBindView) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.context = context;
        this.view = emailBindView;
        request = new EmailCodeRequest(tag, account, captcha, code, this, mode);
    }

    /**
     * The early failures only re-enable the confirm button. Their checks have already shown the
     * toast.
     */
    public void sendCode() {
        if (!request.checkNetwork(context)) {
            view.enableConfirmButton();
        } else {
            if (!request.validateInput()) {
                view.enableConfirmButton();
            } else {
                request.sendCode();
            }
        }
    }

    @Override
    public void onError(final String s) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.enableConfirmButton();
                view.showToast(s);
            }
        });
    }

    @Override
    public void onComplete() {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.enableConfirmButton();
                view.onSafeInfoUpdated();
            }
        });
    }
}
