/*
 * Takes the new password twice and, on each tap of the confirm button, hands both together with
 * the verified channel to a new ForgotPasswordPresenter2, which reports back through the
 * ForgotPasswordView methods. Loading disables the button and shows an overlay; only enableSubmit
 * makes the button clickable again. On success the page shows a toast and closes.
 */
package com.welritor.haituncun.interation.login.view;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseTitleBarActivity;
import com.welritor.haituncun.interation.login.captcha.ForgotPasswordPresenter2;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.ToastUtils;

/**
 * 设置新密码: last step of password recovery (and of the password change in the security
 * settings). The extra "common" names the channel that was verified ("email" or "phone"); its
 * stored token goes with the new password.
 */
public class SettingNewPassWordActivity extends BaseTitleBarActivity implements View.OnClickListener, ForgotPasswordView {
    /**
     * The simple class name, used both as the page name and as the tag handed to the presenter.
     */
    private static final String TAG = SettingNewPassWordActivity.class.getSimpleName();
    private EditText passwordInput;
    private EditText confirmInput;
    private Button sureButton;
    private View loadingView;
    private String verifyType;

    @Override
    protected void setupTitleBar(TitleBarController controller, Resources resources) {
        super.setupTitleBar(controller, resources);
        controller.setTitleText(getResources().getString(R.string.setting_newpassword), resources.getColor(R.color.black));
        controller.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_newpassword_layout;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Null when the extra is absent; it is passed to the presenter unchanged.
        verifyType = getIntent().getStringExtra("common");
        passwordInput = findViewById(R.id.new_password);
        confirmInput = findViewById(R.id.new_password_confirm);
        sureButton = findViewById(R.id.new_password_sure);
        loadingView = findViewById(R.id.view_loading);
        // Hidden at start, so the overlay shows only between showLoading and hideLoading.
        loadingView.setVisibility(View.GONE);
        passwordInput.setTypeface(Typeface.SERIF);
        confirmInput.setTypeface(Typeface.SERIF);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.new_password_sure) {
            // Reads both fields at tap time and builds a fresh presenter, so no state carries over
            // between attempts; it gets the application context, not the activity.
            new ForgotPasswordPresenter2(getApplicationContext(), TAG, passwordInput.getText().toString(),
                    confirmInput.getText().toString(), this, verifyType).submit();
        }
    }

    /**
     * Shown while the request is out; the button stays unclickable until enableSubmit.
     */
    @Override
    public void showLoading() {
        sureButton.setClickable(false);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Changes only the overlay's visibility; whether the button can be clicked is left to
        // showLoading and enableSubmit.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void enableSubmit() {
        // Re-arms the confirm button after showLoading disabled it.
        sureButton.setClickable(true);
    }

    @Override
    public void onSuccess() {
        ToastUtils.showToast(getResources().getString(R.string.new_password_success));
        // Closes this page after the success toast and returns to the screen that started it.
        finish();
    }
}
