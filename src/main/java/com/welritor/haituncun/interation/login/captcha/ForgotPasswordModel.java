/*
 * Handles the first step of a password reset. It checks an account (a phone number or an email)
 * and a verification code, then sends both to authAccount along with the device's unique id. The
 * reply goes back through the ForgotPasswordCallback given at construction. submitReset does no
 * checking of its own, so callers run checkNetwork and validateInput before it. Success is
 * reported only when the response code is 200 and the entity's ret is 1. Every other outcome goes
 * to onForgotError with a kind of 0 or 1.
 */
package com.welritor.haituncun.interation.login.captcha;

import android.content.Context;

import com.welritor.haituncun.R;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.interation.login.model.ForgotPWEntity;
import com.welritor.haituncun.interation.login.view.ForgotPasswordCallback;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class ForgotPasswordModel {

    private ForgotPasswordCallback view;
    private String account, code, requestTag;

    public ForgotPasswordModel(String account, String requestTag, String code, ForgotPasswordCallback view) {
        this.account = account;
        this.requestTag = requestTag;
        this.code = code;
        this.view = view;
    }

    /**
     * The checks run in this order: empty account, an account that is neither a phone number nor
     * an email, then an empty code. The first failure shows one toast and returns false, so each
     * call shows at most one message.
     */
    public boolean validateInput() {
        if (StringUtils.isEmpty(account)) {
            ToastUtils.showToast("请输入您的绑定手机或邮箱");
            return false;
        } else if (!CommonUtils.isPhoneNumber(account) && !CommonUtils.isEmail(account)) {
            ToastUtils.showToast("请输入正确的手机号或者邮箱号");
            return false;
        } else if (StringUtils.isEmpty(code)) {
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

    /**
     * This only looks for '@' and is looser than the isEmail check in validateInput. Any account
     * containing '@' counts as email and anything else as phone. The presenter uses the result to
     * pick which view to open.
     */
    public boolean isEmailAccount() {
        return account.contains("@");
    }

    public void submitReset() {
        String uniqueId = DeviceInfo.getInstance().getUniqueId();
        ApiRequests.authAccount(account, code, uniqueId).execute(ForgotPWEntity.class, requestTag, new ResponseCallback<ForgotPWEntity>() {
            @Override
            public void onResponse(int code, String message, ForgotPWEntity result, Object extra) {
                // A 200 response with ret other than 1 reports kind 0, and any other response code
                // reports kind 1. For example, (200, ret 0) becomes onForgotError(message, 0) and
                // (500, anything) becomes onForgotError(message, 1).
                if (code == 200) {
                    if (result.getRet() == 1) {
                        view.onForgotSuccess(result);
                    } else {
                        view.onForgotError(message, 0);
                    }
                } else {
                    view.onForgotError(message, 1);
                }
            }
        });
    }
}
