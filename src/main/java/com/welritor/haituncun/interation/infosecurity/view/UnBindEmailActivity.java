/*
 * Screen that checks the currently bound email with a code sent to it, showing the address only in
 * masked form. Tapping the timer sends a CaptchaCodePresenter request, tapping confirm submits a
 * BindController, and their results come back through the EmailUnbindView and bind callbacks here.
 * resendCount, raised by updateCountdown when the countdown ends, is passed to both and triggers a
 * single image captcha fetch when it reaches 2; a successful bind clears it, posts a SafeInfo and
 * closes. The phone link swaps this screen for UnBindEmailPhoneCheckAct.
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
import com.welritor.haituncun.interation.info.model.BindEntity;
import com.welritor.haituncun.interation.info.presenter.BindController;
import com.welritor.haituncun.interation.info.view.BindPresenter;
import com.welritor.haituncun.interation.infosecurity.presenter.CaptchaCodePresenter;
import com.welritor.haituncun.interation.infosecurity.model.SafeInfo;
import com.welritor.haituncun.interation.register.captcha.CaptchaFetcher;
import com.welritor.haituncun.interation.register.view.PhoneInputListener;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.ToastUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;

/**
 * 通过邮箱验证码校验当前绑定的邮箱
 */
public class UnBindEmailActivity extends BaseTitleBarActivity implements View.OnClickListener, BindPresenter, EmailUnbindView, PhoneInputListener {
    private TextView emailMsg;
    private EditText verifyCodeEdt;
    private EditText captchaInput;
    private TextView captchaChange;
    private ImageView captchaImage;
    private Button sureBtn;
    /**
     * Number of times the countdown reached the resend label; reset only by onBindSuccess.
     */
    private int resendCount;
    private RelativeLayout picLayout;
    /**
     * Current account email, read once in initContentView; both requests get it unmasked, while
     * only the masked form is displayed.
     */
    private String email;
    private TextView timer;

    @Override
    public void startBind() {
        sureBtn.setClickable(true);
    }

    @Override
    protected void setupTitleBar(TitleBarController mController, Resources res) {
        super.setupTitleBar(mController, res);
        mController.setTitleText(getString(R.string.check_email), res.getColor(R.color.black));
        mController.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    public void onBindSuccess(BindEntity bindEntity) {
        resendCount = 0;
        //通知刷新安全信息
        de.greenrobot.event.EventBus.getDefault().post(new SafeInfo());
        ToastUtils.showToast(bindEntity.getMsg());
        finish();
    }

    //=================================================发送邮箱验证码的回调=================================
    @Override
    public void showCodeSent(String email) {
        // The email argument is ignored; a fixed resource string is shown instead.
        emailMsg.setText(getResources().getString(R.string.email_code_send));
    }

    @Override
    protected String getPageName() {
        return "UnBindEmailActivity";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.unbind_email_layout;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        picLayout = findViewById(R.id.picimage_layout);
        // The captcha area starts hidden; onViewStateChanged shows it when asked.
        picLayout.setVisibility(View.GONE);

        // Read before the masked label below uses it; CommonUtils.maskEmail receives it as is.
        email = HtcApplication.getInstance().getUserInfo().getEmail();

        emailMsg = findViewById(R.id.email_msg);
        captchaInput = findViewById(R.id.register_verify_num);
        captchaImage = findViewById(R.id.register_verify);
        captchaChange = findViewById(R.id.change_pic);
        verifyCodeEdt = findViewById(R.id.register_verifycode);
        timer = findViewById(R.id.register_verify_time);

        ((TextView)findViewById(R.id.email_id)).setText(CommonUtils.maskEmail(getApplicationContext(), email));

        findViewById(R.id.change_back_for_num).setOnClickListener(this);

        sureBtn = findViewById(R.id.change_email_check_sure);

        captchaChange.setOnClickListener(this);
        timer.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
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
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void onViewStateChanged(boolean needCaptcha, boolean canCountdown) {
        if (resendCount == 2) {
            resendCount = 3;
            new CaptchaFetcher(this, "UnBindEmailActivity").fetchCaptcha();
        }
        //如果需要图形校验码，则显示出验证码布局
        if (needCaptcha) {
            picLayout.setVisibility(View.VISIBLE);
        }
        if (canCountdown) {
            DisplayUtils.styleEnabledText(timer, getApplicationContext());
        }
    }

    @Override
    public void showPhoneError(String errorMessage) {
        GlideHelper.loadNoPlaceholder(this, errorMessage, captchaImage);
    }

    @Override
    public void showCodeError(String errorMessage) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_verify_time:
                DisplayUtils.styleDisabledText(timer, getApplicationContext());
                // resendCount is copied at this moment, so the request sees how many countdowns
                // had ended before the tap.
                CaptchaCodePresenter codePresenter = new CaptchaCodePresenter(getApplicationContext(), "UnBindEmailActivity", email, captchaInput.getText().toString(), resendCount, this);
                codePresenter.send();
                break;
            case R.id.change_pic:
                // Fetches a fresh captcha image; the link stays clickable meanwhile.
                new CaptchaFetcher(this, "UnBindEmailActivity").fetchCaptcha();
                break;
            case R.id.change_email_check_sure:
                // Disabled until startBind re-enables it.
                sureBtn.setClickable(false);
                sureBtn.setClickable(false);
                // Submits the typed code and captcha for the stored email along with the resend
                // count; this activity receives the outcome.
                BindController bindController = new BindController(getApplicationContext(), "UnBindEmailActivity", email, verifyCodeEdt.getText().toString(), this, captchaInput.getText().toString(), resendCount, false);
                bindController.submit();
                break;
            case R.id.change_back_for_num:
                // Finishing here means the two verification screens replace each other instead of
                // piling up.
                CommonUtils.startActivityWithTransition(this, UnBindEmailPhoneCheckAct.class);
                finish();
                break;
        }
    }

    @Override
    public void showVerifyError(String message) {
        ToastUtils.showToast(message);
    }
}
