/*
 * Requests an SMS login code for a phone number and drives the countdown text shown while waiting.
 * sendSmsCode starts a 60-second CountDownTimer that reports a line of text to SmsLoginCallback
 * each second. It then calls sendSms, and an error reply stops the timer early. loadCaptcha
 * reports to a separate LoginView2, and SmsLoginPresenter passes itself as both listeners.
 */
package com.welritor.haituncun.interation.login.captcha;

import android.content.Context;
import android.os.CountDownTimer;

import com.welritor.haituncun.R;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.entity.Captcha;
import com.welritor.haituncun.interation.infosecurity.model.SmsEntity;
import com.welritor.haituncun.interation.login.view.LoginView2;
import com.welritor.haituncun.interation.login.view.SmsLoginCallback;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class SmsLoginModel {

    private String username;
    private SmsLoginCallback view;
    private String requestTag;
    /**
     * Created by sendSmsCode. It is cancelled in onFinish or when sendSms returns a non-200 code.
     */
    private CountDownTimer countdownTimer;
    private int mode;
    private LoginView2 captchaView;
    private String captcha;

    public SmsLoginModel(String requestTag, String username, String captcha, SmsLoginCallback view, LoginView2 captchaView, int mode) {
        this.requestTag = requestTag;
        this.username = username;
        this.view = view;
        this.captcha = captcha;
        this.mode = mode;
        this.captchaView = captchaView;
    }

    /**
     * The checks run in this order: empty phone, bad phone format, mode 2, then a missing captcha
     * at mode 3 or more. The first failure returns false.
     */
    public boolean validateInput() {
        if (StringUtils.isEmpty(username)) {
            ToastUtils.showToast("请输入手机号码");
            return false;
        } else if (!CommonUtils.isPhoneNumber(username)) {
            ToastUtils.showToast("请输入正确的手机号");
            return false;
        } else if (mode == 2) {
            // mode 2 is rejected without a message
            return false;
        } else if (mode >= 3 && StringUtils.isEmpty(captcha)) {
            ToastUtils.showToast("请输入验证码");
            return false;
        }
        return true;
    }

    public boolean checkNetwork(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
            return false;
        }
        return true;
    }

    public void sendSmsCode() {
        // The timer runs 60,000 ms in 1,000 ms steps. onTick gets the milliseconds remaining, and
        // integer division gives whole seconds, so 59,400 ms shows 59.
        countdownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                view.onCountdownTick("倒计时" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // The same restart literal is sent on the error path below.
                // SmsLoginPresenter.onCountdownTick compares against it exactly to re-enable the
                // send button, so both must stay identical.
                view.onCountdownTick("重新获取");
                countdownTimer.cancel();

            }
        };
        // The countdown starts before the request is sent, so the text changes at once, whatever
        // the reply.
        countdownTimer.start();
        // The last argument is mode >= 2. validateInput rejects mode 2, so when this is reached
        // through the presenter's submit the flag is true only for mode 3 or more.
        ApiRequests.sendSms(username, DeviceInfo.getInstance().getUniqueId(), captcha, mode >= 2).execute(SmsEntity.class, requestTag, new ResponseCallback<SmsEntity>() {

            @Override
            public void onResponse(int code, String message, SmsEntity result, Object extra) {
                if (code == 200) {
                    view.onSmsSuccess(result);
                } else {
                    // The restart text goes out before cancel and onSmsError, so the presenter
                    // re-enables the send button through onCountdownTick before the error is
                    // shown.
                    view.onCountdownTick("重新获取");
                    countdownTimer.cancel();
                    view.onSmsError(message);
                }
            }
        });
    }

    /**
     * Both outcomes go to captchaView: the URL on 200, otherwise the message.
     */
    public void loadCaptcha() {
        ApiRequests.captcha(DeviceInfo.getInstance().getUniqueId()).execute(Captcha.class, requestTag, new ResponseCallback<Captcha>() {
            @Override
            public void onResponse(int code, String message, Captcha result, Object extra) {
                if (code == 200) {
                    captchaView.onCaptchaLoaded(result.getUrl());
                } else {
                    captchaView.onCaptchaError(message);
                }
            }
        });
    }
}
