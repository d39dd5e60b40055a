/*
 * Robolectric tests that drive the app's checkout, payment and order screens against the test shop
 * server, then check both the screens and the server's state. shopper() must run first: it creates
 * the user on the server, logs the app in as that user, fills the cart and adds one address, and
 * the other helpers read the user it stores. In web checkout, pageCreatesOrder posts order/create
 * the way the settlement page's script does, and bridgeCreateOrder then calls the page's
 * JavaScript interface. Native checkout goes from the cart screen to OrderFormAct and submits. Two
 * shadows replace the payment SDK calls and answer paid only while the static flag is set; a
 * @Before method clears it before each test.
 */
package com.welritor.haituncun;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.welritor.haituncun.activity.AddressEditActivity;
import com.welritor.haituncun.activity.AddressOrderActivity;
import com.welritor.haituncun.activity.CouponOrderActivity;
import com.welritor.haituncun.activity.EvaluateActivity;
import com.welritor.haituncun.activity.HomeActivity;
import com.welritor.haituncun.activity.OrderConfirmActivity;
import com.welritor.haituncun.activity.OrderDetailActivity;
import com.welritor.haituncun.activity.OrderFormAct;
import com.welritor.haituncun.activity.OrderListActivity;
import com.welritor.haituncun.activity.OrderLogisticsActivity;
import com.welritor.haituncun.activity.PayChooseActivity;
import com.welritor.haituncun.activity.PayFailedActivity;
import com.welritor.haituncun.activity.PayNotifyActivity;
import com.welritor.haituncun.entity.RefreshOrder;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.cart.view.CartAct;
import com.welritor.haituncun.interation.form.view.PaySuccessAct;
import com.welritor.haituncun.interation.form.view.UseCouponAct;
import com.welritor.haituncun.interation.form.view.WaitPayAct;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import shop.AddressBook;
import shop.CartState;
import shop.Orders;
import shop.ShopServer;
import shop.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout (web and native), payment (stand-ins answer unpaid) and orders. */
@Config(shadows = {OrderTest.PayTaskAnswer.class, OrderTest.AllPayEngineAnswer.class})
public class OrderTest extends AppTestBase {

    // Set by shopper(). pageCreatesOrder, putInCart, addAddress, cart and orders all read it, so
    // they only work after shopper() has run in the same test.
    private Store.User user;

    /** A logged-in user with one address and, in the cart, two of product 101 and one of 103. */
    private Store.User shopper() {
        // The server-side account the app will act as. The phone number set next is also copied
        // into the app's UserInfo.
        user = server.store.addUser("buyer@shop.example", "secret1");
        user.telephone = "13800138000";
        // The token returned here goes into UserInfo so the app sends it with its requests.
        // pageCreatesOrder sends user.token as the same account.
        String token = server.store.login(user);
        UserInfo info = new UserInfo();
        info.setTelephone(user.telephone);
        info.setUserId(user.id);
        info.setToken(token);
        info.setNickname(user.nickname);
        // Storing the UserInfo is what the app treats as being logged in; startOver passes null to
        // undo it.
        HtcApplication.getInstance().updateUserInfo(info);
        // Two units of one product and one of another, three goods in all. The native tests later
        // check that an order counts 3 and that the cart is empty afterwards.
        putInCart(101, 2);
        putInCart(103, 1);
        addAddress();
        return user;
    }

    private void putInCart(int productId, int qty) {
        CartState.of(server.store, user).add(String.valueOf(productId), qty);
    }

    private void addAddress() {
        AddressBook.Address a = new AddressBook.Address();
        // Entity id "1" is the address_id that pageCreatesOrder posts and the id the identity test
        // looks up with find("1").
        a.entity_id = "1";
        a.firstname = "张三";
        a.telephone = "13800138000";
        a.region = "上海市";
        a.city = "上海市";
        a.county = "浦东新区";
        a.street = "世纪大道 100 号";
        a.postcode = "200120";
        // Flagged as the default shipping address; the native order form fills its address row
        // from it.
        a.default_shipping = "1";
        // Added straight into the server's address book, so the app only sees it on its next load
        // (see the RefreshOrder post in anOrderNeedsAnAddressAndAPayMethod).
        AddressBook.of(server.store, user).addresses.add(a);
    }

