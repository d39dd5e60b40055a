/*
 * Full-screen image pager: start packs a URL list and a starting index into the intent, and
 * onCreate reads them back and binds a ViewPager. A text indicator shows the current page as a
 * one-based index over the total.
 */
package com.welritor.haituncun.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.chat.ui.adapter.ImagePagerAdapter;
import com.welritor.haituncun.chat.ui.listener.PageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends FragmentActivity {

    private List<String> imageUrls;
    private TextView indicatorView;
    private int position;

    public static void start(Activity activity, ArrayList<String> imageUrls, int position) {
        // A null or empty list launches nothing, so this entry point never opens the pager without
        // images.
        if (imageUrls == null || imageUrls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra("KEY_POSITION", position);
        intent.putStringArrayListExtra("EXTRA_IMAGE_URLS", imageUrls);
        activity.startActivity(intent);
    }

    private void updateIndicator(int position) {
        // For example, position 2 of 5 URLs formats 3 and 5 into the indicator string.
        indicatorView.setText(getString(R.string.img_preview_indicator, position + 1, imageUrls.size()));
    }

    private void readExtras() {
        // The keys must match the ones written in start; a missing position falls back to the
        // first page.
        position = getIntent().getIntExtra("KEY_POSITION", 0);
        imageUrls = getIntent().getStringArrayListExtra("EXTRA_IMAGE_URLS");
    }

    private void initViews() {
        ViewPager viewPager = findViewById(R.id.vp_img);
        indicatorView = findViewById(R.id.tv_indicator);

        viewPager.setAdapter(new ImagePagerAdapter(this, imageUrls));
        viewPager.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });

        // The indicator is set here because ViewPager does not report page 0 as newly selected, so
        // the listener alone would leave the indicator empty at the start.
        updateIndicator(position);
        viewPager.setCurrentItem(position);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_img_preview);
        readExtras();
        initViews();
    }
}
