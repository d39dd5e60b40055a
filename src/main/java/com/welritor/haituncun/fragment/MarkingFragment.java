/*
 * Shows the app's version, a QR code of the download address and two buttons: one to rate the app
 * and one to share it. initViews starts a request for the system settings. When that request
 * succeeds, the callback stores the settings in systemSettings and draws the QR code. shareApp and
 * openAppMarket both read systemSettings and do nothing until it has been set.
 */
package com.welritor.haituncun.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.config.AppConfig;
import com.welritor.haituncun.entity.SystemSettings;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.manager.StartupTasks;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.QrCodeUtils;
import com.welritor.haituncun.util.ShareUtils;

/**
 * 应用评分
 */

public class MarkingFragment extends TitledFragment implements View.OnClickListener {

    /**
     * Doubles as the title text and as the tag passed with the settings request.
     */
    private static final String TAG = MarkingFragment.class.getSimpleName();
    /**
     * Stays null if the settings request fails or returns a non-200 code, so both buttons stay
     * inert for the life of this view.
     */
    private SystemSettings systemSettings;

    /**
     * Factory used in place of a constructor; it sets no argument bundle.
     */
    public static TitledFragment initActionBar() {
        TitledFragment fragment = new MarkingFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_marking;
    }

    @Override
    protected void configureActionBar(TitleBarController controller, Resources resources) {
        super.configureActionBar(controller, resources);
        String title = getString(R.string.high_evaluate);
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

        TextView versionText = contentView.findViewById(R.id.tv_version);
        TextView markText = contentView.findViewById(R.id.tv_mark);
        TextView shareText = contentView.findViewById(R.id.tv_share);
        // Declared final so the anonymous callback can set the bitmap once the settings arrive.
        final ImageView qrImage = contentView.findViewById(R.id.iv_code);

        String appVersion = AppConfig.getInstance().getVersionName();
        versionText.setText(getString(R.string.current_version, appVersion));

        markText.setOnClickListener(this);
        shareText.setOnClickListener(this);

        StartupTasks.getInstance().loadSystemSettings(new ResponseCallback<SystemSettings>() {
            @Override
            public void onResponse(int code, String message, SystemSettings data, Object extra) {
                // Returns early when the fragment is detached, so neither the views nor the fields
                // are touched, and on any code other than 200.
                if (!isAdded() || code != 200) {
                    return;
                }

                systemSettings = data;
                // The download URL is encoded at a size of 100 dp, converted to pixels for the
                // current screen density.
                Bitmap bitmap = QrCodeUtils.createQrCode(data.getDownloadUrl(), DisplayUtils.dp2px(100f));
                qrImage.setImageBitmap(bitmap);
            }
        }, TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mark:
                openAppMarket();
                break;

            case R.id.tv_share:
                shareApp();
                break;
        }
    }

    private void shareApp() {
        if (systemSettings != null) {
            ShareUtils.showShare(getActivity(), systemSettings.getShareIcon(), systemSettings.getShareTitle(),
                    systemSettings.getShareContent(), systemSettings.getShareUrl());
        }
    }

    private void openAppMarket() {
        if (systemSettings != null) {
            FragmentActivity activity = getActivity();
            // If this one market app is installed, the rating page opens inside it; otherwise the
            // rating URL from the settings is opened in the browser.
            if (CommonUtils.isPackageInstalled(activity, "com.tencent.android.qqdownloader")) {
                launchMarket("com.welritor.haituncun", "com.tencent.android.qqdownloader");
            } else {
                CommonUtils.openUrl(activity, systemSettings.getRareUrl());
            }
        }
    }

    public void launchMarket(String appPackageName, String marketPackageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setPackage limits the intent to the given market app, so other market apps cannot
            // handle it.
            intent.setPackage(marketPackageName);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
