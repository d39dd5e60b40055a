/*
 * Verifies the signed-in user with an SMS code sent to their stored phone number, then routes on
 * according to the "common" extra. initContentView keeps that extra in mode, reads the phone
 * number and shows it masked. It shows a link to email verification only when the account has an
 * email. onClick requests a code through PhoneCodePresenter or submits it through
 * PhoneVerifyPresenter, and both report back through the view callbacks here. resendCount counts
 * finished countdowns; once it reaches 2, onViewStateChanged fetches a picture captcha a single
 * time.
 */
package com.welritor.haituncun.interation.infosecurity.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseTitleBarActivity;
import com.welritor.haituncun.interation.info.view.SettingNewPhoneActivity;
import com.welritor.haituncun.interation.infosecurity.presenter.PhoneCodePresenter;
import com.welritor.haituncun.interation.login.captcha.PhoneVerifyPresenter;
import com.welritor.haituncun.interation.login.model.IdentityPhoneEntity;
import com.welritor.haituncun.interation.login.view.InspectPhoneView;
import com.welritor.haituncun.interation.login.view.SettingNewPassWordActivity;
import com.welritor.haituncun.interation.register.captcha.CaptchaFetcher;
import com.welritor.haituncun.interation.register.view.PhoneInputListener;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class SafeChangePWPhoneActivity extends BaseTitleBarActivity implements View.OnClickListener, SafeVerifyView,
        InspectPhoneView, PhoneInputListener{
    /**
     * verifyTimeView is the send-code link and the countdown display; phoneMsg shows the code-sent
     * notice; changePicView refreshes the picture captcha.
     */
    private TextView verifyTimeView, phoneMsg, changePicView;
    private Button checkButton;
    /**
     * verifyNumInput holds the picture code, and inspectVerifyNumInput holds the SMS code.
     */
    private EditText verifyNumInput, inspectVerifyNumInput;
    private RelativeLayout picImageLayout;
    private ImageView captchaImage;
    /**
     * mode is the "common" extra; phone is the account number that both presenters receive.
     */
    private String mode, phone;
    /**
     * Number of finished countdowns, passed to every send and verify request; it jumps to 3 after
     * the captcha fetch.
     */
    private int resendCount;


    @Override
    protected void setupTitleBar(TitleBarController controller, Resources res) {
        super.setupTitleBar(controller, res);
        controller.setTitleText(getString(R.string.phone_check), res.getColor(R.color.black));
        controller.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    public void onIdentityVerified(IdentityPhoneEntity entity) {
        resendCount = 0;
        // Null-safe routing: "no pic num" opens SafeInfoActivity in bind_email mode, the two
        // intent modes open the new-phone or new-email screens, and any other value opens the
        // password screen with "phone".
        if ("no pic num".equals(mode)) {
            Bundle bundle = new Bundle();
            bundle.putString("email", null);
            bundle.putString("common", "bind_email");
            CommonUtils.startActivityWithBundle(this, "safe", SafeInfoActivity.class, bundle);
        } else if ("IntentCellPhone".equals(mode)) {
            CommonUtils.startActivityWithExtra(this, "common", "IntentCellPhone", SettingNewPhoneActivity.class);
        } else if ("intentEmail".equals(mode)) {
            CommonUtils.startActivityWithExtra(this, "common", "intentEmail", SettingNewEmailActivity.class);
        } else
            CommonUtils.startActivityWithExtra(this, "common", "phone", SettingNewPassWordActivity.class);
        // Finishes so this verified step is dropped from the back stack.
        finish();
    }

    @Override
    public void onCodeSent(Object entity) {
        phoneMsg.setText(getResources().getString(R.string.phone_code_send));
    }

    @Override
    public void onViewStateChanged(boolean first, boolean reset) {//重新获取达到两次时，加载图片验证码
        // Triggers the picture captcha on the state change after the second finished countdown;
        // the value 3 prevents a repeat fetch.
        if (resendCount == 2) {
            resendCount = 3;
            new CaptchaFetcher(this, "SafeChangePWPhoneActivity").fetchCaptcha();
        }
        if (first) {
            picImageLayout.setVisibility(View.VISIBLE);
        }
        if (reset) {
            // A reset re-enables the send link before the countdown text reaches its end label.
            DisplayUtils.styleEnabledText(verifyTimeView, getApplicationContext());
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showPhoneError(String msg) {
        // Unlocks the refresh link and loads the given string as the captcha image.
        changePicView.setClickable(true);
        GlideHelper.loadNoPlaceholder(this, msg, captchaImage);
    }

    @Override
    protected String getPageName() {
        return "SafeChangePWPhoneActivity";
    }

    @Override
    public void showCodeError(String msg) {
        changePicView.setClickable(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.safechange_pw_act;
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToast(error);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Null when no extra was given; all checks on mode compare constant-first.
        mode = getIntent().getStringExtra("common");
        phoneMsg = findViewById(R.id.phone_msg);
        // The email is read only to decide whether the email link is shown.
        String email = HtcApplication.getInstance().getUserInfo().getEmail();
        phone = HtcApplication.getInstance().getUserInfo().getTelephone();
        picImageLayout = findViewById(R.id.picimage_layout);
        // Hidden until onViewStateChanged receives first as true.
        picImageLayout.setVisibility(View.GONE);
        verifyNumInput = findViewById(R.id.register_verify_num);
        captchaImage = findViewById(R.id.register_verify);
        changePicView = findViewById(R.id.change_pic);
        verifyTimeView = findViewById(R.id.inspect_phone_verify);
        checkButton = findViewById(R.id.inspect_phone_check_sure);
        TextView phoneId = findViewById(R.id.inspect_phone_num);
        inspectVerifyNumInput = findViewById(R.id.inspect_verify_num);
        View safeChnageEmail = findViewById(R.id.change_back_for_email);
        // Without a stored email, the switch to email verification is hidden.
        safeChnageEmail.setVisibility(StringUtils.isEmpty(email) ? View.GONE : View.VISIBLE);
        safeChnageEmail.setOnClickListener(this);

        // Shows the number masked rather than in full.
        phoneId.setText(CommonUtils.maskPhone(this, phone));
        checkButton.setOnClickListener(this);
        verifyTimeView.setOnClickListener(this);
        changePicView.setOnClickListener(this);
    }

    @Override
    public void updateCountdown(String time) {//更新验证码获得或者重新获得
        verifyTimeView.setText(time);
        // Only the fixed label text counts as a finished countdown and raises resendCount.
        if ("\u91cd\u65b0\u83b7\u53d6".equals(time)) {
            resendCount++;
            DisplayUtils.styleEnabledText(verifyTimeView, getApplicationContext());
        }
    }

    @Override
    public void loadCaptcha(String url) {
        GlideHelper.loadNoPlaceholder(this, url, captchaImage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_pic://重新获取图片验证码
                // Disabled until showPhoneError or showCodeError re-enables it, so only one
                // refresh runs at a time.
                changePicView.setClickable(false);
                new CaptchaFetcher(this, "SafeChangePWPhoneActivity").fetchCaptcha();
                break;
            case R.id.inspect_phone_check_sure://核实验证码是否正确
                // Locked until enablePhoneCheckButton is called.
                checkButton.setClickable(false);
                // Submits the stored phone, the typed SMS code, the picture code and resendCount.
                new PhoneVerifyPresenter(getApplicationContext(), "SafeChangePWPhoneActivity", phone,
                        inspectVerifyNumInput.getText().toString(), this, verifyNumInput.getText().toString(), resendCount).submit();
                break;
            case R.id.change_back_for_email://转向邮箱核实界面
                // Switches to email verification with the same mode, so both screens end at the
                // same destination.
                CommonUtils.startActivityWithExtra(this, "common", mode, SafeChangePWEmailActivity.class);
                finish();
                break;
            case R.id.inspect_phone_verify://获取验证码
                // Greys the link until the countdown ends or a reset re-enables it.
                DisplayUtils.styleDisabledText(verifyTimeView, getApplicationContext());
                new PhoneCodePresenter(getApplicationContext(), "SafeChangePWPhoneActivity", phone, verifyNumInput.getText().toString(),
                        this, resendCount).send();
                break;
            default:
                break;
        }
    }

    @Override
    public void enablePhoneCheckButton() {
        checkButton.setClickable(true);
    }
}
