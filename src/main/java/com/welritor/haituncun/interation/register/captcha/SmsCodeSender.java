/*
 * Sends an SMS verification code for one phone number and drives the resend countdown. Countdown
 * text, hints and errors go to a CodeView, and captcha results go to a LoginView2. validateInput
 * and checkNetwork gate sending, and sendSmsCode starts a 60-second timer before issuing the
 * request, cancelling it if the request fails. attemptCount is fixed at construction and controls
 * captcha handling: at 2, validation fetches a captcha instead of passing; at 3 or more a captcha
 * code must be present; from 2 up the request's captcha flag is set.
 */
package com.welritor.haituncun.interation.register.captcha;

import android.content.Context;
import android.os.CountDownTimer;

import com.welritor.haituncun.R;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.entity.Captcha;
import com.welritor.haituncun.entity.SMSCodeEntity;
import com.welritor.haituncun.interation.login.view.LoginView2;
import com.welritor.haituncun.interation.register.view.CodeView;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class SmsCodeSender {

    /**
     * Replaced on each sendSmsCode call. The request callback cancels whichever timer is current
     * at that moment.
     */
    private CountDownTimer timer;

    private String captchaCode;

    private int attemptCount;

    private String phone;

    private String requestTag;

    private CodeView view;

    private LoginView2 callback;

    public SmsCodeSender(CodeView view, String captchaCode,
                         int attemptCount, String phone, String requestTag, LoginView2 callback) {
        this.view = view;
        this.captchaCode = captchaCode;
        this.attemptCount = attemptCount;
        this.phone = phone;
        this.requestTag = requestTag;
        this.callback = callback;
    }

    public boolean validateInput() {

        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号码");
            return false;
        } else if (!CommonUtils.isPhoneNumber(phone.trim())) {
            ToastUtils.showToast("请输入正确的手机号");
            return false;
        } else if (attemptCount == 2) {
            requestCaptcha();
            return false;
        } else if (attemptCount >= 3 && StringUtils.isEmpty(captchaCode)) {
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

        // The timer starts before the request so the countdown appears at once. Each tick shows
        // the whole seconds remaining, found by integer division of the milliseconds by 1000.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.showCodeSent(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                view.showCodeSent("重新获取");
                timer.cancel();
            }
        };
        timer.start();

        // The captcha flag is true once attemptCount reaches 2, so 2 gives true and 1 gives false.
        // The device's unique id goes with the phone.
        ApiRequests.sendSms(phone, DeviceInfo.getInstance().getUniqueId(), captchaCode, attemptCount >= 2)
                .execute(SMSCodeEntity.class, requestTag,
                        new ResponseCallback<SMSCodeEntity>() {

                            @Override
                            public void onResponse(int code, String message,
                                                   SMSCodeEntity data, Object extras) {

                                // On success, the message from the SMSCodeEntity is shown as a
                                // hint. On failure, the countdown stops, the reset label returns,
                                // and the error message goes to onCodeError, in that order.
                                if (code == 200) {
                                    view.showCodeHint(data.getMessage());
                                } else {
                                    // Cancelling first keeps a pending tick from overwriting the
                                    // reset label that follows.
                                    timer.cancel();
                                    view.showCodeSent("重新获取");
                                    view.onCodeError(message);
                                }
                            }
                        });

    }

    public void requestCaptcha() {
        // The captcha is fetched for the device's unique id. The image URL or the error message
        // goes to the LoginView2 callback, not to the CodeView.
        ApiRequests.captcha(DeviceInfo.getInstance().getUniqueId())
                .execute(Captcha.class, requestTag, new ResponseCallback<Captcha>() {
                    @Override
                    public void onResponse(int code, String message, Captcha data, Object extras) {
                        if (code == 200) {
                            callback.onCaptchaLoaded(data.getUrl());
                        } else {
                            callback.onCaptchaError(message);
                        }

                    }
                });
    }
}
