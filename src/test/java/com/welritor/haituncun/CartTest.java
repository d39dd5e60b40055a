/*
 * Tests the app's cart in three forms against the in-process shop server: the cart tab's WebView
 * inside the home screen, the cart page opened from a product page, and the native CartAct list.
 * Each test puts users, logins and cart lines on the server through its store, drives the app
 * through AppHost and Robolectric shadows, then checks both what the screens show and what the
 * server recorded in its request log and cart. login() has to run before cart(), because cart()
 * reads the user that login() sets. The server answers on other threads, so every tap that reaches
 * it is followed by waitFor, which keeps running the host until a condition holds or five seconds
 * pass.
 */
package com.welritor.haituncun;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.welritor.haituncun.activity.CartActivity;
import com.welritor.haituncun.activity.DetailActivity;
import com.welritor.haituncun.activity.HomeActivity;
import com.welritor.haituncun.activity.LoginActivity;
import com.welritor.haituncun.activity.OrderConfirmActivity;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.cart.view.CartAct;
import com.welritor.haituncun.view.box.SmoothCheckBox;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import shop.CartState;
import shop.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab, the cart page and the native cart screen against the shop stand-in. */
public class CartTest extends AppTestBase {

    /**
     * Base of every page URL the tests make the WebView follow, and of the URLs they expect the
     * app to load or pass on in a "url" extra.
     */
    private static final String SHOP = "https://m.shop.example";
    /** A screen tall enough for every row of the native cart. */
    private static final String TALL = "w360dp-h1400dp";

    private Store.User user;

    // ---------------------------------------------------------------- helpers

    /** A user on the server, logged in in the app the way the app stores a login. */
    private void login() {
        // A second login() in the same test keeps this user and only asks the server for a new
        // token.
        if (user == null) {
            user = server.store.addUser("buyer", "secret1");
        }
        UserInfo info = new UserInfo();
        info.setUserId(user.id);
        info.setNickname(user.nickname);
        // Each store.login call issues a new token; serverRefusalsReachTheScreen calls it again
        // later to end the session this token belongs to.
        info.setToken(server.store.login(user));
        // The app reads this login back for isLoggedIn and for the Htc-Token header. Tests whose
        // open screens must react to the login post EventLogin themselves after this call.
        HtcApplication.getInstance().updateUserInfo(info);
    }

    private CartState cart() {
        // Needs login() first, since it reads the user field; each check calls it again after a
        // tap instead of keeping one result across taps.
        return CartState.of(server.store, user);
    }

    /** Events the app posts on its bus, kept by type name. */
    public static class Events {
        /**
         * Simple class names in the order they were posted, duplicates kept; tests only check
         * membership.
         */
        final List<String> seen = new ArrayList<>();

        /**
         * EventBus finds subscriber methods named onEvent, and with an Object parameter this one
         * receives every event posted while it is registered.
         */
        public void onEvent(Object event) {
            seen.add(event.getClass().getSimpleName());
        }
    }

    private static WebView web(Activity activity) {
        return (WebView) activity.findViewById(R.id.web);
    }

    private static ShadowWebView shadowWeb(Activity activity) {
        return shadowOf(web(activity));
    }

