/*
 * Binds a third-party openId by phone number, SMS code and password, with an image captcha shown
 * after repeated SMS rounds. The SMS button sends the phone, the verifyInput text and stepCount
 * through SmsLoginPresenter, which drives updateCountdown and setSendButtonState. The sure button
 * sends every input plus openId and typePlate through RegisterPresenter, answered by onBindSuccess
 * or setCaptchaVisible. stepCount rises by one per finished countdown and is reset on success. The
 * bind_haituncun button swaps to BindHaiTunCunActivity with the same "TposWay" bundle.
 */
package com.welritor.haituncun.interation.login.view;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseTitleBarActivity;
import com.welritor.haituncun.interation.login.captcha.RegisterPresenter;
import com.welritor.haituncun.interation.login.captcha.SmsLoginPresenter;
import com.welritor.haituncun.interation.register.captcha.CaptchaFetcher;
import com.welritor.haituncun.interation.register.view.PhoneInputListener;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.LogUtils;
import com.welritor.haituncun.util.ToastUtils;

/**
 * 用第三方账号(openId)通过手机号短信验证进行绑定
 */
public class BindTposWayActivity extends BaseTitleBarActivity implements View.OnClickListener,BindPhoneView,BindTposView, PhoneInputListener {
    private static final String TAG = BindTposWayActivity.class.getSimpleName();
    private EditText phoneInput;
    private EditText verifyInput;
    private Button smsButton;
    private EditText smsInput;
    private Button sureButton;
    private Button bindButton;
    /**
     * Finished SMS countdowns since the last success; its current value goes to both presenters.
     */
    private int stepCount;
    private RelativeLayout picVerifyLayout;
    private EditText passwordInput;
    private ImageView verifyImage;
    private ImageView secretToggle;
    /**
     * True while the password shows as plain text.
     */
    private boolean passwordVisible;
    private String plateType;
    private String openId;
    /**
     * Kept whole so the swap button can pass it on unchanged.
     */
    private Bundle bindBundle;

    @Override
    protected void setupTitleBar(TitleBarController controller, Resources resources) {
        super.setupTitleBar(controller, resources);
        controller.setTitleText(getResources().getString(R.string.bind_phone_text),resources.getColor(R.color.black));
        controller.setLeftText(R.drawable.back_black,null,0);
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.showToast(getResources().getString(R.string.bind_success));
        // Cleared on success, then the screen closes.
        stepCount = 0;
        finish();
    }

    /**
     * Left empty: the SMS result is not used, and the button state arrives through updateCountdown
     * and setSendButtonState.
     */
    @Override
    public void showSmsResult(Object result) {

    }

    /**
     * showPicVerify reveals the captcha layout; with stepCount at 2 it also fetches a captcha and
     * sets 3, so later calls fetch nothing. A true countdown restores the enabled style of the SMS
     * button that onClick greyed out.
     */
    @Override
    public void setSendButtonState(final boolean showPicVerify,boolean countdown) {
        if(showPicVerify){
            picVerifyLayout.setVisibility(View.VISIBLE);
            if(stepCount==2){
                CaptchaFetcher fetcher = new CaptchaFetcher(BindTposWayActivity.this,TAG);
                fetcher.fetchCaptcha();
                stepCount = 3;
            }
        }
        if(countdown){
            DisplayUtils.styleEnabledText(smsButton,getApplicationContext());
        }
    }

