/*
 * First step of password recovery: the user types a phone number and an image captcha, and the
 * next button sends both through ForgotPasswordPresenter. The presenter answers with onPhoneFound
 * or onEmailFound, and that bundle goes under "bundleName" to InspectPhoneActivity or
 * InspectEmailActivity before this screen closes. A captcha is fetched as soon as the views are
 * built, and showLoading and dismissLoading toggle a loading overlay.
 */
package com.welritor.haituncun.interation.login.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseTitleBarActivity;
import com.welritor.haituncun.interation.login.captcha.ForgotPasswordPresenter;
import com.welritor.haituncun.interation.register.captcha.CaptchaFetcher;
import com.welritor.haituncun.interation.register.view.PhoneInputListener;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.ToastUtils;

/**
 * 忘记密码
 */
public class ForgetPassWordActivity extends BaseTitleBarActivity implements View.OnClickListener, ForgetPasswordView, PhoneInputListener {
    private static final String TAG = ForgetPassWordActivity.class.getSimpleName();
    private EditText phoneInput;
    private EditText picInput;
    private ImageView picVerifyImage;
    private Button nextButton;
    /**
     * Overlay hidden in initContentView and shown only between showLoading and dismissLoading.
     */
    private View loadingView;

    @Override
    protected void setupTitleBar(TitleBarController controller, Resources resources) {
        super.setupTitleBar(controller, resources);
        controller.setTitleText(getResources().getString(R.string.found_back_password),resources.getColor(R.color.black));
        controller.setLeftText(R.drawable.back_black,null,0);
    }

    /**
     * Both arguments are ignored; this only unlocks the next button locked in onClick.
     */
    @Override
    public void setLoading(boolean updateImage, String newImageUrl) {
        nextButton.setClickable(true);
    }

    /**
     * The bundle is passed on as received; the email screen reads "email" and "phone" from it.
     */
    @Override
    public void onEmailFound(Bundle bundle) {
        CommonUtils.startActivityWithBundle(this,"bundleName", InspectEmailActivity.class,bundle);
        finish();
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
        return R.layout.forget_pwd_act;
    }

    /**
     * Same hand-off as onEmailFound, to the phone screen, which reads the same two keys.
     */
    @Override
    public void onPhoneFound(Bundle bundle) {
        CommonUtils.startActivityWithBundle(this,"bundleName", InspectPhoneActivity.class,bundle);
        finish();
    }

    @Override
    public void showNotice(final String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * Unlocks the captcha image locked in onClick and shows the new image.
     */
    @Override
    public void showPhoneError(String newImageUrl) {
        picVerifyImage.setClickable(true);
        GlideHelper.loadNoPlaceholder(this,newImageUrl,picVerifyImage);
    }

    @Override
    public void showCodeError(final String errorMsg) {
        picVerifyImage.setClickable(true);
        ToastUtils.showToast(errorMsg);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        phoneInput = findViewById(R.id.register_phone_num);
        picInput = findViewById(R.id.register_pic_num);
        nextButton = findViewById(R.id.forget_next);
        picVerifyImage = findViewById(R.id.register_verify_pic);
        loadingView = findViewById(R.id.view_loading);
        loadingView.setVisibility(View.GONE);
        picVerifyImage.setOnClickListener(this);
        // Fetched right away so a captcha image is present before the first submit.
        CaptchaFetcher fetcher = new CaptchaFetcher(this,TAG);
        fetcher.fetchCaptcha();
        nextButton.setOnClickListener(this);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register_verify_pic:
                // Locked until showPhoneError or showCodeError unlocks it, so one fetch runs at a
                // time.
                picVerifyImage.setClickable(false);
                CaptchaFetcher fetcher = new CaptchaFetcher(this,TAG);
                fetcher.fetchCaptcha();
                break;
            case R.id.forget_next:
                // Stays unclickable until setLoading runs, so only one request is sent at a time.
                nextButton.setClickable(false);
                // Argument order here is context, then view, then tag.
                ForgotPasswordPresenter presenter = new ForgotPasswordPresenter(getApplicationContext(),this,TAG,phoneInput.getText().toString(),picInput.getText().toString());
                presenter.submit();
                break;
        }
    }
}
