/*
 * Checks a verification code for an email-based login and sends it to authCode with a true flag,
 * where PhoneVerifyModel passes false. The first argument is sessionKey, which
 * IdentityVerifyPresenter fills with the email address. A 200 response goes to onVerifySuccess and
 * any other code goes to onVerifyError, both through the IdentityVerifyCallback.
 */
package com.welritor.haituncun.interation.login.captcha;

import android.content.Context;

import com.welritor.haituncun.R;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.interation.login.model.IdentityPhoneEntity;
import com.welritor.haituncun.interation.login.view.IdentityVerifyCallback;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class IdentityVerifyModel {

    private String code, requestTag, sessionKey;
    private IdentityVerifyCallback view;
    private int mode;
    private String captcha;

    public IdentityVerifyModel(String requestTag, String sessionKey, String code, IdentityVerifyCallback view, String captcha, int mode) {
        this.code = code;
        this.sessionKey = sessionKey;
        this.requestTag = requestTag;
        this.mode = mode;
        this.captcha = captcha;
        this.view = view;
    }

    /**
     * A code shorter than 4 characters fails like an empty one, so "123" gets the same toast as
     * "". A captcha is required only when mode is 3 or more.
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
        // The fifth argument is mode >= 2, so mode 2 sends true even though validateInput lets an
        // empty captcha through at mode 2. Inside the callback, the parameter code shadows the
        // field code.
        ApiRequests.authCode(sessionKey, true, code, uniqueId, mode >= 2, captcha).execute(IdentityPhoneEntity.class, requestTag, new ResponseCallback<IdentityPhoneEntity>() {
            @Override
            public void onResponse(int code, String message, IdentityPhoneEntity result, Object extra) {
                // On 200 the result is handed over unchecked. Any other code passes only the
                // server message.
                if (code == 200) {
                    view.onVerifySuccess(result);
                } else {
                    view.onVerifyError(message);
                }
            }
        });
    }
}
