/*
 * Sends an email verification code and fetches captcha images for a PhoneVerifyView listener,
 * which in this package is CaptchaCodePresenter. sendCode starts a 60-second countdown and then
 * sends the request, so countdown labels reach the listener while the request is still in flight.
 * Each network reply is posted to the main handler before the listener is called. A failed send
 * resets the label to "重新获取" and cancels the countdown. fetchCaptcha reports a captcha URL through
 * showCodeSent on success and the server message through loadCaptcha otherwise.
 */
package com.welritor.haituncun.interation.infosecurity.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.entity.Captcha;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.infosecurity.model.SmsEntity;
import com.welritor.haituncun.interation.infosecurity.view.PhoneVerifyView;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class CaptchaCodeModel {

    private String url;
    /**
     * Holds the countdown that sendCode created most recently, so that its failure callback can
     * stop that same countdown; each call replaces it.
     */
    private CountDownTimer timer;
    private String code, email;
    /**
     * Values of 2 or more set the request's boolean flag; values of 3 or more also require a
     * non-empty code.
     */
    private int type;
    private PhoneVerifyView view;

    public CaptchaCodeModel(String url, String email, String code, int type, PhoneVerifyView view) {
        this.code = code;
        this.type = type;
        this.url = url;
        this.email = email;
        this.view = view;
    }

    /**
     * Types below 2 always pass. From type 3 up, an empty code shows a toast and returns false.
     */
    public boolean checkInput() {
        boolean result = false;
        if (type != 2) {
            if (type >= 3 && StringUtils.isEmpty(code)) {
                ToastUtils.showToast("请输入验证码");
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns only the connectivity state and shows no toast, unlike the other models here, so the
     * caller gets no message when the device is offline.
     */
    public boolean checkNetwork(Context context) {
        return NetworkUtils.isConnected(context);
    }

    public void sendCode() {
        String deviceUUid = DeviceInfo.getInstance().getUniqueId();
        // 60 000 ms in total with a 1 000 ms tick. A tick at 59 400 ms left shows "倒计时59秒",
        // because the integer division gives 59.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onFinish() {
                view.updateCountdown("重新获取");
                timer.cancel();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                view.updateCountdown("倒计时" + millisUntilFinished / 1000 + "秒");
            }
        };
        // The countdown starts before the request, so the label begins counting at once, whatever
        // the network latency.
        timer.start();
        // The last argument is true for type 2 and above.
        ApiRequests.sendEmail(email, deviceUUid, code, type >= 2)
                .execute(SmsEntity.class, url, new ResponseCallback<SmsEntity>() {
                    @Override
                    public void onResponse(final int code, final String message, SmsEntity result, Object o) {
                        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // On success showToast receives null. The presenter takes that
                                // call as its success signal, fetches a captcha and updates the
                                // view state.
                                if (code == 200) {
                                    view.showToast(null);
                                } else {
                                    // The label is reset and the countdown stopped before the
                                    // error is shown, so the user can request again at once.
                                    view.updateCountdown("重新获取");
                                    timer.cancel();
                                    view.showError(message);
                                }
                            }
                        });
                    }
                });
    }

    public void fetchCaptcha() {
        ApiRequests.captcha(DeviceInfo.getInstance().getUniqueId())
                .execute(Captcha.class, url, new ResponseCallback<Captcha>() {
                    @Override
                    public void onResponse(final int code, final String message, final Captcha captcha, Object o) {
                        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // captcha is read only on a 200 reply.
                                if (code == 200) {
                                    final String url = captcha.getUrl();
                                    view.showCodeSent(url);
                                } else {
                                    // The failure message goes to loadCaptcha, which the presenter
                                    // passes to the view's showError.
                                    view.loadCaptcha(message);
                                }
                            }
                        });
                    }
                });
    }
}
