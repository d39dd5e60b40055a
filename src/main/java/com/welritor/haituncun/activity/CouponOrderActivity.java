/*
 * Web page listing the coupons usable at checkout, shown through the shared web activity base with
 * a black title and a back arrow. When the page navigates to a settlement address, the app opens
 * its native order confirmation screen instead.
 */
package com.welritor.haituncun.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.webkit.WebView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.listing.TitleBarController;

public class CouponOrderActivity extends BaseWebActivity {

    private static final String TAG = CouponOrderActivity.class.getSimpleName();

    @Override
    protected void setupTitleBar(TitleBarController titleBar, Resources resources) {
        super.setupTitleBar(titleBar, resources);
        titleBar.setTitleText(getString(R.string.unused_coupon),resources.getColor(R.color.black));
        titleBar.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public String getUrl() {
        return "https://m.shop.example/settlement/coupon";
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onUrlLoading(WebView view, String url) {
        // Case-insensitive prefix test; every other navigation is ignored here.
        if (url.toLowerCase().startsWith("https://m.shop.example/settlement")) {
            Intent intent = new Intent(this, OrderConfirmActivity.class);
            // CLEAR_TOP brings back an OrderConfirmActivity already in the task and finishes the
            // screens above it, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
