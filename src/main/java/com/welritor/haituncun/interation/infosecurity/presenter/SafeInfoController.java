/*
 * Loads the user's account-binding state for a SendCodeView. load shows the spinner and starts
 * SafeInfoPresenter.loadSafeInfo when the presenter's network check passes. The presenter reports
 * through VerifyCodeView, and each result is posted to AppExecutor's main handler. The controller
 * hands the result to the view and then hides the spinner.
 */
package com.welritor.haituncun.interation.infosecurity.presenter;

import android.content.Context;

import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.infosecurity.view.SendCodeView;
import com.welritor.haituncun.interation.infosecurity.view.VerifyCodeView;

public class SafeInfoController implements VerifyCodeView {
    private Context context;
    private SendCodeView view;
    private SafeInfoPresenter presenter;

    public SafeInfoController(Context context, SendCodeView sendCodeView, String tag) {
        if (null == sendCodeView) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.context = context;
        this.view = sendCodeView;
        presenter = new SafeInfoPresenter(this, tag);
    }

    public void load() {
        // If the check fails, nothing is shown and no request is made.
        if (presenter.checkNetwork(context)) {
            view.showLoading();
            presenter.loadSafeInfo();
        }
    }

    @Override
    public void onSuccess(final Object entity) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The result is delivered before hideLoading, so the view can lay out its data
                // while the spinner is still up.
                view.onSuccess(entity);
                view.hideLoading();
            }
        });
    }

    @Override
    public void onError(final String s) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.onError(s);
                view.hideLoading();
            }
        });
    }
}
