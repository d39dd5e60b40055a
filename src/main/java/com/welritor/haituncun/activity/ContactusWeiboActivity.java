/*
 * Shows the shop's Weibo profile in a web view with a title bar. Every followed link opens in the
 * same view, and the back handling flag is turned off.
 */
package com.welritor.haituncun.activity;

import android.content.res.Resources;
import android.webkit.WebView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.listing.TitleBarController;

public class ContactusWeiboActivity extends BaseWebActivity {

    private static final String TAG = ContactusWeiboActivity.class.getSimpleName();

    @Override
    public void onUrlLoading(WebView view, String url) {
        // Each followed link is loaded into the same view.
        view.loadUrl(url);
    }

    @Override
    protected void setupTitleBar(TitleBarController toolbarController, Resources resources) {
        super.setupTitleBar(toolbarController, resources);

        toolbarController.setTitleText(getString(R.string.contactus), resources.getColor(R.color.black));
        toolbarController.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public String getUrl() {
        // The page first loaded into the web view. It is the same address the contact page passes
        // to this screen.
        return "http://weibo.com/shop_example";
    }

    @Override
    public boolean isBackEnabled() {
        return false;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

}
