/*
 * Drives SMS-code requests for a BindStateView. requestCode checks the network and the input, then
 * asks SmsCodePresenter to send. The presenter's countdown ticks and results come back through the
 * PhoneBindView methods and are posted to the main handler. Whether type is 2 or more is the first
 * argument of every updateVerifyState call.
 */
package com.welritor.haituncun.interation.info.presenter;

import android.content.Context;

import com.welritor.haituncun.interation.info.view.BindStateView;
import com.welritor.haituncun.interation.info.view.PhoneBindView;
import com.welritor.haituncun.executor.AppExecutor;

public class SmsCodeController implements PhoneBindView {

    private Context context;
    private SmsCodePresenter presenter;
    private BindStateView view;
    private int type;

    public SmsCodeController(Context context, BindStateView view, String phone,
                             String requestTag,
                             String captchaKey, int requestCode) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.context = context;
        this.type = requestCode;
        this.view = view;

        presenter = new SmsCodePresenter(requestTag, phone, captchaKey, this, requestCode);
    }


    /**
     * A failed check calls updateVerifyState with true as its second argument, as happens when the
     * countdown ends.
     */
    public void requestCode() {
        if(!presenter.checkNetwork(context)) {
            view.updateVerifyState(type >=2, true);
        } else if(!presenter.validateInput()) {
            view.updateVerifyState(type >=2, true);
        } else {
            presenter.sendCode();
        }
    }

    @Override
    public void showError(final String message) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                // Every message, countdown text included, goes to view.showCaptcha; only the
                // literal "重新获取", sent when the timer finishes or the request fails, also calls
                // updateVerifyState with true.
                view.showCaptcha(message);
                if ("重新获取".equals(message)){
                    view.updateVerifyState( type >=2, true);
                }
            }
        });
    }

    @Override
    public void showCountdown(final String message) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                // The presenter calls this with null on status 200; it forwards to view.showError
                // and calls updateVerifyState with false.
                view.showError(message);
                view.updateVerifyState(type >=2, false);
            }
        });
    }

    @Override
    public void showCaptcha(final String captcha) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                // Receives the server message from a failed send and passes it to showCodeSent.
                view.showCodeSent(captcha);
            }
        });
    }
}
