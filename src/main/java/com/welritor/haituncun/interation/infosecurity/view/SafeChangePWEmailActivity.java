/*
 * Verifies the signed-in user with a code sent to their stored email, then opens the next screen
 * chosen by the "common" extra. initContentView keeps that extra in mode, binds the views and
 * shows the account email masked. onClick either sends the code through EmailCaptchaPresenter or
 * submits it through IdentityVerifyPresenter, and those presenters report back through the view
 * callbacks here. resendCount is shared by both requests: updateCountdown raises it each time a
 * countdown ends, and onViewStateChanged fetches a picture captcha once it reaches 2. A link
 * switches to phone verification and hands over the same mode.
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
import com.welritor.haituncun.interation.infosecurity.presenter.EmailCaptchaPresenter;
import com.welritor.haituncun.interation.login.captcha.IdentityVerifyPresenter;
import com.welritor.haituncun.interation.login.model.IdentityPhoneEntity;
import com.welritor.haituncun.interation.login.view.IdentityView;
import com.welritor.haituncun.interation.login.view.SettingNewPassWordActivity;
import com.welritor.haituncun.interation.register.captcha.CaptchaFetcher;
import com.welritor.haituncun.interation.register.view.PhoneInputListener;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.ToastUtils;

/*
 * 安全设置 - 邮箱核实界面
 */
public class SafeChangePWEmailActivity extends BaseTitleBarActivity implements View.OnClickListener, SafeVerifyView, IdentityView, PhoneInputListener{
    /**
     * Acts both as the send-code link and as the countdown display that updateCountdown rewrites.
     */
    private TextView verifyTimeView;
    private TextView changePicView;
    private Button checkButton;
    private EditText verifyNumInput;
    private EditText verifyCodeInput;
    private ImageView captchaImage;
    private RelativeLayout picImageLayout;
    /**
     * Value of the "common" extra; it decides where onIdentityVerified goes and is passed on when
     * switching to the phone screen.
     */
    private String mode;
    private TextView emailMsg;
    /**
     * Number of completed countdowns, sent with every code request and verification; it is set to
     * 3 once the picture captcha has been triggered.
     */
    private int resendCount;


