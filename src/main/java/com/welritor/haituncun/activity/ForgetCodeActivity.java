/*
 * Second step of password recovery: sends a verification code to the account's phone or email and
 * checks what the user types. VerifyCodeCache generates the code on the device. The code is sent
 * through the SMS or email API and cached under TAG at once. verifyCode compares the input with
 * the cache and, on a match, opens CommonActivity's type-seven screen with the account. A Handler
 * runs refreshResendButton each second while the screen is visible and the cached code is valid,
 * counting down the resend label.
 */
package com.welritor.haituncun.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.PhoneCode;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.ToastUtils;
import com.welritor.haituncun.util.VerifyCodeCache;

public class ForgetCodeActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private static final String TAG = ForgetCodeActivity.class.getSimpleName();

    /**
     * The account must be non-null, because onCreate calls indexOf on it.
     */
    public static void start(Activity activity, String account) {
        Intent intent = new Intent(activity, ForgetCodeActivity.class);
        intent.putExtra("data", account);
        activity.startActivity(intent);
    }

    /**
     * Message 1 drives the once-a-second resend countdown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                refreshResendButton();
            }
        }
    };

    private TextView titleView;
    private TextView emailView;
    private TextView sendCodeView;
    private TextView submitView;

    private EditText codeEditText;
    /**
     * True between onResume and onPause; the countdown runs only while it is true.
     */
    private boolean visible;
    /**
     * Blocks a second send while a request is outstanding.
     */
    private boolean requesting;
    private String account;
    private boolean isEmailAccount;

    @Override
    protected void setupTitleBar(TitleBarController titleBar, Resources resources) {
        super.setupTitleBar(titleBar, resources);
        titleBar.setTitleText(getString(R.string.input_code_),resources.getColor(R.color.black));
        titleBar.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_code;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        titleView = findViewById(R.id.tv_title);
        emailView = findViewById(R.id.tv_email);
        sendCodeView = findViewById(R.id.tv_send_code);
        submitView = findViewById(R.id.tv_submit);
        codeEditText = findViewById(R.id.et_code);
        submitView.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            verifyCode();
        } else if (id == R.id.tv_send_code) {
            sendCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before sendCode runs, because it picks the channel from isEmailAccount.
        account = getIntent().getStringExtra("data");
        isEmailAccount = account.indexOf("@") != -1;
        super.onCreate(savedInstanceState);
        // Sends a code on first open, unless a still-valid code for TAG is already cached.
        sendCode();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The next tick then sees false and removes any queued message, ending the countdown.
        visible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        // Restarts the countdown after returning, if the cached code is still valid.
        refreshResendButton();
        showAccountInfo();
    }

    private void showAccountInfo() {
        titleView.setText(isEmailAccount ? R.string.code_already_send_to_email : R.string.code_already_send_to_phone);
        emailView.setText(account);
    }

    private void refreshResendButton() {
        if (!visible) {
            handler.removeMessages(1);
            return;
        }

        PhoneCode phoneCode = VerifyCodeCache.getCode(TAG);
        if (VerifyCodeCache.isCodeValid(phoneCode)) {
            // For example, with 42 seconds remaining the label is formatted with 42 and the button
            // turns grey.
            sendCodeView.setText(getString(R.string.resend_after_minute, VerifyCodeCache.getRemainingSeconds(phoneCode)));
            sendCodeView.setBackgroundResource(R.drawable.btn_login_round_grey);
            // Keeps at most one pending tick, so calls from onResume and from a send don't speed
            // up the countdown.
            if (!handler.hasMessages(1)) {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        } else {
            // Once the code has expired, the label returns to "get code" and a click sends again.
            sendCodeView.setText(R.string.get_code);
            sendCodeView.setBackgroundResource(R.drawable.btn_login_round);
        }
    }

    private void sendCode() {
        // Returns early while a request is in flight or the cached code is still valid.
        if (requesting || VerifyCodeCache.isCodeValid(VerifyCodeCache.getCode(TAG))) {
            return;
        }
        if (isEmailAccount) {
            sendEmailCode();
        } else {
            sendSmsCode();
        }
    }

    private void sendSmsCode() {
        // The code is made on the device and both sent and cached, so verifyCode can check the
        // input locally.
        final String code = VerifyCodeCache.generateRandomCode();
        requesting = true;
        ApiRequests.sendUserSms(account, code).execute(String.class, TAG, new ResponseCallback<String>() {
            @Override
            public void onResponse(int code, String message, String entity, Object tag) {
                // Clearing the flag lets a later sendCode go ahead.
                requesting = false;
                if (!isCreated()) return;
            }
        });
        // The code is cached and the countdown started right after the request is issued; neither
        // depends on the reply.
        VerifyCodeCache.saveCode(TAG, code);
        refreshResendButton();
    }

    private void sendEmailCode() {
        // Same flow as sendSmsCode, but through the email API.
        final String code = VerifyCodeCache.generateRandomCode();
        requesting = true;
        ApiRequests.emailVerifyCode(account, code).execute(String.class, TAG, new ResponseCallback<String>() {
            @Override
            public void onResponse(int code, String message, String entity, Object tag) {
                requesting = false;
                if (!isCreated()) return;
            }
        });
        VerifyCodeCache.saveCode(TAG, code);
        refreshResendButton();
    }


    private void verifyCode() {
        String input = codeEditText.getText().toString().trim();
        // The format check comes first, then the comparison with the cached code.
        if (!CommonUtils.isVerifyCode(input)) {
            ToastUtils.showToast(R.string.phone_code_is_invalid);
            return;
        }
        if (!VerifyCodeCache.verifyCode(TAG, input)) {
            ToastUtils.showToast(R.string.phone_code_error);
            return;
        }
        // Finishing here means Back from the next step doesn't return to code entry.
        CommonActivity.startTypeSeven(this, account);
        finish();
    }

}
