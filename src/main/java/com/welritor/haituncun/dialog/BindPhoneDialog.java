/*
 * Dialog for binding a phone number: the user enters the number, a picture captcha and an SMS
 * code, and each button starts a controller that reports back through the view interfaces this
 * class implements. retryCount is shared state: showCaptcha raises it each time the SMS button
 * shows the retry label, updateVerifyState uses it to fetch a new picture captcha once, and both
 * SmsCodeController and BindController receive it. Buttons are made unclickable while a request
 * runs and callbacks make them clickable again; onBindSuccess broadcasts a SafeInfo event and
 * closes the dialog.
 */
package com.welritor.haituncun.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.info.CaptchaLoader;
import com.welritor.haituncun.interation.info.model.BindEntity;
import com.welritor.haituncun.interation.info.presenter.BindController;
import com.welritor.haituncun.interation.info.presenter.SmsCodeController;
import com.welritor.haituncun.interation.infosecurity.model.SafeInfo;
import com.welritor.haituncun.interation.info.view.BindPresenter;
import com.welritor.haituncun.interation.info.view.BindStateView;
import com.welritor.haituncun.interation.login.view.LoginView2;
import com.welritor.haituncun.interation.register.captcha.CaptchaFetcher;
import com.welritor.haituncun.interation.register.view.PhoneInputListener;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.LogUtils;
import com.welritor.haituncun.util.ToastUtils;

public class BindPhoneDialog extends BaseDialog implements View.OnClickListener, BindPresenter, BindStateView, LoginView2, PhoneInputListener {

    private RelativeLayout picLayout;
    //重试2次后，重新获取图形码
    private int retryCount;
    private TextView tvChangeOne;
    private TextView tvRetry;
    private TextView tvVerify;
    private ImageView ivClose;
    private ImageView ivPicture;

    private EditText etPictureCode;
    private EditText etPhone;
    private EditText etPhoneCode;
    private Context context;
    private String tag;

    public BindPhoneDialog(Context context, String tag) {
        super(context);
        this.context = context;
        this.tag = tag;
        // The window is as wide as the screen, centered, and dims what lies behind it.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_bind_dialog, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(view, params);

        // Looked up on the dialog rather than on view, which only works after setContentView has
        // attached the layout.
        picLayout = findViewById(R.id.pic_image_layout);

        tvChangeOne = view.findViewById(R.id.tv_change_one);
        tvRetry = view.findViewById(R.id.tv_retry);
        tvVerify = view.findViewById(R.id.tv_verify);
        ivClose = view.findViewById(R.id.iv_close);
        ivPicture = view.findViewById(R.id.iv_picture_code);
        etPictureCode = view.findViewById(R.id.et_picture_code);
        etPhone = view.findViewById(R.id.et_phone_number);
        etPhoneCode = view.findViewById(R.id.et_phone_code);
        tvChangeOne.setOnClickListener(this);
        tvRetry.setOnClickListener(this);
        tvVerify.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // Overrides the base setting so a touch outside no longer closes the dialog; the close
        // icon and the back key still do.
        setCanceledOnTouchOutside(false);
    }


    private void hideKeyboardAndDismiss() {
        // Hides the soft keyboard, with etPictureCode as the anchor view, before the dialog goes
        // away.
        CommonUtils.hideKeyboard(context, etPictureCode);
        dismiss();
    }


    @Override
    public void startBind() {
        // Makes the verify button clickable again after onClick disabled it when the bind request
        // was sent.
        tvVerify.setClickable(true);
    }

    @Override
    public void onBindSuccess(BindEntity entity) {
        // Subscribers to SafeInfo on the default EventBus are notified before the counter is reset
        // and the dialog closes.
        de.greenrobot.event.EventBus.getDefault().post(new SafeInfo());
        retryCount = 0;
        ToastUtils.showToast(entity.getMsg());
        hideKeyboardAndDismiss();
    }

    @Override
    public void onCaptchaError(String errorMsg) {
        LogUtils.debug(tag, errorMsg);
        tvChangeOne.setClickable(true);
    }

    /**
     * 判断重试次数和是否显示图形验证码
     */
    @Override
    public void updateVerifyState(boolean captchaVisible, boolean retryState) {
        if (captchaVisible) {
            // Only the exact value 2 triggers a fetch, and setting 3 stops a second fetch on later
            // calls. Example: the retry label shown twice gives retryCount 2, so the next call
            // with captchaVisible fetches one new picture captcha and later calls just keep the
            // layout visible.
            if (retryCount == 2) {
                retryCount = 3;
                new CaptchaFetcher(this, tag).fetchCaptcha();
            }

            picLayout.setVisibility(View.VISIBLE);
        }
        if (retryState) {
            // Restores the enabled look of the SMS button that onClick greyed out.
            DisplayUtils.styleEnabledText(tvRetry, getContext());
        }
    }

    @Override
    public void onCaptchaLoaded(String url) {
        tvChangeOne.setClickable(true);
        GlideHelper.loadNoPlaceholder(getContext(), url, ivPicture);
    }

    /**
     * 切换验证码显示状态,并累加发送验证码次数
     */
    @Override
    public void showCaptcha(String text) {
        tvRetry.setText(text);
        // Only this exact label counts as a retry; any other text just replaces the button label.
        if (text.equals("重新获取")) {
            retryCount++;
        }
    }

    @Override
    public void showError(String error) {
        etPhoneCode.setText(error);
    }

    @Override
    public void showPhoneError(String error) {
        GlideHelper.loadNoPlaceholder(getContext(), error, ivPicture);
    }

    @Override
    public void showCodeError(String error) {

    }

    @Override
    public void showCodeSent(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showVerifyError(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                hideKeyboardAndDismiss();
                break;
            case R.id.tv_change_one:
                // Stays disabled until onCaptchaLoaded or onCaptchaError re-enables it, so only one
                // captcha load runs at a time.
                tvChangeOne.setClickable(false);
                new CaptchaLoader(this, tag).loadCaptcha();
                break;
            case R.id.tv_retry:
                // Stays greyed until updateVerifyState is called with retryState true.
                DisplayUtils.styleDisabledText(tvRetry, getContext());

                // Sends the phone number, the typed picture code and the current retryCount.
                new SmsCodeController(getContext(), this,
                        etPhone.getText().toString(), tag,
                        etPictureCode.getText().toString(), retryCount).requestCode();
                break;
            case R.id.tv_verify:
                // Unclickable until startBind makes it clickable again, so taps while waiting do
                // not submit twice.
                tvVerify.setClickable(false);
                new BindController(getContext(), tag, etPhone.getText().toString(),
                        etPhoneCode.getText().toString(), this, etPictureCode.getText().toString(), retryCount, true).submit();
                break;
            default:
                break;
        }
    }
}
