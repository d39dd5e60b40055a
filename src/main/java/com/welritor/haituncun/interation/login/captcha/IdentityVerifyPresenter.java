package com.welritor.haituncun.interation.login.captcha;

import android.content.Context;

import a.a.a.c_2;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.login.model.IdentityPhoneEntity;
import com.welritor.haituncun.interation.login.view.IdentityVerifyCallback;
import com.welritor.haituncun.interation.login.view.IdentityView;
import com.welritor.haituncun.thread.AppExecutor;
import com.welritor.haituncun.util.PushUtils;

/**
 * On success, builds a new user record from the returned token and type plus the email given to
 * the constructor.
 */
public class IdentityVerifyPresenter implements IdentityVerifyCallback {

    private IdentityView view;
    private Context context;
    private String email;
    private IdentityVerifyModel model;

    /**
     * email is also handed to the model as its sessionKey.
     */
    public IdentityVerifyPresenter(Context context, String requestTag, String email, String code, IdentityView view, String captcha, int mode) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.context = context;
        this.view = view;
        this.email = email;
        this.model = new IdentityVerifyModel(requestTag, email, code, this, captcha, mode);
    }

    /**
     * Both check failures dismiss the loading view. No loading is shown by this presenter.
     */
    public void submit() {
        if (!model.checkNetwork(context)) {
            view.dismissLoading();
            return;
        }
        if (!model.validateInput()) {
            view.dismissLoading();
            return;
        }
        model.submitVerify();
    }

    @Override
    public void onVerifySuccess(final IdentityPhoneEntity entity) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The new UserInfo carries only mark, verify_email, type_email and email when
                // passed to updateUserInfo.
                UserInfo user = new UserInfo();
                user.setMark("haituncun");
                user.setVerify_email(entity.getToken_code());
                user.setType_email(entity.getType());
                user.setEmail(email);
                HtcApplication.getInstance().updateUserInfo(user);
                // Order: user stored, debug mode set, push id uploaded and login event posted,
                // then the view is updated.
                HtcApplication.getInstance().setDebugMode(true);
                PushUtils.uploadRegistrationId(context);
                c_2.a().c(new EventLogin());
                view.dismissLoading();
                view.showVerifySuccess(entity);
            }
        });
    }

    @Override
    public void onVerifyError(final String message) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.showError(message);
                view.dismissLoading();
            }
        });
    }
}
