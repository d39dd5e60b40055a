/*
 * Presenter for the phone verification screen. submit checks network and input through a
 * PhoneVerifyModel and then starts the request. On success, the posted runnable stores a new
 * UserInfo holding the returned phone token and type. It then enables debug mode, uploads the push
 * registration id and posts EventLogin on EventBus before calling onIdentityVerified. Errors show
 * the message and re-enable the check button, also on the main handler.
 */
package com.welritor.haituncun.interation.login.captcha;

import android.content.Context;

import de.greenrobot.event.EventBus;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.login.model.IdentityPhoneEntity;
import com.welritor.haituncun.interation.login.view.InspectPhoneView;
import com.welritor.haituncun.interation.login.view.PhoneVerifyCallback;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.util.PushUtils;

public class PhoneVerifyPresenter implements PhoneVerifyCallback {

    private InspectPhoneView view;
    private Context context;
    private PhoneVerifyModel model;

    /**
     * The phone number is passed only to the model. This presenter keeps no copy, so the stored
     * UserInfo carries no phone number.
     */
    public PhoneVerifyPresenter(Context context, String requestTag, String phone, String code, InspectPhoneView view, String captcha, int mode) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.context = context;
        this.view = view;
        this.model = new PhoneVerifyModel(requestTag, phone, code, this, captcha, mode);
    }

    /**
     * Both check failures re-enable the check button before returning. No request is sent in either
     * case.
     */
    public void submit() {
        if (!model.checkNetwork(context)) {
            view.enablePhoneCheckButton();
            return;
        }
        if (!model.validateInput()) {
            view.enablePhoneCheckButton();
            return;
        }
        model.submitVerify();
    }

    @Override
    public void onVerifySuccess(final IdentityPhoneEntity entity) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Only the mark, the phone token and the phone type are set on this new UserInfo.
                UserInfo user = new UserInfo();
                user.setMark("haituncun");
                user.setVerify_phone(entity.getToken_code());
                user.setType_phone(entity.getType());
                // The user info is stored before the push upload and the EventLogin post, and the
                // view is notified last.
                HtcApplication.getInstance().updateUserInfo(user);
                HtcApplication.getInstance().setDebugMode(true);
                PushUtils.uploadRegistrationId(context);
                EventBus.getDefault().post(new EventLogin());
                // enablePhoneCheckButton is not called on this path. Only the check failures and
                // onVerifyError call it.
                view.onIdentityVerified(entity);
            }
        });
    }

    @Override
    public void onVerifyError(final String message) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The server message is shown first, then the button is re-enabled so the user can
                // try again.
                view.showMessage(message);
                view.enablePhoneCheckButton();
            }
        });
    }
}
