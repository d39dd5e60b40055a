/*
 * Links a binding screen to BindAccountPresenter. submit runs the network check and then input
 * validation, and calls bind only when both pass. The presenter reports back to this controller,
 * which posts each result to the main handler before passing it to BindPresenter. startBind is
 * called on every path: after success, after an error, and when a check fails.
 */
package com.welritor.haituncun.interation.info.presenter;

import android.content.Context;

import com.welritor.haituncun.interation.info.model.BindEntity;
import com.welritor.haituncun.interation.info.view.BindPresenter;
import com.welritor.haituncun.interation.info.view.BindResultView;
import com.welritor.haituncun.executor.AppExecutor;

public class BindController implements BindResultView {

    private Context context;
    private BindAccountPresenter presenter;
    private BindPresenter view;

    public BindController(Context context, String phoneKey, String account,
                          String code, BindPresenter view, String captchaKey,
                          int requestCode, boolean byPhone) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.context = context;
        this.view = view;

        // This controller is the presenter's result view, and the remaining constructor arguments
        // go straight through.
        presenter = new BindAccountPresenter(phoneKey, account, code,
                this, captchaKey, requestCode, byPhone);
    }


    public void submit() {
        if (!presenter.checkNetwork(context)) {
            view.startBind();
        } else if (!presenter.validateInput()) {
            view.startBind();
        } else {
            presenter.bind();
        }
    }

    @Override
    public void onBindSuccess(final BindEntity st) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                // onBindSuccess runs before startBind, both on the main handler.
                view.onBindSuccess(st);
                view.startBind();
            }
        });
    }

    @Override
    public void onBindError(final String message) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                // The server message is shown before startBind.
                view.showVerifyError(message);
                view.startBind();
            }
        });
    }

}
