/*
 * The password-recovery verification-code screen, shown as a web page. It gives the base web
 * activity a fixed URL and page name and turns on a white-titled title bar. It watches each URL
 * the page loads, and when the page heads to the login address it opens LoginActivity.
 */
package com.welritor.haituncun.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.webkit.WebView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.listing.TitleBarController;

/**
 * 找回密码页面，填写验证码
 */
public class ForgetPwdCodeActivity extends BaseWebActivity {
    @Override
    public void onUrlLoading(WebView webView, String url) {
        String host = "http://m.shop.example/user/login";
        // The URL is lowercased before a prefix match, so any casing, path tail or query after the
        // login address still matches; host must stay lowercase for this to work.
        if (url.toLowerCase().startsWith(host)) {
            Intent intent = new Intent(this, LoginActivity.class);
            // With CLEAR_TOP, a LoginActivity already in the task is brought forward and the
            // screens above it are finished, rather than a second copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void setupTitleBar(TitleBarController titleBar, Resources resources) {
        super.setupTitleBar(titleBar, resources);
        titleBar.setTitleText(getString(R.string.feedback_page_title),
                resources.getColor(R.color.white));
        titleBar.setRightText(R.drawable.clip_store, null, 0);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "ForgetPwdCodeActivity";
    }

    @Override
    public String getUrl() {
        return "http://m.shop.example/User/forgetpwd_verifcode";
    }
}
