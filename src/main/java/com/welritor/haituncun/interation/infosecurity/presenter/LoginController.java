/*
 * Runs a login or account bind for a UserInfoLoadView through a LoginTask built from the same
 * arguments. submitLogin checks the network, fetches a captcha when loginType is 2, then
 * validates, and calls doLogin only when both checks pass. LoginTask's results come back through
 * UserInfoView, and each is posted to AppExecutor's main handler. Captcha image URLs reach the
 * view through showToast, because that is where fetchCaptcha sends them.
 */
package com.welritor.haituncun.interation.infosecurity.presenter;

import android.content.Context;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.infosecurity.view.UserInfoLoadView;
import com.welritor.haituncun.interation.infosecurity.view.UserInfoView;
import com.welritor.haituncun.util.PushUtils;

public class LoginController implements UserInfoView {
    private Context context;
    private LoginTask loginTask;
    private UserInfoLoadView view;
    private int loginType;

    public LoginController(Context context, String tag, String account, String captchaCode, String password, String
            channel,
                           String source, UserInfoLoadView userInfoLoadView, int loginType) {
        if (null == userInfoLoadView) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.context = context;
        this.view = userInfoLoadView;
        this.loginType = loginType;
        loginTask = new LoginTask(tag, account, captchaCode, password, channel, source, this, loginType);
    }

    public void submitLogin() {
        // The network check runs before the stage-2 captcha fetch, so its toast appears first. The
        // fetch is started whether or not the network is up.
        boolean networkOk = loginTask.checkNetwork(context);
        // at stage 2 a captcha is fetched before anything else
        if (loginType == 2) {
            loginTask.fetchCaptcha();
        }
        if (!networkOk) {
            // setLoading gets true from loginType 2 up. At 2, validateInput always fails, so this
            // branch is always taken there.
            view.setLoading(loginType >= 2);
        } else {
            if (!loginTask.validateInput()) {
                view.setLoading(loginType >= 2);
            } else {
                loginTask.doLogin();
            }
        }
    }


    @Override
    public void onUserInfoLoaded(final UserInfo userInfo) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Order matters: the shared user info is stored first, then the push registration
                // id is uploaded and EventLogin posted. Subscribers and the view therefore see the
                // new user.
                HtcApplication.getInstance().updateUserInfo(userInfo);
                PushUtils.uploadRegistrationId(context);
                de.greenrobot.event.EventBus.getDefault().post(new EventLogin());
                view.onUserInfoLoaded(userInfo);
            }
        });
    }

    @Override
    public void onError(final String s) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // From loginType 2 up, a failed login requests a fresh captcha, so a new image
                // replaces the one just used.
                if (loginType >= 2) {
                    loginTask.fetchCaptcha();
                }
                view.setLoading(loginType >= 2);
                view.onError(s);
            }
        });
    }

    @Override
    public void showToast(final String s) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.showToast(s);
            }
        });
    }
}
