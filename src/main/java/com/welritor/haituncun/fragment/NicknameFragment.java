/*
 * Lets the user change their nickname. On every resume the input is refilled from the stored user
 * info. On submit, the trimmed text must be 2 to 12 characters long before it is sent to the
 * server. A 200 reply updates the local user object, passes it to the application object and
 * closes the hosting activity, while any other reply shows the server message.
 */
package com.welritor.haituncun.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.LoadingDialog;
import com.welritor.haituncun.util.ToastUtils;

/**
 * 修改昵称
 */

public class NicknameFragment extends TitledFragment implements View.OnClickListener {

    /**
     * Serves as the title text and as the tag passed with the update request.
     */
    private static final String TAG = NicknameFragment.class.getSimpleName();

    private EditText nicknameInput;
    private TextView submitButton;

    /**
     * Read in onCreate(...) and then used without a null check by onGameReady and submitNickname.
     */
    private UserInfo userInfo;

    /**
     * Factory returning a new instance with no arguments.
     */
    public static TitledFragment initActionBar() {
        TitledFragment fragment = new NicknameFragment();
        return fragment;
    }

    /**
     * A null or empty stored nickname leaves the input as it is. Otherwise the input is filled and
     * setSelection puts the cursor after the last character.
     */
    private void onGameReady() {
        // 是否已经有昵称
        String nickname = userInfo.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            nicknameInput.setText(nickname);
            nicknameInput.setSelection(nicknameInput.getText().length());
        }
    }

    /**
     * The checks run in order and stop at the first failure, with one toast per failure and no
     * request sent.
     */
    private void submitNickname() {
        // 获取昵称
        final String nickname = nicknameInput.getText().toString().trim();
        // The text was trimmed above, so input made only of spaces counts as empty here.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showToast(R.string.nickname_not_null);
            return;
        }
        // For example, " a " trims to "a", which has length 1, so the too-short toast is shown.
        if (nickname.length() < 2) {
            ToastUtils.showToast(R.string.nickname_short);
            return;
        }
        // The length counts UTF-16 chars, so a character outside the basic plane, such as many
        // emoji, counts as 2 toward the limit of 12.
        if (nickname.length() > 12) {
            ToastUtils.showToast(R.string.nickname_long);
            return;
        }

        // The dialog is reset first in the callback, before the isAdded() check, so it never stays on
        // screen.
        LoadingDialog.show(getActivity(), R.string.loading);

        // The reply body is parsed as a plain String. Only the code and the message are used.
        ApiRequests.updateNickname(userInfo.getUserId(), nickname).execute(String.class, TAG, new ResponseCallback<String>() {
            @Override
            public void onResponse(int code, String message, String data, Object extra) {
                LoadingDialog.reset();

                if (!isAdded()) {
                    return;
                }

                // On success, the captured trimmed nickname is written into the shared userInfo
                // object before that object is handed back to the application.
                if (code == 200) {
                    ToastUtils.showToast(R.string.update_success);
                    // 更新本地昵称
                    userInfo.setNickname(nickname);
                    HtcApplication.getInstance().updateUserInfo(userInfo);
                    // 返回到上个界面
                    getActivity().finish();
                } else {
                    // The server's message text is shown as it is.
                    ToastUtils.showToast(message);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_nickname;
    }

    @Override
    protected void configureActionBar(TitleBarController controller, Resources resources) {
        super.configureActionBar(controller, resources);
        String title = getString(R.string.update_nickname);
        controller.setTitleText(title, resources.getColor(R.color.black));
        controller.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getTitleText() {
        return TAG;
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);

        submitButton = contentView.findViewById(R.id.tv_submit);
        nicknameInput = contentView.findViewById(R.id.et_nickname);

        // Only the submit view gets a listener. onClick ignores every other id.
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here so it is set before onResume() calls onGameReady.
        userInfo = HtcApplication.getInstance().getUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The input is refilled from the stored nickname on every onResume().
        onGameReady();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            submitNickname();
        }
    }
}
