/*
 * Collects a phone number and asks the server whether it may register, then routes the user by the
 * reply code. A tap on the submit view runs submitPhone, which checks the trimmed text locally,
 * shows a loading dialog and calls isCustomerExist. When the callback runs, it clears the dialog
 * and, if the screen still exists, either offers password recovery, opens CommonActivity's
 * type-six screen with the phone, or shows the server message. The login view just closes the
 * screen.
 */
package com.welritor.haituncun.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DialogUtils;
import com.welritor.haituncun.util.LoadingDialog;
import com.welritor.haituncun.util.ToastUtils;

public class RegisterActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * Used both as the request tag for isCustomerExist and as the page name.
     */
    private static final String TAG = RegisterActivity.class.getSimpleName();

    private TextView submitView;
    private TextView loginView;
    private EditText emailInput;

    /**
     * Invalid input never reaches the network: only the toast is shown and no dialog opens. For a
     * trimmed number that passes isPhoneNumber, the loading dialog stays up until the callback
     * runs.
     */
    private void submitPhone() {
        final String phone = emailInput.getText().toString().trim();
        if (!CommonUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(R.string.phone_is_invalid);
            return;
        }

        LoadingDialog.show(RegisterActivity.this, R.string.loading);
        ApiRequests.isCustomerExist(phone)
                .execute(String.class, TAG, new ResponseCallback<String>() {
                    @Override
                    public void onResponse(int code, String message, String result, Object tag) {
                        // reset runs before the isCreated check, so the loading dialog is cleared
                        // even when the reply arrives after the screen is gone and nothing else is
                        // done.
                        LoadingDialog.reset();
                        if (!isCreated())
                            return;
                        // Code 200 leads to the recovery dialog, 1058 passes the same trimmed
                        // phone on to CommonActivity, and every other code shows the server's
                        // message as it is.
                        if (code == 200) {
                            showFoundPasswordDialog();
                        } else if (code == 1058) {
                            CommonActivity.startTypeSix(RegisterActivity.this, phone);
                        } else {
                            ToastUtils.showToast(message);
                        }
                    }
                });
    }

    /**
     * Confirming opens ForgetPwdActivity while this screen stays open; cancelling only closes the
     * dialog.
     */
    private void showFoundPasswordDialog() {
        DialogUtils.showDialog(RegisterActivity.this, R.string.register,
                R.string.whether_found_password, R.string.found_back_password, R.string.cancel,
                new DialogUtils.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        CommonUtils.startActivityWithTransition(RegisterActivity.this, ForgetPwdActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    protected void setupTitleBar(TitleBarController titleBarController, Resources resources) {
        super.setupTitleBar(titleBarController, resources);
        titleBarController.setTitleText(getString(R.string.register), resources.getColor(R.color.black));
        titleBarController.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // emailInput is the field that submitPhone reads as a phone number.
        emailInput = findViewById(R.id.et_email);
        submitView = findViewById(R.id.tv_submit);
        loginView = findViewById(R.id.tv_login);
        submitView.setOnClickListener(this);
        loginView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_submit:
                submitPhone();
                break;
            case R.id.tv_login:
                finish();
                break;
        }

    }
}
