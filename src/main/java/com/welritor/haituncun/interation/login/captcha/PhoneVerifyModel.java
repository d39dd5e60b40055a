/*
 * Checks a verification code for a phone number and sends it to authCode with a false flag, which
 * distinguishes it from the email path in IdentityVerifyModel. A 200 response goes to
 * onVerifySuccess and any other code goes to onVerifyError, both through the PhoneVerifyCallback.
 * submitVerify does no checking, so callers run checkNetwork and validateInput first.
 */
package com.welritor.haituncun.interation.login.captcha;

import android.content.Context;

import com.welritor.haituncun.R;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.interation.login.model.IdentityPhoneEntity;
import com.welritor.haituncun.interation.login.view.PhoneVerifyCallback;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class PhoneVerifyModel {

    private String code, requestTag, phone;
    private PhoneVerifyCallback view;
    private int mode;
    private String captcha;

    public PhoneVerifyModel(String requestTag, String phone, String code, PhoneVerifyCallback view, String captcha, int mode) {
        this.code = code;
        this.phone = phone;
        this.requestTag = requestTag;
        this.captcha = captcha;
        this.mode = mode;
        this.view = view;
    }

    /**
     * The code needs at least 4 characters: "12" and "" are both rejected with the same toast. A
     * captcha is required only when mode is 3 or more.
     */
    public boolean validateInput() {
        if (StringUtils.isEmpty(code) || code.length() < 4) {
            ToastUtils.showToast("请输入验证码");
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

    public void submitVerify() {
        String uniqueId = DeviceInfo.getInstance().getUniqueId();
        // The phone number is the first argument. The fifth is mode >= 2, so at mode 2 the flag is
        // true while the captcha may be empty. Inside the callback, the parameter code shadows the
        // field code.
        ApiRequests.authCode(phone, false, code, uniqueId, mode >= 2, captcha).execute(IdentityPhoneEntity.class, requestTag, new ResponseCallback<IdentityPhoneEntity>() {
            @Override
            public void onResponse(int code, String message, IdentityPhoneEntity result, Object extra) {
                // The result is forwarded unchecked on 200. Every other code forwards only the
                // message.
                if (code == 200) {
                    view.onVerifySuccess(result);
                } else {
                    view.onVerifyError(message);
                }
            }
        });
    }
}
