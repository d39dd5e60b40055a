package com.welritor.haituncun.activity;

import android.content.res.Resources;
import android.webkit.WebView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.CommonUtils;

/**
 * Web page of the user's reward points (extra "url", by default the mypoint page). Links open
 * DetailActivity with the link as its "url".
 */
public class PointActivity extends BaseWebActivity {

    private static final String TAG = PointActivity.class.getSimpleName();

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
        return "https://m.shop.example/point/mypoint";
    }

    @Override
    public void onUrlLoading(WebView view, String url) {
        CommonUtils.startActivityWithUrl(this, url, DetailActivity.class);
    }

    @Override
    protected void setupTitleBar(TitleBarController titleBar, Resources resources) {
        super.setupTitleBar(titleBar, resources);
        titleBar.setTitleText(getString(R.string.my_point), resources.getColor(R.color.black));
        titleBar.setLeftText(R.drawable.back_black, null, 0);
    }
}
