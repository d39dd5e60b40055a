/*
 * Sends a phone bind through PhoneCodeRequest and reports to a TimerView. sendCode checks the
 * network, then the fields, before sending. Results are posted to AppExecutor's main handler, and
 * every path ends with onTimerFinished, which SettingNewPhoneActivity uses to re-enable its bind
 * button.
 */
package com.welritor.haituncun.interation.infosecurity.presenter;

import android.content.Context;

import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.infosecurity.view.CaptchaView;
import com.welritor.haituncun.interation.infosecurity.view.TimerView;

public class PhoneCodeController implements CaptchaView {
    private Context context;
    private PhoneCodeRequest request;
    private TimerView view;

    public PhoneCodeController(Context context, String tag, String account, String captcha, String code, TimerView
            timerView, int mode) {
        if (null == timerView) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.context = context;
        this.view = timerView;
        request = new PhoneCodeRequest(tag, account, captcha, code, this, mode);
    }

    public void sendCode() {
        if (!request.checkNetwork(context)) {
            view.onTimerFinished();
        } else {
            if (!request.validateInput()) {
                view.onTimerFinished();
            } else {
                request.sendCode();
            }
        }
    }

    @Override
    public void onCodeSent(final Object entity) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // onTimerStart runs first with the SmsEntity. In SettingNewPhoneActivity it closes
                // the screen, and onTimerFinished still runs afterwards.
                view.onTimerStart(entity);
                view.onTimerFinished();
            }
        });
    }

    @Override
    public void showError(final String s) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The server message goes to showCountdown, which SettingNewPhoneActivity shows as
                // a toast.
                view.showCountdown(s);
                view.onTimerFinished();
            }
        });
    }
}
