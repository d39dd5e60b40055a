/*
 * Finishes account registration for a phone number passed in the arguments. Building the views
 * sends the first SMS code at once. The send view then counts down through onGameReady while that
 * code is valid. register checks the code format, the password rules, that both password fields
 * match, and that the code equals the cached one, then calls the register API. On a 200 response,
 * onRegisterSuccess stores the returned user, uploads the push registration id, posts EventLogin
 * and opens HomeActivity at index 4.
 */
package com.welritor.haituncun.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.HomeActivity;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.entity.PhoneCode;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.LoadingDialog;
import com.welritor.haituncun.util.PushUtils;
import com.welritor.haituncun.util.ToastUtils;
import com.welritor.haituncun.util.VerifyCodeCache;

public class RegisterFragment extends TitledFragment implements View.OnClickListener {

    private static final String TAG = RegisterFragment.class.getSimpleName();
    /**
     * Set from the arguments in onCreate and used for every SMS and for the register call; the
     * screen has no field to change it. getString yields null when the key is absent.
     */
    private String phone;
    private TextView sendCodeText, submitText;
    private EditText codeInput, passwordInput, repeatPasswordInput;
    /**
     * resumed gates the onGameReady loop. requesting blocks overlapping SMS requests, including
     * the automatic one from initViews.
     */
    private boolean resumed, requesting;

    /**
     * Message 1 is one countdown tick and calls onGameReady.
     */
    private Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                onGameReady();
            }
        }
    };

    /**
     * Called only for a 200 response, with the user parsed from it. Order: store the user, upload
     * the push registration id, announce the login, then open the home screen at tab index 4.
     */
    private void onRegisterSuccess(UserInfo userInfo) {
        HtcApplication.getInstance().updateUserInfo(userInfo);
        PushUtils.uploadRegistrationId(getActivity());
        // notify subscribers that the user is now logged in
        de.greenrobot.event.EventBus.getDefault().post(new EventLogin());
        HomeActivity.startWithIndex(getActivity(), 4);
    }

    private void onGameReady() {
        // When paused, queued ticks are removed and the loop stops until onResume calls this
        // again.
        if (!resumed) {
            countdownHandler.removeMessages(1);
            return;
        }

        PhoneCode phoneCode = VerifyCodeCache.getCode(TAG);
        if (!VerifyCodeCache.isCodeValid(phoneCode)) {
            sendCodeText.setText(R.string.get_code);
            sendCodeText.setBackgroundResource(R.drawable.btn_login_round);
        } else {
            sendCodeText.setText(getString(R.string.resend_after_minute,
                    VerifyCodeCache.getRemainingSeconds(phoneCode)));
            sendCodeText.setBackgroundResource(R.drawable.btn_login_round_grey);
            // Keeps exactly one tick pending, so entries from onResume and from a successful send
            // do not double the rate.
            if (!countdownHandler.hasMessages(1)) {
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    private void sendCode() {
        // Also guards the automatic send from initViews: if a code cached under TAG is still valid
        // when the views are rebuilt, no new SMS goes out.
        if (requesting || VerifyCodeCache.isCodeValid(VerifyCodeCache.getCode(TAG))) {
            return;
        }

        final String randomCode = VerifyCodeCache.generateRandomCode();
        requesting = true;
        ApiRequests.sendUserSms(phone, randomCode)
                .execute(String.class, TAG, new ResponseCallback<String>() {

            @Override
            public void onResponse(int status, String message, String response, Object requestInvoker) {
                requesting = false;
                if (isCreated()) {
                    if (status == 200) {
                        ToastUtils.showToast(R.string.code_send_success);
                        // Saved only under TAG, since the number is fixed for this screen.
                        // register checks the code against this same entry.
                        VerifyCodeCache.saveCode(TAG, randomCode);
                        onGameReady();
                    } else {
                        ToastUtils.showToast(message);
                    }
                }
            }
        });
    }

    private void register() {
        String code = codeInput.getText().toString().trim();
        // Both passwords are trimmed before validation, comparison and sending, so surrounding
        // spaces never become part of the password.
        String password = passwordInput.getText().toString().trim();
        String repeatPassword = repeatPasswordInput.getText().toString().trim();

        if (!CommonUtils.isVerifyCode(code)) {
            ToastUtils.showToast(R.string.phone_code_is_invalid);
            return;
        }

        if (!CommonUtils.isValidPassword(password)) {
            ToastUtils.showToast(R.string.password_is_invalid);
            return;
        }

        // Equality is checked only after the first password passes the rules, so an invalid
        // password is reported before a mismatch is.
        if (!password.equals(repeatPassword)) {
            ToastUtils.showToast(R.string.password_not_equal);
            return;
        }

        // The cache check comes last, after all local format checks have passed.
        if (!VerifyCodeCache.verifyCode(TAG, code)) {
            ToastUtils.showToast(R.string.phone_code_error);
            return;
        }

        LoadingDialog.show(getActivity(), R.string.registering);
        ApiRequests.register(phone, password)
                .execute(UserInfo.class, TAG, new ResponseCallback<UserInfo>() {

            @Override
            public void onResponse(int status, String message, UserInfo response, Object requestInvoker) {
                // Reset before the isCreated check, so the dialog is cleared even when the rest of
                // the result is ignored.
                LoadingDialog.reset();
                if (isCreated()) {
                    if (status == 200) {
                        onRegisterSuccess(response);
                    } else {
                        ToastUtils.showToast(message);
                    }
                }
            }
        });
    }

    public static TitledFragment newInstance(String data) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void configureActionBar(TitleBarController controller, Resources resources) {
        super.configureActionBar(controller, resources);
        controller.setTitleText(getString(R.string.register), resources.getColor(R.color.black));
        controller.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getTitleText() {
        return TAG;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        sendCodeText = root.findViewById(R.id.tv_send_code);
        submitText = root.findViewById(R.id.tv_submit);
        codeInput = root.findViewById(R.id.et_code);
        passwordInput = root.findViewById(R.id.et_password);
        repeatPasswordInput = root.findViewById(R.id.et_repeat_password);

        sendCodeText.setOnClickListener(this);
        submitText.setOnClickListener(this);

        // Sends the first code as soon as the views exist, so the user does not have to tap the
        // send view; the guard in sendCode skips it while an earlier code is still valid.
        sendCode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = getArguments().getString("data");
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        onGameReady();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_send_code) {
            sendCode();
        } else if (id == R.id.tv_submit) {
            register();
        }
    }
}
