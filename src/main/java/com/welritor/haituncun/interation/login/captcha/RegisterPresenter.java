/*
 * Presenter for the bind screen, acting as the RegisterModel's callback. submit checks network and
 * input and then starts the request. Success stores the returned user, uploads the push
 * registration id, posts EventLogin on EventBus and calls onBindSuccess. An error shows the
 * message and, when mode is 2 or more, asks the model for a new captcha, whose URL comes back
 * through onRegisterMessage. Every callback posts its view work to AppExecutor's main handler.
 */
package com.welritor.haituncun.interation.login.captcha;

import android.content.Context;

import de.greenrobot.event.EventBus;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.login.view.BindTposView;
import com.welritor.haituncun.interation.login.view.RegisterCallback;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.util.PushUtils;

public class RegisterPresenter implements RegisterCallback {

    private BindTposView view;
    private Context context;
    private int mode;
    private RegisterModel model;

    public RegisterPresenter(Context context, String requestTag, String username, String code, String phone, String password, String deviceId, String channel, BindTposView view, int mode) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.context = context;
        this.mode = mode;
        this.view = view;
        this.model = new RegisterModel(requestTag, username, code, phone, password, deviceId, channel, this, mode);
    }

    /**
     * Both failures call setCaptchaVisible(mode >= 2) and return without sending. This presenter
     * shows no loading.
     */
    public void submit() {
        if (!model.checkNetwork(context)) {
            view.setCaptchaVisible(mode >= 2);
            return;
        }

        if (!model.validateInput()) {
            view.setCaptchaVisible(mode >= 2);
            return;
        }
        model.submitRegister();
    }

    @Override
    public void onRegisterSuccess(final UserInfo user) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The user is stored before the push upload and the EventLogin post, and the view
                // is notified last.
                HtcApplication.getInstance().updateUserInfo(user);
                PushUtils.uploadRegistrationId(context);
                EventBus.getDefault().post(new EventLogin());
                view.setCaptchaVisible(mode >= 2);
                view.onBindSuccess();
            }
        });
    }

    @Override
    public void onRegisterError(final String message) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // When mode is 2 or more, a new captcha is requested before the message is shown.
                // Its URL arrives later, asynchronously, through onRegisterMessage.
                if (mode >= 2)
                    model.loadCaptcha();
                view.setCaptchaVisible(mode >= 2);
                view.showMessage(message);
            }
        });
    }

    @Override
    public void onRegisterMessage(final String url) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.refreshCaptcha(url);
            }
        });
    }
}
