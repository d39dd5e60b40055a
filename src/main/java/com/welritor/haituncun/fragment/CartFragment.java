package com.welritor.haituncun.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.DetailActivity;
import com.welritor.haituncun.activity.HomeActivity;
import com.welritor.haituncun.activity.LoginActivity;
import com.welritor.haituncun.activity.OrderConfirmActivity;
import com.welritor.haituncun.entity.EventCart;
import com.welritor.haituncun.entity.EventCartHome;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.AnalyticsUtils;

/**
 * Cart web page that hands every followed URL over to a native screen and reloads after cart,
 * cart-home or login events.
 */
public class CartFragment extends WebFragment {

    private static final String TAG = CartFragment.class.getSimpleName();

    public static CartFragment newInstance() {
        CartFragment fragment = new CartFragment();
        return fragment;
    }

    @Override
    public void onUrlLoading(WebView view, String url) {
        Activity context = getActivity();
        Intent intent = null;
        // Route links from the cart page to the matching native screens
        if (url.startsWith("https://m.shop.example/Merchandise/index")) {
            intent = new Intent(context, HomeActivity.class);
            intent.putExtra("index", 0);
        } else if (url.startsWith("https://m.shop.example/settlement/index")) {
            // Posts an EventCart through de.greenrobot.event.EventBus.getDefault().post; this class's
            // onEventMainThread(EventCart) sets the reload flag.
            de.greenrobot.event.EventBus.getDefault().post(new EventCart());
            intent = new Intent(context, OrderConfirmActivity.class);
        } else if (url.startsWith("https://m.shop.example/user/login")) {
            intent = new Intent(context, LoginActivity.class);
        } else {
            intent = new Intent(context, DetailActivity.class);
        }
        if (intent != null) {
            // Every routed screen receives the link's URL as the "url" extra.
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    @Override
    protected void configureActionBar(TitleBarController actionBar, Resources resources) {
        super.configureActionBar(actionBar, resources);

        // The visible bar text comes from nav_cart, not from getTitleText.
        actionBar.setTitleText(resources.getString(R.string.nav_cart), resources.getColor(R.color.black));
    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected String getTitleText() {
        // The class simple name serves as the title value passed to MobclickAgent.
        return TAG;
    }

    @Override
    public String getUrl() {
        return "https://m.shop.example/cart/index";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AnalyticsUtils.trackPage(getActivity(), "pv_cart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Event handlers only set a flag; the page itself reloads in WebFragment.onResume.
     */
    public void onEventMainThread(EventCart event) {
        setReloadOnResume(true);
    }

    public void onEventMainThread(EventCartHome event) {
        setReloadOnResume(true);
    }

    public void onEventMainThread(EventLogin event) {
        setReloadOnResume(true);
    }
}