    /** The page follows a link: the WebView asks its client, as it does for a tap in the page. */
    private static void follow(Activity activity, String url) {
        WebView web = web(activity);
        // Calls the client directly instead of loading the URL, so the app's routing decision runs
        // without a page load. A screen the client starts waits as an intent in the shadow
        // application until nextStarted takes it or the host starts it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** The next screen the app asked for, taken before the host starts it. */
    private static Intent nextStarted() {
        // Takes the intent off the queue, so the next call returns the one after it;
        // cartTabRoutesTheCartPagesLinks uses peekNextStartedActivity instead when the host must
        // still start the screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String started(Intent intent) {
        // Keeps only the text after the last dot, e.g. ".activity.LoginActivity" becomes
        // "LoginActivity", so the checks do not depend on the package.
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Lets time pass until the condition holds: the stand-in answers on other threads. */
    private void waitFor(BooleanSupplier condition) {
        // On timeout the loop just ends without failing; the assertion after the wait reports what
        // was not reached.
        long end = System.currentTimeMillis() + 5000;
        do {
            // The host runs before the first check, because right after a tap the condition can
            // already hold (loading not yet shown) before the app has acted on it.
            host.run(100);
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
        // One more round lets work queued by the answer that met the condition, such as adapter
        // updates, settle before the checks.
        host.run(100);
    }

    /** The app's start screen, then a tap on the cart tab. */
    private Activity openCartTab() {
        host.launch(HomeActivity.class);
        // Lets the home screen attach its tabs before the nav bar's fourth child (index 3, the
        // cart tab) is clicked.
        host.run(300);
        ((ViewGroup) host.current().findViewById(R.id.nav_bar)).getChildAt(3).performClick();
        host.run(300);
        return host.current();
    }

    private CartAct openNativeCart() {
        CartAct act = (CartAct) host.launch(CartAct.class);
        // Both parts matter: a check on the loading view alone could pass before the cart/all
        // request has been made.
        waitFor(() -> server.requests.contains("cart/all") && !shown(act, R.id.loading_full));
        return act;
    }

    private static RecyclerView list(Activity act) {
        return (RecyclerView) act.findViewById(R.id.cart_view);
    }

    private static View row(Activity act, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, which is
        // why the native cart tests run on the TALL screen.
        return list(act).findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap that asks the server: waits until the answer is shown and loading has ended. */
    private void tap(Activity act, View view) {
        // Counts the requests before the click and waits for the log to grow by at least one, so
        // an answer to an earlier request cannot end the wait.
        int target = server.requests.size() + 1;
        view.performClick();
        waitFor(() -> server.requests.size() >= target && !shown(act, R.id.loading));
    }

    private void click(Activity act, int position, int id) {
        tap(act, row(act, position).findViewById(id));
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static boolean allChecked(Activity act) {
        return ((SmoothCheckBox) act.findViewById(R.id.total_check_box)).isChecked();
    }

    private static boolean shown(Activity act, int id) {
        return act.findViewById(id).getVisibility() == View.VISIBLE;
    }

    // ---------------------------------------------------------------- cart tab and cart page

    @Test
    public void cartTabShowsTheShopsCartPageAndReloadsAfterLogin() {
        Activity home = openCartTab();
        assertTrue(AppHost.visibleFragments(home).contains("CartFragment"));
        assertEquals("购物车", text(home, R.id.tv_title_bar));
        assertEquals(SHOP + "/cart/index", shadowWeb(home).getLastLoadedUrl());
        assertEquals("app", shadowWeb(home).getLastAdditionalHttpHeaders().get("Htc-Type"));
        // Logged out, the token header is sent as an empty string, not left out.
        assertEquals("", shadowWeb(home).getLastAdditionalHttpHeaders().get("Htc-Token"));

        // The login link opens LoginActivity with the full URL, query included, as its "url"
        // extra.
        follow(home, SHOP + "/user/login?back=cart");
        host.run(300);
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals(SHOP + "/user/login?back=cart", host.current().getIntent().getStringExtra("url"));
        // Logged in: the app stores the user and posts EventLogin, then the login screen closes.
        login();
        EventBus.getDefault().post(new EventLogin());
        host.current().finish();
        // Closing the login screen brings home back, and its cart tab must now send the new token.
        host.run(300);
        assertTrue(host.current() instanceof HomeActivity);
        assertEquals(user.token, shadowWeb(home).getLastAdditionalHttpHeaders().get("Htc-Token"));
    }

    @Test
    public void cartTabRoutesTheCartPagesLinks() {
        // Registered before the tab opens and unregistered in finally, so a failing assertion does
        // not leave this subscriber on the shared default bus.
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            Activity home = openCartTab();

            // The goods-list link leads to HomeActivity's first tab (index 0) and is not loaded in
            // the WebView.
            follow(home, SHOP + "/Merchandise/index");
            Intent intent = nextStarted();
            assertEquals("HomeActivity", started(intent));
            assertEquals(0, intent.getIntExtra("index", -1));

            follow(home, SHOP + "/product/101.html");
            intent = nextStarted();
            assertEquals("DetailActivity", started(intent));
            assertEquals(SHOP + "/product/101.html", intent.getStringExtra("url"));

            // The checkout link both posts EventCart and asks for OrderConfirmActivity; the intent
            // is only peeked so that the host still starts the screen.
            follow(home, SHOP + "/settlement/index");
            assertTrue(events.seen.contains("EventCart"));
            assertEquals(SHOP + "/settlement/index", shadowOf(RuntimeEnvironment.getApplication())
                    .peekNextStartedActivity().getStringExtra("url"));
            web(home).loadUrl("about:blank"); // the page moved on; EventCart must bring the cart back
            host.run(300);
            assertTrue(host.current() instanceof OrderConfirmActivity);
            host.current().finish();
            host.run(300);
            // about:blank was the last load before the order screen opened, so the cart URL here
            // can only come from the tab reloading after EventCart.
            assertEquals(SHOP + "/cart/index", shadowWeb(home).getLastLoadedUrl());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void cartPageFromADetailPageRoutesAndNotifiesTheCartTab() throws Exception {
        login();
        Activity home = openCartTab();
        follow(home, SHOP + "/product/101.html");
        host.run(300);
        assertTrue(host.current() instanceof DetailActivity);
        follow(host.current(), SHOP + "/cart/index");
        host.run(300);
        Activity page = host.current();
        assertTrue(page instanceof CartActivity);
        assertEquals("购物车", text(page, R.id.tv_title_bar));
        assertEquals(SHOP + "/cart/index", shadowWeb(page).getLastLoadedUrl());
        // CartActivity sends the logged-in user's token with its page, as the cart tab does.
        assertEquals(user.token, shadowWeb(page).getLastAdditionalHttpHeaders().get("Htc-Token"));

        // No host.run between these links, so the intents queue up and each nextStarted takes
        // exactly the one the link before it caused.
        follow(page, SHOP + "/settlement/index");
        assertEquals("OrderConfirmActivity", started(nextStarted()));
        follow(page, SHOP + "/user/login");
        assertEquals("LoginActivity", started(nextStarted()));
        follow(page, SHOP + "/Merchandise/index");
        assertEquals(0, nextStarted().getIntExtra("index", -1));
        follow(page, SHOP + "/product/102.html");
        assertEquals("DetailActivity", started(nextStarted()));

        // The page changed the cart and says so through its bridge: the cart tab reloads.
        web(home).loadUrl("about:blank");
        // "appclient" is the name under which the page's script sees the bridge; setAccessible
        // lets the reflective call through even when the bridge's class is not public.
        Object bridge = shadowWeb(page).getJavascriptInterface("appclient");
        Method notifyCart = bridge.getClass().getMethod("notifyCart");
        notifyCart.setAccessible(true);
        notifyCart.invoke(bridge);
        // CartActivity and then DetailActivity close in turn, bringing back home, whose tab must
        // have reloaded the cart over the blank page.
        page.finish();
        host.run(300);
        host.current().finish();
        host.run(300);
        assertTrue(host.current() instanceof HomeActivity);
        assertEquals(SHOP + "/cart/index", shadowWeb(home).getLastLoadedUrl());
    }

    // ---------------------------------------------------------------- the native cart

    @Test
    @Config(qualifiers = TALL)
    public void nativeCartShowsStoresItemsAndTotals() {
        login();
        cart().add("101", 2);
        cart().add("105", 1);
        CartAct act = openNativeCart();
        // Six rows: each of the two stores has a title row, its goods row and an express row.
        assertEquals(6, list(act).getAdapter().getItemCount());
        List<String> texts = AppHost.visibleTexts(act);
        assertTrue(texts.contains("日本馆"));
        assertTrue(texts.contains("韩国馆"));
        assertTrue(texts.contains("日本花王纸尿裤 L54片"));
        assertTrue(texts.contains("雪花秀滋阴水 150ml"));
        // each store's weight: 2 × 1.6kg and 1 × 0.35kg
        assertTrue(texts.contains("重量:3.20kg"));
        assertTrue(texts.contains("重量:0.35kg"));
        assertEquals("2", text(act, R.id.goods_num));
        assertEquals("¥578.00", text(act, R.id.total_money));
        assertEquals("(3)", text(act, R.id.menu_select));
        assertTrue(allChecked(act));
        assertTrue(shown(act, R.id.cart_edite_all));
    }

    @Test
    @Config(qualifiers = TALL)
    public void emptyCartShowsTheEmptyViewForGuestsAndUsers() {
        CartAct act = openNativeCart();
        assertTrue(shown(act, R.id.unlogin_view));
        assertFalse(shown(act, R.id.login_view));
        // For a guest cart_unlogin leads to login; further down, for a user cart_shopping leads to
        // the home screen's first tab.
        act.findViewById(R.id.cart_unlogin).performClick();
        assertEquals("LoginActivity", started(nextStarted()));
        // Closed before the second opening, so host.current and the ids checked below belong to
        // the new screen.
        act.finish();
        host.run(100);

        login();
        act = openNativeCart();
        assertTrue(shown(act, R.id.login_view));
        assertFalse(shown(act, R.id.unlogin_view));
        act.findViewById(R.id.cart_shopping).performClick();
        Intent intent = nextStarted();
        assertEquals("HomeActivity", started(intent));
        assertEquals(0, intent.getIntExtra("index", -1));
    }

    @Test
    @Config(qualifiers = TALL)
    public void pullToRefreshAndLoginReloadTheCart() throws Exception {
        CartAct act = openNativeCart();
        assertTrue(shown(act, R.id.unlogin_view));
        // Logging in (elsewhere) posts EventLogin: the cart loads the user's items.
        login();
        cart().add("107", 1);
        EventBus.getDefault().post(new EventLogin());
        // The reload comes through EventLogin with no tap, so the wait is on the row count instead
        // of on the request log.
        waitFor(() -> list(act).getAdapter().getItemCount() == 3);
        assertTrue(shown(act, R.id.loading_ok));
        assertFalse(shown(act, R.id.unlogin_view));
        assertEquals(3, list(act).getAdapter().getItemCount());

        // Another device adds to the cart; pulling the list down shows it.
        cart().add("110", 1);
        // The server's cart changed without the app knowing; only the pull's refresh can bring the
        // new rows.
        pullDown((SwipeRefreshLayout) act.findViewById(R.id.refresh_layout));
        waitFor(() -> list(act).getAdapter().getItemCount() == 6);
        assertEquals(6, list(act).getAdapter().getItemCount());
        assertTrue(AppHost.visibleTexts(act).contains("澳佳宝鱼油 400粒"));
    }

    /**
     * A finger pulls the list down far enough to refresh. The spinner's settle animation, at whose
     * end the layout tells its listener, is not drawn under Robolectric: its listener is told here.
     */
    private void pullDown(SwipeRefreshLayout layout) throws Exception {
        // Every event shares the down time t and moves in 40px steps from y 40 to 900, a long
        // enough pull for the layout to start refreshing.
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 900; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 900, 0));
        // Shows the gesture itself reached the refreshing state; only the end-of-animation
        // callback is stood in for below.
        assertTrue(layout.isRefreshing());
        // mListener is a private field of the support library's SwipeRefreshLayout, so this
        // reflection depends on that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    @Config(qualifiers = TALL)
    public void selectingItemsStoresAndAllIsKeptOnTheServer() {
        login();
        cart().add("101", 2);
        cart().add("105", 1);
        CartAct act = openNativeCart();
        // one item off: its store and "all" turn off, the totals drop to what is left
        click(act, 4, R.id.goods_check_box);
        assertFalse(cart().line("2").checked);
        assertEquals("¥258.00", text(act, R.id.total_money));
        assertEquals("(2)", text(act, R.id.menu_select));
        assertFalse(allChecked(act));
        // the other store off too
        click(act, 0, R.id.title_check_box);
        assertFalse(cart().line("1").checked);
        assertEquals("¥0.00", text(act, R.id.total_money));
        // all on, then one off again
        tap(act, act.findViewById(R.id.total_check_box));
        assertTrue(cart().line("1").checked && cart().line("2").checked);
        assertEquals("¥578.00", text(act, R.id.total_money));
        click(act, 1, R.id.goods_check_box);
        assertFalse(cart().line("1").checked);
        assertTrue(cart().line("2").checked);
        assertEquals("¥320.00", text(act, R.id.total_money));
    }

    @Test
    @Config(qualifiers = TALL)
    public void quantityChangesOnTheServerAndNeverGoesBelowOne() {
        login();
        cart().add("102", 1);
        CartAct act = openNativeCart();
        // 39.00 is below free shipping: the store's tip row comes first
        int goods = 2;
        // Reducing at quantity 1 sends no request, so tap's wait for a new request would never
        // end; the click is given fixed time instead.
        row(act, goods).findViewById(R.id.goods_reduce).performClick();
        host.run(500);
        assertFalse(server.requests.contains("cart/change"));
        assertEquals(1, cart().line("1").qty);
        click(act, goods, R.id.goods_plus);
        click(act, goods, R.id.goods_plus);
        assertEquals(3, cart().line("1").qty);
        // 117.00 ships free: the tip row is gone
        assertEquals("3", ((TextView) row(act, 1).findViewById(R.id.goods_num)).getText().toString());
        assertEquals("¥117.00", text(act, R.id.total_money));
        click(act, 1, R.id.goods_reduce);
        assertEquals(2, cart().line("1").qty);
        assertEquals("¥88.00", text(act, R.id.total_money));
    }

    @Test
    @Config(qualifiers = TALL)
    public void deletingBySwipeMenuAndInEditMode() {
        login();
        cart().add("101", 1);
        cart().add("104", 1);
        cart().add("105", 1);
        CartAct act = openNativeCart();
        // swipe menu "删除" on the first item
        ViewGroup swipeRow = (ViewGroup) row(act, 1);
        View delete = ((ViewGroup) swipeRow.getChildAt(1)).getChildAt(0);
        assertEquals("删除", ((TextView) delete).getText().toString());
        tap(act, delete);
        assertNull(cart().line("1"));
        assertFalse(AppHost.visibleTexts(act).contains("日本花王纸尿裤 L54片"));

        // edit mode: each row's delete button, then the bottom button deletes the checked rest
        act.findViewById(R.id.cart_edite_all).performClick();
        waitFor(() -> row(act, 1).findViewById(R.id.goods_delete).getVisibility() == View.VISIBLE);
        assertEquals("完成", text(act, R.id.cart_edite_all));
        assertEquals("删除", text(act, R.id.goods_math_price));
        click(act, 1, R.id.goods_delete);
        assertNull(cart().line("2"));
        // In edit mode the bottom button deletes the checked lines that are left, after which the
        // empty view for a logged-in user shows.
        tap(act, act.findViewById(R.id.goods_math_price));
        assertTrue(cart().lines.isEmpty());
        assertTrue(shown(act, R.id.login_view));
    }

    @Test
    @Config(qualifiers = TALL)
    public void checkoutNeedsALogin() {
        login();
        cart().add("101", 1);
        CartAct act = openNativeCart();
        act.findViewById(R.id.goods_math_price).performClick();
        // Checkout starts OrderFormAct without a server call, so performClick is enough.
        assertEquals("OrderFormAct", started(nextStarted()));
        // logged out meanwhile, without the screen hearing of it
        HtcApplication.getInstance().updateUserInfo(null);
        // The screen still shows the old cart; the login is checked at the moment of the tap, and
        // the app sends the user to LoginActivity.
        act.findViewById(R.id.goods_math_price).performClick();
        assertEquals("LoginActivity", started(nextStarted()));
    }

    @Test
    @Config(qualifiers = TALL)
    public void serverRefusalsReachTheScreen() {
        login();
        cart().add("101", 20);
        CartAct act = openNativeCart();
        // stock is 20: one more is refused with the server's message
        click(act, 1, R.id.goods_plus);
        assertEquals("库存不足，最多购买20件", ShadowToast.getTextOfLatestToast());
        assertEquals(20, cart().line("1").qty);
        // the session ends on the server: the next change logs the app out and shows the guest view
        server.store.login(user);
        // The reduce request carries the stale token; its answer logs the app out, and the server
        // keeps the quantity at 20.
        click(act, 1, R.id.goods_reduce);
        waitFor(() -> shown(act, R.id.unlogin_view));
        assertFalse(HtcApplication.getInstance().isLoggedIn());
        assertTrue(shown(act, R.id.unlogin_view));
        assertEquals(20, cart().line("1").qty);
    }

    // ---------------------------------------------------------------- the gift popup

    @Test
    @Config(qualifiers = TALL)
    public void activeRowOpensThePresentsFromTheServersCart() {
        login();
        cart().add("124", 2); // buy 2, get the two presents of products.json's cart_promotions
        CartAct act = openNativeCart();
        // title, goods, the promotion row, one row per present, express
        assertEquals(6, list(act).getAdapter().getItemCount());
        assertTrue(AppHost.visibleTexts(act).contains("满2件送赠品"));
        // Row 3 is the first present row, after the title, goods and promotion rows.
        assertEquals("狮王牙膏 150g", ((TextView) row(act, 3).findViewById(R.id.gift_name)).getText().toString());
        // The promotion row's button opens a PopupWindow, which the shadow application returns as
        // the latest popup.
        row(act, 2).findViewById(R.id.active_see).performClick();
        host.run(300);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView presents = (RecyclerView) popup.getContentView().findViewById(R.id.pow_reycle);
        assertEquals(2, presents.getAdapter().getItemCount());
        View second = presents.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("狮王儿童牙刷", ((TextView) second.findViewById(R.id.pw_title)).getText().toString());
        assertEquals("x1", ((TextView) second.findViewById(R.id.pw_num)).getText().toString());
    }
}
