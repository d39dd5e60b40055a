package com.welritor.haituncun.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.webkit.WebView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.listing.TitleBarController;

/**
 * Web list of the user's orders (extra "url", by default the myorder page). A link from the list
 * opens OrderDetailActivity with the link as its "url".
 */
public class OrderListActivity extends BaseWebActivity {

    private static final String TAG = OrderListActivity.class.getSimpleName();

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
        return "https://m.shop.example/order/myorder";
    }

    @Override
    public void onUrlLoading(WebView view, String url) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    protected void setupTitleBar(TitleBarController titleBar, Resources resources) {
        super.setupTitleBar(titleBar, resources);
        titleBar.setTitleText(getString(R.string.my_order), resources.getColor(R.color.black));
        titleBar.setLeftText(R.drawable.back_black, null, 0);
    }
}
