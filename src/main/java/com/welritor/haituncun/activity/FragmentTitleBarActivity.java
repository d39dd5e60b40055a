/*
 * Activity base that hosts TitledFragments in fragment_content through a FragmentHelper and
 * forwards host events to the current fragment. Activity results and onShow go only to that
 * fragment. onHide and back presses reach the activity only when the fragment or the helper does
 * not consume them. Both helpers are created in onCreate, so the forwarding methods must not run
 * before it.
 */
package com.welritor.haituncun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welritor.haituncun.R;
import com.welritor.haituncun.fragment.TitledFragment;
import com.welritor.haituncun.listing.ContentHost;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.navigation.FragmentHelper;

/**
 * Activity基类
 */
public abstract class FragmentTitleBarActivity extends BaseActivity implements ContentHost {
    protected FragmentHelper fragmentHelper;
    protected TitleBarController titleBarHelper;

    private TitledFragment getFragmentController() {
        return fragmentHelper.getCurrentFragment();
    }

    @Override
    public View getTitleBarView() {
        return findViewById(R.id.title_bar);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_titlebar;
    }

    public FragmentHelper getFragmentHelper() {
        return fragmentHelper;
    }

    public TitleBarController getTitleBar() {
        return titleBarHelper;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are not passed to super; only the current fragment gets them, and they are
        // dropped when there is none.
        TitledFragment f = getFragmentController();
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onShow() {
        TitledFragment f = getFragmentController();
        if (f != null) {
            f.onShow();
        }
    }

    @Override
    public void onHide() {
        TitledFragment f = getFragmentController();
        // A false return from the fragment's onHide means it did not consume the hide, so the
        // activity goes back; with no current fragment nothing happens.
        if (f != null && !f.onHide()) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The helper gets the press first, and only a press it does not handle reaches the
        // framework.
        if (!fragmentHelper.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentHelper = FragmentHelper.create(getSupportFragmentManager(), R.id.fragment_content);
        titleBarHelper = new TitleBarController(this);
    }
}
