/*
 * Exercises the Store tab and the screens it leads to: article lists and banners, likes that need
 * a login and are counted on the server, article and product detail, web pages with their link
 * routing and the "appclient" bridge, and share intents. openStoreTab and openArticle are the
 * usual entry points. runUntil lets host time and some real time pass for requests that run on
 * real threads. logIn creates a user on server.store and hands its token to the application, so
 * later requests carry it. Server effects are read through server.store and server.requests, and
 * started activities and loaded URLs through Robolectric shadows.
 */
package com.welritor.haituncun;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welritor.haituncun.activity.ActivitiesActivity;
import com.welritor.haituncun.activity.ArticleDetailActivity;
import com.welritor.haituncun.activity.CartActivity;
import com.welritor.haituncun.activity.DetailActivity;
import com.welritor.haituncun.activity.EvaluateActivity;
import com.welritor.haituncun.activity.HomeActivity;
import com.welritor.haituncun.activity.LoginActivity;
import com.welritor.haituncun.activity.OrderConfirmActivity;
import com.welritor.haituncun.activity.WebActivity;
import com.welritor.haituncun.activity.WebExternalActivity;
import com.welritor.haituncun.cache.PreferenceCache;
import com.welritor.haituncun.chat.ui.activity.CustomChatActivity;
import com.welritor.haituncun.config.AppConfig;
import com.welritor.haituncun.entity.EventCart;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.fragment.ArticleListFragment;
import com.welritor.haituncun.util.CommonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import shop.ArticleLikes;
import shop.CartState;
import shop.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Store tab, article detail, product detail, web pages and share. */
public class StoreAndDetailTest extends AppTestBase {

    /** Opens the app's home screen and taps the Store tab (the third). */
    private Activity openStoreTab() {
        host.launch(HomeActivity.class);
        host.run(300);
        ViewGroup tabs = (ViewGroup) host.current().findViewById(R.id.nav_bar);
        // The nav bar's third child is the Store tab.
        tabs.getChildAt(2).performClick();
        final Activity home = host.current();
        // Waits until the current page's article list exists with more than two adapter items and
        // more than one laid-out row. articleList may return null until then, and the condition
        // checks for that first.
        runUntil(() -> articleList(home) != null && articleList(home).getCount() > 2 && articleList(home).getChildCount() > 1);
        return home;
    }

    /**
     * Lets time pass until the condition holds: the app's requests run on real threads, so a
     * busy machine may need more real time than the simulated time a step gives.
     */
    private void runUntil(BooleanSupplier condition) {
        // Up to 200 rounds, each of 100 ms host time and 10 ms sleep, with the interrupt flag
        // restored if the sleep is interrupted. The condition is asserted once more afterwards so
        // a timeout fails, and a last 100 ms step lets the screen follow.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            host.run(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
        host.run(100);
    }

