package com.welritor.haituncun.activity;

import android.content.res.Resources;
import android.webkit.WebView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.listing.TitleBarController;

/**
 * Web page of the order's pay page (order/pay), opened from OrderDetailActivity with the page as extra "url". Links load in
 * place; orders created from the page are paid as on OrderConfirmActivity.
 */
public class PayChooseActivity extends OrderConfirmActivity {

    private static final String TAG = PayChooseActivity.class.getSimpleName();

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
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onUrlLoading(WebView view, String url) {
        presenter.setUrl(url);
        presenter.loadPage();
    }

    @Override
    protected void setupTitleBar(TitleBarController titleBar, Resources resources) {
        super.setupTitleBar(titleBar, resources);
        titleBar.setTitleText(getString(R.string.pay_choose), resources.getColor(R.color.black));
        titleBar.setLeftText(R.drawable.back_black, null, 0);
    }
}
