/*
 * Order evaluation web page. A navigation to the my-orders page is taken as the sign that the
 * review was submitted: the activity posts EventOrder for subscribers and closes. Any other link
 * is handed to CommonUtils to open in a DetailActivity.
 */
package com.welritor.haituncun.activity;

import android.content.res.Resources;
import android.webkit.WebView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.EventOrder;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.CommonUtils;

/**
 * 订单评价页面
 *
 */
public class EvaluateActivity extends BaseWebActivity {

    private static final String TAG = EvaluateActivity.class.getSimpleName();

    @Override
    protected void setupTitleBar(TitleBarController titleBar, Resources resources) {
        super.setupTitleBar(titleBar, resources);
        titleBar.setTitleText(getString(R.string.evaluate),resources.getColor(R.color.black));
        titleBar.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public String getUrl() {
        return "https://m.shop.example/Evaluate/index";
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onUrlLoading(WebView view, String url) {
        // Prefix match on the my-orders path; in the page flow, reaching it follows a successful
        // submission.
        if (url.startsWith("https://m.shop.example/order/myorder")) {
            // 提交评价成功
            de.greenrobot.event.EventBus.getDefault().post(new EventOrder());
            finish();
        } else {
            CommonUtils.startActivityWithUrl(this, url, DetailActivity.class);
        }
    }
}