    @Override
    protected void setupTitleBar(TitleBarController controller, Resources res) {
        super.setupTitleBar(controller, res);
        controller.setTitleText(getString(R.string.check_email), res.getColor(R.color.black));
        controller.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    public void onIdentityVerified(IdentityPhoneEntity entity) {
        resendCount = 0;
        // Comparing constant-first keeps a null mode safe; any unmatched value, null included,
        // falls through to the password screen with "email" as its extra.
        if ("IntentCellPhone".equals(mode)) {
            CommonUtils.startActivityWithExtra(this, "common", "IntentCellPhone", SettingNewPhoneActivity.class);
        } else if ("intentEmail".equals(mode)) {
            CommonUtils.startActivityWithExtra(this, "common", "intentEmail", SettingNewEmailActivity.class);
        } else if ("no pic num".equals(mode)) {
            // This branch opens SafeInfoActivity in bind_email mode, packing the values into the
            // "safe" bundle that SafeInfoActivity reads its mode from.
            Bundle bundle = new Bundle();
            bundle.putString("email", null);
            bundle.putString("common", "bind_email");
            CommonUtils.startActivityWithBundle(this, "safe", SafeInfoActivity.class, bundle);
        }else {
            CommonUtils.startActivityWithExtra(this,"common", "email", SettingNewPassWordActivity.class);
        }
        // Closes this screen so Back does not return to a step that is already verified.
        finish();
    }

    @Override
    public void onCodeSent(Object entity) {
        emailMsg.setText(getResources().getString(R.string.email_code_send));
    }

    @Override
    public void onViewStateChanged(boolean first, boolean reset) {//重新获取达到两次时，加载图片验证码
        // After two completed countdowns, the next state change fetches a picture captcha; moving
        // the counter to 3 stops later calls from fetching again.
        if (resendCount == 2) {
            resendCount = 3;
            new CaptchaFetcher(this, "SafeChangePWEmailActivity").fetchCaptcha();
        }
        if (first) {
            // Reveals the picture-captcha block that initContentView hid.
            picImageLayout.setVisibility(View.VISIBLE);
        }
        if (reset) {
            DisplayUtils.styleEnabledText(verifyTimeView, getApplicationContext());
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showPhoneError(String msg) {
        // Loads the given string as an image address into the captcha view, and unlocks the
        // refresh link that onClick disabled.
        GlideHelper.loadNoPlaceholder(this, msg, captchaImage);
        changePicView.setClickable(true);
    }

    @Override
    protected String getPageName() {
        return "SafeChangePWEmailActivity";
    }

    @Override
    public void showCodeError(String msg) {
        // Unlocks the refresh link so the user can request another picture.
        changePicView.setClickable(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.safe_change_email_layout;
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToast(error);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Null when the extra is absent; every comparison on mode in this class tolerates that.
        mode = getIntent().getStringExtra("common");
        picImageLayout = findViewById(R.id.picimage_layout);
        // Stays hidden until onViewStateChanged is told this is the first state.
        picImageLayout.setVisibility(View.GONE);
        emailMsg = findViewById(R.id.email_msg);
        verifyNumInput = findViewById(R.id.register_verify_num);
        captchaImage = findViewById(R.id.register_verify);
        changePicView = findViewById(R.id.change_pic);
        verifyCodeInput = findViewById(R.id.register_verifycode);
        verifyTimeView = findViewById(R.id.register_verify_time);
        ((TextView) findViewById(R.id.email_id)).setText(CommonUtils.maskEmail(getApplicationContext(),
                HtcApplication.getInstance().getUserInfo().getEmail()));
        checkButton = findViewById(R.id.change_email_check_sure);

        changePicView.setOnClickListener(this);
        verifyTimeView.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        findViewById(R.id.change_back_for_num).setOnClickListener(this);
    }

    @Override
    public void updateCountdown(String time) {
        verifyTimeView.setText(time);
        // Only the fixed label text marks a finished countdown, so other ticks leave resendCount
        // unchanged; for example, two finished countdowns take it from 0 to 2.
        if ("\u91cd\u65b0\u83b7\u53d6".equals(time)) {
            resendCount++;
            DisplayUtils.styleEnabledText(verifyTimeView, getApplicationContext());
        }
    }

    @Override
    public void enableCheckButton() {
        // Re-arms the check button that onClick locked before submitting.
        checkButton.setClickable(true);
    }

    @Override
    public void loadCaptcha(String url) {
        GlideHelper.loadNoPlaceholder(this, url, captchaImage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_verify_time://获取邮箱验证码
                // Greys the link while the request and countdown run; updateCountdown or a reset
                // restores it.
                DisplayUtils.styleDisabledText(verifyTimeView, getApplicationContext());
                // Sends the stored account email, whatever picture code has been typed (empty
                // while the captcha is hidden) and the current resendCount.
                new EmailCaptchaPresenter(getApplicationContext(), "SafeChangePWEmailActivity",
                        HtcApplication.getInstance().getUserInfo().getEmail(), verifyNumInput.getText().toString(),
                        this, resendCount).send();//根据邮箱获取验证码
                break;
            case R.id.change_pic://重新获取图片验证码
                // Stays locked until showPhoneError or showCodeError re-enables it, so only one
                // refresh runs at a time.
                changePicView.setClickable(false);
                new CaptchaFetcher(this, "SafeChangePWEmailActivity").fetchCaptcha();
                break;
            case R.id.change_email_check_sure://核实验证码是否正确
                checkButton.setClickable(false);
                // Checks the typed email code together with the picture code and resendCount.
                new IdentityVerifyPresenter(getApplicationContext(), "SafeChangePWEmailActivity", HtcApplication.getInstance().getUserInfo().getEmail(),
                        verifyCodeInput.getText().toString(), this, verifyNumInput.getText().toString(), resendCount).submit();
                break;
            case R.id.change_back_for_num://转向手机核实界面
                // Forwards the same mode, so the phone screen routes to the same destination after
                // verification.
                CommonUtils.startActivityWithExtra(this, "common", mode, SafeChangePWPhoneActivity.class);
                finish();
                break;
            default:
                break;
        }
    }
}
