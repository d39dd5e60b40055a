/*
 * Product detail web page whose title bar text is taken from the loaded page. onUrlLoading routes
 * in-page navigations. Links off the shop host open externally, and known shop paths map to native
 * screens such as cart, chat, order confirmation, evaluation, login and home. Any other shop link
 * opens another DetailActivity, with the URL passed as the "url" extra. The activity is registered
 * on EventBus while it exists: it reacts to login, home-cart and detail events, and it posts a
 * cart event after adding to the cart.
 */
package com.welritor.haituncun.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.chat.ui.activity.CustomChatActivity;
import com.welritor.haituncun.entity.EventCart;
import com.welritor.haituncun.entity.EventCartHome;
import com.welritor.haituncun.entity.EventDetail;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.ShareUtils;

/**
 * 商品详情
 */
public class DetailActivity extends BaseWebActivity {

    private static final String TAG = DetailActivity.class.getSimpleName();

    @Override
    protected void setupTitleBar(TitleBarController titleBar, Resources resources) {
        super.setupTitleBar(titleBar, resources);
        titleBar.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    public boolean isBackEnabled() {
        return false;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the onEventMainThread handlers below receive
        // events only while the activity exists.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTitleReceived(String title) {
        titleBar.setTitleText(title,getResources().getColor(R.color.black));
    }

    @Override
    public void addCart2(boolean goCart) {
        super.addCart2(goCart);
        // Calls the base first, then tells other subscribers that the cart changed.
        de.greenrobot.event.EventBus.getDefault().post(new EventCart());
    }

    @Override
    public void share2(String image, String title, String des, String url) {
        super.share2(image, title, des, url);
        ShareUtils.showShare(this, image, title, des, url);
    }

    @Override
    public void onUrlLoading(WebView view, String url) {
        // Addresses outside the shop host leave the app's web view entirely.
        if (!url.startsWith("https://m.shop.example")) {
            WebExternalActivity.openExternal(this, url);
            return;
        }
        Intent intent = null;
        // Only the settlement and login checks use this lower-cased copy; the other prefixes must
        // match case exactly.
        String lowerUrl = url.toLowerCase();
        if (url.startsWith("https://m.shop.example/article/promise.html")) {
            intent = WebActivity.buildIntent(this, CommonUtils.getFileName(url), getString(R.string.service_promise), url);
        } else if (url.startsWith("https://m.shop.example/cart/index")) {
            intent = new Intent(this, CartActivity.class);
        } else if (url.startsWith("https://m.shop.example/Merchandise/chat")) {
            // Chat opens through its own start method and leaves intent null, so the launch block
            // below is skipped.
            CustomChatActivity.start(this);
        } else if (lowerUrl.startsWith("https://m.shop.example/settlement")) {
            intent = new Intent(this, OrderConfirmActivity.class);
        } else if (url.startsWith("https://m.shop.example/goods/evaluateDetail")) {
            intent = new Intent(this, EvaluateActivity.class);
        } else if (lowerUrl.startsWith("https://m.shop.example/user/login")) {
            intent = new Intent(this, LoginActivity.class);
        } else if (url.startsWith("https://m.shop.example/Merchandise/index")) {
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("index", 0);
        } else {
            // Any other shop page opens in a new detail screen stacked on this one.
            intent = new Intent(this, DetailActivity.class);
        }
        if (intent != null) {
            // Each native target gets the original, not lower-cased, URL as "url".
            intent.putExtra("url", url);
            startActivity(intent);
            overridePendingTransition(R.anim.next_enter , R.anim.next_exit);
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the UI thread for posted events of the
     * parameter's type.
     */
    public void onEventMainThread(EventLogin event) {
        setLoading(true);
    }

    public void onEventMainThread(EventDetail event) {
        // Every live detail screen is registered, so one posted EventDetail closes them all.
        finish();
    }

    public void onEventMainThread(EventCartHome event) {
        setLoading(true);
    }
}
