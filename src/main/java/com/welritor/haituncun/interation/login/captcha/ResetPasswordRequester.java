/*
 * Validates a new password and its confirmation, then sends the password update. The update
 * carries the verified phone or the verified email of the stored user, and the result is reported
 * to a ResetPasswordView. Callers run checkNetwork and checkPasswords before requestSmsCode, as
 * ForgotPasswordPresenter2 does.
 */
package com.welritor.haituncun.interation.login.captcha;

import android.content.Context;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.infosecurity.model.SmsEntity;
import com.welritor.haituncun.interation.login.view.ResetPasswordView;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class ResetPasswordRequester {
    private String requestTag;
    private String password;
    private String confirmPassword;
    private String verifyType;   // 验证方式：（"email", "phone"）
    private ResetPasswordView view;

    public ResetPasswordRequester(String requestTag, String password, String confirmPassword, ResetPasswordView view, String verifyType) {
        this.requestTag = requestTag;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.verifyType = verifyType;
        this.view = view;
    }

    /**
     * The checks run in this order: empty password, empty confirmation, either one shorter than 6,
     * then a mismatch after trimming. Length uses the untrimmed strings, while the comparison uses
     * trimmed ones. Example: "abc123 " and "abc123" pass, because both have at least 6 characters
     * and they match once trimmed.
     */
    public boolean checkPasswords() {
        boolean checkPass = false;
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入密码");
        } else if (StringUtils.isEmpty(confirmPassword)) {
            ToastUtils.showToast("请输入确认密码");
        } else if (password.length() < 6 || confirmPassword.length() < 6) {
            ToastUtils.showToast("密码为6-16个数字、字母或符号区分大小写");
        } else if (!password.trim().equals(confirmPassword.trim())) {
            ToastUtils.showToast("密码不一致");
        } else {
            checkPass = true;
        }

        return checkPass;
    }

    public boolean checkNetwork(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
            return false;
        }

        return true;
    }

    /**
     * Uses the device unique id as verify_token. It needs HtcApplication to hold a user, because
     * getUserInfo()'s result is dereferenced without a null check. Status 200 calls
     * onRequestSucceeded; anything else passes the error message on.
     */
    public void requestSmsCode() {
        String verify_token = DeviceInfo.getInstance().getUniqueId();
        UserInfo userInfo = HtcApplication.getInstance().getUserInfo();
        String verify_phone;
        String type_phone;
        // Any verifyType other than exactly "phone", null included, takes the email path.
        if ("phone".equals(verifyType)) {
            verify_phone = userInfo.getVerify_phone();
            type_phone = userInfo.getType_phone();
        } else {
            verify_phone = userInfo.getVerify_email();
            type_phone = userInfo.getType_email();
        }

        // The password and confirmation are sent untrimmed, exactly as entered.
        ApiRequests.updatePassword(verify_token, password, confirmPassword, verify_phone, type_phone).execute(
                SmsEntity.class, requestTag, new ResponseCallback<SmsEntity>() {
                    @Override
                    public void onResponse(int statusCode, String errorMsg, SmsEntity smsEntity, Object extraData) {
                        if (statusCode == 200) {
                            view.onRequestSucceeded();
                        } else {
                            view.onRequestFailed(errorMsg);
                        }
                    }
                });
    }
}
