/*
 * Shows the web order list under a title bar and routes each link the page follows to a native
 * screen by URL prefix, with DetailActivity as the fallback, always passing the URL as the "url"
 * extra. The activity registers with EventBus in onCreate and unregisters in onDestroy. Any
 * EventOrder posted while it is registered, including the one it posts itself before opening the
 * evaluate screen, puts the page into the loading state.
 */
package com.welritor.haituncun.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.EventOrder;
import com.welritor.haituncun.listing.TitleBarController;

import de.greenrobot.event.EventBus;

/**
 * Web order list and detail screen. Followed links are routed to native screens by URL
 * prefix.
 */
public class OrderDetailActivity extends BaseWebActivity {

    private final static String TAG = OrderDetailActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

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
    public void onUrlLoading(WebView webView, String url) {
        Intent intent = null;
        String lowerUrl = url.toLowerCase();

        if (url.startsWith("https://m.shop.example/order/pay")){
            intent = new Intent(this, PayChooseActivity.class);
        }else if (url.startsWith("https://m.shop.example/settlement")){
            intent = new Intent(this, PayNotifyActivity.class);
        }else if (url.startsWith("https://m.shop.example/order/mylogistics")){
            intent = new Intent(this, OrderLogisticsActivity.class);
        }else if (url.startsWith("https://m.shop.example/Evaluate/index")){
            // The event is posted before the screen opens, and because this activity is registered
            // it receives the event too and sets itself loading.
            EventBus.getDefault().post(new EventOrder());
            intent = new Intent(this, EvaluateActivity.class);
        }else if (url.startsWith("https://m.shop.example/Goods/evaluateDetail")){
            intent = new Intent(this, EvaluateActivity.class);
        }else if (lowerUrl.startsWith("https://m.shop.example/order/myorder")){
            intent = new Intent(this, OrderListActivity.class);
            // If an OrderListActivity is already in the task, the activities above it are closed
            // and it is brought forward instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else {
            intent = new Intent(this, DetailActivity.class);
        }

        if (intent != null) {
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    protected void setupTitleBar(TitleBarController titleBarController, Resources resources) {
        super.setupTitleBar(titleBarController, resources);
        titleBarController.setTitleText(getString(R.string.order_detail),resources.getColor(R.color.black));
        titleBarController.setLeftText(R.drawable.back_black, null, 0);
    }

    /**
     * Runs on the main thread for every EventOrder posted while registered.
     */
    public void onEventMainThread(EventOrder event) {
        setLoading(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; after this no more EventOrder calls arrive.
        EventBus.getDefault().unregister(this);
    }
}
