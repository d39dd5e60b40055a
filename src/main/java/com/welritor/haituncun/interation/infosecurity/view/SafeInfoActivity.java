/*
 * Runs one of three security flows, chosen by the "common" value inside the "safe" bundle.
 * bind_phone verifies the account phone by SMS, bind_email binds a new address with an emailed
 * code, and any other value verifies the current email before it is changed. initContentView
 * inflates only the matching ViewStub, so the other flows' views stay unbound and the callbacks
 * those flows share branch on mode. Each flow has its own send counter (phoneCount, emailCount,
 * codeSendCount); at 2 a picture captcha is fetched and the counter jumps to 3. Success either
 * finishes with a toast or opens the new-phone or new-email screen.
 */
package com.welritor.haituncun.interation.infosecurity.view;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseTitleBarActivity;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.info.model.BindEntity;
import com.welritor.haituncun.interation.info.view.SettingNewPhoneActivity;
import com.welritor.haituncun.interation.infosecurity.presenter.EmailBindController;
import com.welritor.haituncun.interation.infosecurity.presenter.EmailCaptchaPresenter;
import com.welritor.haituncun.interation.infosecurity.presenter.EmailCodePresenter;
import com.welritor.haituncun.interation.infosecurity.presenter.PhoneCodePresenter;
import com.welritor.haituncun.interation.login.captcha.IdentityVerifyPresenter;
import com.welritor.haituncun.interation.login.captcha.PhoneVerifyPresenter;
import com.welritor.haituncun.interation.login.model.IdentityPhoneEntity;
import com.welritor.haituncun.interation.login.view.IdentityView;
import com.welritor.haituncun.interation.login.view.InspectPhoneView;
import com.welritor.haituncun.interation.register.captcha.CaptchaFetcher;
import com.welritor.haituncun.interation.register.view.PhoneInputListener;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

/*
 * 安全信息管理
 */

