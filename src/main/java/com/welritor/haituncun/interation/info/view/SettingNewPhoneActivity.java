/*
 * Runs the screen where the user binds a new phone number: a phone field, an optional picture
 * captcha and an SMS code field. The send-code button builds a SmsLoginPresenter and the bind
 * button builds a PhoneCodeController, each with the current field text and the stage counter, and
 * each uses this activity as its callback. stage is the state those callbacks share: the countdown
 * ending raises it, setSendButtonState moves it from 2 to 3 and fetches a captcha, and a
 * successful bind resets it. Buttons are disabled on tap and re-enabled only by the matching
 * callback, so every request path must call back.
 */
package com.welritor.haituncun.interation.info.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseTitleBarActivity;
import com.welritor.haituncun.interation.infosecurity.model.SafeInfo;
import com.welritor.haituncun.interation.infosecurity.presenter.PhoneCodeController;
import com.welritor.haituncun.interation.infosecurity.view.TimerView;
import com.welritor.haituncun.interation.login.captcha.SmsLoginPresenter;
import com.welritor.haituncun.interation.login.view.BindPhoneView;
import com.welritor.haituncun.interation.register.captcha.CaptchaFetcher;
import com.welritor.haituncun.interation.register.view.PhoneInputListener;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.ToastUtils;

public class SettingNewPhoneActivity extends BaseTitleBarActivity
        implements View.OnClickListener, TimerView, BindPhoneView, PhoneInputListener {

    private RelativeLayout picImageLayout;
    private EditText captchaInput, phoneInput, codeInput;
    private ImageView captchaImage;
    private TextView changeCaptchaButton, sendCodeButton;
    private Button bindSureButton;
    /**
     * Passed as the mode to both request objects, so it changes their rules. For example,
     * PhoneCodeRequest sends a true flag from mode 2 and requires the captcha only above 3.
     * Starting at 0, two finished countdowns give 2, the next setSendButtonState makes it 3, and a
     * third countdown makes it 4, where the captcha becomes mandatory for binding.
     */
    private int stage;

    @Override
    protected int getLayoutId() {
        return R.layout.set_newphone_layout;
    }

    @Override
    protected void setupTitleBar(TitleBarController titleBarController, Resources resources) {
        super.setupTitleBar(titleBarController, resources);
        titleBarController.setTitleText(getString(R.string.settingphone), resources.getColor(R.color.black));
        titleBarController.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        picImageLayout = findViewById(R.id.picimage_layout);
        captchaInput = findViewById(R.id.register_verify_num);
        captchaImage = findViewById(R.id.register_verify);
        changeCaptchaButton = findViewById(R.id.change_pic);
        phoneInput = findViewById(R.id.register_phone_num);
        codeInput = findViewById(R.id.inspect_verify_num);
        sendCodeButton = findViewById(R.id.inspect_phone_verify);
        bindSureButton = findViewById(R.id.bind_sure);
        // The picture captcha row starts hidden. setSendButtonState shows it when asked.
        picImageLayout.setVisibility(View.GONE);
        changeCaptchaButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        bindSureButton.setOnClickListener(this);
    }

    @Override
    public void onTimerStart(Object entity) {
        // Runs when the bind request succeeds. stage goes back to 0, a new SafeInfo is handed to
        // de.greenrobot.event.EventBus.getDefault().post and the screen closes.
        stage = 0;
        de.greenrobot.event.EventBus.getDefault().post(new SafeInfo());
        finish();
    }

    /**
     * PhoneCodeController calls this on every path: a failed network check, failed validation,
     * success and server error. Each of these therefore undoes the setClickable(false) done when
     * bind is tapped.
     */
    @Override
    public void onTimerFinished() {
        bindSureButton.setClickable(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_pic:
                // Only showPhoneError makes this clickable again, so a captcha fetch that never
                // calls it leaves the button dead.
                changeCaptchaButton.setClickable(false);
                new CaptchaFetcher(this, "SettingNewPhoneActivity").fetchCaptcha();
                break;
            case R.id.inspect_phone_verify:
                // Greyed out here. It is styled enabled again by setSendButtonState or when the
                // countdown ends.
                DisplayUtils.styleDisabledText(sendCodeButton, getApplicationContext());
                // A new presenter is built on each tap, and it reads the field text and stage as
                // they are at that moment.
                new SmsLoginPresenter(getApplicationContext(), "SettingNewPhoneActivity", phoneInput.getText().toString(),
                        captchaInput.getText().toString(), stage, this).submit();
                break;
            case R.id.bind_sure:
                // Re-enabled through onTimerFinished once PhoneCodeController finishes, whatever
                // the result.
                bindSureButton.setClickable(false);
                new PhoneCodeController(getApplicationContext(), "SettingNewPhoneActivity", phoneInput.getText().toString(), captchaInput
                        .getText().toString(), codeInput.getText().toString(), this, stage).sendCode();
                break;
        }
    }

    @Override
    protected String getPageName() {
        return "SettingNewPhoneActivity";
    }

    @Override
    public void showSmsResult(Object obj) {

    }

    @Override
    public void showPhoneError(String imgUrl) {
        changeCaptchaButton.setClickable(true);
        GlideHelper.loadNoPlaceholder(this, imgUrl, captchaImage);
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public void showCodeError(String errorMsg) {

    }

    @Override
    public void setSendButtonState(boolean isImageVisible, boolean isButtonSure) {
        // from stage 3 on a picture captcha is required
        if (stage == 2) {
            stage = 3;
            new CaptchaFetcher(this, "SettingNewPhoneActivity").fetchCaptcha();
        }
        // Both flags only show or enable. Passing false never hides the row or disables the
        // button, so the earlier state remains.
        if (isImageVisible) {
            picImageLayout.setVisibility(View.VISIBLE);
        }
        if (isButtonSure) {
            DisplayUtils.styleEnabledText(sendCodeButton, getApplicationContext());
        }
    }

    @Override
    public void loadCaptcha(String captchaUrl) {
        GlideHelper.loadNoPlaceholder(this, captchaUrl, captchaImage);
    }

    @Override
    public void updateCountdown(String countdownText) {
        sendCodeButton.setText(countdownText);
        if ("重新获取".equals(countdownText)) {
            stage++;
            DisplayUtils.styleEnabledText(sendCodeButton, getApplicationContext());
        }
    }

    @Override
    public void showCountdown(String text) {
        ToastUtils.showToast(text);
    }
}
