/*
 * Coordinates password login between a VerifyView screen and a LoginRequester, acting as both the
 * login and the captcha callback for that requester. login() runs the network and input checks,
 * shows loading, and sends the request. Every callback posts its view work to the main handler.
 * Captcha visibility follows failedLoginCount: it is shown at 2 or more, and at that count each
 * failed login also fetches a fresh captcha image.
 */
package com.welritor.haituncun.interation.login.captcha;

import android.content.Context;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.login.view.LoginView2;
import com.welritor.haituncun.interation.login.view.PasswordLoginView;
import com.welritor.haituncun.interation.login.view.VerifyView;
import com.welritor.haituncun.util.PushUtils;

import de.greenrobot.event.EventBus;

public class PasswordLoginPresenter implements PasswordLoginView, LoginView2 {
    private Context context;
    private VerifyView loginView;

    /**
     * This count is never changed here, so every captcha rule uses the value given to the
     * constructor.
     */
    private int failedLoginCount;

    private LoginRequester requester;

    public PasswordLoginPresenter(Context context, String requestTag, String account, String password, VerifyView loginView, String captchaCode, int failedLoginCount) {
        if (loginView == null) new Throwable("Constructor's parameters must not be Null");
        this.context = context;
        this.failedLoginCount = failedLoginCount;
        this.loginView = loginView;
        requester = new LoginRequester(this, account, password, requestTag, captchaCode, this, failedLoginCount);
    }

    public void login() {
        if (!requester.checkNetwork(context)) {
            // Even when a check fails, the captcha field's visibility is set to match the failure
            // count.
            loginView.setCaptchaVisible(failedLoginCount >= 2);
            return;
        }

        if (!requester.validateInput()) {
            loginView.setCaptchaVisible(failedLoginCount >= 2);
            return;
        }

        requester.showLoading(context);
        requester.login();
    }

    @Override
    public void onLoginSuccess(final UserInfo userInfo) {
        // 直接返回登录信息，修改登录状态
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The mark is set on the returned user before it is stored. The user is then
                // stored before the push registration upload and the EventLogin broadcast.
                userInfo.setMark("haituncun");
                HtcApplication.getInstance().updateUserInfo(userInfo);
                HtcApplication.getInstance().setDebugMode(true);
                PushUtils.uploadRegistrationId(context);
                // broadcast the login event
                EventBus.getDefault().post(new EventLogin());
                // LoginRequester already reset the dialog before calling back, so this dismissal
                // repeats that reset.
                requester.dismissLoading();
                loginView.onLoginComplete();
            }
        });
    }

    @Override
    public void onCaptchaError(final String msg) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                loginView.showCaptchaError(msg);
                // Captcha results also end any loading state, whether the image loaded or not.
                requester.dismissLoading();
            }
        });
    }

    @Override
    public void onCaptchaLoaded(final String url) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                loginView.showCaptchaImage(url);
                requester.dismissLoading();
            }
        });
    }

    @Override
    public void onLoginFailed(final String msg) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                loginView.onLoginFailed(msg);
                // Example: with a count of 2, the error is shown, a new captcha is requested and
                // the field is made visible. With a count of 1, only the error shows and the field
                // is hidden.
                if (failedLoginCount >= 2) {
                    requester.fetchCaptcha();
                }
                loginView.setCaptchaVisible(failedLoginCount >= 2);
            }
        });
    }
}
