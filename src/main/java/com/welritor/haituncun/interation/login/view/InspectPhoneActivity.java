/*
 * Second step of password recovery by phone, mirroring the email screen. initContentView reads
 * phone and email from the "bundleName" bundle, shows the masked phone, and hides the
 * switch-to-email link when no email is present. Tapping the verify text sends a code through
 * PhoneCodePresenter, with the countdown reported through updateCountdown. Each "重新获取" adds one to
 * resendCount, and at 2 onViewStateChanged fetches a captcha once and sets 3. The check button
 * submits through PhoneVerifyPresenter, and success opens SettingNewPassWordActivity with "phone"
 * under the key "common".
 */
package com.welritor.haituncun.interation.login.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseTitleBarActivity;
import com.welritor.haituncun.interation.infosecurity.presenter.PhoneCodePresenter;
import com.welritor.haituncun.interation.infosecurity.view.SafeVerifyView;
import com.welritor.haituncun.interation.login.captcha.PhoneVerifyPresenter;
import com.welritor.haituncun.interation.login.model.IdentityPhoneEntity;
import com.welritor.haituncun.interation.register.captcha.CaptchaFetcher;
import com.welritor.haituncun.interation.register.view.PhoneInputListener;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

/**
 * 查找密码页面:手机
 */
public class InspectPhoneActivity extends BaseTitleBarActivity implements View.OnClickListener, SafeVerifyView, InspectPhoneView, PhoneInputListener {
    private static final String TAG = InspectPhoneActivity.class.getSimpleName();
    private EditText verifyNumInput;
    private EditText verifyCodeInput;
    private RelativeLayout picImageLayout;
    private ImageView verifyImage;
    private Button checkSureButton;
    /**
     * Unmasked number from the bundle, used for both the send and the verify request.
     */
    private String phone;
    private Bundle inspectBundle;
    private TextView phoneVerifyText;
    private TextView phoneMsg;
    /**
     * Ended countdowns since the screen opened or last succeeded; updated in a posted main-thread
     * runnable, read in onClick, and marked volatile.
     */
    private volatile int resendCount;

    @Override
    protected void setupTitleBar(TitleBarController controller, Resources resources) {
        super.setupTitleBar(controller, resources);
        controller.setTitleText(getResources().getString(R.string.found_back_password),resources.getColor(R.color.black));
        controller.setLeftText(R.drawable.back_black,null,0);
    }


    @Override
    public void onIdentityVerified(IdentityPhoneEntity result) {
        resendCount = 0;
        checkSureButton.setClickable(true);
        CommonUtils.startActivityWithExtra(this,"common","phone",SettingNewPassWordActivity.class);
        finish();
    }

    /**
     * Runs the count check before the argument checks: two ended countdowns give 2, which triggers
     * one captcha fetch and moves the count to 3, so later calls fetch nothing.
     */
    @Override
    public void onViewStateChanged(boolean refreshImage,boolean isCounting) {
        if(resendCount == 2){
            resendCount = 3;
            CaptchaFetcher fetcher = new CaptchaFetcher(this,TAG);
            fetcher.fetchCaptcha();
        }
        if(refreshImage){
            // The captcha layout, hidden in initContentView, is only ever shown here.
            picImageLayout.setVisibility(View.VISIBLE);
        }
        if(isCounting){
            // Restores the style onClick greyed out when the verify text was tapped.
            DisplayUtils.styleEnabledText(phoneVerifyText, getApplicationContext());
        }
    }

    @Override
    public void onCodeSent(Object o) {
        phoneMsg.setText(getResources().getString(R.string.phone_code_send));
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * Besides the toast, unlocks the check button, so a message after a submit makes the button
     * usable again.
     */
    @Override
    public void showMessage(String msg) {
        ToastUtils.showToast(msg);
        checkSureButton.setClickable(true);
    }

    @Override
    public void loadCaptcha(final String url) {
        GlideHelper.loadNoPlaceholder(this,url,verifyImage);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.inspect_phone_act;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Precondition: the launching intent carries a "bundleName" bundle with phone, and
        // optionally email.
        inspectBundle = getIntent().getBundleExtra("bundleName");
        String email = inspectBundle.getString("email");
        phone = inspectBundle.getString("phone");
        TextView phoneId = findViewById(R.id.inspect_phone_num);
        phoneId.setText(CommonUtils.maskPhone(getApplicationContext(),phone));
        verifyNumInput = findViewById(R.id.inspect_verify_num);
        phoneVerifyText = findViewById(R.id.inspect_phone_verify);
        findViewById(R.id.change_pic).setOnClickListener(this);
        phoneMsg = findViewById(R.id.phone_msg);
        picImageLayout= findViewById(R.id.picimage_layout);
        picImageLayout.setVisibility(View.GONE);
        verifyImage = findViewById(R.id.register_verify);
        verifyCodeInput = findViewById(R.id.register_verify_num);
        View view = findViewById(R.id.change_back_for_email);
        // No email in the bundle means no way to switch to email verification.
        if(StringUtils.isEmpty(email)){
            view.setVisibility(View.GONE);
        }
        checkSureButton = findViewById(R.id.inspect_phone_check_sure);
        view.setOnClickListener(this);
        checkSureButton.setOnClickListener(this);
        phoneVerifyText.setOnClickListener(this);
    }

    /**
     * Posted to the main handler, so the text and count change on the main thread whoever calls;
     * text must be non-null, since equals is called on it.
     */
    @Override
    public void updateCountdown(final String text) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                phoneVerifyText.setText(text);
                if(text.equals("重新获取")){
                    resendCount++;
                }
            }
        });
    }

    @Override
    public void enablePhoneCheckButton() {
        checkSureButton.setClickable(true);
    }

    @Override
    public void showPhoneError(String newImageUrl) {
        GlideHelper.loadNoPlaceholder(this,newImageUrl,verifyImage);
    }

    @Override
    public void showCodeError(String errorMsg) {
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.change_pic:
                CaptchaFetcher fetcher = new CaptchaFetcher(this,TAG);
                fetcher.fetchCaptcha();
                break;
            case R.id.inspect_phone_check_sure:
                // Stays unclickable until enablePhoneCheckButton, showMessage or success
                // re-enables it.
                checkSureButton.setClickable(false);
                // Arguments: phone, the verifyNumInput text, this view, the verifyCodeInput text
                // and a copy of resendCount.
                PhoneVerifyPresenter presenter = new PhoneVerifyPresenter(getApplicationContext(),TAG,phone,verifyNumInput.getText().toString(),this,verifyCodeInput.getText().toString(), resendCount);
                presenter.submit();
                break;
            case R.id.change_back_for_email:
                // Passes the same bundle to the email screen and closes this one, so the two
                // screens replace each other.
                CommonUtils.startActivityWithBundle(this,"bundleName",InspectEmailActivity.class,inspectBundle);
                finish();
                break;
            case R.id.inspect_phone_verify:
                DisplayUtils.styleDisabledText(phoneVerifyText, getApplicationContext());
                // Sends the code request with the verifyCodeInput text and the current
                // resendCount.
                PhoneCodePresenter phoneCodeSender = new PhoneCodePresenter(getApplicationContext(),TAG,phone,verifyCodeInput.getText().toString(),this, resendCount);
                phoneCodeSender.send();
                break;
        }
    }
}
