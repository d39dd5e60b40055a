/*
 * Shows an order's logistics web page in a title-bar activity, taking the page address from the
 * "url" extra. Tapped links go back to the inherited presenter, so navigation stays inside this
 * screen.
 */
package com.welritor.haituncun.activity;

import android.content.res.Resources;
import android.webkit.WebView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.listing.TitleBarController;

/**
 * Web page of an order's logistics (order/mylogistics), opened from OrderDetailActivity with the page as extra "url". Links load in
 * place.
 */
public class OrderLogisticsActivity extends BaseWebActivity {

    private static final String TAG = OrderLogisticsActivity.class.getSimpleName();

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public String getUrl() {
        // Null when the starter put no "url" extra, because the address is read straight from the
        // intent on each call.
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onUrlLoading(WebView view, String url) {
        // The link is handed to the inherited presenter before the reload, so the tapped page
        // replaces the current one here instead of opening a new activity.
        presenter.setUrl(url);
        presenter.loadPage();
    }

    @Override
    protected void setupTitleBar(TitleBarController titleBar, Resources resources) {
        super.setupTitleBar(titleBar, resources);
        titleBar.setTitleText(getString(R.string.order_logistics), resources.getColor(R.color.black));
        titleBar.setLeftText(R.drawable.back_black, null, 0);
    }
}
