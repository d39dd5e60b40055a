/*
 * Second step of password recovery by email. initContentView reads email and phone from the
 * "bundleName" bundle, shows the masked email, and hides the link to the phone screen when no
 * phone is present. Tapping the resend text sends a code through EmailCaptchaPresenter; countdown
 * text comes back through updateCountdown, and each "重新获取" adds one to resendCount. At 2,
 * onViewStateChanged fetches a captcha once and sets 3. The check button submits through
 * IdentityVerifyPresenter, and onIdentityVerified opens SettingNewPassWordActivity.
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
import com.welritor.haituncun.interation.infosecurity.presenter.EmailCaptchaPresenter;
import com.welritor.haituncun.interation.infosecurity.view.SafeVerifyView;
import com.welritor.haituncun.interation.login.captcha.IdentityVerifyPresenter;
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
 * 查找密码页面:邮箱
 */
public class InspectEmailActivity extends BaseTitleBarActivity implements View.OnClickListener, SafeVerifyView, IdentityView, PhoneInputListener {
    private static final String TAG = InspectEmailActivity.class.getSimpleName();
    private EditText verifyNumInput;
    private EditText verifyCodeInput;
    private RelativeLayout picImageLayout;
    private ImageView verifyImage;
    private Button checkSureButton;
    /**
     * Unmasked address from the bundle, sent with both the resend and the verify request.
     */
    private String email;
    private TextView resendText;
    private TextView emailMsg;
    private TextView emailId;
    private Bundle inspectBundle;
    /**
     * Ended countdowns since this screen opened or last succeeded; written inside a posted
     * main-thread runnable, read in onClick, and marked volatile.
     */
    private volatile int resendCount;
    @Override
    protected void setupTitleBar(TitleBarController controller, Resources resources) {
        super.setupTitleBar(controller, resources);
        controller.setTitleText(getResources().getString(R.string.found_back_password),resources.getColor(R.color.black));
        controller.setLeftText(R.drawable.back_black,null,0);
    }

    @Override
    public void onIdentityVerified(IdentityPhoneEntity entity) {
        resendCount = 0;
        // Sends "email" under the extra key "common"; the phone screen sends "phone" under the
        // same key.
        CommonUtils.startActivityWithExtra(this,"common","email",SettingNewPassWordActivity.class);
        finish();
    }

    @Override
    public void onCodeSent(Object result) {
        emailMsg.setText(getResources().getString(R.string.email_code_send));
    }

    /**
     * The count check comes first and runs whatever the arguments are: after two ended countdowns
     * resendCount is 2, a captcha is fetched and the count becomes 3, so later calls fetch
     * nothing.
     */
    @Override
    public void onViewStateChanged(boolean refreshImage, boolean isCounting) {
        if(resendCount == 2){
            resendCount = 3;
            CaptchaFetcher fetcher = new CaptchaFetcher(this,TAG);
            fetcher.fetchCaptcha();
        }
        if(refreshImage){
            // Once shown, the captcha layout is not hidden again by this screen.
            picImageLayout.setVisibility(View.VISIBLE);
        }
        if(isCounting){
            // Restores the enabled style that onClick set to disabled on the resend text.
            DisplayUtils.styleEnabledText(resendText, getApplicationContext());
        }
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToast(error);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.inspect_num_email_act;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Precondition: the launching intent carries a "bundleName" bundle with email, and
        // optionally phone.
        inspectBundle = getIntent().getBundleExtra("bundleName");
        email = inspectBundle.getString("email");
        String phone = inspectBundle.getString("phone");
        emailId = findViewById(R.id.email_id);
        emailMsg = findViewById(R.id.email_msg);
        emailId.setText(CommonUtils.maskEmail(getApplicationContext(),email));
        verifyCodeInput = findViewById(R.id.register_verifycode);
        resendText = findViewById(R.id.register_verify_time);
        picImageLayout= findViewById(R.id.picimage_layout);
        // Hidden until onViewStateChanged is called with refreshImage true.
        picImageLayout.setVisibility(View.GONE);
        verifyImage = findViewById(R.id.register_verify);
        verifyNumInput = findViewById(R.id.register_verify_num);
        View view = findViewById(R.id.change_back_for_num);
        // No phone in the bundle means no way to switch to phone verification.
        if(StringUtils.isEmpty(phone)){
            view.setVisibility(View.GONE);
        }
        checkSureButton = findViewById(R.id.bind_email_check_sure);
        view.setOnClickListener(this);
        checkSureButton.setOnClickListener(this);
        resendText.setOnClickListener(this);
        findViewById(R.id.change_pic).setOnClickListener(this);
    }

    /**
     * Posted to the main handler, so a caller on any thread can report countdown text; the text
     * must be non-null, since equals is called on it.
     */
    @Override
    public void updateCountdown(final String text) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                resendText.setText(text);
                if(text.equals("重新获取")){
                    resendCount++;
                }
            }
        });
    }

    @Override
    public void enableCheckButton() {
        checkSureButton.setClickable(true);
    }

    @Override
    public void loadCaptcha(final String imgUrl) {
        GlideHelper.loadNoPlaceholder(this,imgUrl,verifyImage);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showToast(msg);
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
            case R.id.bind_email_check_sure:
                // Stays unclickable until enableCheckButton runs, so one submit is sent at a time.
                checkSureButton.setClickable(false);
                // Arguments: email, the verifyCodeInput text, this view, the verifyNumInput text
                // and a copy of resendCount.
                IdentityVerifyPresenter presenter = new IdentityVerifyPresenter(getApplicationContext(),TAG,email,verifyCodeInput.getText().toString(),this,verifyNumInput.getText().toString(), resendCount);
                presenter.submit();
                break;
            case R.id.register_verify_time:
                // Greyed out until onViewStateChanged reports isCounting true.
                DisplayUtils.styleDisabledText(resendText, getApplicationContext());
                EmailCaptchaPresenter emailCaptchaPresenter = new EmailCaptchaPresenter(getApplicationContext(),TAG,email,verifyNumInput.getText().toString(),this, resendCount);
                emailCaptchaPresenter.send();
                break;
            case R.id.change_pic:
                CaptchaFetcher fetcher = new CaptchaFetcher(this,TAG);
                fetcher.fetchCaptcha();
                break;
            case R.id.change_back_for_num:
                // Passes the same bundle back to the phone screen and closes this one.
                CommonUtils.startActivityWithBundle(this,"bundleName",InspectPhoneActivity.class,inspectBundle);
                finish();
                break;
        }
    }
}
