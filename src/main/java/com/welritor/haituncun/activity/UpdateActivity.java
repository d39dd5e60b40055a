/*
 * Shows app download progress. onCreate reads an UpdateInfo from the data extra, starts
 * UpdateService with it and registers with EventBus. EventModel events delivered on the main
 * thread update the title and progress, or close the screen on success or failure. The
 * background-download button just closes the screen and does not stop the service. The screen
 * unregisters in onDestroy before calling super.
 */
package com.welritor.haituncun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.EventModel;
import com.welritor.haituncun.entity.UpdateInfo;
import com.welritor.haituncun.service.UpdateService;

/**
 * Update页面:显示Update信息
 */
public class UpdateActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = UpdateActivity.class.getSimpleName();
    private Button downloadButton;
    private TextView titleView;
    private TextView progressText;
    private ProgressBar progressBar;

    private void startUpdateService(UpdateInfo update) {
        Intent intent = new Intent(this, UpdateService.class);
        // Passed on under the same data key the activity itself was started with.
        intent.putExtra("data", update);
        this.startService(intent);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_download_background) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadButton = findViewById(R.id.btn_download_background);
        titleView = findViewById(R.id.tv_title);
        progressText = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.pb_progress);
        downloadButton.setOnClickListener(this);
        // Registered after the views are found, so progress events always have views to update.
        de.greenrobot.event.EventBus.getDefault().register(this);

        UpdateInfo update = this.getIntent().getParcelableExtra("data");
        startUpdateService(update);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no further events reach this activity.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // actions: 1 download succeeded, 2 download failed, 3 progress update
    public void onEventMainThread(EventModel event) {
        if (event.getAction() == 1) {
            titleView.setText(this.getString(R.string.download_success));
            finish();
        } else if (event.getAction() == 2) {
            titleView.setText(this.getString(R.string.download_failed));
            finish();
        } else if (event.getAction() == 3) {
            // The value must be an Integer; anything above 100 is clamped, so 105 shows as 100%,
            // while values below 0 pass through.
            int progress = (Integer) event.getValue();
            if (progress >100) progress = 100;
            progressBar.setProgress(progress);
            progressText.setText(progress+"%");
            // The title is reset to the download info text on every progress event.
            titleView.setText(R.string.download_app_info);
        }
    }
}
