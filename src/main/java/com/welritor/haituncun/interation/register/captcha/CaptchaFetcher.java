/*
 * Requests a captcha for this device's unique id and reports the outcome to a PhoneInputListener.
 * The response is posted to the main handler before the view is touched, so the view methods run
 * on the main thread whichever thread delivers the callback.
 */
package com.welritor.haituncun.interation.register.captcha;

import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.entity.Captcha;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.register.view.PhoneInputListener;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;

/**
 * 功能：验证码
 */
public class CaptchaFetcher {

    private PhoneInputListener view;

    private String phone;

    public CaptchaFetcher(PhoneInputListener view, String phone) {

        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }

        this.view = view;

        this.phone = phone;
    }

    /**
     * 获取验证码，成功时把图片地址交给界面
     */
    public void fetchCaptcha() {

        // The phone goes in the tag slot of execute, not in the request itself.
        ApiRequests.captcha(DeviceInfo.getInstance().getUniqueId()).execute(Captcha.class, phone, new ResponseCallback<Captcha>() {

            @Override
            public void onResponse(final int code, final String message, final Captcha captcha, Object object) {

                // The code, message and captcha are final so the posted Runnable can read them
                // after onResponse returns.
                AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 200 counts as success: the captcha image URL goes to
                        // view.showPhoneError. Any other code sends the server message to
                        // view.showCodeError.
                        if (200 == code) {

                            String url = captcha.getUrl();
                            view.showPhoneError(url);
                        } else {

                            view.showCodeError(message);
                        }
                    }
                });
            }
        });
    }

}
