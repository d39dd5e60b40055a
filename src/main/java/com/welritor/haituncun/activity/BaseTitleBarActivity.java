/*
 * Activity base with a title bar and a loading controller. onCreate takes the first child of the
 * content frame as the content view. Only when the activity is a DataConsumer does it create a
 * LoadingController and call load(false). It sets up the title bar only when the layout has a
 * title_bar view. Each onResume reapplies setupTitleBar, so overrides that depend on fields take
 * effect on every return to the screen. Page start and end are reported to analytics.
 */
package com.welritor.haituncun.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welritor.haituncun.R;
import com.welritor.haituncun.listing.ContentHost;
import com.welritor.haituncun.listing.DataConsumer;
import com.welritor.haituncun.listing.LoadingController;
import com.welritor.haituncun.listing.TitleBarController;

/**
 * Activity基类
 */
public abstract class BaseTitleBarActivity extends BaseActivity implements ContentHost {
    protected View contentView;
    protected LoadingController requestHelper;
    protected TitleBarController titleBar;


    /**
     * Called from onResume each time; overrides should call super first to keep the white bar
     * background.
     */
    protected void setupTitleBar(TitleBarController titleBarHelper, Resources resources) {
        titleBarHelper.setBarBackground(resources.getColor(R.color.bg_nav_white));
    }

    private View findContentView() {
        // The first child of android.R.id.content is the root of the layout set in
        // BaseActivity.onCreate.
        return ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
    }

    private void startLoading(boolean loading) {
        // onCreate creates the controller just before calling this, so the exception only fires if
        // this is called from elsewhere without one.
        if (requestHelper == null) {
            throw new RuntimeException(this + " hasn't implements IRequest");
        }
        requestHelper.load(loading);
    }

    /**
     * Runs inside onCreate before the loading controller exists; subclasses override it to build
     * helpers around the content view.
     */
    protected void initContentView() {
        contentView = findContentView();
    }


    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        // Calls the base back handling directly, so any onBackPressed override in a subclass is
        // skipped.
        super.onBackPressed();
    }

    private void initTitleBar() {
        titleBar = new TitleBarController(this);
        // When hasTitleBar returns false the bar is hidden, but the controller still exists and is
        // set up on resume.
        titleBar.setBarVisible(hasTitleBar());

    }

    protected boolean hasTitleBar()
    {
        return true;
    }
    @Override
    public View getTitleBarView() {
        return findViewById(R.id.title_bar);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_titlebar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        if (this instanceof DataConsumer) {
            requestHelper = new LoadingController(contentView, (DataConsumer)this);
            startLoading(false);
        }
        if (getTitleBarView() != null) {
            initTitleBar();
        }

    }

    @Override
    protected void onPause() {
        // Page end is reported before super.onPause ends the analytics session; onResume uses the
        // reverse order.
        com.umeng.analytics.MobclickAgent.onPageEnd(pageName);
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(pageName);
        // titleBar stays null when the layout lacks title_bar, and then no setup runs.
        if(titleBar != null) {
            setupTitleBar(titleBar, getResources());
        }
    }

}
