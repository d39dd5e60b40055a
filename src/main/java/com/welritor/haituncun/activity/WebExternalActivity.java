/*
 * Web screen for outside addresses, opened through openExternal. Every followed link is loaded in
 * the same WebView instead of being matched against native screens. The title bar shows an empty
 * title and a back icon, getUrl returns an empty string, and isBackEnabled returns false.
 */
package com.welritor.haituncun.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.webkit.WebView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.CommonUtils;

/**
 * 打开外部Web页面
 */
public class WebExternalActivity extends BaseWebActivity {
    private static final String TAG = WebExternalActivity.class.getSimpleName();

    public static void openExternal(Activity activity, String url) {
       CommonUtils.startActivityWithUrl(activity,url,WebExternalActivity.class);
    }


    @Override
    public void onUrlLoading(WebView view, String url) {
        // Every link stays in this view; no prefix matching is done as in WebActivity.
        view.loadUrl(url);
    }


    @Override
    protected void setupTitleBar(TitleBarController titleBarHelper, Resources resources) {
        super.setupTitleBar(titleBarHelper, resources);
        titleBarHelper.setTitleText("", resources.getColor(R.color.black));
        titleBarHelper.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public boolean isBackEnabled() {
        return false;
    }
}
