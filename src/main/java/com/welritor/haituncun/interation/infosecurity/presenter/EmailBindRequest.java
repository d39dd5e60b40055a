/*
 * Holds one email bind attempt: the email, captcha, code and mode, fixed at construction. One
 * method validates those fields, one checks connectivity, and one sends ApiRequests.bindAccount
 * with the current user id and the device unique id. A 200 response stores the email in the cached
 * UserInfo before reporting success to the BindCallback. Any other status forwards the server
 * message to showToast.
 */
package com.welritor.haituncun.interation.infosecurity.presenter;

import android.content.Context;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.info.model.BindEntity;
import com.welritor.haituncun.interation.infosecurity.view.BindCallback;
import com.welritor.haituncun.interation.infosecurity.view.NetworkChecker;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class EmailBindRequest implements NetworkChecker {
    private BindCallback view;
    private int mode;
    private String tag, email, captcha, code;

    public EmailBindRequest(String tag, String account, String captcha, String code, BindCallback view, int
            mode) {
        this.tag = tag;
        this.email = account;
        this.captcha = captcha;
        this.code = code;
        this.view = view;
        this.mode = mode;
    }

    @Override
    public boolean isConnected() {
        if (StringUtils.isEmpty(email)) {
            ToastUtils.showToast("请输入您的绑定手机或邮箱");
            return false;
        }
        if (StringUtils.isEmpty(captcha)) {
            ToastUtils.showToast("请输入验证码");
            return false;
        }
        if (mode >= 3 && StringUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入验证码");
            return false;
        }
        return true;
    }

    @Override
    public boolean isConnected(Context context) {
        if (!NetworkUtils.isConnected(context)) {
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
            return false;
        }
        return true;
    }

    @Override
    public void refreshNetwork() {
        String responseId = DeviceInfo.getInstance().getUniqueId();
        String userId = HtcApplication.getInstance().getUserInfo().getUserId();
        // The sixth argument is true exactly when a code was typed, so an empty code sends false
        // even at a high mode.
        ApiRequests.bindAccount(userId, email, captcha, responseId, code, !StringUtils.isEmpty(code), false).execute
                (BindEntity.class, tag, new ResponseCallback<BindEntity>() {
                    @Override
                    public void onResponse(int i, String s, BindEntity bindEntity, Object o) {
                        // The cached user is updated before the callback, so the success handlers
                        // already see the new email.
                        if (i == 200) {
                            UserInfo userInfo = HtcApplication.getInstance().getUserInfo();
                            userInfo.setEmail(email);
                            HtcApplication.getInstance().updateUserInfo(userInfo);
                            view.onBindSuccess(bindEntity);
                        } else {
                            view.showToast(s);
                        }
                    }
                });
    }
}
