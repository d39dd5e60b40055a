/*
 * Lets the user clip a region of an image and returns the saved clip to the caller. The caller
 * launches the screen with start, passing the source image path. onCreate reads that path and
 * initContentView hands it to the clip layout. onShow saves the clipped bitmap to the face-image
 * path and, only on success, returns that path as the result and closes.
 */
package com.welritor.haituncun.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.welritor.haituncun.R;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.BitmapSaver;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.LogUtils;
import com.welritor.haituncun.view.clip.ClipImageLayout;

public class ClipActivity extends BaseTitleBarActivity {

    private static final String TAG = ClipActivity.class.getSimpleName();
    // the data path
    private String imagePath;
    // clip layout
    private ClipImageLayout clipLayout;

    /**
     * Launch the activity
     *
     * @param activity Activity
     * @param data     data
     */
    public static void start(Activity activity, String data, int requestCode) {
        Intent intent = new Intent(activity, ClipActivity.class);
        intent.putExtra("data", data);
        // The result reaches the caller's onActivityResult under this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setupTitleBar(TitleBarController toolbarController, Resources resources) {
        super.setupTitleBar(toolbarController, resources);

        toolbarController.setTitleText(getString(R.string.face_clip), resources.getColor(R.color.black));
        toolbarController.setLeftText(R.drawable.back_black, null, 0);
        toolbarController.setRightText(0, getString(R.string.finish), resources.getColor(R.color.text_grey));
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clip;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        clipLayout = findViewById(R.id.rl_clip);
        clipLayout.setImagePath(imagePath);
    }

    @Override
    public void onShow() {
        String path = CommonUtils.getFaceImagePath();
        // Without a target path nothing is saved, no result is set, and the screen stays open.
        if (path == null) {
            return;
        }

        // Only a successful save sets RESULT_OK with the saved path as the "data" extra and
        // finishes the screen. A failed save leaves the screen open with no result.
        if (BitmapSaver.save(clipLayout.getClippedBitmap(), path)) {
            Intent intent = new Intent();
            intent.putExtra("data", path);
            this.setResult(Activity.RESULT_OK, intent);

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that imagePath is already set if the base onCreate runs
        // initContentView.
        this.imagePath = getIntent().getStringExtra("data");
        LogUtils.d(TAG, this.imagePath);
        super.onCreate(savedInstanceState);
    }
}
