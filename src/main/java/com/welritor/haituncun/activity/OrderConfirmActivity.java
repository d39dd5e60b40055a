/*
 * Shows the web settlement page under a title bar and sends each link the page follows to a native
 * screen. When the page reports a created order, it posts an EventCart and then either opens the
 * notify page for a "processing" order or starts payment through the helper that matches the
 * page's payment code. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, and an EventPaySuccess closes it while it is registered. Payment results returned to
 * the activity go to AllPayHelper. payParam keeps the last payment started, which getPayParam
 * exposes.
 */
package com.welritor.haituncun.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.EventCart;
import com.welritor.haituncun.entity.EventOrder;
import com.welritor.haituncun.entity.EventPaySuccess;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.pay.AlipayPayHelper;
import com.welritor.haituncun.pay.AllPayHelper;
import com.welritor.haituncun.pay.PayNotifyNavigator;
import com.welritor.haituncun.pay.WeChatPayHelper;
import com.welritor.haituncun.pay.entity.PayParam;
import com.welritor.haituncun.util.AnalyticsUtils;

import de.greenrobot.event.EventBus;

/**
 * Web checkout screen that starts on the settlement page. Followed links are handed to native
 * screens, and orders created from the page go through startPay.
 */
public class OrderConfirmActivity extends BaseWebActivity {

    /**
     * Also returned as the page name.
     */
    public static final String TAG = OrderConfirmActivity.class.getSimpleName();

    private PayParam payParam;

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this registration onEventMainThread(EventPaySuccess) is never called; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        AnalyticsUtils.trackPage(this, "pv_checkout");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one so that loadIntentUrl reads the URL of the latest
        // launch rather than the first one; only then is the page reloaded.
        setIntent(intent);
        loadIntentUrl();
        presenter.loadPage();
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public String getUrl() {
        // Fixed start address; it does not depend on intent extras.
        return "https://m.shop.example/settlement/index";
    }

    /**
     * Matching is by case-sensitive prefix, so the capital A in "Address/order.html" must match
     * exactly. Any followed URL that matches none of the prefixes is opened in DetailActivity with
     * the same url extra.
     */
    @Override
    public void onUrlLoading(WebView webView, String url) {
        Intent intent = null;

        if (url.startsWith("https://m.shop.example/address/edit")){
            intent = new Intent(this, AddressEditActivity.class);
        }else if (url.startsWith("https://m.shop.example/Address/order.html")){
            intent = new Intent(this, AddressOrderActivity.class);
        }else if (url.startsWith("https://m.shop.example/settlement/coupon")){
            intent = new Intent(this, CouponOrderActivity.class);
        }else {
            intent = new Intent(this, DetailActivity.class);
        }

        if (intent != null) {
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its requestCode, after the base class has seen it.
        AllPayHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void setupTitleBar(TitleBarController titleBarController, Resources resources) {
        super.setupTitleBar(titleBarController, resources);
        titleBarController.setTitleText(getString(R.string.confirm_order), resources.getColor(R.color.black));
        titleBarController.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    public void createOrderWithExtra(String orderId, String payment, String paymentMethodName, String orderIncrementId, String orderState) {
        // An EventCart is posted for every created order, before either branch below runs.
        super.createOrderWithExtra(orderId, payment, paymentMethodName, orderIncrementId, orderState);
        EventCart event = new EventCart();
        EventBus.getDefault().post(event);
        // The comparison is written on the literal, so a null orderState falls through to
        // startPay. Only "processing" posts EventOrder and opens the notify page instead of
        // paying.
        if ("processing".equals(orderState)) {
            EventBus.getDefault().post(new EventOrder());
            PayNotifyNavigator.openNotifyPage(this, orderId);
        } else {
            startPay(orderId, payment, paymentMethodName, orderIncrementId);
        }
    }

    @Override
    public void createOrder2(String orderId, String payment, String paymentMethodName, String orderIncrementId) {
        // No order state is given here, so payment always starts after the cart event.
        super.createOrder2(orderId, payment, paymentMethodName, orderIncrementId);

        EventCart event = new EventCart();
        EventBus.getDefault().post(event);
        startPay(orderId, payment, paymentMethodName, orderIncrementId);
    }

    private void startPay(String orderId, String payment, String paymentMethodName, String orderIncrementId) {
        // payParam is replaced before the branch, so it records this attempt even for a payment
        // code that matches no branch; for example "unionpay" sets payParam but starts no payment.
        payParam = new PayParam(orderId, payment, paymentMethodName, orderIncrementId);
        if ("vtpayment".equals(payment)) {
            AllPayHelper.requestAndPay(this, orderId, payment);
            //支付宝支付
        } else if ("alipay".equals(payment)) {
            AlipayPayHelper.requestAndPay(this, orderId, payment);
            //微信支付
        } else if ("wxpay".equals(payment)) {
            // The helper is given "wechat" rather than the page's "wxpay", while payParam keeps
            // "wxpay" through setPayment.
            WeChatPayHelper.requestAndPay(this, orderId, "wechat");
            payParam.setPayment(payment);
        }
    }

    /**
     * Closes the checkout once a payment-success event is posted; this relies on the registration
     * in onCreate.
     */
    public void onEventMainThread(EventPaySuccess event) {
        finish();
    }

    /**
     * Null until startPay has run at least once.
     */
    public PayParam getPayParam() {
        return payParam;
    }
}
