/*
 * Checks an email address and requests an email code, reporting to an ImageCaptchaView listener.
 * This model has no captcha fetch. requestCode starts a 60-second countdown whose labels go to
 * updateCountdown, then sends the request. Success calls showError(null). Failure resets the label
 * to "重新获取", cancels the countdown and passes the server message to showToast. Replies are not
 * posted here; the presenter posts each one to the main handler.
 */
package com.welritor.haituncun.interation.infosecurity.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import com.welritor.haituncun.R;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.interation.infosecurity.model.SmsEntity;
import com.welritor.haituncun.interation.infosecurity.view.ImageCaptchaView;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class EmailCodeModel {

    private String url;
    private CountDownTimer timer;
    private String code, email;
    private ImageCaptchaView view;
    private int type;

    public EmailCodeModel(String url, String email, String code, int type, ImageCaptchaView view) {
        this.url = url;
        this.email = email;
        this.code = code;
        this.type = type;
        this.view = view;
    }

    /**
     * Checks run in order: empty email, email format, then the code rule. The first check that
     * fails shows a toast and returns false.
     */
    public boolean checkInput() {
        boolean result = false;
        if (StringUtils.isEmpty(email)) {
            ToastUtils.showToast("请输入邮箱");
        } else if (!CommonUtils.isEmail(email)) {
            ToastUtils.showToast("请输入正确的邮箱号");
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

    public void requestCode() {
        String deviceUUid = DeviceInfo.getInstance().getUniqueId();
        // A 60 s countdown with 1 s ticks. 7 800 ms left gives "倒计时7秒".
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
        // The timer starts before the request, so the label updates before any reply.
        timer.start();
        // The last argument is true for type 2 and above.
        ApiRequests.sendEmail(email, deviceUUid, code, type >= 2)
                .execute(SmsEntity.class, url, new ResponseCallback<SmsEntity>() {
                    @Override
                    public void onResponse(int code, String message, SmsEntity result, Object o) {
                        if (code == 200) {
                            // On success the listener's showError is called with null.
                            // EmailCodePresenter treats this call as success.
                            view.showError(null);
                        } else {
                            // The label is reset and the countdown cancelled first, so the view
                            // allows a retry before the message is shown.
                            view.updateCountdown("重新获取");
                            timer.cancel();
                            view.showToast(message);
                        }
                    }
                });
    }
}