    private List<CartState.Line> cart() {
        // The lines held in server state. Tests read it to see what the app's requests changed,
        // and clear or fill it before a screen loads the cart.
        return CartState.of(server.store, user).lines;
    }

    private Orders orders() {
        return Orders.of(server.store, user);
    }

    /** What the settlement page's script does before it calls the bridge: order/create on the shop, as the user. */
    private Map<?, ?> pageCreatesOrder(String payMethod) throws Exception {
        // A raw HTTP call outside the app, standing in for the page's own request, so the order
        // exists before the bridge is called.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/order/create").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The shop tells the user apart by this header; without it the order would not belong to
        // the shopper.
        c.setRequestProperty("Htc-Token", user.token);
        // Form-encoded body: address 1 from addAddress and the pay method code the bridge is later
        // given.
        c.getOutputStream().write(("address_id=1&pay_method=" + payMethod).getBytes(StandardCharsets.UTF_8));
        // Gson reads untyped JSON numbers as Double. That is why status is compared to 200.0 and
        // callers go through Number to get an int order_id.
        Map<?, ?> envelope = ShopServer.GSON.fromJson(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), Map.class);
        assertEquals(200.0, envelope.get("status"));
        return (Map<?, ?>) envelope.get("data");
    }

    private static WebView webViewOf(Activity activity) {
        return (WebView) activity.findViewById(R.id.web);
    }

    /** A link tapped on a web page: the WebView hands it to its client. */
    private void tapLink(WebView web, String url) {
        // Calls the WebView's client directly, so the app's own URL routing decides whether a
        // native screen opens. The short run then lets any started activity come up.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        host.run(300);
    }

    /** The page's script calling window.appclient.createOrder(...). */
    private void bridgeCreateOrder(Activity activity, Object... args) throws Exception {
        // The object the app registered under the script name "appclient".
        Object bridge = ((ShadowWebView) shadowOf(webViewOf(activity))).getJavascriptInterface("appclient");
        Class<?>[] types = new Class<?>[args.length];
        // Every bridge parameter is a String, so the number of arguments picks the overload: five
        // with an order status at checkout, four elsewhere.
        Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod("createOrder", types);
        // Allows the call even when the bridge's class is not public.
        m.setAccessible(true);
        m.invoke(bridge, args);
        // The bridge answers by starting another screen; this returns once the given activity is
        // no longer on top.
        host.runUntil(() -> host.current() != activity);
    }

    /** Cart tab → settlement link → OrderConfirmActivity. */
    private OrderConfirmActivity openCheckout() {
        host.launch(HomeActivity.class);
        host.run(300);
        ((ViewGroup) host.current().findViewById(R.id.nav_bar)).getChildAt(3).performClick();
        host.run(300);
        WebView cartPage = (WebView) host.current().findViewById(R.id.web);
        // A tap on the cart page's settlement link; the app routes it to OrderConfirmActivity.
        tapLink(cartPage, "https://m.shop.example/settlement/index");
        assertTrue(host.current() instanceof OrderConfirmActivity);
        return (OrderConfirmActivity) host.current();
    }

    @Test
    public void webCheckoutMakesTheOrderFromTheCartAndAnUnpaidAlipayShowsPayFailed() throws Exception {
        shopper();
        OrderConfirmActivity checkout = openCheckout();
        // the page's links to the address and coupon pages
        String[] links = {"https://m.shop.example/address/edit?id=1", "https://m.shop.example/Address/order.html",
                "https://m.shop.example/settlement/coupon"};
        Class<?>[] pages = {AddressEditActivity.class, AddressOrderActivity.class, CouponOrderActivity.class};
        // Each link must open its own native screen with the tapped URL as the "url" extra.
        // pressBack returns to checkout before the next link.
        for (int i = 0; i < links.length; i++) {
            tapLink(webViewOf(checkout), links[i]);
            assertEquals(pages[i], host.current().getClass());
            assertEquals(links[i], host.current().getIntent().getStringExtra("url"));
            host.pressBack();
        }
        // Creating the order on the server empties the cart; the next assert checks that.
        Map<?, ?> order = pageCreatesOrder("alipay");
        assertTrue(cart().isEmpty());
        String orderId = String.valueOf(((Number) order.get("order_id")).intValue());
        // The five-argument form of createOrder, with a pending status; the app asks the shop for
        // payment data and then shows the failure screen.
        bridgeCreateOrder(checkout, orderId, "alipay", "支付宝", (String) order.get("increment_id"), "pending_payment");
        assertTrue(server.requests.contains("pay/payment"));
        assertTrue(host.current() instanceof PayFailedActivity);
        RecyclerView methods = (RecyclerView) host.current().findViewById(R.id.pay_failed_list);
        host.runUntil(() -> methods.getAdapter() != null);
        // The failure screen lists three pay methods to try again with; the adapter is set
        // asynchronously, so the test waits for it first.
        assertEquals(3, methods.getAdapter().getItemCount());
    }

    /** Test-only: Alipay answering paid (status 9000) when a test says so, else the stand-in's own answer. */
    @Implements(com.alipay.sdk.app.PayTask.class)
    public static class PayTaskAnswer {
        /**
         * The PayTask instance being shadowed, needed to call its real pay method.
         */
        @RealObject
        private com.alipay.sdk.app.PayTask real;

        @Implementation
        protected String pay(String orderInfo) {
            if (paid) {
                return "resultStatus={9000};memo={};result={paid}";
            }
            // directlyOn skips this shadow and runs the class's own pay method, so unpaid answers
            // come from whatever PayTask is on the test classpath.
            return Shadow.directlyOn(real, com.alipay.sdk.app.PayTask.class, "pay", ClassParameter.from(String.class, orderInfo));
        }
    }

    /** Test-only: vtpaylib answering paid when a test says so (through onActivityResult, as the SDK does), else the stand-in. */
    @Implements(com.vt.vtpaylib.engine.AllPayEngine.class)
    public static class AllPayEngineAnswer {
        /**
         * A static shadow: pay on AllPayEngine is static, so there is no real object to capture.
         */
        @Implementation
        protected static void pay(final Activity activity, String tn, String mode) {
            if (!paid) {
                // With the flag off, the engine's own static pay runs unchanged.
                Shadow.directlyOn(com.vt.vtpaylib.engine.AllPayEngine.class, "pay", ClassParameter.from(Activity.class, activity),
                        ClassParameter.from(String.class, tn), ClassParameter.from(String.class, mode));
                return;
            }
            // The result the app's onActivityResult reads: a pay_result extra whose JSON state is
            // success.
            final android.content.Intent data = new android.content.Intent().putExtra("pay_result", "{\"state\":\"success\"}");
            // Posted to the main looper so the result arrives after pay has returned, on the UI
            // thread, not inside the call.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                try {
                    // onActivityResult is protected on Activity, so it is reached by reflection;
                    // calling it on the Activity class still dispatches to the app's override.
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, android.content.Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, 100, 200, data);
                } catch (ReflectiveOperationException e) {
                    // Turns a reflection failure into an unchecked exception, which surfaces while
                    // the looper runs.
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /** Whether the payment SDKs answer paid (set by a test only); else they answer unpaid. */
    static boolean paid;

    @Before
    public void paymentsAnswerUnpaid() {
        // The flag is static and outlives a test; clearing it here keeps a test that set it from
        // making later tests see paid answers.
        paid = false;
    }

    /** Back to a fresh start within one test: screens closed, server state dropped, logged out. */
    private void startOver() {
        // All screens are finished before the server resets, so no open screen can send requests
        // against the emptied state.
        host.finishAll();
        server.reset();
        HtcApplication.getInstance().updateUserInfo(null);
    }

    /** Checkout with a web pay code: the order is made by the page, then the bridge starts the payment. */
    private String checkoutWith(String payment) throws Exception {
        // Runs the whole web checkout for one pay code and leaves the screen the bridge opened on
        // top. The returned order id lets callers look up pay attempts.
        shopper();
        OrderConfirmActivity checkout = openCheckout();
        Map<?, ?> order = pageCreatesOrder(payment);
        String orderId = String.valueOf(((Number) order.get("order_id")).intValue());
        // The four-argument bridge form, with the pay code also passed as the display name.
        bridgeCreateOrder(checkout, orderId, payment, payment, (String) order.get("increment_id"));
        return orderId;
    }

    @Test
    public void unpaidCardAndWechatPaymentsShowPayFailed() throws Exception {
        // Each pay code is checked in a fresh app and server state, because shopper() would
        // otherwise add a second account.
        checkoutWith("vtpayment");
        assertTrue(host.current() instanceof PayFailedActivity);
        startOver();
        checkoutWith("wxpay");
        // host.log() is the failure message, so a wrong screen shows which screens opened.
        assertTrue(host.log().toString(), host.current() instanceof PayFailedActivity);
    }

    @Test
    public void paidResultsShowPayNotify() throws Exception {
        // Set before checkout so both payment shadows answer paid.
        paid = true;
        checkoutWith("vtpayment");
        assertTrue(host.log().toString(), host.current() instanceof PayNotifyActivity);
        startOver();
        checkoutWith("alipay");
        assertTrue(host.log().toString(), host.current() instanceof PayNotifyActivity);
        assertTrue(AppHost.visibleTexts(host.current()).contains("支付成功"));
    }

    @Test
    public void payAgainFromPayFailedAsksTheShopForTheChosenMethod() throws Exception {
        String orderId = checkoutWith("alipay");
        RecyclerView methods = (RecyclerView) host.current().findViewById(R.id.pay_failed_list);
        host.runUntil(() -> methods.getAdapter() != null);
        // Measure and layout make the RecyclerView create its child rows, so getChildAt returns a
        // row that can be clicked.
        methods.measure(0, 0);
        methods.layout(0, 0, 1000, 2000);
        // Cleared so the next assert sees only the requests the click caused.
        server.requests.clear();
        // Row index 2, the third method. The pay attempts recorded below show it maps to
        // "vtpayment_payment", following the first "alipay" attempt from checkout.
        methods.getChildAt(2).performClick();
        host.run(800);
        assertEquals(Arrays.asList("pay/payment"), server.requests);
        assertEquals(Arrays.asList("alipay", "vtpayment_payment"), orders().find(orderId).payAttempts);
        assertTrue(host.current() instanceof PayFailedActivity);
    }

    // ---------------------------------------------------------------- native checkout (OrderFormAct)

    /** Lets time pass until the condition holds: the stand-in answers on other threads. */
    private void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline of 5 s. The loop always runs at least once and stops early once
        // the condition holds; it never fails, so the caller's assertions report a timeout.
        long end = System.currentTimeMillis() + 5000;
        do {
            host.run(100);
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
        // One more short run so the UI catches up with the state that made the condition true.
        host.run(100);
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The row is shown and holds the text, as a person sees it. */
    private static void assertRowHolds(Activity act, int row, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText searches the row and all its descendants for views whose text contains
        // the given text.
        act.findViewById(row).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // isShown needs the row and every ancestor to be visible. A row that holds the text but
        // sits inside a hidden parent fails.
        assertTrue(text, act.findViewById(row).isShown() && !found.isEmpty());
    }

    /** The native cart, then its pay button: the order form, loaded from order/settlement. */
    private OrderFormAct openOrderForm() {
        host.launch(CartAct.class);
        // The cart screen loads the cart from cart/all; the pay button is clicked only after that
        // request has gone out.
        waitFor(() -> server.requests.contains("cart/all"));
        // goods_math_price is the view that starts checkout from the native cart.
        host.current().findViewById(R.id.goods_math_price).performClick();
        host.run(300);
        assertTrue(host.log().toString(), host.current() instanceof OrderFormAct);
        // The form's data comes from order/settlement, so waiting for that request keeps tests
        // from reading empty fields.
        waitFor(() -> server.requests.contains("order/settlement"));
        return (OrderFormAct) host.current();
    }

    /** Ticks a pay method and submits the order. */
    private void submit(Activity form, int method) {
        // Zero ticks no method, so the form is submitted with whatever method is already chosen.
        if (method != 0) {
            form.findViewById(method).performClick();
        }
        // The request count before the click. A pay/payment at or after this index must come from
        // this submit, not from an earlier one.
        int served = server.requests.size();
        form.findViewById(R.id.order_to_server).performClick();
        // Also waits for the form to leave the top, since the result screen opens after the
        // payment answer.
        waitFor(() -> server.requests.lastIndexOf("pay/payment") >= served && host.current() != form);
    }

    @Test
    public void nativeCheckoutShowsTheSettlementAndAnUnpaidOrderWaitsForPayment() {
        shopper();
        OrderFormAct form = openOrderForm();
        assertEquals("张三", text(form, R.id.text_name));
        assertEquals("上海市上海市浦东新区世纪大道 100 号", text(form, R.id.text_address));
        // The form's total for the cart set up by shopper().
        assertEquals("¥313.00", text(form, R.id.max_money));
        assertRowHolds(form, R.id.default_address_layout, "张三");
        assertRowHolds(form, R.id.identify_layout, "去认证");
        assertRowHolds(form, R.id.alipay_layout, "支付宝支付");
        assertRowHolds(form, R.id.wechat_layout, "微信支付");
        assertRowHolds(form, R.id.cardpay_layout, "银联支付");
        assertEquals("提交订单", text(form, R.id.order_to_server));
        RecyclerView goods = (RecyclerView) form.findViewById(R.id.address_recycle);
        assertEquals(3, goods.getAdapter().getItemCount()); // one store: its title row, a row for each of its goods
        assertTrue(AppHost.visibleTexts(form).containsAll(Arrays.asList("日本馆", "日本花王纸尿裤 L54片", "资生堂洗颜专科洗面奶")));
        // Alipay with the flag off gives an unpaid result, so the order stays waiting.
        submit(form, R.id.alipay_layout);
        assertTrue(host.log().toString(), host.current() instanceof WaitPayAct);
        Orders.Order order = orders().list.get(0);
        assertTrue(cart().isEmpty());
        // Two units of one product plus one of another: 2 + 1 = 3 goods in the order.
        assertEquals(3, order.count());
        Activity wait = host.current();
        // The waiting screen loads the order asynchronously; an empty order_id means it has not
        // arrived yet.
        waitFor(() -> !text(wait, R.id.order_id).isEmpty());
        assertEquals("订单编号:" + order.incrementId, text(wait, R.id.order_id));
        assertEquals("张三", text(wait, R.id.text_name));
        // Same layout as the form: a store title row and one row per product.
        assertEquals(3, ((RecyclerView) wait.findViewById(R.id.wait_pay_recycle)).getAdapter().getItemCount());
        assertFalse(text(wait, R.id.wait_down_time).isEmpty());
        // pay again with the card: the stand-in answers unpaid, the order still waits
        server.requests.clear();
        wait.findViewById(R.id.cardpay_layout).performClick();
        wait.findViewById(R.id.order_to_server).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("pay/payment"), server.requests);
        // The card retry changes the order's recorded payment method on the server.
        assertEquals("vtpayment_payment", order.paymentMethod);
        // and with WeChat, which is not installed here
        ShadowToast.reset();
        wait.findViewById(R.id.wechat_layout).performClick();
        wait.findViewById(R.id.order_to_server).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // All three attempts on this order in turn: the first submit, the card retry and the last
        // one.
        assertEquals(Arrays.asList("alipay_payment", "vtpayment_payment", "wechat"), order.payAttempts);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof WaitPayAct);
    }

    @Test
    public void aPaidNativeOrderShowsPaySuccess() {
        paid = true;
        shopper();
        submit(openOrderForm(), R.id.alipay_layout);
        assertTrue(host.log().toString(), host.current() instanceof PaySuccessAct);
        Activity done = host.current();
        waitFor(() -> !text(done, R.id.order_id).isEmpty());
        assertEquals(orders().list.get(0).incrementId, text(done, R.id.order_id));
        assertEquals("¥313.00", text(done, R.id.order_money));
        assertEquals("alipay_payment", text(done, R.id.order_method));
    }

    @Test
    public void anOrderNeedsAnAddressAndAPayMethod() {
        shopper();
        // Cleared before the form opens, so it loads with no address and shows the add-address
        // row.
        AddressBook.of(server.store, user).addresses.clear();
        OrderFormAct form = openOrderForm();
        assertTrue(form.findViewById(R.id.add_address_layout).getVisibility() == View.VISIBLE);
        assertRowHolds(form, R.id.order_add_address, "新增收货地址");
        // Submitting with no address is refused with a parameter error toast and no order is made.
        form.findViewById(R.id.order_to_server).performClick();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        // an address is added, the form reloads (as on return from the address list)
        addAddress();
        // RefreshOrder is the event the form reloads on; posting it after the server gets an
        // address brings the address in.
        EventBus.getDefault().post(new RefreshOrder());
        waitFor(() -> "张三".equals(text(form, R.id.text_name)));
        form.findViewById(R.id.order_to_server).performClick();
        // With an address but no method ticked, the form asks for a pay method and still creates
        // no order. The cart still holds its two lines.
        assertEquals("请选择支付方式!", ShadowToast.getTextOfLatestToast());
        assertTrue(orders().list.isEmpty());
        assertEquals(2, cart().size());
        // with both, an unpaid card payment also leaves the order waiting
        submit(form, R.id.cardpay_layout);
        assertTrue(host.log().toString(), host.current() instanceof WaitPayAct);
        assertEquals("vtpayment_payment", orders().list.get(0).paymentMethod);
        // Once the form has moved on to WaitPayAct, it no longer listens for RefreshOrder.
        assertFalse(EventBus.getDefault().isRegistered(form));
    }

    @Test
    public void aStoreBelowFreeShippingPaysShippingOnTheOrder() {
        shopper();
        // Only product 116 stays in the cart, one unit, which the test name says is below the
        // store's free-shipping amount.
        cart().clear();
        putInCart(116, 1);
        OrderFormAct form = openOrderForm();
        assertEquals("¥22.00", text(form, R.id.max_money));
        submit(form, R.id.alipay_layout);
        // The server's order total equals the total the form showed, shipping included; the
        // tolerance allows for floating-point error.
        assertEquals(22.0, orders().list.get(0).grandTotal(), 0.001);
    }

    @Test
    public void identityVerificationShowsTheShopsAnswer() {
        shopper();
        OrderFormAct form = openOrderForm();
        EditText number = (EditText) form.findViewById(R.id.text_user_identifyNum);
        View verify = form.findViewById(R.id.go_identify);
        number.setText("110105194912310021");
        // The first number is refused by the shop. The button stays enabled and address 1 gets no
        // identity.
        verify.performClick();
        waitFor(() -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(verify.isEnabled());
        assertEquals(null, AddressBook.of(server.store, user).find("1").identity);
        number.setText("11010519491231002X");
        verify.performClick();
        // The second number is accepted. The button disables, its label changes, and address 1 on
        // the server now holds that number.
        waitFor(() -> !verify.isEnabled());
        assertEquals("身份验证成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("已认证", text(form, R.id.go_identify));
        assertEquals("11010519491231002X", AddressBook.of(server.store, user).find("1").identity);
    }

    @Test
    public void couponPageShowsItsTwoTabsAndTheRules() {
        Activity coupons = host.launch(UseCouponAct.class);
        host.run(300);
        assertEquals(Arrays.asList("UsePageCouponFragment2", "UsePageCouponFragment"), AppHost.visibleFragments(coupons));
        ((ViewPager) coupons.findViewById(R.id.use_pager)).setCurrentItem(1, false);
        host.run(100);
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.indicator2).getVisibility());
        assertEquals(View.GONE, coupons.findViewById(R.id.indicator).getVisibility());
        coupons.findViewById(R.id.use_msg).performClick();
        host.run(100);
        assertTrue(coupons.getFragmentManager().findFragmentByTag("") != null);
    }

    // ---------------------------------------------------------------- orders (web)

    @Test
    public void profileOpensTheOrdersAndTheDetailsLinksOpenTheirPages() throws Exception {
        shopper();
        Map<?, ?> order = pageCreatesOrder("alipay");
        host.launch(HomeActivity.class);
        host.run(300);
        ((ViewGroup) host.current().findViewById(R.id.nav_bar)).getChildAt(4).performClick();
        host.run(300);
        host.current().findViewById(R.id.rl_order).performClick();
        host.run(300);
        assertTrue(host.current() instanceof OrderListActivity);
        // Order detail is reached by tapping its link on the order list page, as a person would.
        String detail = "https://m.shop.example/order/detail?order_id=5001";
        tapLink(webViewOf(host.current()), detail);
        assertTrue(host.current() instanceof OrderDetailActivity);
        assertEquals(detail, host.current().getIntent().getStringExtra("url"));
        Activity details = host.current();
        String[] links = {"https://m.shop.example/order/pay?order_id=5001", "https://m.shop.example/order/mylogistics?order_id=5001",
                "https://m.shop.example/Evaluate/index?order_id=5001"};
        Class<?>[] pages = {PayChooseActivity.class, OrderLogisticsActivity.class, EvaluateActivity.class};
        // Each detail link opens its own screen with the link as "url". The pay and logistics
        // screens then also load later links in their own WebView.
        for (int i = 0; i < links.length; i++) {
            tapLink(webViewOf(details), links[i]);
            assertEquals(pages[i], host.current().getClass());
            assertEquals(links[i], host.current().getIntent().getStringExtra("url"));
            if (i < 2) { // the pay and logistics pages load their links in place, with the app's headers
                ShadowWebView page = shadowOf(webViewOf(host.current()));
                tapLink(webViewOf(host.current()), links[i] + "&page=2");
                assertEquals(links[i] + "&page=2", page.getLastLoadedUrl());
                // The in-place load carries the user's token in the Htc-Token header.
                assertEquals(user.token, page.getLastAdditionalHttpHeaders().get("Htc-Token"));
            }
            host.pressBack();
        }
        // The order-list link from the detail page returns to OrderListActivity.
        tapLink(webViewOf(details), "https://m.shop.example/order/myorder");
        assertTrue(host.current() instanceof OrderListActivity);
        // 去支付 on the unpaid order: the pay page's script pays it as checkout does
        tapLink(webViewOf(host.current()), detail);
        tapLink(webViewOf(host.current()), links[0]);
        String orderId = String.valueOf(((Number) order.get("order_id")).intValue());
        // The pay page calls the same bridge with four arguments. The only attempt recorded is
        // "alipay", and an unpaid answer shows PayFailedActivity.
        bridgeCreateOrder(host.current(), orderId, "alipay", "支付宝", (String) order.get("increment_id"));
        assertEquals(Arrays.asList("alipay"), orders().find(orderId).payAttempts);
        assertTrue(host.log().toString(), host.current() instanceof PayFailedActivity);
    }
}