    /**
     * Chooses the icon and input type from the state before it flips, reapplies SERIF after the
     * type change, and keeps a focused cursor at the end.
     */
    private void togglePasswordVisibility() {
        secretToggle.setBackgroundResource(passwordVisible?R.mipmap.gone_secret:R.mipmap.show_secret);
        passwordInput.setInputType(passwordVisible?InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD :InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        passwordVisible = !passwordVisible;

        passwordInput.setTypeface(Typeface.SERIF);

        if (passwordInput.isFocused()) {
            passwordInput.setSelection(passwordInput.getText().length());
        }
    }

    @Override
    public void updateCountdown(final String text) {
        smsButton.setText(text);
        // "重新获取" marks the end of a countdown. It adds one to stepCount and re-enables the SMS
        // button. For example, after two full countdowns stepCount is 2, and the next
        // setSendButtonState fetches a captcha.
        if("重新获取".equals(text)){
            stepCount++;
            DisplayUtils.styleEnabledText(smsButton,getApplicationContext());
        }
    }

    /**
     * The argument is ignored; this only unlocks the sure button after a submit returns.
     */
    @Override
    public void setCaptchaVisible(boolean enable) {
        sureButton.setClickable(true);
    }

    /**
     * loadCaptcha, showPhoneError and refreshCaptcha all load a URL into the same captcha image.
     */
    @Override
    public void loadCaptcha(final String imageUrl) {
        GlideHelper.loadNoPlaceholder(this,imageUrl,verifyImage);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showPhoneError(String newImageUrl) {
        GlideHelper.loadNoPlaceholder(BindTposWayActivity.this,newImageUrl,verifyImage);
    }

    @Override
    public void showCodeError(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bind_phone_layout;
    }

    @Override
    public void refreshCaptcha(final String url) {
        GlideHelper.loadNoPlaceholder(BindTposWayActivity.this,url,verifyImage);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Precondition: the launching intent carries the "TposWay" bundle with typePlate and
        // openId.
        bindBundle = getIntent().getBundleExtra("TposWay");
        plateType = bindBundle.getString("typePlate");
        openId = bindBundle.getString("openId");
        phoneInput = findViewById(R.id.register_phone_num);
        verifyInput = findViewById(R.id.register_verify_num);
        verifyImage = findViewById(R.id.register_verify);
        smsInput = findViewById(R.id.register_verify_sms);
        picVerifyLayout = findViewById(R.id.picverify_layout);
        smsButton = findViewById(R.id.register_sms);
        passwordInput = findViewById(R.id.register_secrete);
        secretToggle = findViewById(R.id.register_secrete_change);
        sureButton = findViewById(R.id.bind_sure);
        bindButton = findViewById(R.id.bind_haituncun);
        verifyImage.setOnClickListener(this);
        secretToggle.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        passwordInput.setTypeface(Typeface.SERIF);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bind_sure:
                // Stays unclickable until setCaptchaVisible runs, so a second tap is ignored while
                // the request is out.
                sureButton.setClickable(false);
                LogUtils.log(TAG,stepCount+"");
                // The SMS code and the verifyInput text travel as separate arguments, followed by
                // password, openId, typePlate and stepCount.
                RegisterPresenter registPresenter = new RegisterPresenter(getApplicationContext(),TAG,phoneInput.getText().toString(),smsInput.getText().toString(),verifyInput.getText().toString(),passwordInput.getText().toString(),openId,plateType,this,stepCount);
                registPresenter.submit();
                break;
            case R.id.bind_haituncun:
                // Passes the same bundle to BindHaiTunCunActivity and closes this one, so the two
                // screens replace each other.
                CommonUtils.startActivityWithBundle(this,"TposWay",BindHaiTunCunActivity.class,bindBundle);
                finish();
                break;
            case R.id.register_secrete_change:
                togglePasswordVisibility();
                break;
            case R.id.register_verify:
                // The image is not locked here, so each tap starts another fetch.
                CaptchaFetcher fetcher = new CaptchaFetcher(this,TAG);
                fetcher.fetchCaptcha();
                break;
            case R.id.register_sms:
                // Styled as disabled until a countdown end or setSendButtonState restores it.
                DisplayUtils.styleDisabledText(smsButton,getApplicationContext());
                // stepCount is copied at tap time; countdowns that end later do not reach this
                // presenter.
                SmsLoginPresenter presenter = new SmsLoginPresenter(getApplicationContext(),TAG,phoneInput.getText().toString(),verifyInput.getText().toString(),stepCount,this);
                presenter.submit();
                break;
        }
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToast(error);
    }
}
