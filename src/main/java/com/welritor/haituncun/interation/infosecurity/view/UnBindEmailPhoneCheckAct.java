/*
 * Screen that confirms the user's identity with a code tied to the stored phone number before the
 * new-email screen. Tapping the timer starts a PhoneCodePresenter, tapping confirm starts a
 * PhoneVerifyPresenter, and both report through the SafeVerifyView and InspectPhoneView methods
 * here. resendCount grows each time the countdown shows the resend label, is handed to both
 * presenters and triggers one image captcha fetch at 2. A verified identity opens
 * SettingNewEmailActivity and closes this screen; the link back to UnBindEmailActivity appears
 * only when an email is on file.
 */
package com.welritor.haituncun.interation.infosecurity.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseTitleBarActivity;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.interation.infosecurity.presenter.PhoneCodePresenter;
import com.welritor.haituncun.interation.login.model.IdentityPhoneEntity;
import com.welritor.haituncun.interation.login.captcha.PhoneVerifyPresenter;
import com.welritor.haituncun.interation.login.view.InspectPhoneView;
import com.welritor.haituncun.interation.register.captcha.CaptchaFetcher;
import com.welritor.haituncun.interation.register.view.PhoneInputListener;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;

/**
 * 通过手机验证码校验身份，成功后进入设置新邮箱页面
 */
public class UnBindEmailPhoneCheckAct extends BaseTitleBarActivity implements View.OnClickListener, SafeVerifyView, InspectPhoneView, PhoneInputListener {
    private TextView phoneMsg;
    private EditText captchaInput;
    private TextView captchaChange;
    private EditText phoneEdt;
    private ImageView captchaImage;
    private Button sureBtn;
    /**
     * Finished countdowns counted by updateCountdown; cleared only in onIdentityVerified.
     */
    private int resendCount;
    private RelativeLayout picLayout;
    /**
     * Raw number from user info: the presenters get it, while the label shows only the masked
     * form.
     */
    private String phone;
    private TextView timer;

    @Override
    protected void setupTitleBar(TitleBarController mController, Resources res) {
        super.setupTitleBar(mController, res);
        mController.setTitleText(getString(R.string.phone_check), res.getColor(R.color.black));
        mController.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getPageName() {
        return "UnBindEmailPhoneCheckAct";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.safechange_pw_act;
    }

    @Override
    public void onIdentityVerified(IdentityPhoneEntity entity) {
        resendCount = 0;
        CommonUtils.startActivityWithExtra(this, "common", "intentEmail", SettingNewEmailActivity.class);
        finish();
    }

    //=================================================发送短信验证码的回调=========================================================================================
    @Override
    public void onCodeSent(Object o) {
        // Ignores the argument and shows a fixed resource string.
        phoneMsg.setText(getResources().getString(R.string.phone_code_send));
    }


    @Override
    protected void initContentView() {
        super.initContentView();
        phoneMsg = findViewById(R.id.phone_msg);
        // The email is read only to decide whether the link back to email verification is shown.
        String email = HtcApplication.getInstance().getUserInfo().getEmail();
        phone = HtcApplication.getInstance().getUserInfo().getTelephone();
        picLayout = findViewById(R.id.picimage_layout);
        picLayout.setVisibility(View.GONE);

        captchaInput = findViewById(R.id.register_verify_num);
        captchaImage = findViewById(R.id.register_verify);
        captchaChange = findViewById(R.id.change_pic);
        timer = findViewById(R.id.inspect_phone_verify);

        sureBtn = findViewById(R.id.inspect_phone_check_sure);

        TextView phoneMsgText = findViewById(R.id.inspect_phone_num);
        phoneEdt = findViewById(R.id.inspect_verify_num);

        View emailMsgText = findViewById(R.id.change_back_for_email);
        // Hidden when StringUtils.isEmpty reports no email, so the user cannot switch to the email
        // check without one.
        emailMsgText.setVisibility(StringUtils.isEmpty(email) ? View.GONE : View.VISIBLE);
        emailMsgText.setOnClickListener(this);
        String maskPhone = CommonUtils.maskPhone(this, phone);
        phoneMsgText.setText(maskPhone);

        sureBtn.setOnClickListener(this);
        timer.setOnClickListener(this);
        captchaChange.setOnClickListener(this);

    }


    @Override
    public void showError(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void updateCountdown(String message) {
        timer.setText(message);
        if (message.equals("重新获取")) {
            resendCount++;
        }
    }

    @Override
    public void loadCaptcha(String url) {
        GlideHelper.loadNoPlaceholder(this, url, captchaImage);
    }


    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void onViewStateChanged(boolean needCaptcha, boolean canCountdown) {
        // Fires once: moving to 3 skips this block until onIdentityVerified resets the count.
        if (resendCount == 2) {
            resendCount = 3;
            new CaptchaFetcher(this, "UnBindEmailPhoneCheckAct").fetchCaptcha();
        }
        //如果需要图形校验码，则显示出验证码布局
        if (needCaptcha) {
            // Nothing here hides the captcha area again once it is shown.
            picLayout.setVisibility(View.VISIBLE);
        }
        if (canCountdown) {
            // Only restyles the timer; its click listener stays registered the whole time.
            DisplayUtils.styleEnabledText(timer, getApplicationContext());
        }
    }

    @Override
    public void showPhoneError(String errorMessage) {
        captchaChange.setClickable(true);
        GlideHelper.loadNoPlaceholder(this, errorMessage, captchaImage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inspect_phone_check_sure:
                // Blocks repeat taps until enablePhoneCheckButton makes the button clickable again.
                sureBtn.setClickable(false);
                // Sends the stored phone, the text of phoneEdt, the captcha text and resendCount
                // as it is now; this activity receives the callbacks.
                PhoneVerifyPresenter phoneVerifyPresenter = new PhoneVerifyPresenter(getApplicationContext(),
                        "UnBindEmailPhoneCheckAct",
                        phone,
                        phoneEdt.getText().toString(),
                        this,
                        captchaInput.getText().toString(), resendCount);
                phoneVerifyPresenter.submit();
                break;
            case R.id.inspect_phone_verify:
                // Greys the timer immediately; onViewStateChanged restores the enabled style.
                DisplayUtils.styleDisabledText(timer, getApplicationContext());
                // Uses the full phone number and the captcha text typed so far, plus a copy of
                // resendCount.
                PhoneCodePresenter controller = new PhoneCodePresenter(getApplicationContext(), "UnBindEmailPhoneCheckAct", phone, captchaInput.getText().toString(), this, resendCount);
                controller.send();
                break;
            case R.id.change_pic:
                // Disabled while the new image loads; showPhoneError turns it back on.
                captchaChange.setClickable(false);
                new CaptchaFetcher(this, "UnBindEmailPhoneCheckAct").fetchCaptcha();
                break;
            case R.id.change_back_for_email:
                // Finishing here makes the two verification screens replace each other.
                CommonUtils.startActivityWithTransition(this, UnBindEmailActivity.class);
                finish();
                break;
        }

    }

    @Override
    public void enablePhoneCheckButton() {
        sureBtn.setClickable(true);
    }

    @Override
    public void showCodeError(String errorMessage) {
        ToastUtils.showToast(errorMessage);
    }
}
