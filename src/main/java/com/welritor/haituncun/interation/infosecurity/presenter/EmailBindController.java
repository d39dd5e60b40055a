/*
 * Sits between a BindEntityView and an EmailBindRequest to bind an email account. sendCode checks
 * connectivity, then the typed fields, and only then fires the request. The request reports back
 * through the BindCallback methods, which move the work onto AppExecutor's main handler before
 * touching the view. On every outcome, the view's showLoading is called before anything else.
 */
package com.welritor.haituncun.interation.infosecurity.presenter;

import android.content.Context;

import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.info.model.BindEntity;
import com.welritor.haituncun.interation.infosecurity.view.BindEntityView;
import com.welritor.haituncun.interation.infosecurity.view.BindCallback;
import com.welritor.haituncun.interation.infosecurity.view.NetworkChecker;

public class EmailBindController implements BindCallback {
    private Context context;
    /**
     * Typed as NetworkChecker, whose three methods EmailBindRequest uses differently.
     * isConnected(Context) checks connectivity, isConnected() validates the fields, and
     * refreshNetwork sends the bind.
     */
    private NetworkChecker request;
    private BindEntityView view;

    public EmailBindController(Context context, String tag, String account, String captcha, String code,
                               BindEntityView emailBindView, int mode) {
        if (null == emailBindView) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.context = context;
        this.view = emailBindView;
        request = new EmailBindRequest(tag, account, captcha, code, this, mode);
    }

    /**
     * If either check fails, it only calls showLoading, and the check itself has already shown a
     * toast. No request is sent in that case.
     */
    public void sendCode() {
        if (!request.isConnected(context)) {
            view.showLoading();
        } else {
            if (!request.isConnected()) {
                view.showLoading();
            } else {
                request.refreshNetwork();
            }
        }
    }

    @Override
    public void onBindSuccess(final BindEntity entity) {
        // Posted to the main handler, so the view is updated after the response callback returns
        // rather than inside it.
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.showLoading();
                view.onBindSuccess(entity);
            }
        });
    }

    @Override
    public void showToast(final String s) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.showLoading();
                view.showBindError(s);
            }
        });
    }
}
