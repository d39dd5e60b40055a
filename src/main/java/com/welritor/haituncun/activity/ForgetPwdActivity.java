/*
 * First step of password recovery: the user enters a phone number or email. After a local format
 * check, the activity asks the server whether that customer exists and shows a loading dialog
 * while it waits. On code 200 it opens ForgetCodeActivity with the input and finishes itself;
 * otherwise it shows the server's message as a toast.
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
import com.welritor.haituncun.util.LoadingDialog;
import com.welritor.haituncun.util.ToastUtils;

public class ForgetPwdActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private static final String TAG = ForgetPwdActivity.class.getSimpleName();

    private EditText emailEditText;
    private TextView submitView;

    @Override
    protected void setupTitleBar(TitleBarController titleBar, Resources resources) {
        super.setupTitleBar(titleBar, resources);
        titleBar.setTitleText(getString(R.string.forget_pwd),resources.getColor(R.color.black));
        titleBar.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        emailEditText = findViewById(R.id.et_email);
        submitView = findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            requestCode();
        }
    }

    private void requestCode() {
        final String email = emailEditText.getText().toString().trim();
        // The input passes if either the phone check or the email check accepts it.
        if (!CommonUtils.isPhoneNumber(email) && !CommonUtils.isEmail(email)) {
            ToastUtils.showToast(R.string.phone_or_email_is_invalid);
            return;
        }
        LoadingDialog.show(this, R.string.loading);
        ApiRequests.isCustomerExist(email).execute(String.class, TAG, new ResponseCallback<String>() {
            @Override
            public void onResponse(int code, String message, String entity, Object tag) {
                // The dialog is reset before the isCreated check, so it is cleared even if the
                // activity has gone.
                LoadingDialog.reset();
                if (!isCreated()) return;
                if (code == 200) {
                    // The trimmed input is passed on, and ForgetCodeActivity chooses email or SMS
                    // by looking for "@".
                    openForgetCode(email);
                } else {
                    ToastUtils.showToast(message);
                }
            }
        });
    }

    private void openForgetCode(String email) {
        ForgetCodeActivity.start(this, email);
        // Finishing removes this step from the back stack.
        finish();
    }

}
