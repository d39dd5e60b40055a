/*
 * Runs the full registration form (phone, SMS code, image captcha and password) plus the entry
 * points to third-party login. Each click builds a fresh helper (SmsCodeController,
 * CaptchaFetcher, RegisterCoordinator or ThirdPartyLoginPresenter) with this activity as its view,
 * and those helpers report back through the view callbacks implemented here. verifyCount is the
 * shared state: callbacks raise it, and its current value is handed to every new SMS and register
 * helper. The SMS and submit buttons are disabled on click and are re-enabled only by later
 * callbacks: onResult, showPhoneHint and setLoading.
 */
package com.welritor.haituncun.activity;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.login.captcha.ThirdPartyLoginPresenter;
import com.welritor.haituncun.interation.login.view.BindTposWayActivity;
import com.welritor.haituncun.interation.login.view.LoginView;
import com.welritor.haituncun.interation.register.captcha.CaptchaFetcher;
import com.welritor.haituncun.interation.register.captcha.RegisterCoordinator;
import com.welritor.haituncun.interation.register.captcha.SmsCodeController;
import com.welritor.haituncun.interation.register.view.AgreementWebAct;
import com.welritor.haituncun.interation.register.view.PhoneInputListener;
import com.welritor.haituncun.interation.register.view.RegisterView;
import com.welritor.haituncun.interation.register.view.VerifyView;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.ToastUtils;

