/*
 * Drives HomeActivity under Robolectric against the shop server held in server, and covers the
 * home tab's content, navigation, paging, start-up checks and request signing. openHome launches
 * the activity and waits until the store list or the failed view appears. until() pumps the looper
 * in 50 ms steps with 10 ms real sleeps for up to 15 s, and returns without failing, so each test
 * asserts afterwards. Tests change server.store and its catalog JSON to steer the replies, and
 * read results from the store adapter, visible texts, dialogs and the server's request log.
 */
package com.welritor.haituncun;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welritor.haituncun.activity.BoutiqueActivity;
import com.welritor.haituncun.activity.BoutiqueCountryActivity;
import com.welritor.haituncun.activity.BoutiqueStoreActivity;
import com.welritor.haituncun.activity.DetailActivity;
import com.welritor.haituncun.activity.HomeActivity;
import com.welritor.haituncun.activity.UpdateActivity;
import com.welritor.haituncun.cache.PreferenceCache;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.db.AdvertDao;
import com.welritor.haituncun.dialog.FloatAdDialog;
import com.welritor.haituncun.entity.Advert;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.entity.HomeStore;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.home.view.JapanHKStoreAct;
import com.welritor.haituncun.net.callback.ApiRequest;
import com.welritor.haituncun.net.callback.CustomerRequest;
import com.welritor.haituncun.service.UpdateService;
import com.welritor.haituncun.util.CryptoUtils;
import com.welritor.haituncun.view.viewpager.JazzyViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.List;

import de.greenrobot.event.EventBus;
import shop.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab, the checks HomeActivity makes at start, and the protocol rules under them. */
public class HomeTabTest extends AppTestBase {

    /** Counts the EventLogin posts, as the app's screens receive them. */
    public static class LoginEvents {
        /**
         * Incremented once per EventLogin delivered; greenrobot's EventBus finds the handler
         * through the public onEvent method, so its name and signature matter.
         */
        public int count;

        public void onEvent(EventLogin event) {
            count++;
        }
    }

    /** Home with its tab loaded (the stores of page 1, or the failed view). */
    Activity openHome() {
        final Activity home = host.launch(HomeActivity.class);
        // The tab counts as loaded once stores are listed or the failed view shows; the extra 500
        // ms lets the rest of the tab settle.
        until(() -> storeNames(home).size() > 0 || home.findViewById(R.id.layout_load_failed).getVisibility() == View.VISIBLE);
        host.run(500);
        return home;
    }

    /** Lets the app run until the condition holds: replies come back in real time. */
    void until(BooleanSupplier condition) {
        until(condition, 15000);
    }

