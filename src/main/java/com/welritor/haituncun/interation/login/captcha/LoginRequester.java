/*
 * Holds the inputs of one password login attempt and does the work for it: local validation with
 * toast messages, a network check, the login call and a captcha fetch. Login outcomes go back
 * through PasswordLoginView and captcha outcomes through LoginView2. Callers are expected to run
 * checkNetwork and validateInput before login(), as PasswordLoginPresenter does.
 */
package com.welritor.haituncun.interation.login.captcha;

import android.content.Context;

import com.welritor.haituncun.R;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.entity.Captcha;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.login.view.LoginView2;
import com.welritor.haituncun.interation.login.view.PasswordLoginView;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.LoadingDialog;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class LoginRequester {
    private PasswordLoginView loginView;
    private LoginView2 captchaView;

    private String account;
    private String password;
    private String requestTag;
    private String captchaCode;
    /**
     * Number of earlier failed logins, fixed at construction. At 2 or more, login() sends the
     * captcha flag. At 3 or more, validateInput() demands a captcha code.
     */
    private int failedLoginCount;


    public LoginRequester(PasswordLoginView loginView, String account, String password, String requestTag, String captchaCode, LoginView2 captchaView, int failedLoginCount) {
        this.loginView = loginView;
        this.account = account;
        this.password = password;
        this.requestTag = requestTag;
        this.failedLoginCount = failedLoginCount;
        this.captchaCode = captchaCode;
        this.captchaView = captchaView;
    }

    public void dismissLoading() {
        LoadingDialog.reset();
    }

    public void showLoading(Context context) {
        LoadingDialog.show(context, R.string.logining);
    }

    /**
     * Checks each rule in order and toasts only the first one that fails. It returns true only if
     * every check passes. Example: the account "abc@x" contains "@", so it is checked as an email;
     * if isEmail rejects it, the toast shows and false is returned before the password is looked
     * at.
     */
    public boolean validateInput() {
        boolean isValidate = false;
        if (StringUtils.isEmpty(account)) {
            ToastUtils.showToast("账户名不能为空,请重新输入!");
        } else {
            // The presence of "@" alone decides whether the account is validated as an email or as
            // a phone number.
            if (account.contains("@")) {
                if (!CommonUtils.isEmail(account)) {
                    ToastUtils.showToast("请输入正确的邮箱号");
                    return isValidate;
                }
            } else {
                if (!CommonUtils.isPhoneNumber(account)) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return isValidate;
                }
            }

            if (StringUtils.isEmpty(password)) {
                ToastUtils.showToast("请输入密码");
            } else if (password.length() < 6) {
                ToastUtils.showToast("密码为6-16个数字、字母或符号区分大小写");
            } else if (failedLoginCount >= 3 && StringUtils.isEmpty(captchaCode)) {
                ToastUtils.showToast("请输入验证码");
            } else {
                isValidate = true;
            }
        }

        return isValidate;
    }

    public boolean checkNetwork(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
            return false;
        }

        return true;
    }

    /**
     * Sends the account, password, device unique id, captcha code and a flag that is true once
     * failedLoginCount is 2 or more. Status 200 delivers the parsed UserInfo to onLoginSuccess.
     * Any other status passes the server's error message to onLoginFailed.
     */
    public void login() {
        ApiRequests.login(account, password, DeviceInfo.getInstance().getUniqueId(),
                captchaCode, failedLoginCount >= 2).execute(
                UserInfo.class, requestTag, new ResponseCallback<UserInfo>() {
                    @Override
                    public void onResponse(int statusCode, String errorMsg, UserInfo userInfo, Object extraData) {
                        // The dialog is reset before either branch, so it closes on success and on
                        // failure alike.
                        LoadingDialog.reset();
                        if (statusCode == 200) {
                            loginView.onLoginSuccess(userInfo);
                        } else {
                            loginView.onLoginFailed(errorMsg);
                        }
                    }
                });
    }

    /**
     * Uses the same device unique id as login(). This method leaves the loading dialog alone;
     * dismissing it is left to the captcha callbacks.
     */
    public void fetchCaptcha() {
        ApiRequests.captcha(DeviceInfo.getInstance().getUniqueId()).execute(
                Captcha.class, requestTag, new ResponseCallback<Captcha>() {
                    @Override
                    public void onResponse(int statusCode, String errorMsg, Captcha captcha, Object extraData) {
                        if (statusCode == 200) {
                            captchaView.onCaptchaLoaded(captcha.getUrl());
                        } else {
                            captchaView.onCaptchaError(errorMsg);
                        }
                    }
                });
    }
}