public class RegisterInfoActivity extends BaseTitleBarActivity implements View.OnClickListener,
        LoginView, PhoneInputListener, RegisterView, VerifyView {

    private static final String TAG = RegisterInfoActivity.class.getSimpleName();
    /**
     * False while the password is masked; the toggle click flips it after switching the icon and
     * the input type.
     */
    private volatile boolean isSecretShow = false;
    private EditText phoneNum;
    private EditText verifyNum;
    private EditText secrete;
    private Button verifyNumGet;
    private ImageView secreteChange;
    /**
     * Raised by showCodeHint and once more from onResult; only onLoginFinished sets it back to 0.
     */
    private volatile int verifyCount;
    private ImageView ivPic;

    private EditText picNum;
    /**
     * Captcha row; onResult makes it visible when its flag is true.
     */
    private RelativeLayout register_info_pic;
    private Button register_sure;

    /**
     * Passes the bundle with the "TposWay" argument to the bind screen and closes this one, so
     * going back does not return to the form.
     */
    @Override
    public void openBindPage(Bundle bundle) {
        CommonUtils.startActivityWithBundle(this, "TposWay", BindTposWayActivity.class, bundle);
        finish();
    }

    @Override
    protected void setupTitleBar(TitleBarController t, Resources r) {
        super.setupTitleBar(t, r);
        t.setTitleText(getString(R.string.register), r.getColor(R.color.black));
        t.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.registerinfo_act;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        phoneNum = findViewById(R.id.register_phone_num);
        verifyNum = findViewById(R.id.register_verify_num);
        secrete = findViewById(R.id.register_secrete);
        verifyNumGet = findViewById(R.id.register_verify);
        secreteChange = findViewById(R.id.register_secrete_change);
        register_info_pic = findViewById(R.id.register_info_pic);
        ivPic = findViewById(R.id.register_verify_pic_num);
        picNum = findViewById(R.id.register_pic_num);
        TextView protocol = findViewById(R.id.register_service_agreement);
        protocol.setOnClickListener(this);
        secreteChange.setOnClickListener(this);
        verifyNumGet.setOnClickListener(this);
        // Set at start so the password field already uses the typeface that the toggle reapplies.
        secrete.setTypeface(Typeface.SERIF);
        register_sure = findViewById(R.id.register_sure);
        register_sure.setOnClickListener(this);
        ivPic.setOnClickListener(this);
        findViewById(R.id.register_login).setOnClickListener(this);
        findViewById(R.id.tv_wechat).setOnClickListener(this);
        findViewById(R.id.tv_qq).setOnClickListener(this);
        findViewById(R.id.tv_sina).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_login:
                finish();
                break;
            case R.id.register_verify:
                // The button stays disabled until onResult runs, or until showPhoneHint receives
                // the fixed retry label.
                DisplayUtils.styleDisabledButton(verifyNumGet, getApplicationContext());
                // verifyCount is passed as a plain int, so later changes here do not reach a
                // controller that already exists.
                SmsCodeController vc = new SmsCodeController(getApplicationContext(), phoneNum.getText().toString(), this, TAG, picNum.getText().toString(), verifyCount);
                vc.sendCodeIfValid();
                break;
            case R.id.register_secrete_change:
                // Example: with isSecretShow false, the icon becomes show_secret, the input
                // becomes a visible password and the flag turns true; the next click reverses all
                // three.
                secreteChange.setImageResource(isSecretShow ? R.mipmap.gone_secret : R.mipmap.show_secret);
                secrete.setInputType(isSecretShow ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                isSecretShow = !isSecretShow;
                // setInputType can replace the field's typeface, so SERIF is applied again after
                // each change.
                secrete.setTypeface(Typeface.SERIF);
                break;
            case R.id.register_service_agreement:
                CommonUtils.startActivityWithUrl(RegisterInfoActivity.this, "http://m.store.example/Article/staticDetial/code/fwtk.html", AgreementWebAct.class);
                break;
            case R.id.register_verify_pic_num:
                CaptchaFetcher cf = new CaptchaFetcher(this, TAG);
                cf.fetchCaptcha();
                break;
            case R.id.register_sure:
                // Blocks repeat submissions until setLoading is called.
                register_sure.setClickable(false);
                // Like the SMS controller, the coordinator gets a snapshot of verifyCount and the
                // captcha text, whether or not the captcha row is visible.
                RegisterCoordinator rc = new RegisterCoordinator(RegisterInfoActivity.this, TAG, phoneNum.getText().toString(), verifyNum.getText().toString(), secrete.getText().toString(), this, verifyCount, picNum.getText().toString());
                rc.submitIfValid();
                break;
            case R.id.tv_wechat:
                // Each third-party button builds its own presenter with that platform's name; the
                // results come back through this activity's view callbacks.
                new ThirdPartyLoginPresenter(getApplicationContext(), this, TAG, Wechat.NAME).login();
                break;
            case R.id.tv_qq:
                new ThirdPartyLoginPresenter(getApplicationContext(), this, TAG, QQ.NAME).login();
                break;
            case R.id.tv_sina:
                new ThirdPartyLoginPresenter(getApplicationContext(), this, TAG, SinaWeibo.NAME).login();
                break;
        }
    }

    @Override
    public void onSuccess(Object o) {
        ToastUtils.showToast(getResources().getString(R.string.registerok));
        finish();
    }

    @Override
    public void showMessage(String str) {
        ToastUtils.showToast(str);
    }

    @Override
    public void showError(String str) {
        ToastUtils.showToast(str);
    }

    @Override
    public void onResult(boolean flag, String phoneError) {
        // The flag can only show the captcha row; a false flag does not hide it again.
        if (flag) register_info_pic.setVisibility(View.VISIBLE);
        // Example: after two showCodeHint calls verifyCount is 2, and a result tagged "phoneError"
        // lifts it to 3. At any other count the tag changes nothing. The SMS button is re-enabled
        // in every case.
        if (verifyCount == 2 && "phoneError".equals(phoneError)) verifyCount++;
        DisplayUtils.styleEnabledButton(verifyNumGet, getApplicationContext());
    }

    @Override
    public void showPhoneHint(String timeRemain) {
        verifyNumGet.setText(timeRemain);
        // Only this exact fixed label re-enables the button; any other text is shown while the
        // button stays disabled.
        if ("重新获取".equals(timeRemain)) {
            DisplayUtils.styleEnabledButton(verifyNumGet, getApplicationContext());
        }
    }

    @Override
    public void setLoading(boolean flag) {
        // Whatever the flag says, this makes the submit button clickable again, ending the block
        // set in onClick.
        register_sure.setClickable(true);
    }

    @Override
    public void showCodeHint(String s) {
        // The hint text is not shown. The call only counts, and the new value is what the next SMS
        // or register helper receives.
        verifyCount++;
    }

    @Override
    public void showNameHint(String s) {
        ToastUtils.showToast(s);
    }

    @Override
    public void showPasswordHint(String s) {
        ToastUtils.showToast(s);
    }

    @Override
    public void showPhoneError(String s) {
        // The string is loaded as an image into the captcha view, the same as showIdHint.
        GlideHelper.loadNoPlaceholder(RegisterInfoActivity.this, s, ivPic);
    }

    @Override
    public void onLoginFinished() {
        verifyCount = 0;
        finish();
    }

    @Override
    public void showCodeError(String s) {
        ToastUtils.showToast(s);
    }

    @Override
    public void showIdHint(String s) {
        // Treats the string as an image source and shows it in the captcha view, the same view
        // whose tap fetches a new captcha.
        GlideHelper.loadNoPlaceholder(RegisterInfoActivity.this, s, ivPic);
    }
}
