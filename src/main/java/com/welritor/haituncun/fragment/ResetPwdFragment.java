/*
 * Lets the user set a new password with a reset token passed in at creation. The token is read
 * from the "data" argument in onCreate(). The submit button calls initActionBar(), which checks
 * the two entries, shows a loading dialog and sends the token with the new password. On status 200
 * it finishes the activity; otherwise it shows the server's message.
 */
package com.welritor.haituncun.fragment;

import android.content.res.Resources;
import android.os.Bundle;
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

public class ResetPwdFragment extends TitledFragment implements View.OnClickListener {
    private static final String TAG = ResetPwdFragment.class.getSimpleName();

    private TextView submitButton;
    private EditText newPasswordInput;
    private EditText repeatPasswordInput;

    /**
     * Token from the arguments, sent together with the new password.
     */
    private String resetToken;

    /**
     * Validates both entries, then submits the new password with the token.
     */
    private void initActionBar() {
        // Both entries are trimmed, so leading or trailing spaces are never part of the password.
        String newPassword = newPasswordInput.getText().toString().trim();
        String repeatPassword = repeatPasswordInput.getText().toString().trim();
        // Validity is checked before the match, so a password that fails the rule reports invalid
        // even when the two entries differ.
        if (!CommonUtils.isValidPassword(newPassword)) {
            ToastUtils.showToast(R.string.password_is_invalid);
            return;
        }
        if (!newPassword.equals(repeatPassword)) {
            ToastUtils.showToast(R.string.password_not_equal);
            return;
        }

        LoadingDialog.show(getActivity(), R.string.loading);
        ApiRequests.resetPassword(resetToken, newPassword)
                .execute(String.class, TAG, new ResponseCallback<String>() {
                    @Override
                    public void onResponse(int code, String msg, String data, Object extra) {
                        // Dismissed on every reply, before the isAdded() check, so the dialog never
                        // stays up once an answer arrives.
                        LoadingDialog.dismiss();
                        if (isAdded()) {
                            // Only status 200 counts as success and closes the screen; any other
                            // code shows the server's message and keeps the entries.
                            if (code == 200) {
                                ToastUtils.showToast(R.string.update_success);
                                getActivity().finish();
                            } else {
                                ToastUtils.showToast(msg);
                            }
                        }
                    }
                });
    }

    public static TitledFragment newInstance(String resetToken) {
        ResetPwdFragment fragment = new ResetPwdFragment();
        Bundle args = new Bundle();
        // This key must match the one read back in onCreate().
        args.putString("data", resetToken);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_reset_pwd;
    }

    @Override
    protected void configureActionBar(TitleBarController titleController, Resources resources) {
        super.configureActionBar(titleController, resources);

        // Sets a black title and puts the back arrow on the left.
        titleController.setTitleText(getString(R.string.input_new_password),
                resources.getColor(R.color.black));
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
        newPasswordInput = view.findViewById(R.id.et_new_password);
        repeatPasswordInput = view.findViewById(R.id.et_repeat_password);

        submitButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate() runs, so the token is already set for anything the superclass does
        // there.
        resetToken = getArguments().getString("data");

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            // Only the submit button is registered with this listener, in initViews().
            initActionBar();
        }
    }
}