public class SafeInfoActivity extends BaseTitleBarActivity implements View.OnClickListener, CountdownView2, BindEntityView, SafeVerifyView,
        IdentityView, InspectPhoneView,
        PhoneInputListener{
    private String userToken;
    /**
     * Bundle under the "safe" extra; it carries the mode and, depending on the flow, the phone or
     * the email.
     */
    private Bundle safeBundle;
    /**
     * Selects the flow; it is set in initContentView and checked by the shared callbacks.
     */
    private String mode;
    /**
     * Send counters: emailCount for bind_email, phoneCount for bind_phone, codeSendCount for the
     * change-email flow; each is reset when its flow succeeds.
     */
    private int emailCount, phoneCount, codeSendCount;

    //邮箱换绑
    private String email;
    /**
     * Send link and countdown text of the change-email flow.
     */
    private TextView changeEmailSendView;
    private Button changeEmailCheckButton;
    private EditText verifyCodeInput;

    /**
     * Code-sent notice, bound only by inflateChangeEmail.
     */
    private TextView emailMsg;
    /**
     * Refresh link for the picture captcha; each inflate method binds it from its own stub.
     */
    private TextView changePicView;
    private Button phoneCheckButton;
    private EditText phoneVerifyNumInput;
    //图片验证
    private EditText verifyNumInput;
    /**
     * The picture-captcha view and input are bound by all three inflate methods, since each stub
     * carries its own copy.
     */
    private ImageView captchaImage;
    /**
     * Bound only in bind_phone and bind_email; the change-email flow uses safeInfoLayout instead.
     */
    private RelativeLayout picImageLayout;
    private RelativeLayout safeInfoLayout;

    //邮箱绑定界面
    private EditText registerNumInput;
    /**
     * Send link and countdown of the bind-email flow, updated by updateCountdown2 and
     * updateCountdown.
     */
    private TextView emailTimeView;
    private Button bindEmailButton;

    //重新获取验证码
    private TextView phoneVerifyTimeView;

    //手机号码
    private String phone;
    /**
     * Code-sent notice of the bind-phone flow.
     */
    private TextView phoneMsg;

    @Override
    protected void setupTitleBar(TitleBarController controller, Resources res) {
        super.setupTitleBar(controller, res);
        // The title follows mode: bind_phone, change_password and bind_email each have their own
        // title, and any other value shows the check-email title.
        if ("bind_phone".equals(mode))
            controller.setTitleText(getString(R.string.phone_check), res.getColor(R.color.black));
        else if ("change_password".equals(mode)) {
            controller.setTitleText(getString(R.string.setting_newpassword), res.getColor(R.color.black));
        }else if("bind_email".equals(mode))
            controller.setTitleText(getString(R.string.setting_email), res.getColor(R.color.black));
        else
            controller.setTitleText(getString(R.string.check_email), res.getColor(R.color.black));
        controller.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    public void onBindSuccess(BindEntity entity) {
        // Clears the bind-email counter before closing with the server message.
        emailCount=0;
        ToastUtils.showToast(entity.getMsg());
        finish();
    }

    @Override
    public void showLoading() {
        // Re-arms the bind button that onClick locked.
        bindEmailButton.setClickable(true);
    }

    @Override
    public void onIdentityVerified(IdentityPhoneEntity entity) {
        phoneCount=0;
        codeSendCount=0;
        // bind_phone moves on to entering a new phone; every other mode that reaches here moves on
        // to entering a new email.
        if ("bind_phone".equals(mode)) {
            CommonUtils.startActivityWithTransition(this,SettingNewPhoneActivity.class);
            finish();
        } else {
            CommonUtils.startActivityWithTransition(this,SettingNewEmailActivity.class);
            finish();
        }

    }

    @Override
    public void onCodeSent(Object entity) {
        // Both counters rise on every sent code whatever the mode; only the one belonging to the
        // current flow is read later.
        codeSendCount++;
        phoneCount++;
        // The notice goes to the phone text in bind_phone and to emailMsg otherwise.
        if ("bind_phone".equals(mode))
            phoneMsg.setText(getResources().getString(R.string.phone_code_send));
        else
            emailMsg.setText(getResources().getString(R.string.email_code_send));
    }

    @Override
    public void showCodeSent(String entity) {
        // Counts sent codes of the bind-email flow, feeding the captcha check in
        // onViewStateChanged2.
        emailCount++;
    }

    @Override
    public void onViewStateChanged2(boolean show, boolean reset) {
        // State callback of the bind-email flow: it reveals the captcha block, fetches a captcha
        // after the second send and restores the send link on reset.
        if (show) {
            picImageLayout.setVisibility(View.VISIBLE);
        }
        // For example, after two successful sends emailCount is 2, so this call fetches a captcha
        // and moves the counter to 3.
        if (emailCount == 2) {
            new CaptchaFetcher(this, "SafeInfoActivity").fetchCaptcha();
            emailCount = 3;
        }
        if (reset) {
            DisplayUtils.styleEnabledText(emailTimeView, getApplicationContext());
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onViewStateChanged(boolean show, boolean reset) {
        // Nothing happens when show is false, so a reset on its own is ignored here.
        if (show) {
            if ("bind_email".equals(mode)) {
                // bind_email only reveals the captcha block; its counter is handled in
                // onViewStateChanged2.
                picImageLayout.setVisibility(View.VISIBLE);
            } else if ("bind_phone".equals(mode)) {
                if (reset)
                    DisplayUtils.styleEnabledText(phoneVerifyTimeView, getApplicationContext());
                // Same two-send threshold as the other flows, applied to phoneCount.
                if (phoneCount == 2) {
                    new CaptchaFetcher(this, "SafeInfoActivity").fetchCaptcha();
                    phoneCount = 3;
                }
                picImageLayout.setVisibility(View.VISIBLE);
            } else {
                if (reset)
                    DisplayUtils.styleEnabledText(changeEmailSendView, getApplicationContext());
                if (codeSendCount == 2) {
                    new CaptchaFetcher(this, "SafeInfoActivity").fetchCaptcha();
                    codeSendCount = 3;
                }
                // The change-email flow reveals safeInfoLayout, the captcha block of its own stub.
                safeInfoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        // Unlocks the check button of the current flow before showing the message.
        if ("bind_phone".equals(mode))
            phoneCheckButton.setClickable(true);
        else
            changeEmailCheckButton.setClickable(true);
        ToastUtils.showToast(msg);
    }

    @Override
    public void updateCountdown2(String time) {
        // Countdown of the bind-email flow; the fixed label text marks its end and restyles the
        // link.
        emailTimeView.setText(time);
        if ("\u91cd\u65b0\u83b7\u53d6".equals(time)) {
            DisplayUtils.styleEnabledText(emailTimeView, getApplicationContext());
        }
    }

    @Override
    public void showBindError(String error) {
        ToastUtils.showToast(error);
    }

    @Override
    public void showPhoneError(String msg) {
        // Unlocks the refresh link and loads the given string as the captcha image.
        changePicView.setClickable(true);
        GlideHelper.loadNoPlaceholder(this, msg, captchaImage);
    }

    @Override
    protected String getPageName() {
        return "SafeInfoActivity";
    }

    @Override
    public void showCodeError(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.safe_info_act;
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToast(error);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        Intent intent = getIntent();
        userToken = DeviceInfo.getInstance().getUniqueId();
        //根据传入的模式加载对应界面
        safeBundle = intent.getBundleExtra("safe");
        // The mode sits inside the "safe" bundle, so callers must pack it there rather than pass
        // it as a plain extra.
        mode = safeBundle.getString("common");
        if ("bind_phone".equals(mode)) {
            phone = safeBundle.getString("phone");
            inflateBindPhone(phone);
            // The bind-phone flow requests a picture captcha right away, without waiting for two
            // sends.
            new CaptchaFetcher(this, "SafeInfoActivity").fetchCaptcha();
        } else if ("bind_email".equals(mode)) {
            // The bind-email flow takes the address from its input field when sending, not from
            // the bundle.
            inflateBindEmail(email);
        } else {
            // Current address to verify; inflateChangeEmail masks it, and the send and verify
            // requests use it.
            email = safeBundle.getString("email");
            inflateChangeEmail(email);
        }
    }

    private void inflateBindPhone(String phone) {
        ((ViewStub)findViewById(R.id.safe_bind)).inflate();
        // User info is read only to check for a stored email.
        UserInfo userInfo = HtcApplication.getInstance().getUserInfo();
        picImageLayout = findViewById(R.id.picimage_layout);
        picImageLayout.setVisibility(View.GONE);
        phoneMsg = findViewById(R.id.phone_msg);
        verifyNumInput = findViewById(R.id.register_verify_num);
        captchaImage = findViewById(R.id.register_verify);
        changePicView = findViewById(R.id.change_pic);
        phoneVerifyTimeView = findViewById(R.id.inspect_phone_verify);
        phoneCheckButton = findViewById(R.id.inspect_phone_check_sure);
        TextView phoneId = findViewById(R.id.inspect_phone_num);
        phoneVerifyNumInput = findViewById(R.id.inspect_verify_num);
        View safeChnageEmail = findViewById(R.id.change_back_for_email);
        // The email-switch link is hidden when no email is stored; otherwise the layout's own
        // visibility applies.
        if (StringUtils.isEmpty(userInfo.getEmail()))
            safeChnageEmail.setVisibility(View.GONE);
        safeChnageEmail.setOnClickListener(this);

        // Masks the phone number passed in from the bundle.
        phoneId.setText(CommonUtils.maskPhone(this,phone));
        phoneCheckButton.setOnClickListener(this);
        phoneVerifyTimeView.setOnClickListener(this);
        changePicView.setOnClickListener(this);
    }

    /**
     * 邮箱绑定
     */
    private void inflateBindEmail(String code) {
        ((ViewStub)findViewById(R.id.safe_email)).inflate();
        // The captcha block starts hidden; onViewStateChanged or onViewStateChanged2 reveals it.
        picImageLayout = findViewById(R.id.picimage_layout);
        picImageLayout.setVisibility(View.GONE);
        verifyNumInput = findViewById(R.id.register_verify_num);
        captchaImage = findViewById(R.id.register_verify);
        changePicView = findViewById(R.id.change_pic);
        // registerNumInput takes the new address, and verifyCodeInput takes the emailed code.
        registerNumInput = findViewById(R.id.register_num);
        verifyCodeInput = findViewById(R.id.register_verifycode);
        emailTimeView = findViewById(R.id.register_verify_time);
        bindEmailButton = findViewById(R.id.bind_email_check_sure);
        bindEmailButton.setOnClickListener(this);
        changePicView.setOnClickListener(this);
        emailTimeView.setOnClickListener(this);
    }

    @Override
    public void updateCountdown(String time) {//更新验证码获得或者重新获得
        // Routes each tick to the send link of the current flow.
        if ("bind_phone".equals(mode)) {
            phoneVerifyTimeView.setText(time);
            if ("\u91cd\u65b0\u83b7\u53d6".equals(time)) {
                DisplayUtils.styleEnabledText(phoneVerifyTimeView, getApplicationContext());
            }
        } else if ("bind_email".equals(mode)) {
            // In bind_email, the end of the countdown only makes the link clickable again, without
            // restyling it.
            if ("\u91cd\u65b0\u83b7\u53d6".equals(time)) {
                emailTimeView.setClickable(true);
            }
            emailTimeView.setText(time);
        } else {
            changeEmailSendView.setText(time);
            if ("\u91cd\u65b0\u83b7\u53d6".equals(time)) {
                DisplayUtils.styleEnabledText(changeEmailSendView, getApplicationContext());
            }
        }
    }

    @Override
    public void enableCheckButton() {
        // Re-arms the change-email check button after a verify request.
        changeEmailCheckButton.setClickable(true);
    }

    @Override
    public void loadCaptcha(String url) {
        GlideHelper.loadNoPlaceholder(this, url, captchaImage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_email_check_sure://绑定邮箱验证码是否正确
                // Locked until showLoading re-arms it.
                bindEmailButton.setClickable(false);
                // Binds the typed address using the emailed code, the picture code and emailCount.
                new EmailBindController(getApplicationContext(), "SafeInfoActivity", registerNumInput.getText().toString(),
                        verifyCodeInput.getText().toString(), verifyNumInput.getText().toString(), this, emailCount)
                        .sendCode();
                break;
            case R.id.register_verify_time://绑定邮箱时获取验证码
                // Greys the link; updateCountdown2, updateCountdown or a reset in
                // onViewStateChanged2 restores it.
                DisplayUtils.styleDisabledText(emailTimeView, getApplicationContext());
                //根据邮箱获取验证码
                new EmailCodePresenter(getApplicationContext(), "SafeInfoActivity", registerNumInput.getText().toString(),
                        verifyNumInput.getText().toString(), emailCount, this).send();
                break;
            case R.id.change_pic://重新获取图片验证码
                // Stays disabled until showPhoneError re-enables it.
                changePicView.setClickable(false);
                new CaptchaFetcher(this, "SafeInfoActivity").fetchCaptcha();
                break;
            case R.id.inspect_phone_check_sure://验证手机验证码是否正确
                phoneCheckButton.setClickable(false);
                // Verifies the bundle phone with the typed SMS code, the picture code and
                // phoneCount.
                new PhoneVerifyPresenter(getApplicationContext(), "SafeInfoActivity", phone, phoneVerifyNumInput.getText().toString(),
                        this, verifyNumInput.getText().toString(), phoneCount).submit();
                break;
            case R.id.change_back_for_email://手机核实转向邮箱核实
                // Opens email verification with "IntentCellPhone", so after it succeeds the user
                // lands on the new-phone screen.
                CommonUtils.startActivityWithExtra(this, "common", "IntentCellPhone", SafeChangePWEmailActivity.class);
                finish();
                break;
            case R.id.change_email_send://换绑邮箱时获取邮箱验证码
                DisplayUtils.styleDisabledText(changeEmailSendView, getApplicationContext());
                // Requests a code for the current email, passing codeSendCount.
                new EmailCaptchaPresenter(getApplicationContext(), "SafeInfoActivity", email, verifyNumInput.getText().toString(),
                        this, codeSendCount).send();
                break;
            case R.id.change_email_check_sure://核实邮箱验证码是否正确
                // Locked until enableCheckButton or showMessage unlocks it.
                changeEmailCheckButton.setClickable(false);
                // Verifies the current email with the typed code, the picture code and
                // codeSendCount.
                new IdentityVerifyPresenter(getApplicationContext(), "SafeInfoActivity", email,
                        verifyCodeInput.getText().toString(), this, verifyNumInput.getText().toString(), codeSendCount)
                        .submit();
                break;
            case R.id.safe_change_for_phone://换绑邮箱时转向手机核实界面
                // Opens phone verification with "intentEmail", which routes on to the new-email
                // screen after success.
                CommonUtils.startActivityWithExtra(this, "common", "intentEmail", SafeChangePWPhoneActivity.class);
                finish();
                break;
            case R.id.inspect_phone_verify://手机验证时获取验证码
                DisplayUtils.styleDisabledText(phoneVerifyTimeView, getApplicationContext());
                // Requests an SMS code for the bundle phone, passing phoneCount.
                new PhoneCodePresenter(getApplicationContext(), "SafeInfoActivity", phone, verifyNumInput.getText().toString(),
                        this, phoneCount).send();
                break;
            default:
                break;
        }
    }

    private void inflateChangeEmail(String email) {
        ((ViewStub)findViewById(R.id.change_email_bind)).inflate();
        // Hidden until onViewStateChanged is called with show set to true.
        safeInfoLayout = findViewById(R.id.safe_info_pic);
        safeInfoLayout.setVisibility(View.GONE);
        emailMsg = findViewById(R.id.email_msg);
        verifyNumInput = findViewById(R.id.register_verify_num);
        captchaImage = findViewById(R.id.register_verify);
        changePicView = findViewById(R.id.change_pic);
        verifyCodeInput = findViewById(R.id.register_verifycode);
        changeEmailSendView = findViewById(R.id.change_email_send);
        TextView emailId = findViewById(R.id.id_email);
        // Shows the address from the bundle in masked form.
        emailId.setText(CommonUtils.maskEmail(this,email));
        changeEmailCheckButton = findViewById(R.id.change_email_check_sure);

        findViewById(R.id.safe_change_for_phone).setOnClickListener(this);
        changePicView.setOnClickListener(this);
        changeEmailSendView.setOnClickListener(this);
        changeEmailCheckButton.setOnClickListener(this);
    }

    @Override
    public void enablePhoneCheckButton() {
        // Re-arms the phone check button after a verify request.
        phoneCheckButton.setClickable(true);
    }
}
