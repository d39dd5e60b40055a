/*
 * Holds the credentials for one login or account bind, fixed at construction. validateInput and
 * checkNetwork show a toast and return false on failure. doLogin sends
 * ApiRequests.unionBindAccount with the device unique id. On a 200 response it marks the returned
 * UserInfo and passes it to onUserInfoLoaded; otherwise it passes the server message to onError.
 * fetchCaptcha asks for a captcha tied to the same device id and hands its image URL to the view's
 * showToast.
 */
package com.welritor.haituncun.interation.infosecurity.presenter;

import android.content.Context;

import com.welritor.haituncun.R;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.entity.Captcha;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.infosecurity.view.UserInfoView;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class LoginTask {
    private String tag, account, captchaCode, channel, source, password;
    private int loginMode;
    private UserInfoView view;


    public LoginTask(String tag, String account, String captchaCode, String password, String channel,
                     String source, UserInfoView view, int mode) {
        this.tag = tag;
        this.account = account;
        this.captchaCode = captchaCode;
        this.password = password;
        this.channel = channel;
        this.source = source;
        this.loginMode = mode;
        this.view = view;
    }

    /**
     * Checks stop at the first failure. The account must be non-empty and be either a phone number
     * or an email. The password must be non-empty with at least 6 characters, so "abc12" fails and
     * "abc123" passes; there is no upper length check. The mode rules come last.
     */
    public boolean validateInput() {
        if (StringUtils.isEmpty(account)) {
            ToastUtils.showToast("请输入您的绑定手机或邮箱");
            return false;
        }
        if (!CommonUtils.isPhoneNumber(account) && !CommonUtils.isEmail(account)) {
            ToastUtils.showToast("请输入正确的手机号或者邮箱号");
            return false;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入密码");
            return false;
        }
        if (password.length() < 6) {
            ToastUtils.showToast("密码为6-16个数字、字母或符号区分大小写");
            return false;
        }
        // stage 2 never passes; the captcha has to be shown first
        if (loginMode == 2) {
            return false;
        }
        // Mode 3 and above require the captcha. Modes 0 and 1 ignore it.
        if (loginMode >= 3 && StringUtils.isEmpty(captchaCode)) {
            ToastUtils.showToast("请输入验证码");
            return false;
        }
        return true;
    }

    public boolean checkNetwork(Context context) {
        if (!NetworkUtils.isConnected(context)) {
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
            return false;
        }
        return true;
    }

    public void doLogin() {
        String responseId = DeviceInfo.getInstance().getUniqueId();
        ApiRequests.unionBindAccount(account, captchaCode, password, responseId, channel, source,
                loginMode >= 2).execute(UserInfo.class, tag, new ResponseCallback<UserInfo>() {
            @Override
            public void onResponse(int i, String s, UserInfo userInfo, Object o) {
                if (i == 200) {
                    // The mark is set before the callback, so the stored user carries it.
                    userInfo.setMark("haituncun");
                    view.onUserInfoLoaded(userInfo);
                } else {
                    view.onError(s);
                }
            }
        });
    }

    public void fetchCaptcha() {
        ApiRequests.captcha(DeviceInfo.getInstance().getUniqueId()).execute(Captcha.class, tag, new ResponseCallback<Captcha>() {
            @Override
            public void onResponse(int i, String s, Captcha captcha, Object o) {
                // Non-200 responses are dropped without calling the view, so a failed fetch leaves
                // the old image in place.
                if (i == 200) {
                    view.showToast(captcha.getUrl());
                }
            }
        });
    }
}
