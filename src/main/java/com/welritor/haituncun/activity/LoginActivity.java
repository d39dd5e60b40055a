/*
 * Runs the login screen. A tap on the login button disables it and builds a new
 * PasswordLoginPresenter from the trimmed account and password, the captcha text and failCount.
 * Results come back through the LoginView and VerifyView methods implemented here, which show
 * toasts, reveal the captcha row, re-enable the button, open the binding page or finish. The
 * WeChat, QQ and Weibo buttons each build a ThirdPartyLoginPresenter with the platform name.
 * Captcha images arrive as URLs and are loaded into the verify image.
 */
package com.welritor.haituncun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.login.captcha.PasswordLoginPresenter;
import com.welritor.haituncun.interation.login.captcha.ThirdPartyLoginPresenter;
import com.welritor.haituncun.interation.login.view.BindTposWayActivity;
import com.welritor.haituncun.interation.login.view.ForgetPassWordActivity;
import com.welritor.haituncun.interation.login.view.LoginView;
import com.welritor.haituncun.interation.login.view.VerifyView;
import com.welritor.haituncun.interation.register.captcha.CaptchaFetcher;
import com.welritor.haituncun.interation.register.view.PhoneInputListener;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.LogUtils;
import com.welritor.haituncun.util.ToastUtils;

/**
 * 登录
 */
public class LoginActivity extends BaseTitleBarActivity implements View.OnClickListener, LoginView, VerifyView, PhoneInputListener {

    private static final String TAG = LoginActivity.class.getSimpleName();

    private ImageView showPwdIcon;
    private TextView loginButton, registerButton, forgetButton;

    private EditText emailEdit, passwordEdit;
    private RelativeLayout picInfoLayout;
    private EditText picNumEdit;
    private ImageView verifyPicView;

    private boolean passwordVisible = false;
    /**
     * Number of failed logins in this activity instance. It is passed to each new
     * PasswordLoginPresenter and reset to 0 in onLoginFinished().
     */
    private int failCount;

    /**
     * CLEAR_TOP removes activities stacked above an existing LoginActivity in the task instead of
     * adding a second login screen on top.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        showPwdIcon = findViewById(R.id.tv_show_pwd);
        loginButton = findViewById(R.id.tv_login);
        registerButton = findViewById(R.id.tv_register);
        forgetButton = findViewById(R.id.tv_forget_pwd);
        emailEdit = findViewById(R.id.et_email);
        passwordEdit = findViewById(R.id.et_password);
        picInfoLayout = findViewById(R.id.register_info_pic);
        picNumEdit = findViewById(R.id.register_pic_num);
        verifyPicView = findViewById(R.id.register_verify_pic_num);

        // Every clickable view shares this activity as its listener; onClick dispatches on the
        // view id.
        findViewById(R.id.clear_all_num).setOnClickListener(this);
        findViewById(R.id.clear_all_pw).setOnClickListener(this);

        findViewById(R.id.tv_wechat).setOnClickListener(this);
        findViewById(R.id.tv_qq).setOnClickListener(this);
        findViewById(R.id.tv_sina).setOnClickListener(this);

        findViewById(R.id.iv_close).setOnClickListener(this);
        showPwdIcon.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
        verifyPicView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }


    /**
     * Success path with a toast. onLoginFinished closes without a toast and also resets failCount.
     */
    @Override
    public void onLoginComplete() {
        ToastUtils.showToast(getResources().getString(R.string.login_success));
        finish();
    }

    @Override
    public void onLoginFinished() {
        failCount = 0;
        finish();
    }

    @Override
    public void onLoginFailed(String message) {
        // Each failure raises the count passed to the next presenter; after two failures the next
        // login is built with 2. The button remains unclickable until setCaptchaVisible() is
        // called.
        failCount++;
        ToastUtils.showToast(message);
        loginButton.setClickable(false);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * Handled the same way as showCaptchaImage: the string is logged and loaded as an image URL
     * into the captcha view.
     */
    @Override
    public void showPhoneError(String image) {
        LogUtils.log(TAG, image);
        GlideHelper.loadNoPlaceholder(this, image, verifyPicView);
    }

    @Override
    public void showCaptchaImage(String image) {
        LogUtils.log(TAG, image);
        GlideHelper.loadNoPlaceholder(this, image, verifyPicView);
    }

    @Override
    public void setCaptchaVisible(boolean b) {
        // Passing false never hides a captcha row that is already shown. Either value re-enables
        // the login button.
        if (b) {
            picInfoLayout.setVisibility(View.VISIBLE);
        }
        loginButton.setClickable(true);

    }

    @Override
    public void showCaptchaError(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showCodeError(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void openBindPage(Bundle bundle) {
        // The bundle goes to BindTposWayActivity under "TposWay", and login finishes so Back does
        // not return here.
        CommonUtils.startActivityWithBundle(this, "TposWay", BindTposWayActivity.class, bundle);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_login:
                // Disabled until setCaptchaVisible() re-enables it, which blocks repeated taps while a
                // login is in flight.
                loginButton.setClickable(false);
                // Account and password are trimmed, but the captcha text is passed as typed.
                new PasswordLoginPresenter(this, TAG,
                        emailEdit.getText().toString().trim(),
                        passwordEdit.getText().toString().trim(), this, picNumEdit.getText().toString(), failCount).login();
                break;
            case R.id.tv_register:
                CommonUtils.startActivityWithTransition(this, RegisterInfoActivity.class);
                break;
            case R.id.tv_forget_pwd:
                CommonUtils.startActivityWithTransition(this, ForgetPassWordActivity.class);
                break;
            case R.id.register_verify_pic_num:
                // A tap on the captcha image requests a new captcha.
                new CaptchaFetcher(this, TAG).fetchCaptcha();
                break;

            case R.id.clear_all_num:
                emailEdit.setText(null);
                break;
            case R.id.tv_show_pwd:
                // passwordVisible still holds the state from before the tap. When it is false, the
                // show_secret icon and the visible-password input type are applied, and only then
                // is the flag flipped.
                showPwdIcon.setBackgroundResource(passwordVisible ? R.mipmap.gone_secret :
                        R.mipmap.show_secret);
                passwordEdit.setInputType(passwordVisible ?
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordVisible = !passwordVisible;
                // Changing the input type can move the cursor, so a focused field has its cursor
                // put back at the end of the text.
                if (passwordEdit.isFocused()) {
                    passwordEdit.setSelection(passwordEdit.getText().length());
                }
                break;
            case R.id.clear_all_pw:
                passwordEdit.setText(null);
                break;

            case R.id.tv_wechat:
                loginWithThirdParty(Wechat.NAME);
                break;
            case R.id.tv_qq:
                loginWithThirdParty(QQ.NAME);
                break;
            case R.id.tv_sina:
                loginWithThirdParty(SinaWeibo.NAME);
                break;
            default:
                break;
        }
    }

    /**
     * The presenter gets the application context, while this activity is still passed in as the
     * view that receives the callbacks.
     */
    private void loginWithThirdParty(final String name) {
        new ThirdPartyLoginPresenter(getApplicationContext(),
                this, TAG, name).login();
    }


    @Override
    protected void onPause() {
        // The keyboard is hidden before pausing, using the email field as the view.
        CommonUtils.hideKeyboard(this, emailEdit);
        super.onPause();
    }

}