    void until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        // Gives up silently when the real-time budget runs out; the test's own assertions then
        // report the failure.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            host.run(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the test with an unchecked exception.
                throw new IllegalStateException(e);
            }
        }
    }

    static ListView storeList(Activity home) {
        return (ListView) home.findViewById(R.id.lv_content);
    }

    static List<String> storeNames(Activity home) {
        // Unwraps the header adapter so that positions count list rows only.
        ListAdapter stores = ((HeaderViewListAdapter) storeList(home).getAdapter()).getWrappedAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < stores.getCount(); i++) {
            // Only rows of view type 0 are stores; rows of any other type are skipped.
            if (stores.getItemViewType(i) == 0) {
                names.add(((HomeStore) stores.getItem(i)).getName());
            }
        }
        return names;
    }

    static Advert storedAdvert() {
        AdvertDao adverts = new AdvertDao();
        // Null when no advert is stored; the DAO is released right after the read.
        Advert advert = adverts.getFirst();
        adverts.release();
        return advert;
    }

    static JsonObject homeData(String array, int index) {
        // Returns the live catalog object, so changing it changes what the server sends next.
        return server.store.catalog.array(array).get(index).getAsJsonObject();
    }

    @Test
    public void homeTabShowsBannersSeckillBoutiquesAndStoresFromTheServer() {
        Activity home = openHome();
        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.contains("资生堂红腰子精华 50ml")); // seckill item of home.json, product 104
        assertTrue(texts.contains("¥499"));
        assertTrue(texts.contains("秒杀进行中") || texts.contains("秒杀预告"));
        // Three banners, four boutique pages and 20 stores on page 1 are expected from the
        // catalog.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.vp_banner)).getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_banner).getVisibility());
        assertEquals(4, ((ViewPager) home.findViewById(R.id.vp_boutique)).getAdapter().getCount());
        List<String> stores = storeNames(home);
        assertEquals(20, stores.size());
        assertEquals("花王官方旗舰店", stores.get(0));
        // The banner data is also cached in preferences, which the offline start in
        // serverDownShowsTheFailedViewAndRetryReloads depends on.
        assertTrue(PreferenceCache.getInstance().getString("homeBanner").contains("双十二年终大促"));
        assertTrue(server.requests.contains("seller/list"));
    }

    @Test
    public void tapsOpenProductStoreAndBoutiqueScreens() {
        Activity home = openHome();
        JazzyViewPager boutiques = (JazzyViewPager) home.findViewById(R.id.vp_boutique);
        ((View) home.findViewById(R.id.tv_boutique).getParent()).performClick(); // the boutiques header
        until(() -> host.current() instanceof BoutiqueActivity
                && AppHost.visibleTexts(host.current()).contains("欧洲馆"));
        assertTrue(AppHost.visibleTexts(host.current()).contains("欧洲馆"));
        host.pressBack();
        boutiques.findViewFromObject(1).findViewById(R.id.iv_avatar).performClick(); // 韩国精品馆
        until(() -> host.current() instanceof BoutiqueCountryActivity
                && AppHost.visibleTexts(host.current()).contains("雪花秀滋阴水 150ml"));
        assertTrue(host.current() instanceof BoutiqueCountryActivity);
        assertTrue(AppHost.visibleTexts(host.current()).contains("雪花秀滋阴水 150ml"));
        host.pressBack();
        boutiques.findViewFromObject(0).findViewById(R.id.iv_avatar).performClick(); // 日本精品馆
        until(() -> host.current() instanceof JapanHKStoreAct
                && AppHost.visibleTexts(host.current()).contains("日本花王纸尿裤 L54片"));
        assertTrue(host.current() instanceof JapanHKStoreAct);
        assertTrue(AppHost.visibleTexts(host.current()).contains("日本花王纸尿裤 L54片"));
        host.pressBack();

        ListView list = storeList(home);
        // Selecting the first position after the header views makes the first store row child 0 of
        // the list.
        int row = list.getHeaderViewsCount();
        list.setSelection(row);
        host.run(200);
        list.getChildAt(0).findViewById(R.id.rl_boutique).performClick();
        until(() -> host.current() instanceof BoutiqueStoreActivity
                && AppHost.visibleTexts(host.current()).contains("花王洗衣液 1kg"));
        assertTrue(AppHost.visibleTexts(host.current()).contains("花王洗衣液 1kg"));
        assertEquals(301, host.current().getIntent().getIntExtra("id", 0)); // 花王官方旗舰店's goods list
        host.pressBack();

        android.support.v7.widget.RecyclerView seckill =
                (android.support.v7.widget.RecyclerView) home.findViewById(R.id.rv_seckill);
        seckill.getChildAt(0).findViewById(R.id.iv_avatar).performClick();
        host.run(300);
        assertTrue(host.current() instanceof DetailActivity);
        assertTrue(host.current().getIntent().getStringExtra("url").contains("product/104.html"));
    }

    @Test
    public void scrollingToTheEndLoadsPage2() {
        Activity home = openHome();
        ListView list = storeList(home);
        // Selecting the last position of the wrapped adapter triggers the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        until(() -> storeNames(home).size() > 20);
        List<String> stores = storeNames(home);
        // 23 stores are the 20 of page 1 plus 3 of page 2.
        assertEquals(23, stores.size());
        assertEquals("全球母婴集合店", stores.get(22));
        // Exactly two seller/list requests are expected: page 1 was not requested again when page
        // 2 was loaded.
        int pages = 0;
        for (String path : server.requests) {
            pages += path.equals("seller/list") ? 1 : 0;
        }
        assertEquals(2, pages);
    }

    @Test
    public void messageDotShowsForNewMessagesAndAStaleSessionLogsOut() {
        Store.User user = server.store.addUser("13800000001", "secret1");
        // Logs in a user the server knows, so the home tab's requests carry a valid token.
        UserInfo info = new UserInfo();
        info.setUserId(user.id);
        info.setToken(server.store.login(user));
        info.setMark("haituncun");
        HtcApplication.getInstance().updateUserInfo(info);
        LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        try {
            Activity home = openHome();
            assertEquals(View.VISIBLE, home.findViewById(R.id.tv_point).getVisibility()); // unseen promotions
            assertTrue(HtcApplication.getInstance().isLoggedIn());
            server.store.login(user); // a login elsewhere ends this session
            // Leaving for search and coming back makes the tab ask the server again, now with the
            // outdated token.
            home.findViewById(R.id.fab).performClick(); // away to search and back: the tab asks again
            host.run(300);
            host.pressBack();
            until(() -> !HtcApplication.getInstance().isLoggedIn());
            assertFalse(HtcApplication.getInstance().isLoggedIn());
            // The forced logout posts exactly one EventLogin.
            assertEquals(1, events.count);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void startChecksStoreTheAdvertBindPushAndOfferOnlyNewerVersions() throws Exception {
        openHome();
        // The server's shared map of push bindings, keyed by the device's unique id.
        Map<?, ?> pushBindings = server.store.shared("push_bindings", LinkedHashMap::new);
        until(() -> storedAdvert() != null && !pushBindings.isEmpty());
        // The stored start advert is the catalog's entity 8.
        assertEquals(8, storedAdvert().getEntityId());
        assertTrue(pushBindings.containsKey(DeviceInfo.getInstance().getUniqueId()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof AlertDialog || dialog instanceof FloatAdDialog); // same version, no ad
        }
        // Closes every screen so that the next openHome is a fresh start that repeats the start-up
        // checks.
        host.finishAll();

        // Raises the served current version, so the next start offers an update.
        server.store.catalog.root.getAsJsonObject("app_version").addProperty("current_version", "1.1.0");
        homeData("banners", 6).addProperty("enabled", true); // the float ad
        // With no start advert offered, the next start clears the stored advert.
        homeData("start_adverts", 0).addProperty("enabled", false);
        openHome();
        until(() -> ShadowDialog.getShownDialogs().size() >= 2 && storedAdvert() == null);
        assertNull(storedAdvert()); // none offered: the stored one is cleared
        AlertDialog update = null;
        FloatAdDialog floatAd = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Keeps the last dialog of each kind among all dialogs shown.
            update = dialog instanceof AlertDialog ? (AlertDialog) dialog : update;
            floatAd = dialog instanceof FloatAdDialog ? (FloatAdDialog) dialog : floatAd;
        }
        // The log size before the tap, to check that the ad opens exactly one screen.
        int screens = host.log().size();
        floatAd.findViewById(R.id.iv_avatar).performClick(); // the ad opens its target
        host.run(300);
        assertFalse(floatAd.isShowing());
        assertEquals(screens + 1, host.log().size());
        host.pressBack();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
        assertTrue(host.current() instanceof UpdateActivity);

        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        // Runs the download service directly instead of through the system, so its work happens
        // inside this test.
        Robolectric.buildIntentService(UpdateService.class, download).create().handleIntent();
        until(() -> !(host.current() instanceof UpdateActivity));
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "apk/update_1.1.0.apk");
        byte[] saved = Files.readAllBytes(apk.toPath());
        assertEquals(262144, saved.length); // the package as served, not its JSON envelope
        // Checks the first bytes of the saved file against the package content the server serves.
        assertTrue(new String(saved, StandardCharsets.US_ASCII).startsWith("haituncun-1.1.0.apk\nhaituncun-1.1.0.apk\n"));
        assertFalse(host.current() instanceof UpdateActivity); // finished on the download's success
    }

    @Test
    public void serverDownShowsTheFailedViewAndRetryReloads() throws Exception {
        // Keeps the port, so the server restarts at the same address the app already uses.
        int port = URI.create(server.url()).getPort();
        server.stop();
        final Activity home;
        try {
            home = openHome();
            assertEquals(View.VISIBLE, home.findViewById(R.id.layout_load_failed).getVisibility());
            assertEquals(0, storeNames(home).size());
        } finally {
            // Restarts in finally, so later tests still have a server even if an assertion here
            // fails.
            server.start(port);
        }
        // A tap on the failed view retries the load.
        home.findViewById(R.id.layout_load_failed).performClick();
        until(() -> storeNames(home).size() > 0);
        assertEquals(View.GONE, home.findViewById(R.id.layout_load_failed).getVisibility());
        assertEquals(20, storeNames(home).size());
        host.finishAll();

        server.stop(); // offline again: the banners cached by the last load show, and so does the failed view
        try {
            Activity offline = openHome();
            assertEquals(3, ((ViewPager) offline.findViewById(R.id.vp_banner)).getAdapter().getCount());
            assertEquals(View.VISIBLE, offline.findViewById(R.id.layout_load_failed).getVisibility());
            assertEquals(0, storeNames(offline).size());
        } finally {
            server.start(port);
        }
    }

    @Test
    public void encryptedContentAndSignRoundTripThroughTheServer() throws Exception {
        // nanoTime makes the device id unique for each run, so the data check cannot match an
        // earlier binding.
        String device = "device-" + System.nanoTime();
        String content = CryptoUtils.encryptAes("device_id=" + device + "&registration_id=reg-1");
        // The sign is the MD5 sign of the URL-encoded ciphertext; appending "x" before signing
        // gives a sign the server must reject with 401.
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content, "UTF-8"));
        DataResult<String> ok = post(content, sign);
        assertEquals(200, ok.getStatus());
        assertTrue(ok.getData().contains(device));

        DataResult<String> forged = post(content, CryptoUtils.md5Sign(URLEncoder.encode(content, "UTF-8") + "x"));
        assertEquals(401, forged.getStatus());
    }

    static DataResult<String> post(String content, String sign) {
        // Sends content and sign as form fields to push/bind, and returns the reply parsed with a
        // String data field.
        return new CustomerRequest(server.url()).method(ApiRequest.HttpMethod.POST).path("push").path("bind")
                .formParam("content", content).formParam("sign", sign).execute(String.class);
    }
}
