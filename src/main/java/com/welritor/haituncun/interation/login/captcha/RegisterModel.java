/*
 * Binds a phone-number account through unionBind and fetches captcha images for the same flow.
 * validateInput checks username, code, password and, when mode is 3 or more, the phone field.
 * submitRegister sends all values plus two device ids and tags the returned UserInfo before
 * passing it to onRegisterSuccess. loadCaptcha forwards a captcha URL through onRegisterMessage.
 * Callers run checkNetwork and validateInput before submitRegister.
 */
package com.welritor.haituncun.interation.login.captcha;

import android.content.Context;

import com.welritor.haituncun.R;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.entity.Captcha;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.login.view.RegisterCallback;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class RegisterModel {

    /**
     * deviceId holds the constructor value. submitRegister declares a local deviceId holding
     * DeviceInfo's unique id, and both are sent.
     */
    private String username, password, code, deviceId, phone, channel, requestTag;
    private RegisterCallback view;
    private int mode;

    public RegisterModel(String requestTag, String username, String code, String phone, String password, String deviceId, String channel, RegisterCallback view, int mode) {
        this.requestTag = requestTag;
        this.username = username;
        this.code = code;
        this.password = password;
        this.deviceId = deviceId;
        this.channel = channel;
        this.phone = phone;
        this.mode = mode;
        this.view = view;
    }

    /**
     * The checks run in this order, and the first failure shows one toast and returns false. The
     * username must be non-empty and a phone number, then the code must be non-empty. The password
     * must be non-empty and at least 6 characters, so "abc12" fails and "abc123" passes; no upper
     * length is checked here.
     */
    public boolean validateInput() {
        if (StringUtils.isEmpty(username)) {
            ToastUtils.showToast("请输入手机号码");
            return false;
        } else if (!CommonUtils.isPhoneNumber(username)) {
            ToastUtils.showToast("请输入正确的手机号");
            return false;
        } else if (StringUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入验证码");
            return false;
        } else if (StringUtils.isEmpty(password)) {
            ToastUtils.showToast("请设置密码");
            return false;
        } else if (password.length() < 6) {
            ToastUtils.showToast("密码为6-16个数字、字母或符号区分大小写");
            return false;
        }
        else if (mode >= 3 && StringUtils.isEmpty(phone)) {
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

    public void submitRegister() {
        // This local shadows the field. It is the third-to-last device value sent, and
        // this.deviceId follows it.
        String deviceId = DeviceInfo.getInstance().getUniqueId();
        // Argument order matters: username, code, phone, password, the local unique id, then the
        // constructor deviceId, then channel. After those come two nulls and the flag mode >= 2.
        ApiRequests.unionBind(username, code, phone, password, deviceId, this.deviceId,
                channel, null, null, mode >= 2).execute(UserInfo.class, requestTag, new ResponseCallback<UserInfo>() {
            @Override
            public void onResponse(int code, String message, UserInfo result, Object extra) {
                if (code == 200) {
                    // The mark is set on the server's UserInfo before the callback, so the
                    // presenter stores it already tagged.
                    result.setMark("haituncun");
                    view.onRegisterSuccess(result);
                } else {
                    view.onRegisterError(message);
                }
            }
        });
    }

    /**
     * Only a 200 reply forwards the URL. A failed captcha request produces no callback at all.
     */
    public void loadCaptcha() {
        ApiRequests.captcha(DeviceInfo.getInstance().getUniqueId()).execute(Captcha.class, requestTag, new ResponseCallback<Captcha>() {
            @Override
            public void onResponse(int code, String message, Captcha result, Object extra) {
                if (code == 200) {
                    view.onRegisterMessage(result.getUrl());
                }
            }
        });
    }
}
