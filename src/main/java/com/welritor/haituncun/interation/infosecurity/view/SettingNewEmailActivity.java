/*
 * Screen where the user enters a new email address, requests a code for it and confirms the
 * binding. Tapping the timer text builds an EmailCaptchaPresenter, tapping confirm builds an
 * EmailCodeController, and both report back through the EmailBindView and SafeVerifyView methods
 * here. stepCount is shared by all of them: onCodeSent raises it, onViewStateChanged fetches an
 * image captcha when it reaches 2, each new presenter receives its current value, and
 * onSafeInfoUpdated clears it before closing.
 */
package com.welritor.haituncun.interation.infosecurity.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseTitleBarActivity;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.interation.infosecurity.model.SafeInfo;
import com.welritor.haituncun.interation.infosecurity.presenter.EmailCaptchaPresenter;
import com.welritor.haituncun.interation.infosecurity.presenter.EmailCodeController;
import com.welritor.haituncun.interation.register.captcha.CaptchaFetcher;
import com.welritor.haituncun.interation.register.view.PhoneInputListener;
import com.welritor.haituncun.util.ToastUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;

/**
 * 验证邮箱，第二步，设置新邮箱地址页面
 */
public class SettingNewEmailActivity extends BaseTitleBarActivity implements View.OnClickListener, EmailBindView, SafeVerifyView, PhoneInputListener {
    private EditText emailEdt;
    private EditText verifyCodeEdt;
    private TextView verifyTime;
    private EditText captchaInput;
    private TextView captchaChange;
    private ImageView captchaImage;
    private Button sureBtn;
    /**
     * Wraps the image captcha input and picture; hidden at start and shown only when
     * onViewStateChanged gets needCaptcha true.
     */
    private RelativeLayout picLayout;

    /**
     * Counts onCodeSent calls since the last successful update; each presenter or controller gets
     * a copy of its value at tap time, so later changes do not reach it.
     */
    private int stepCount;

    @Override
    public void onSafeInfoUpdated() {
        de.greenrobot.event.EventBus.getDefault().post(new SafeInfo());
        stepCount = 0;
        finish();
    }

    @Override
    protected void setupTitleBar(TitleBarController mController, Resources res) {
        super.setupTitleBar(mController, res);
        mController.setTitleText(getString(R.string.setting_email), res.getColor(R.color.black));
        mController.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getPageName() {
        return "SettingNewEmailActivity";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.check_identify_email;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        picLayout = findViewById(R.id.picimage_layout);
        captchaInput = findViewById(R.id.register_verify_num);
        captchaImage = findViewById(R.id.register_verify);
        captchaChange = findViewById(R.id.change_pic);
        emailEdt = findViewById(R.id.register_num);
        picLayout.setVisibility(View.GONE);

        verifyCodeEdt = findViewById(R.id.register_verifycode);

        verifyTime = findViewById(R.id.register_verify_time);

        sureBtn = findViewById(R.id.bind_email_check_sure);
        sureBtn.setOnClickListener(this);

        captchaChange.setOnClickListener(this);
        verifyTime.setOnClickListener(this);
    }

    @Override
    public void showError(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void updateCountdown(String message) {
        verifyTime.setText(message);
        if ("重新获取".equals(message)) {
            DisplayUtils.styleEnabledText(verifyTime, getApplicationContext());
        }
    }

    @Override
    public void loadCaptcha(String url) {
        GlideHelper.loadNoPlaceholder(this, url, captchaImage);
    }

    @Override
    public void onCodeSent(Object o) {
        stepCount++;
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void enableConfirmButton() {
        sureBtn.setClickable(true);
    }

    @Override
    public void onViewStateChanged(boolean needCaptcha, boolean canCountdown) {
        if (stepCount == 2) {
            stepCount = 3;
            new CaptchaFetcher(this, "SettingNewEmailActivity").fetchCaptcha();
        }
        //如果需要图形校验码，则显示出验证码布局
        if (needCaptcha) {
            picLayout.setVisibility(View.VISIBLE);
        }
        if (canCountdown) {
            DisplayUtils.styleEnabledText(verifyTime, getApplicationContext());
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
            case R.id.bind_email_check_sure:
                // Stays unclickable until enableConfirmButton, so a second tap cannot start
                // another request meanwhile.
                sureBtn.setClickable(false);
                EmailCodeController controller = new EmailCodeController(getApplicationContext(), "SettingNewEmailActivity",
                        emailEdt.getText().toString(), verifyCodeEdt.getText().toString(), captchaInput.getText().toString(), this, stepCount);
                controller.sendCode();
                break;
            case R.id.register_verify_time:
                // Greys the timer at once; it is restyled as enabled by the resend label in
                // updateCountdown or by onViewStateChanged.
                DisplayUtils.styleDisabledText(verifyTime, getApplicationContext());
                EmailCaptchaPresenter presenter = new EmailCaptchaPresenter(getApplicationContext(), "SettingNewEmailActivity",
                        emailEdt.getText().toString(), captchaInput.getText().toString(), this, stepCount);
                presenter.send();
                break;
            case R.id.change_pic:
                // Disabled until showPhoneError or showCodeError turns it back on.
                captchaChange.setClickable(false);
                new CaptchaFetcher(this, "SettingNewEmailActivity").fetchCaptcha();
                break;
        }

    }

    @Override
    public void showCodeError(String errorMessage) {
        captchaChange.setClickable(true);
        ToastUtils.showToast(errorMessage);
    }

}
