/*
 * Presenter for the email verification screen. submit checks network and input through an
 * IdentityVerifyModel and then starts the request. On success, the posted runnable builds a new
 * UserInfo from the returned token and type plus the typed email and stores it on HtcApplication.
 * It then enables debug mode, uploads the push registration id and posts EventLogin on EventBus
 * before notifying the view. Both callbacks run their view work on AppExecutor's main handler.
 */
package com.welritor.haituncun.interation.login.captcha;

import android.content.Context;

import de.greenrobot.event.EventBus;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.login.model.IdentityPhoneEntity;
import com.welritor.haituncun.interation.login.view.IdentityVerifyCallback;
import com.welritor.haituncun.interation.login.view.IdentityView;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.util.PushUtils;

public class IdentityVerifyPresenter implements IdentityVerifyCallback {

    private IdentityView view;
    private Context context;
    private String email;
    private IdentityVerifyModel model;

    public IdentityVerifyPresenter(Context context, String requestTag, String email, String code, IdentityView view, String captcha, int mode) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.context = context;
        this.view = view;
        this.email = email;
        // email goes in as the model's sessionKey, so the typed address is the first value sent to
        // authCode.
        this.model = new IdentityVerifyModel(requestTag, email, code, this, captcha, mode);
    }

    /**
     * Both check failures re-enable the check button. No loading is shown by this presenter.
     */
    public void submit() {
        if (!model.checkNetwork(context)) {
            view.enableCheckButton();
            return;
        }
        if (!model.validateInput()) {
            view.enableCheckButton();
            return;
        }
        model.submitVerify();
    }

    @Override
    public void onVerifySuccess(final IdentityPhoneEntity entity) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Only the mark, the email token, the email type and the address are set on this
                // new UserInfo.
                UserInfo user = new UserInfo();
                user.setMark("haituncun");
                user.setVerify_email(entity.getToken_code());
                user.setType_email(entity.getType());
                user.setEmail(email);
                // The user info is stored before the push upload and the EventLogin post, and the
                // view is notified last.
                HtcApplication.getInstance().updateUserInfo(user);
                HtcApplication.getInstance().setDebugMode(true);
                PushUtils.uploadRegistrationId(context);
                EventBus.getDefault().post(new EventLogin());
                // Unlike PhoneVerifyPresenter, the check button is re-enabled on success as well
                // as on error.
                view.enableCheckButton();
                view.onIdentityVerified(entity);
            }
        });
    }

    @Override
    public void onVerifyError(final String message) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The message is shown exactly as the model passed it from the response.
                view.showMessage(message);
                view.enableCheckButton();
            }
        });
    }
}
