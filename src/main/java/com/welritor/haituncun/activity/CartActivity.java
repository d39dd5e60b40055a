/*
 * Shows the cart web page with a title bar and routes each followed link to a native screen. The
 * activity is registered with the default EventBus from onCreate until onDestroy. Cart and login
 * events put the page back into loading. notifyCart2 adds an EventCartHome broadcast after the
 * base handling.
 */
package com.welritor.haituncun.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.EventCart;
import com.welritor.haituncun.entity.EventCartHome;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.AnalyticsUtils;

import de.greenrobot.event.EventBus;

public class CartActivity extends BaseWebActivity {

    private static final String TAG = CartActivity.class.getSimpleName();

    @Override
    public void onUrlLoading(WebView view, String url) {
        Intent intent = null;
        // Each followed link leaves this page. Known prefixes open home (index 0), order
        // confirmation or login, and every other URL opens DetailActivity.
        if (url.startsWith("https://m.shop.example/Merchandise/index")) {
            // Home page
            intent = new Intent(this, HomeActivity.class);
            // Only the home target gets this index extra. The url extra below is added for every
            // target.
            intent.putExtra("index", 0);
        } else if (url.startsWith("https://m.shop.example/settlement/index")) {
            // Place order page
            intent = new Intent(this, OrderConfirmActivity.class);
        } else if (url.startsWith("https://m.shop.example/user/login")) {
            //  Login page
            intent = new Intent(this, LoginActivity.class);
        } else {
            intent = new Intent(this, DetailActivity.class);
        }

        if (intent != null) {
            // Every target receives the link's URL as the "url" extra.
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    protected void setupTitleBar(TitleBarController toolbarController, Resources resources) {
        super.setupTitleBar(toolbarController, resources);

        toolbarController.setTitleText(getString(R.string.nav_cart), resources.getColor(R.color.black));
        toolbarController.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public String getUrl() {
        // The page first loaded into the web view.
        return "https://m.shop.example/cart/index";
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering after super.onCreate and unregistering in onDestroy limits delivery to the
        // activity's lifetime and lets the bus drop its reference when the activity is destroyed.
        // The bus finds the public onEventMainThread methods below by their name.
        EventBus.getDefault().register(this);

        // Records a page view under the key pv_cart.
        AnalyticsUtils.trackPage(this, "pv_cart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cart and login events both call setLoading(true) on the main thread.
     */
    public void onEventMainThread(EventCart event) {
        setLoading(true);
    }

    public void onEventMainThread(EventLogin event) {
        setLoading(true);
    }

    @Override
    public void notifyCart2() {
        super.notifyCart2();
        // Posted after the base handling so that subscribers to EventCartHome learn that the cart
        // changed.
        EventBus.getDefault().post(new EventCartHome());
    }
}
