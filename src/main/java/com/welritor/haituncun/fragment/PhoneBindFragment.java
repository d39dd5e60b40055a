/*
 * Binds a phone number to the signed-in user in two steps. First, sendCode generates a code on the
 * device, sends it by SMS and caches it. Then bindPhone checks the typed code against that cache
 * and asks the server to set the number. While the cached code is valid, a countdown driven by
 * countdownHandler greys the send view and shows the seconds left; it runs only between onResume
 * and onPause. On success the user held by HtcApplication is updated and the activity closes.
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
import com.welritor.haituncun.entity.PhoneCode;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.LoadingDialog;
import com.welritor.haituncun.util.ToastUtils;
import com.welritor.haituncun.util.VerifyCodeCache;

public class PhoneBindFragment extends TitledFragment implements View.OnClickListener {

    private static final String TAG = PhoneBindFragment.class.getSimpleName();
    /**
     * Taken from HtcApplication in onCreate. bindPhone uses its user id and writes the new number
     * back into it.
     */
    private UserInfo userInfo;
    private EditText phoneInput, codeInput;
    private TextView sendCodeText, submitText;
    /**
     * resumed gates the countdown loop. requesting blocks a second SMS request while one is still
     * pending.
     */
    private boolean resumed, requesting;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. Message 1 is one countdown tick.
     */
    private Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateCountdown();
            }
        }
    };

    /**
     * Static factory taking no arguments; the screen needs only the user info read in onCreate.
     */
    public static TitledFragment initActionBar() {
        return new PhoneBindFragment();
    }

    private void updateCountdown() {
        // Once paused, any queued tick is dropped and no new one is scheduled; onResume starts the
        // loop again.
        if (!resumed) {
            countdownHandler.removeMessages(1);
            return;
        }

        // The entry saved under TAG alone drives the countdown, whichever number the code was sent
        // to.
        PhoneCode phoneCode = VerifyCodeCache.getCode(TAG);
        if (!VerifyCodeCache.isCodeValid(phoneCode)) {
            sendCodeText.setText(R.string.get_code);
            sendCodeText.setBackgroundResource(R.drawable.btn_login_round);
        } else {
            sendCodeText.setText(getString(R.string.resend_after_minute,
                    VerifyCodeCache.getRemainingSeconds(phoneCode)));
            sendCodeText.setBackgroundResource(R.drawable.btn_login_round_grey);
            // Only one tick is kept queued, so calls from onResume and from a successful send do
            // not stack and speed up the count. Each tick schedules the next one until the code
            // stops being valid.
            if (!countdownHandler.hasMessages(1)) {
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    private void sendCode() {
        // No new request while one is pending, or while the last code is still valid. This is the
        // same state in which the countdown is showing.
        if (requesting || VerifyCodeCache.isCodeValid(VerifyCodeCache.getCode(TAG))) {
            return;
        }

        final String phone = phoneInput.getText().toString().trim();
        if (!CommonUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(R.string.phone_is_invalid);
            return;
        }

        final String randomCode = VerifyCodeCache.generateRandomCode();
        requesting = true;
        ApiRequests.sendUserSms(phone, randomCode)
                .execute(String.class, TAG, new ResponseCallback<String>() {

            @Override
            public void onResponse(int status, String message, String response, Object requestInvoker) {
                // Cleared before the isCreated check, so a later send stays possible even if this
                // response arrives after the fragment is gone.
                requesting = false;
                if (isCreated()) {
                    if (status == 200) {
                        ToastUtils.showToast(R.string.code_send_success);
                        VerifyCodeCache.saveCode(TAG, randomCode);
                        // The second entry ties the code to the number it was sent to. Suppose the
                        // field is edited after sending, from number A to number B. bindPhone then
                        // looks up TAG plus B, a key this send never stored.
                        VerifyCodeCache.saveCode(TAG + phone, randomCode);
                        updateCountdown();
                    } else {
                        ToastUtils.showToast(message);
                    }
                }
            }
        });
    }

    private void bindPhone() {
        final String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();

        if (!CommonUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(R.string.phone_is_invalid);
            return;
        }

        if (!CommonUtils.isVerifyCode(code)) {
            ToastUtils.showToast(R.string.phone_code_is_invalid);
            return;
        }

        // Run after both format checks, so a malformed number or code is reported before the cache
        // is consulted.
        if (!VerifyCodeCache.verifyCode(TAG + phone, code)) {
            ToastUtils.showToast(R.string.phone_code_error);
            return;
        }

        LoadingDialog.show(getActivity(), R.string.loading);
        ApiRequests.updatePhone(userInfo.getUserId(), phone)
                .execute(String.class, TAG, new ResponseCallback<String>() {

            @Override
            public void onResponse(int status, String message, String response, Object requestInvoker) {
                // Dialog cleared first, whether or not the fragment is still created.
                LoadingDialog.reset();
                if (isCreated()) {
                    if (status == 200) {
                        ToastUtils.showToast(R.string.update_success);
                        userInfo.setTelephone(phone);

                        // The changed user object is handed to the application before the activity
                        // closes.
                        HtcApplication.getInstance().
                                updateUserInfo(userInfo);
                        getActivity().finish();
                    } else {
                        ToastUtils.showToast(message);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_phone_bind;
    }

    @Override
    protected void configureActionBar(TitleBarController controller, Resources resources) {
        super.configureActionBar(controller, resources);
        controller.setTitleText(getString(R.string.phone_bind),
                resources.getColor(R.color.black));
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

        phoneInput = root.findViewById(R.id.et_email);
        codeInput = root.findViewById(R.id.et_code);

        sendCodeText.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = HtcApplication.getInstance().getUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateCountdown();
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
            bindPhone();
        }
    }
}
