/*
 * Requests an SMS verification code for a phone number and fetches captcha images, reporting to a
 * MessageView listener. The input check needs only a non-empty phone number, with no format check,
 * plus the code rule. sendCode starts the 60-second countdown, sending labels through showToast,
 * then sends the SMS request. Success goes to onCodeSent. Failure resets the label, cancels the
 * timer and reports the message through showError. fetchCaptcha posts to the main handler and
 * reports only a successful URL, through updateCountdown.
 */
package com.welritor.haituncun.interation.infosecurity.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import com.welritor.haituncun.R;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.entity.Captcha;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.infosecurity.model.SmsEntity;
import com.welritor.haituncun.interation.infosecurity.view.MessageView;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class PhoneCodeModel {

    private String url;
    private CountDownTimer timer;
    private String code, phone;
    private int type;
    private MessageView view;

    public PhoneCodeModel(String url, String phone, String code, MessageView view, int type) {
        this.url = url;
        this.code = code;
        this.phone = phone;
        this.type = type;
        this.view = view;
    }

    /**
     * An empty phone number shows a toast and returns false. Otherwise, from type 3 up a non-empty
     * code is required, and below type 2 the check passes.
     */
    public boolean checkInput() {
        boolean result = false;
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号码");
        } else if (type != 2) {
            if (type >= 3 && StringUtils.isEmpty(code)) {
                ToastUtils.showToast("请输入验证码");
            } else {
                result = true;
            }

        }
        return result;
    }

    /**
     * Shows the network_error string when offline, so the caller only needs to handle the false
     * return.
     */
    public boolean checkNetwork(Context context) {
        if (!NetworkUtils.isConnected(context)) {
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
            return false;
        }
        return true;
    }

    public void sendCode() {
        // A 60 s countdown with 1 s ticks. 30 500 ms left gives "倒计时30秒".
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onFinish() {
                // Labels go through showToast; the presenter sends them to the view's
                // updateCountdown.
                view.showToast("重新获取");
                timer.cancel();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                view.showToast("倒计时" + millisUntilFinished / 1000 + "秒");
            }
        };
        // The timer starts before the request, so the countdown is visible while the SMS request
        // is pending.
        timer.start();

        String deviceUUid = DeviceInfo.getInstance().getUniqueId();
        // The last argument is true for type 2 and above.
        ApiRequests.sendSms(phone, deviceUUid, code, type >= 2)
                .execute(SmsEntity.class, url, new ResponseCallback<SmsEntity>() {
                    @Override
                    public void onResponse(int code, String message, SmsEntity result, Object o) {
                        // This reply is not posted here; PhoneCodePresenter posts each callback to
                        // the main handler.
                        if (code == 200) {
                            view.onCodeSent(result);
                        } else {
                            // The label is reset and the countdown stopped so that a retry is
                            // possible, then the server message is reported.
                            view.showToast("重新获取");
                            timer.cancel();
                            view.showError(message);
                        }
                    }
                });
    }

    public void fetchCaptcha() {
        ApiRequests.captcha(DeviceInfo.getInstance().getUniqueId())
                .execute(Captcha.class, url, new ResponseCallback<Captcha>() {
                    @Override
                    public void onResponse(final int code, String message, final Captcha captcha, Object o) {
                        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Only a 200 reply gives a URL; other replies produce no callback.
                                if (code == 200) {
                                    final String url = captcha.getUrl();
                                    view.updateCountdown(url);
                                }
                            }
                        });
                    }
                });
    }
}
