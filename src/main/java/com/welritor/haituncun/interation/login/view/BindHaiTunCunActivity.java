/*
 * Links a third-party openId to an existing account using phone, password and, once revealed, an
 * image captcha. initContentView takes openId and typePlate from the "TposWay" bundle. The sure
 * button hands them, the typed input and stepCount to LoginController, which answers through
 * onUserInfoLoaded, onError, setLoading and the captcha callbacks. stepCount counts errors since
 * the last success and moves from 2 to 3 in setLoading. The bind_haituncun button hands the same
 * bundle to BindTposWayActivity and closes this screen, so the two screens replace each other.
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
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.infosecurity.presenter.LoginController;
import com.welritor.haituncun.interation.infosecurity.view.UserInfoLoadView;
import com.welritor.haituncun.interation.register.captcha.CaptchaFetcher;
import com.welritor.haituncun.interation.register.view.PhoneInputListener;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.ToastUtils;

/**
 * 用第三方账号(openId)绑定已有账号，需验证
 */
public class BindHaiTunCunActivity extends BaseTitleBarActivity implements View.OnClickListener, UserInfoLoadView, PhoneInputListener {
    /**
     * Serves as the page name and as the tag given to CaptchaFetcher and LoginController.
     */
    private static final String TAG = BindHaiTunCunActivity.class.getSimpleName();
    private EditText phoneInput;
    private EditText verifyInput;
    private EditText passwordInput;
    private ImageView verifyImage;
    private ImageView secretToggle;
    private Button sureButton;
    private Button bindButton;
    /**
     * True while the password shows as plain text; it starts false, so the first toggle reveals
     * the text.
     */
    private boolean passwordVisible;
    private RelativeLayout picVerifyLayout;
    private String plateType;
    private Bundle bindBundle;
    private String openId;
    /**
     * Errors since the last success; its current value goes with every submit.
     */
    private int stepCount;

    @Override
    protected void setupTitleBar(TitleBarController controller, Resources resources) {
        super.setupTitleBar(controller, resources);
        controller.setTitleText(getResources().getString(R.string.login_bind),resources.getColor(R.color.black));
        controller.setLeftText(R.drawable.back_black,null,0);
    }

    @Override
    public void onUserInfoLoaded(UserInfo info) {
        stepCount = 0;
        ToastUtils.showToast("绑定成功");
        finish();
    }

    @Override
    public void onError(String error) {
        // Two failed submits leave stepCount at 2, which setLoading then moves to 3.
        stepCount++;
        ToastUtils.showToast(error);
    }

    /**
     * The icon and input type are chosen from the state before it flips: from false, the
     * show_secret icon and the visible-password type are set. SERIF is set again after the type
     * change, and a focused field gets its cursor moved to the end of the text.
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

    /**
     * Loads the given URL into the captcha image; no toast is shown.
     */
    @Override
    public void showToast(String imageUrl) {
        GlideHelper.loadNoPlaceholder(this,imageUrl,verifyImage);
    }

    /**
     * A true argument reveals the captcha layout, and nothing here hides it again. stepCount 2
     * becomes 3 only once, and the sure button locked in onClick is made clickable again.
     */
    @Override
    public void setLoading(final boolean loading) {
        if(loading){
            picVerifyLayout.setVisibility(View.VISIBLE);
        }
        if(stepCount==2){
            stepCount = 3;
        }
        sureButton.setClickable(true);
    }

    /**
     * Shows the new captcha and undoes the lock set when the captcha image was tapped.
     */
    @Override
    public void showPhoneError(String newImageUrl) {
        GlideHelper.loadNoPlaceholder(this,newImageUrl,verifyImage);
        verifyImage.setClickable(true);
    }

    /**
     * Only unlocks the captcha image; the message is not shown.
     */
    @Override
    public void showCodeError(String errorMsg) {
        verifyImage.setClickable(true);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bind_haituncun_layout;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Precondition: the launching intent carries a "TposWay" bundle with typePlate and openId,
        // as both bind screens pass it on.
        bindBundle = getIntent().getBundleExtra("TposWay");
        plateType = bindBundle.getString("typePlate");
        openId = bindBundle.getString("openId");
        phoneInput = findViewById(R.id.register_phone_num);
        verifyInput = findViewById(R.id.register_verify_num);
        passwordInput = findViewById(R.id.register_secrete);
        picVerifyLayout = findViewById(R.id.picverify_layout);
        verifyImage = findViewById(R.id.register_verify);
        secretToggle = findViewById(R.id.register_secrete_change);
        findViewById(R.id.forget_pwd).setOnClickListener(this);
        sureButton = findViewById(R.id.bind_sure);
        bindButton= findViewById(R.id.bind_haituncun);
        verifyImage.setOnClickListener(this);
        secretToggle.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        passwordInput.setTypeface(Typeface.SERIF);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register_secrete_change:
                togglePasswordVisibility();
                break;
            case R.id.register_verify:
                // Locked until showPhoneError or showCodeError unlocks it, so one fetch runs at a
                // time.
                verifyImage.setClickable(false);
                CaptchaFetcher fetcher = new CaptchaFetcher(this,TAG);
                fetcher.fetchCaptcha();
                break;
            case R.id.bind_sure:
                // Locked until setLoading runs, so a second tap is ignored while the submit is
                // out.
                sureButton.setClickable(false);
                LoginController loginController = new LoginController(getApplicationContext(),TAG,phoneInput.getText().toString(),verifyInput.getText().toString(),passwordInput.getText().toString(),openId,plateType,this,stepCount);
                loginController.submitLogin();
                break;
            case R.id.bind_haituncun:
                // Forwards the same bundle so the SMS binding screen gets the same openId and
                // typePlate.
                CommonUtils.startActivityWithBundle(this,"TposWay",BindTposWayActivity.class,bindBundle);
                finish();
                break;
            case R.id.forget_pwd:
                CommonUtils.startActivityWithTransition(this,ForgetPassWordActivity.class);
                break;
        }
    }
}