    /** The article list of the category page the Store tab shows. */
    private static ListView articleList(Activity home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // Looks through the child fragments of every fragment for the ArticleListFragment whose
        // view sits directly in the pager and whose "id" argument is the current item plus one.
        // Pager item 0, for example, matches id 1.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page instanceof ArticleListFragment && page.getView().getParent() == pager
                        && page.getArguments().getInt("id") == pager.getCurrentItem() + 1) {
                    return (ListView) page.getView().findViewById(R.id.lv_content);
                }
            }
        }
        return null;
    }

    /** The list row showing the article with that title. */
    private static View row(ListView list, String title) {
        // Only laid-out children are searched, so the row must be on screen. A missing title fails
        // the test instead of returning null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && title.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private Store.User logIn() {
        // Creates the user on the server and logs in there to get a token. The id, nickname, token
        // and mark then go to HtcApplication so the app acts as that user.
        Store.User user = server.store.addUser("13800000001", "secret1");
        UserInfo info = new UserInfo();
        info.setUserId(user.id);
        info.setNickname(user.nickname);
        info.setToken(server.store.login(user));
        info.setMark("haituncun");
        HtcApplication.getInstance().updateUserInfo(info);
        return user;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void storeTabShowsCategoriesBannerAndPagedArticles() {
        Activity home = openStoreTab();
        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.containsAll(Arrays.asList("美妆好物", "母婴精选", "健康生活")));
        // The category list is also cached in PreferenceCache under "storeCategory".
        assertTrue(PreferenceCache.getInstance().getString("storeCategory").contains("母婴精选"));
        assertTrue(texts.contains("资生堂洗颜专科洗面奶｜入手理由"));
        assertTrue(texts.contains("¥55"));
        // the category's two banners
        ViewPager banners = (ViewPager) home.findViewById(R.id.vp_banner);
        runUntil(() -> banners.getChildCount() > 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_banner).getVisibility());
        // The current category's two banners.
        assertEquals(2, banners.getAdapter().getCount());

        // 20 articles and the row that loads the next page, which holds the other 3
        ListView list = articleList(home);
        // The adapter count includes the headers and the load-more footer, so subtracting both
        // leaves the 20 articles of page one. Selecting the last position loads the remaining 3,
        // giving 23.
        assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - 1);
        list.setSelection(list.getAdapter().getCount() - 1);
        runUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 23);

        // another category's tab shows that category's articles
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        runUntil(() -> AppHost.visibleTexts(home).contains("日本花王纸尿裤 L54片｜入手理由"));
    }

    /** The picture the row's like icon shows now (the current frame of an animation). */
    private static int likePicture(View row) {
        // getCurrent() gives the frame the drawable shows now, and the shadow reports the resource
        // that frame was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_like)).getDrawable().getCurrent()).getCreatedFromResId();
    }

    private int serverLikes(String articleId) {
        // Counts the likes held by the server, whatever the app shows.
        return ArticleLikes.count(server.store, server.store.catalog.find("articles", articleId));
    }

    @Test
    public void likeOnTheListNeedsLoginThenCountsOnTheServer() {
        View row = row(articleList(openStoreTab()), "资生堂洗颜专科洗面奶｜入手理由");
        // Without a login the tap opens LoginActivity and sends no like, so the server still
        // counts 11.
        row.findViewById(R.id.ll_like).performClick();
        host.run(300);
        assertTrue(host.current() instanceof LoginActivity);
        assertFalse(server.requests.contains("tunhaohuo/like"));
        assertEquals(11, serverLikes("501"));
        // Closes every screen so the Store tab can be opened afresh once the user is logged in.
        host.finishAll();

        Store.User user = logIn();
        row = row(articleList(openStoreTab()), "资生堂洗颜专科洗面奶｜入手理由");
        TextView count = (TextView) row.findViewById(R.id.tv_like);
        assertEquals("11", count.getText().toString());
        host.current().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true); // shown, as on a screen
        row.findViewById(R.id.ll_like).performClick();
        // The count rises to 12 at once, before the server answers. runUntil then waits for the
        // server to reach 12 and the icon to end on its liked frame.
        assertEquals("12", count.getText().toString());
        runUntil(() -> serverLikes("501") == 12);
        assertEquals(R.drawable.anim_like_029, likePicture(row)); // the like's animation ends on the liked picture
        assertTrue(ArticleLikes.of(server.store, user).contains("501"));
        // taps are ignored until the app has the server's answer to the first
        View likeButton = row.findViewById(R.id.ll_like);
        // The button is tapped once per round until the count reads 11 again. The server then
        // drops back to 11, and the icon shows its first frame.
        runUntil(() -> {
            likeButton.performClick();
            return "11".equals(count.getText().toString());
        });
        runUntil(() -> serverLikes("501") == 11);
        assertEquals(R.drawable.anim_like_000, likePicture(row));
    }

    /** From the Store tab: a tap on the first article opens its detail. */
    private ArticleDetailActivity openArticle() {
        row(articleList(openStoreTab()), "资生堂洗颜专科洗面奶｜入手理由").performClick();
        // Waits for the article's title and at least one laid-out recommended good.
        runUntil(() -> host.current() instanceof ArticleDetailActivity && text(host.current(), R.id.tv_name).length() > 0
                && ((RecyclerView) host.current().findViewById(R.id.rv_recommend)).getChildCount() > 0);
        return (ArticleDetailActivity) host.current();
    }

    @Test
    public void articleDetailShowsRecommendsLikesSharesAndOpensGoods() {
        logIn();
        ArticleDetailActivity detail = openArticle();
        assertEquals("资生堂洗颜专科洗面奶｜入手理由", text(detail, R.id.tv_name));
        assertEquals("¥55", text(detail, R.id.tv_price));
        assertEquals("¥72", text(detail, R.id.tv_origin_price));
        // Price, original price and like count come from the server, along with four recommended
        // goods.
        assertEquals("11人喜欢", text(detail, R.id.tv_like_count));
        RecyclerView grid = (RecyclerView) detail.findViewById(R.id.rv_recommend);
        assertEquals(4, grid.getAdapter().getItemCount());

        detail.findViewById(R.id.btn_like).performClick();
        assertEquals("12人喜欢", text(detail, R.id.tv_like_count));
        runUntil(() -> serverLikes("501") == 12);

        detail.findViewById(R.id.iv_share).performClick();
        // Share starts a chooser. The wrapped EXTRA_INTENT carries the title as subject and text
        // ending in the product page.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("资生堂洗颜专科洗面奶｜入手理由", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://m.shop.example/product/103.html"));

        // a recommended good opens its product page
        host.run(300);
        // The first recommendation's picture opens DetailActivity loading that good's page.
        // btn_detail opens the article's own product page.
        grid.getChildAt(0).findViewById(R.id.iv_avatar).performClick();
        host.run(300);
        assertTrue(host.current() instanceof DetailActivity);
        assertEquals("https://m.shop.example/product/104.html", shadowOf(webView(host.current())).getLastLoadedUrl());
        host.pressBack();
        detail.findViewById(R.id.btn_detail).performClick();
        host.run(300);
        assertEquals("https://m.shop.example/product/103.html", shadowOf(webView(host.current())).getLastLoadedUrl());

        // back on the list, the row shows the like made on the detail
        host.pressBack();
        host.pressBack();
        View row = row(articleList(host.current()), "资生堂洗颜专科洗面奶｜入手理由");
        assertEquals("12", ((TextView) row.findViewById(R.id.tv_like)).getText().toString());
    }

    @Test
    public void loginFromTheArticleLoadsItAgainForTheUser() {
        ArticleDetailActivity detail = openArticle();
        assertEquals("11人喜欢", text(detail, R.id.tv_like_count));
        // Before logging in, a user is created on the server with the article already liked. The
        // detail still shows 11 because it loaded without a login.
        ArticleLikes.of(server.store, server.store.addUser("13800000001", "secret1")).add("501"); // liked elsewhere
        detail.findViewById(R.id.btn_like).performClick();
        host.run(300);
        Activity login = host.current();
        assertTrue(login instanceof LoginActivity);
        LoginTest.type(login, R.id.et_email, "13800000001");
        LoginTest.type(login, R.id.et_password, "secret1");
        LoginTest.click(login, R.id.tv_login);
        // After login the detail is current again and has reloaded for the user. 12 includes that
        // like, and the button is in its liked state.
        runUntil(() -> host.current() == detail && "12人喜欢".equals(text(detail, R.id.tv_like_count)));
        detail.findViewById(R.id.btn_like).performClick(); // liked for this user: the tap takes it back
        assertEquals("11人喜欢", text(detail, R.id.tv_like_count));
        runUntil(() -> serverLikes("501") == 11);
    }

    @Test
    public void controlsOfAnArticleThatFailedToLoadDoNothing() {
        logIn();
        Activity home = host.launch(HomeActivity.class);
        host.run(300);
        ArticleDetailActivity.start(home, 9999, 1); // an article the shop doesn't know: 404
        // Waits for the load-failed layout on the detail of the unknown article.
        runUntil(() -> host.current() instanceof ArticleDetailActivity
                && host.current().findViewById(R.id.layout_load_failed).getVisibility() == View.VISIBLE);
        Activity detail = host.current();
        // On the failed page share, detail and like start nothing and send no like request, so the
        // detail stays current.
        detail.findViewById(R.id.iv_share).performClick();
        detail.findViewById(R.id.btn_detail).performClick();
        detail.findViewById(R.id.btn_like).performClick();
        host.run(300);
        assertSame(detail, host.current());
        assertFalse(server.requests.contains("tunhaohuo/like"));
    }

    @Test
    public void likeTheServerRefusesIsTakenBack() {
        Store.User user = logIn();
        ArticleDetailActivity detail = openArticle();
        server.store.login(user); // a login elsewhere ends this session
        detail.findViewById(R.id.btn_like).performClick();
        // The count rises at once. When the server refuses the like for the ended session it
        // returns to 11, and the server count never changes.
        assertEquals("12人喜欢", text(detail, R.id.tv_like_count));
        runUntil(() -> "11人喜欢".equals(text(detail, R.id.tv_like_count)));
        assertEquals(11, serverLikes("501"));
    }

    private static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.web);
    }

    /** Counts the EventCart posts on the app's bus. */
    public static class CartEvents {
        /**
         * The default bus delivers to the public onEvent(EventCart) method, and each delivery adds
         * one.
         */
        int count;

        public void onEvent(EventCart event) {
            count++;
        }
    }

    /** Calls a method of the page-side bridge "appclient", as the page's script would. */
    private static void callBridge(Activity activity, String method, Object... args) throws Exception {
        // Takes the first public method matching in name and argument count, without checking
        // parameter types. It fails when none matches.
        Object bridge = shadowOf(webView(activity)).getJavascriptInterface("appclient");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    /** A request of the loaded page itself to the shop, sent with the headers the app gave the page. */
    private static String pageRequest(Activity activity, String path, String form) throws Exception {
        // POSTs the form to the server path, copying the extra headers last passed to the
        // WebView's load, so the server sees the same token the page has.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        for (Map.Entry<String, String> h : shadowOf(webView(activity)).getLastAdditionalHttpHeaders().entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The link the page's user taps: the WebView asks the app's WebViewClient what to do. */
    private static void tapLink(Activity activity, String url) {
        WebView web = webView(activity);
        // Asserts that the client intercepts the link by returning true. Callers then inspect what
        // it started.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void productDetailSendsTheAppHeadersAndItsBridgeAddsToCartAndShares() throws Exception {
        Store.User user = logIn();
        openArticle().findViewById(R.id.btn_detail).performClick();
        host.run(300);
        Activity detail = host.current();
        assertTrue(detail instanceof DetailActivity);
        // The product page loads with the user's token and the app's type headers, and its user
        // agent ends with appclient and the channel.
        Map<String, String> headers = shadowOf(webView(detail)).getLastAdditionalHttpHeaders();
        assertEquals(user.token, headers.get("Htc-Token"));
        assertEquals("app", headers.get("Htc-Type"));
        assertEquals("1", headers.get("HTC-X-TYPE"));
        assertTrue(webView(detail).getSettings().getUserAgentString().endsWith("; appclient/" + AppConfig.getInstance().getChannel()));

        CartEvents events = new CartEvents();
        EventBus.getDefault().register(events);
        try {
            // The page adds two of product 103 itself, then addCart(true) makes the app post one
            // EventCart. The finally block unregisters, so a failure leaves no subscriber on the
            // default bus.
            pageRequest(detail, "cart/add", "product_id=103&qty=2");
            callBridge(detail, "addCart", true);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals(1, events.count);
        assertEquals(2, CartState.of(server.store, user).lineOfProduct("103").qty);

        callBridge(detail, "share", "http://assets.shop.example/product/103.jpg", "资生堂洗颜专科洗面奶", "日本原装进口面部清洁",
                "https://m.shop.example/product/103.html");
        // The bridge's share sets the title as subject and the description, a newline and the URL
        // as text.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("资生堂洗颜专科洗面奶", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("日本原装进口面部清洁\nhttps://m.shop.example/product/103.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void detailRoutesEachShopLinkToItsScreenAndOtherHostsToTheExternalPage() {
        Activity home = host.launch(HomeActivity.class);
        host.run(300);
        CommonUtils.startActivityWithUrl(home, "https://m.shop.example/product/101.html", DetailActivity.class);
        host.run(300);
        Activity detail = host.current();
        // Each shop path maps to its screen, and any other host maps to WebExternalActivity. Every
        // intent except the chat's carries the tapped URL in "url".
        Object[][] routes = {
                {"https://m.shop.example/article/promise.html", WebActivity.class},
                {"https://m.shop.example/cart/index", CartActivity.class},
                {"https://m.shop.example/Merchandise/chat?id=101", CustomChatActivity.class},
                {"https://m.shop.example/Settlement/index", OrderConfirmActivity.class},
                {"https://m.shop.example/goods/evaluateDetail/id/101", EvaluateActivity.class},
                {"https://m.shop.example/User/login", LoginActivity.class},
                {"https://m.shop.example/Merchandise/index", HomeActivity.class},
                {"https://m.shop.example/product/102.html", DetailActivity.class},
                {"http://www.example.org/brand.html", WebExternalActivity.class},
        };
        for (Object[] route : routes) {
            tapLink(detail, (String) route[0]);
            Intent next = nextStarted();
            // The tapped URL is the assertion message, so a failing route names itself.
            assertEquals((String) route[0], ((Class<?>) route[1]).getName(), next.getComponent().getClassName());
            if (route[1] != CustomChatActivity.class) {
                assertEquals(route[0], next.getStringExtra("url"));
            }
        }
        // the external page loads every link in place
        tapLink(detail, "http://www.example.org/brand.html");
        host.run(300);
        Activity external = host.current();
        assertTrue(external instanceof WebExternalActivity);
        tapLink(external, "http://www.example.org/brand/2.html");
        assertEquals("http://www.example.org/brand/2.html", shadowOf(webView(external)).getLastLoadedUrl());
    }

    @Test
    public void webPageFromABannerRoutesShopLinksAndDropsOthers() {
        Activity home = openStoreTab();
        ViewPager banners = (ViewPager) home.findViewById(R.id.vp_banner);
        runUntil(() -> banners.getChildCount() > 0);
        // The last attached banner child opens WebActivity on a static article page.
        banners.getChildAt(banners.getChildCount() - 1).performClick();
        host.run(300);
        Activity page = host.current();
        assertTrue(page instanceof WebActivity);
        String bannerUrl = shadowOf(webView(page)).getLastLoadedUrl();
        assertTrue(bannerUrl.startsWith("https://m.shop.example/Article/staticDetial/code/"));

        // A link to another host is dropped and WebActivity stays current. A static article link
        // opens a new WebActivity titled "关于我们".
        tapLink(page, "http://www.example.org/elsewhere.html");
        host.run(300);
        assertSame(page, host.current());
        tapLink(page, "https://m.shop.example/Article/staticDetial/code/aboutUs.html");
        host.run(300);
        assertTrue(host.current() instanceof WebActivity);
        assertTrue(AppHost.visibleTexts(host.current()).contains("关于我们"));
        assertEquals("https://m.shop.example/Article/staticDetial/code/aboutUs.html", shadowOf(webView(host.current())).getLastLoadedUrl());
        // The user index link opens HomeActivity with "index" 4, the fifth tab.
        tapLink(host.current(), "https://m.shop.example/user/index");
        host.run(500);
        assertTrue(host.current() instanceof HomeActivity);
        assertEquals(4, host.current().getIntent().getIntExtra("index", -1));
    }

    @Test
    public void activitiesPageSharesThroughThePageAndRoutesItsLinks() throws Exception {
        Activity home = host.launch(HomeActivity.class);
        host.run(300);
        CommonUtils.startActivityWithUrl(home, "https://m.shop.example/activity/lucky.html", ActivitiesActivity.class);
        host.run(300);
        Activity page = host.current();
        assertTrue(page instanceof ActivitiesActivity);
        assertEquals("https://m.shop.example/activity/lucky.html", shadowOf(webView(page)).getLastLoadedUrl());

        // the share button asks the page, which answers through the bridge
        page.findViewById(R.id.btn_right_title_bar).performClick();
        // The title bar button asks the page by loading javascript:appshare(). The page answers
        // through the bridge's share method.
        assertEquals("javascript:appshare()", shadowOf(webView(page)).getLastLoadedUrl());
        callBridge(page, "share", "http://assets.shop.example/lucky.jpg", "幸运红包", "天天抽好礼",
                "https://m.shop.example/activity/lucky.html");
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("幸运红包", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("天天抽好礼\nhttps://m.shop.example/activity/lucky.html", share.getStringExtra(Intent.EXTRA_TEXT));

        Object[][] routes = {
                {"https://m.shop.example/User/login", LoginActivity.class},
                {"https://m.shop.example/cart/index", CartActivity.class},
                {"https://m.shop.example/Merchandise/chat", CustomChatActivity.class},
                {"https://m.shop.example/Merchandise/index", HomeActivity.class},
                {"https://m.shop.example/product/110.html", DetailActivity.class},
        };
        for (Object[] route : routes) {
            tapLink(page, (String) route[0]);
            Intent next = nextStarted();
            assertEquals(((Class<?>) route[1]).getName(), next.getComponent().getClassName());
            assertEquals(route[0], next.getStringExtra("url"));
        }
        // On this page a link to another host starts nothing at all.
        tapLink(page, "http://www.example.org/other.html");
        assertNull(nextStarted());
    }

    @Test
    public void failedPageRetriesWithTheCurrentLoginAndReloadsAfterALogin() {
        Activity home = host.launch(HomeActivity.class);
        host.run(300);
        CommonUtils.startActivityWithUrl(home, "https://m.shop.example/product/105.html", DetailActivity.class);
        host.run(300);
        Activity detail = host.current();
        WebView web = webView(detail);
        WebViewClient client = shadowOf(web).getWebViewClient();
        View progress = detail.findViewById(R.id.web_progress);
        View failed = detail.findViewById(R.id.layout_load_failed);
        // The client callbacks are called directly. A page start shows the progress view, and an
        // error shows the failed layout and hides progress. Without a login the token header is
        // empty.
        client.onPageStarted(web, "https://m.shop.example/product/105.html", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", "https://m.shop.example/product/105.html");
        assertEquals(View.VISIBLE, failed.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("", shadowOf(web).getLastAdditionalHttpHeaders().get("Htc-Token"));

        Store.User user = logIn();
        // After login, a tap on the failed layout reloads the same URL with the new token. The
        // next page start hides the failure, and page finish hides progress.
        failed.performClick();
        assertEquals("https://m.shop.example/product/105.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(user.token, shadowOf(web).getLastAdditionalHttpHeaders().get("Htc-Token"));
        client.onPageStarted(web, "https://m.shop.example/product/105.html", null);
        assertEquals(View.GONE, failed.getVisibility());
        client.onPageFinished(web, "https://m.shop.example/product/105.html");
        assertEquals(View.GONE, progress.getVisibility());

        // a login made on the login page the product page opened reloads the page on return
        Store.User other = server.store.addUser("13800000002", "secret2");
        // The login link opens LoginActivity. Storing another user's info, posting EventLogin and
        // finishing returns to the detail, which has reloaded with that user's token.
        tapLink(detail, "https://m.shop.example/user/login");
        host.run(300);
        assertTrue(host.current() instanceof LoginActivity);
        UserInfo info = new UserInfo();
        info.setUserId(other.id);
        info.setToken(server.store.login(other));
        info.setMark("haituncun");
        HtcApplication.getInstance().updateUserInfo(info);
        EventBus.getDefault().post(new EventLogin());
        host.current().finish();
        host.run(300);
        assertSame(detail, host.current());
        assertEquals(other.token, shadowOf(web).getLastAdditionalHttpHeaders().get("Htc-Token"));
    }
}
