/*
 * Account screen that shows the user's nickname and avatar and lets the user replace the avatar.
 * Tapping the avatar row opens a two-option picker, and the camera or album result comes back
 * through onActivityResult with request code 10011 or 10010. That image goes to the cropper with
 * code 10012, and the cropped file is first uploaded and then bound to the user with a second
 * request. On success the application's cached user is updated and the views redrawn. onResume
 * reloads the user from the application, so edits made on other screens, such as the name screen,
 * show up here.
 */
package com.welritor.haituncun.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.dialog.PickImageDialog;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CameraUtils;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.LoadingDialog;
import com.welritor.haituncun.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccountActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private static final String TAG = AccountActivity.class.getSimpleName();
    private RelativeLayout avatarRow;
    private RelativeLayout nameRow;
    private ImageView avatarView;
    private TextView nameView;
    private UserInfo user;
    /**
     * File path the camera writes into; it is kept between takePhoto and the 10011 result because
     * the camera hands back no data for it.
     */
    private String pendingPhotoPath;

    private void openCropper(String imagePath) {
        ClipActivity.start(this, imagePath, 10012);
    }

    /**
     * Second step of the avatar change: tells the server that imagePath is this user's avatar.
     * Only code 200 counts as success; then the local copy, the stored user and the views are
     * updated, while any other code shows the server message.
     */
    private void uploadAvatar(String userId, String imagePath) {
        ApiRequests.updateAvatar(userId, imagePath).execute(String.class, TAG, new ResponseCallback<String>() {
            @Override
            public void onResponse(int code, String message, String str, Object extra) {
                // The reply can arrive after the screen is gone, and touching views then would act
                // on a destroyed activity.
                if (!isCreated()) {
                    return;
                }
                if (code == 200) {
                    ToastUtils.showToast(R.string.update_success);
                    user.setHeadimg(imagePath);
                    HtcApplication.getInstance().updateUserInfo(user);
                    refreshUserView();
                } else {
                    ToastUtils.showToast(message);
                }
            }
        });
    }

    /**
     * First step: uploads the cropped file. Here success is code 0, and the message field carries
     * the stored image path that is passed on to uploadAvatar. The loading dialog is reset before
     * the created check, so that happens whether or not the screen still exists.
     */
    private void uploadImage(final String imagePath) {
        final String userid = HtcApplication.getInstance().getUserInfo().getUserId();
        LoadingDialog.show(this, R.string.uploading);
        ApiRequests.uploadAvatar(imagePath, userid).execute(String.class, TAG, new ResponseCallback<String>() {
            @Override
            public void onResponse(int code, String msg, String json, Object extra) {
                LoadingDialog.reset();

                if (!isCreated()) {
                    return;
                }
                if (code == 0) {
                    uploadAvatar(userid, msg);
                } else {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    private void refreshUserView() {
        nameView.setText(user.getNickname());
        GlideHelper.loadAvatar(this, user.getHeadimg(), avatarView);
    }

    private void showAvatarPicker() {
        List<Integer> options = new ArrayList<>();
        options.add(R.string.capture);
        options.add(R.string.local_album);

        PickImageDialog picker = new PickImageDialog(this);
        picker.setOptions(options);
        picker.show();
        picker.setOnOptionSelectedListener(new PickImageDialog.OnOptionSelectedListener() {
            @Override
            public void onSelect(int position) {
                // Position 0 is R.string.capture and 1 is R.string.local_album, matching the order
                // in which the options were added.
                if (position == 0) {
                    takePhoto();
                } else if (position == 1) {
                    pickFromAlbum();
                }
            }
        });
    }

    private void takePhoto() {
        // createImageFilePath may return null, in which case the camera is not started and no
        // 10011 result follows.
        pendingPhotoPath = CommonUtils.createImageFilePath();
        // Through the FileProvider: a file:// output Uri is refused on Android 7 and later.
        if (pendingPhotoPath != null) {
            CameraUtils.takePhoto(this, 10011, new File(pendingPhotoPath));
        }
    }

    private void pickFromAlbum() {
        CommonUtils.pickImage(this, 10010);
    }

    @Override
    protected void setupTitleBar(TitleBarController titleBarController, Resources res) {
        super.setupTitleBar(titleBarController, res);
        titleBarController.setTitleText(getString(R.string.account_info), res.getColor(R.color.black));
        titleBarController.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        avatarRow = findViewById(R.id.rl_avatar);
        nameRow = findViewById(R.id.rl_name);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);

        avatarRow.setOnClickListener(this);
        nameRow.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 10010) {
            Uri uri = data == null ? null : data.getData();
            if (uri != null && "content".equals(uri.getScheme())) {
                String path = CommonUtils.getPathFromUri(uri);
                uri = Uri.parse("file://" + path);
            }
            if (uri != null) {
                openCropper(uri.getPath());
            }
        } else if (requestCode == 10011) {
            // The photo was written to pendingPhotoPath, so that path is cropped rather than
            // anything carried in data.
            openCropper(pendingPhotoPath);
        } else if (requestCode == 10012) {
            // The cropper returns the cropped file's path under the "data" extra.
            String file = data.getStringExtra("data");
            uploadImage(file);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_avatar) {
            showAvatarPicker();
        } else if (id == R.id.rl_name) {
            // The name row opens a separate screen; the new name appears here through onResume.
            CommonActivity.startTypeFive(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume, so the screen follows changes made elsewhere before
        // refreshUserView draws it.
        user = HtcApplication.getInstance().getUserInfo();
        refreshUserView();
    }
}
