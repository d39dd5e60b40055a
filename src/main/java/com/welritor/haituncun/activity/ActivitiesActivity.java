/*
 * Web screen that routes each link the page follows to a native screen, passing the link as the
 * "url" extra. Its own getUrl is empty, and the title bar text comes from the page title. onShow
 * runs the page's appshare() script, and the page's share2 call ends in the native share sheet. A
 * login event received while the screen is alive puts it back into the loading state.
 */
package com.welritor.haituncun.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.chat.ui.activity.CustomChatActivity;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.ShareUtils;

import de.greenrobot.event.EventBus;

/**
 * Hosts a web page and hands each followed link to a native screen chosen by URL prefix.
 */
public class ActivitiesActivity extends BaseWebActivity {

    private static final String TAG = ActivitiesActivity.class.getSimpleName();

    @Override
    public void onUrlLoading(WebView view, String url) {
        Intent data = null;
        // Only the login prefix is matched case-insensitively, because the URL is lowercased and
        // compared with a lowercase prefix. The cart, chat and home prefixes must match case
        // exactly. Checks run in order and the first match wins.
        if (url.toLowerCase().startsWith("https://m.shop.example/user/login")) {
            data = new Intent(this, LoginActivity.class);
        } else if (url.startsWith("https://m.shop.example/cart/index")) {
            data = new Intent(this, CartActivity.class);
        } else if (url.startsWith("https://m.shop.example/Merchandise/chat")) {
            data = new Intent(this, CustomChatActivity.class);
        } else if (url.startsWith("https://m.shop.example/Merchandise/index")) {
            // HomeActivity receives an extra "index" of 0 in addition to the url.
            data = new Intent(this, HomeActivity.class);
            data.putExtra("index", 0);
        } else {
            // A link matching no prefix opens the detail screen, so each followed link leaves this
            // page for a native one.
            data = new Intent(this, DetailActivity.class);
        }
        if (data != null) {
            data.putExtra("url", url);
            startActivity(data);
        }
    }

    @Override
    protected void setupTitleBar(TitleBarController titleBarController, Resources res) {
        super.setupTitleBar(titleBarController, res);
        titleBarController.setLeftText(R.drawable.back_black, null, 0);
        titleBarController.setRightText(R.drawable.share, null, 0);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void share2(String imageUrl, String title, String content, String url) {
        super.share2(imageUrl, title, content, url);
        ShareUtils.showShare(this, imageUrl, title, content, url);
    }

    @Override
    public void onTitleReceived(String title) {
        titleBar.setTitleText(title, getResources().getColor(R.color.black));
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public void onShow() {
        presenter.getWebView().loadUrl("javascript:appshare()");
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so login events posted while the screen sits in
        // the back stack are still received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread for each EventLogin posted.
     */
    public void onEventMainThread(EventLogin eventLogin) {
        setLoading(true);
    }
}
