/*
 * Validates a phone number, starts a 60-second countdown and requests an SMS code, reporting
 * through PhoneBindView. The timer starts before the request, so ticks arrive through showError
 * while the call is still in flight. A non-200 response cancels the timer and reports "重新获取"
 * together with the server message. Callers run checkNetwork and validateInput before sendCode, as
 * SmsCodeController does.
 */
package com.welritor.haituncun.interation.info.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import com.welritor.haituncun.R;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.entity.SMSCodeEntity;
import com.welritor.haituncun.interation.info.view.PhoneBindView;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class SmsCodePresenter {

    /**
     * Holds the timer from the latest sendCode; both onFinish and the error response cancel
     * through this field.
     */
    private CountDownTimer countDownTimer;
    private PhoneBindView view;
    private String requestTag;
    private String phone;
    private String captcha;
    private int type;

    public SmsCodePresenter(String requestTag, String phone, String captchaKey, PhoneBindView view, int requestCode) {
        this.requestTag = requestTag;
        this.phone = phone;
        this.captcha = captchaKey;
        this.view = view;
        this.type = requestCode;
    }

    /**
     * The same chain as in BindAccountPresenter but for a phone only, with no code check: type 2
     * fails without a toast, and type 3 or more needs the captcha.
     */
    public boolean validateInput() {
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号码");
            return false;
        } else if (!CommonUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast("请输入正确的手机号");
            return false;
        } else if(type == 2) {
            return false;
        } else if(type >=3 && StringUtils.isEmpty(captcha)) {
            ToastUtils.showToast("请输入验证码");
            return false;
        } else {
            return true;
        }
    }

    public boolean checkNetwork(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
            return false;
        }
        return true;
    }

    public void sendCode() {
        // 60000 ms in all, with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(60*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds left by integer division: for example, 45300 ms gives "45秒".
                view.showError(millisUntilFinished/1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Sends "重新获取", which SmsCodeController answers by calling updateVerifyState with
                // true.
                view.showError("重新获取");
                countDownTimer.cancel();
            }
        };
        countDownTimer.start();

        String flag = DeviceInfo.getInstance().getUniqueId();
        // type 2 or more sets the boolean flag, and requestTag tags the request.
        ApiRequests.sendSms(phone, flag, captcha, type >= 2)
                .execute(SMSCodeEntity.class, requestTag, new ResponseCallback<SMSCodeEntity>() {
                    @Override
                    public void onResponse(int statusCode, String message, SMSCodeEntity e, Object extra) {
                        if (statusCode == 200) {
                            // On success null goes through showCountdown and the timer keeps
                            // running.
                            view.showCountdown(null);
                        } else {
                            countDownTimer.cancel();
                            view.showError("重新获取");
                            view.showCaptcha(message);
                        }
                    }
                });
    }

}
