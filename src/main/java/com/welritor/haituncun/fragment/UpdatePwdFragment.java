/*
 * Lets a logged-in user change the password by entering the old one and the new one twice. The
 * submit button calls onGameReady(), which checks the entries, shows a loading dialog and sends
 * the user id from HtcApplication with both passwords. On status 200 it closes the activity;
 * otherwise it shows the server's message.
 */
package com.welritor.haituncun.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.LoadingDialog;
import com.welritor.haituncun.util.ToastUtils;

public class UpdatePwdFragment extends TitledFragment implements View.OnClickListener {
    private static final String TAG = UpdatePwdFragment.class.getSimpleName();

    private TextView submitButton;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText repeatPasswordInput;

    /**
     * Factory for a new instance; it takes no arguments.
     */
    public static TitledFragment initActionBar() {
        return new UpdatePwdFragment();
    }

    private void onGameReady() {
        // All three entries are trimmed before any check.
        String oldPassword = oldPasswordInput.getText().toString().trim();
        String newPassword = newPasswordInput.getText().toString().trim();
        String repeatPassword = repeatPasswordInput.getText().toString().trim();
        // Both passwords must pass the same validity rule, and a failure on either gives the same
        // invalid toast. This check runs before the match check.
        if (CommonUtils.isValidPassword(oldPassword)
                && CommonUtils.isValidPassword(newPassword)) {
            if (newPassword.equals(repeatPassword)) {
                LoadingDialog.show(getActivity(), R.string.loading);
                // Reads the user id from the current login, so this screen needs a logged-in user.
                ApiRequests.changePassword(HtcApplication.getInstance().getUserInfo().getUserId(),
                                oldPassword, newPassword)
                        .execute(String.class, TAG, new ResponseCallback<String>() {
                            @Override
                            public void onResponse(int code, String msg, String data, Object extra) {
                                // Dismissed on every reply, before the isAdded() check.
                                LoadingDialog.dismiss();
                                if (isAdded()) {
                                    // Only 200 closes the screen; other codes show the server's
                                    // message and keep the entries.
                                    if (code == 200) {
                                        ToastUtils.showToast(R.string.update_success);
                                        getActivity().finish();
                                    } else {
                                        ToastUtils.showToast(msg);
                                    }
                                }
                            }
                        });
            } else {
                ToastUtils.showToast(R.string.password_not_equal);
            }
        } else {
            ToastUtils.showToast(R.string.password_is_invalid);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_update_pwd;
    }

    @Override
    protected void configureActionBar(TitleBarController titleController, Resources resources) {
        super.configureActionBar(titleController, resources);

        titleController.setTitleText(getString(R.string.update_password),
                resources.getColor(R.color.black));
        // Shows the back arrow on the left.
        titleController.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getTitleText() {
        return TAG;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        submitButton = view.findViewById(R.id.tv_submit);
        oldPasswordInput = view.findViewById(R.id.et_password);
        newPasswordInput = view.findViewById(R.id.et_new_password);
        repeatPasswordInput = view.findViewById(R.id.et_repeat_password);

        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            // Only the submit button is registered with this listener, in initViews().
            onGameReady();
        }
    }
}
