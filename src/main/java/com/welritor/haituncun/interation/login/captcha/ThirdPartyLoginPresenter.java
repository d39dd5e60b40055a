/*
 * Connects a LoginView to a ThirdPartyAuthHelper for one platform. login() checks the network,
 * then starts authorization. The helper's callbacks come back here, and each one posts its view
 * work to the main handler. On success, the user is stored, the push registration id is uploaded,
 * EventLogin is broadcast and the view is told it is finished. When the server asks for binding,
 * the openId and typePlate are passed to the bind page in a Bundle.
 */
package com.welritor.haituncun.interation.login.captcha;

import android.content.Context;
import android.os.Bundle;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.login.view.LoginView;
import com.welritor.haituncun.interation.login.view.ThirdPartyLoginView;
import com.welritor.haituncun.util.PushUtils;
import com.welritor.haituncun.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class ThirdPartyLoginPresenter implements ThirdPartyLoginView {
    private Context context;
    private ThirdPartyAuthHelper authHelper;
    private LoginView loginView;
    /**
     * The ShareSDK platform name handed to authorize(), for example Wechat.NAME.
     */
    private String platformType;

    public ThirdPartyLoginPresenter(Context context, LoginView loginView, String requestTag, String platformType) {
        if (loginView == null) new Throwable("Constructor's parameters must not be Null");
        this.context = context;
        this.loginView = loginView;
        this.platformType = platformType;
        this.authHelper = new ThirdPartyAuthHelper(requestTag, this);
    }


    public void login() {
        // With no network, the helper's toast is the only feedback; no authorization is started.
        if (authHelper.isNetworkAvailable(context)) {
            authHelper.authorize(context, platformType);
        }
    }

    @Override
    public void onLoginSuccess(final UserInfo userInfo) {
        // 直接返回登录信息，修改登录状态
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The mark on this user was already set by ThirdPartyAuthHelper before this
                // callback.
                HtcApplication.getInstance().updateUserInfo(userInfo);
                PushUtils.uploadRegistrationId(context);
                // broadcast the login event
                EventBus.getDefault().post(new EventLogin());
                loginView.onLoginFinished();
            }
        });
    }

    @Override
    public void onLoginError(final String msg) {
        // The toast is shown on the calling thread before the post; only showError is deferred to
        // the main handler.
        ToastUtils.showToast(msg);
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                loginView.showError(msg);
            }
        });
    }

    @Override
    public void onBindRequired(final String openId, final String typePlate) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // These two keys carry the values the bind page needs to link the third-party
                // account.
                bundle.putString("openId", openId);
                bundle.putString("typePlate", typePlate);
                loginView.openBindPage(bundle);
            }
        });
    }
}
