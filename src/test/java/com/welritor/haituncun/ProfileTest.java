/*
 * Robolectric tests for the profile tab and the screens it opens: user header, recommendations,
 * the drawer, the marking page, avatar and nickname, coupons, messages, deep links and the safety
 * screens for phone, e-mail and password. login() creates a server user and stores the matching
 * UserInfo in the app, so it must run before anything that needs a logged-in user. The helpers
 * poll in simulated time: waitFor, awaitScreen and toastOf let the host run until a screen, view
 * state or toast appears. SMS and e-mail codes are read back from the server's shared state by
 * smsCodeSentTo and emailCodeSentTo, which lets the multi-screen safety flows type the code the
 * server really issued.
 */
package com.welritor.haituncun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welritor.haituncun.activity.HomeActivity;
import com.welritor.haituncun.activity.SplashActivity;
import com.welritor.haituncun.config.AppConfig;
import com.welritor.haituncun.db.AdvertDao;
import com.welritor.haituncun.dialog.BindPhoneDialog;
import com.welritor.haituncun.entity.Advert;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.util.PushUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import shop.AccountState;
import shop.CouponBook;
import shop.MessageBox;
import shop.Security;
import shop.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab and the screens it opens. */
public class ProfileTest extends AppTestBase {

    /** A user on the server, logged in in the app the way the login screen stores it. */
    static Store.User login(String account, String phone) {
        // The account starts with the given phone number; an empty one makes the profile ask for a
        // phone (see the bind-phone test).
        Store.User user = server.store.addUser(account, "secret1");
        user.telephone = phone;
        // Called before user.token is copied below, so the app carries the token from this login.
        server.store.login(user);
        UserInfo info = new UserInfo();
        info.setUserId(user.id);
        info.setNickname(user.nickname);
        info.setTelephone(user.telephone);
        info.setHeadimg(user.headimg);
        info.setToken(user.token);
        info.setMark("haituncun");
        // The stored UserInfo is what makes the app treat itself as logged in.
        HtcApplication.getInstance().updateUserInfo(info);
        return user;
    }

    /** Opens the home screen and its profile tab. */
    Activity openProfile() {
        host.launch(HomeActivity.class);
        host.run(300);
        ((ViewGroup) host.current().findViewById(R.id.nav_bar)).getChildAt(4).performClick();
        host.run(500);
        return host.current();
    }

    /** Lets time pass until the condition holds (at most 20 s). */
    void waitFor(java.util.function.BooleanSupplier condition) {
        // At most 100 rounds of 200 ms each, 20 s of run time. The condition is checked before
        // each round, so one that already holds costs nothing; timing out is silent and left to
        // the caller's asserts.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            host.run(200);
        }
    }

    /** Clicks and returns the toast the click leads to. */
    String toastOf(int id) {
        // Without the reset an older toast would count as the answer and the wait would end at
        // once.
        ShadowToast.reset();
        host.current().findViewById(id).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        host.run(100);
        return ShadowToast.getTextOfLatestToast();
    }

    void click(int id) {
        host.current().findViewById(id).performClick();
        // Half a second lets the clicked view's screen start or its request come back.
        host.run(500);
    }

    /** The logged-in header and the recommended goods (best sellers), which open their page. */
    @Test
    public void profileTabShowsTheUserAndRecommendedGoods() {
        login("ann", "13800000001");
        Activity home = openProfile();
        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("ann"));
        RecyclerView goods = (RecyclerView) home.findViewById(R.id.rv_recommend);
        waitFor(() -> goods.getChildCount() > 0);
        // The recommendation list holds ten goods once its data has loaded.
        assertEquals(10, goods.getAdapter().getItemCount());
        goods.getChildAt(0).performClick();
        host.run(300);
        // The last log entry is the screen opened most recently.
        assertEquals("DetailActivity", host.log().get(host.log().size() - 1));
        assertTrue(host.current().getIntent().getStringExtra("url").matches("https://m.shop.example/product/1[0-9]+.html"));
    }

    /** Rule: logged out, the header offers login and the rows of the user's own pages open LoginActivity. */
    @Test
    public void rowsNeedingLoginOpenLoginWhenLoggedOut() {
        openProfile();
        assertTrue(AppHost.visibleTexts(host.current()).contains(host.current().getString(R.string.login_register)));
        int[] rows = {R.id.rl_order, R.id.rl_address, R.id.rl_coupon, R.id.rl_point, R.id.rl_safety, R.id.tv_unlogin};
        // Each of these rows opens LoginActivity while logged out. Back must return to
        // HomeActivity before the next row.
        for (int row : rows) {
            host.current().findViewById(row).performClick();
            host.run(200);
            assertEquals("LoginActivity", host.log().get(host.log().size() - 1));
            host.pressBack();
            assertTrue(host.current() instanceof HomeActivity);
        }
        // The contact row is checked last, and it opens its screen with no login.
        click(R.id.rl_contactus); // needs no login
        assertEquals("ContactusActivity", host.log().get(host.log().size() - 1));
    }

    /** The drawer's account, feedback, clear-cache and logout entries. */
    @Test
    public void drawerOpensAccountFeedbackAndLogsOut() {
        login("ann", "13800000001");
        Activity home = openProfile();
        // The drawer is two parents above the left drawer's content, so this depends on the
        // layout's nesting.
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.ll_drawer_left).getParent().getParent();
        // The settings button opens the drawer again before each entry.
        click(R.id.iv_settings);
        click(R.id.rl_update_profile);
        assertEquals("AccountActivity", host.log().get(host.log().size() - 1));
        host.pressBack();
        click(R.id.iv_settings);
        click(R.id.rl_feedback);
        assertEquals("https://m.shop.example/user/feedback.html", host.current().getIntent().getStringExtra("url"));
        host.pressBack();
        click(R.id.iv_settings);
        click(R.id.rl_clear_cache);
        host.run(500);
        assertEquals(home.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());
        click(R.id.iv_settings);
        click(R.id.rl_exit);
        // After logout the app reports logged out, the drawer is locked closed and the header
        // shows the login prompt again.
        assertFalse(HtcApplication.getInstance().isLoggedIn());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.LEFT));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_unlogin).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_login).getVisibility());
    }

    /** Marking page: version, QR code of the download link, share, rate. */
    @Test
    public void markingShowsVersionQrCodeAndShares() {
        login("ann", "13800000001");
        openProfile();
        click(R.id.iv_settings);
        click(R.id.rl_marking);
        Activity marking = host.current();
        assertEquals(Arrays.asList("MarkingFragment"), AppHost.visibleFragments(marking));
        String version = ((TextView) marking.findViewById(R.id.tv_version)).getText().toString();
        assertTrue(version, version.contains(AppConfig.getInstance().getVersionName()));
        ImageView qr = (ImageView) marking.findViewById(R.id.iv_code);
        waitFor(() -> qr.getDrawable() != null);
        assertTrue(qr.getDrawable() != null);
        marking.findViewById(R.id.tv_share).performClick();
        // The share button starts a chooser, which carries the real share intent in EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text contains the app's share link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("https://m.shop.example/app/share"));
        host.run(100);
        marking.findViewById(R.id.tv_mark).performClick(); // no market app here: the rate page
        assertEquals("https://m.shop.example/app/rate", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getDataString());
    }

    /** Avatar from the album, cropped, uploaded (signed multipart) and set; nickname. */
    @Test
    public void accountChangesAvatarAndNickname() throws Exception {
        Store.User user = login("ann", "13800000001");
        openProfile();
        click(R.id.iv_avatar);
        Activity account = host.current();
        click(R.id.rl_avatar);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView options = (ListView) picker.findViewById(R.id.lv_content);
        // populateItems makes the ListView create its rows so getChildAt can return them.
        shadowOf(options).populateItems();
        options.getChildAt(1).performClick(); // album
        // Takes the pick request off the queue, so the next peek sees the cropper request.
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(account.getFilesDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real JPEG on disk, so the app can decode the picked image.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Hands the pick result to the account screen the way the platform would, with a file Uri
        // as its data.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Kept to deliver the cropper's result back under the same request later.
        Intent toClip = shadowOf(account).peekNextStartedActivityForResult().intent;
        host.run(300);
        Activity clip = host.current();
        assertEquals("ClipActivity", clip.getClass().getSimpleName());
        clip.findViewById(R.id.btn_right_title_bar).performClick();
        // What the cropper returns, passed back unchanged to the account screen.
        Intent clipped = shadowOf(clip).getResultIntent();
        host.run(300);
        shadowOf(account).receiveResult(toClip, Activity.RESULT_OK, clipped);
        waitFor(() -> !user.headimg.isEmpty()); // the first upload loads the HTTP client: slow here
        host.run(300);
        // The server's image URL for this user's first upload, now also in the app's stored
        // UserInfo.
        assertEquals("http://assets.shop.example/avatar/" + user.id + "/1.jpg", user.headimg);
        assertEquals(user.headimg, HtcApplication.getInstance().getUserInfo().getHeadimg());
        assertTrue(server.requests.contains("image/upload"));

        click(R.id.rl_name);
        EditText name = (EditText) host.current().findViewById(R.id.et_nickname);
        assertEquals("ann", name.getText().toString());
        name.setText("Ann Lee");
        click(R.id.tv_submit);
        // Submitting the new nickname saves it on the server and goes back to the account screen,
        // which shows it.
        assertEquals("Ann Lee", user.nickname);
        assertSame(account, host.current());
        assertTrue(AppHost.visibleTexts(account).contains("Ann Lee"));
    }

    /** Coupons and their rules: a wrong code is refused; a bound coupon appears in the list and the count. */
    @Test
    public void couponsBindACodeAndShowTheHistory() {
        Store.User user = login("ann", "13800000001");
        CouponBook.add(server.store, user, CouponBook.definition(server.store, "SPRING15")); // expired
        openProfile();
        click(R.id.rl_coupon);
        host.run(1500);
        Activity coupons = host.current();
        List<String> texts = AppHost.visibleTexts(coupons);
        // The tab counts start as 0 unused, 1 expired and 0 used.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("未使用(0)", "已过期(1)", "已使用(0)", "春季促销券")));
        EditText code = (EditText) coupons.findViewById(R.id.et_code);
        code.setText("NOPE");
        // An unknown code is refused, and the user still has only the one coupon.
        assertEquals("优惠券不存在", toastOf(R.id.tv_bind));
        assertEquals(1, CouponBook.of(server.store, user).size());
        // Surrounding spaces and lower case still bind the code; after success the field is
        // cleared.
        code.setText(" welcome20 ");
        assertEquals("绑定成功", toastOf(R.id.tv_bind));
        assertEquals("", code.getText().toString());
        waitFor(() -> AppHost.visibleTexts(coupons).contains("未使用(1)")); // the count is asked for again
        texts = AppHost.visibleTexts(coupons);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("未使用(1)", "新人礼券", "20")));
        code.setText("WELCOME20");
        // The same code in upper case is refused as already bound, so the count stays at two.
        assertEquals("您已绑定过该优惠券", toastOf(R.id.tv_bind));
        assertEquals(2, CouponBook.of(server.store, user).size());
    }

    /** The rows of the list screen on top, once loaded. */
    ListView listOf(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_content);
        // Rows arrive asynchronously; an empty list means the data is not loaded yet.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** Bell → message centre → order / promotion lists; long press deletes on the server; taps open the target. */
    @Test
    public void messagesListDeleteAndOpenTheirTargets() {
        Store.User user = login("ann", "13800000001");
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device clock reads today, not 1970
        // Noon of the day before can never fall on today, whatever time the test runs, so the "昨天"
        // label is certain.
        Calendar noon = Calendar.getInstance(); // yesterday at noon, surely yesterday
        noon.add(Calendar.DATE, -1);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        MessageBox.of(server.store, user).addOrderMessage("100000123", "订单已发货", "您的订单100000123已发货")
                .addProperty("timestamp", noon.getTimeInMillis() / 1000);
        Activity home = openProfile();
        // The red dot on the bell appears while there are unread messages.
        waitFor(() -> home.findViewById(R.id.tv_point).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_point).getVisibility());
        click(R.id.rl_ring);
        ListView rows = listOf(host.current());
        // Two category rows, order and promotion, once header and footer views are left out of the
        // count.
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        assertTrue(AppHost.visibleTexts(host.current()).containsAll(Arrays.asList("订单消息", "订单已发货", "促销消息", "花王纸尿裤限时特价")));
        String time = ((TextView) rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.tv_time)).getText().toString();
        assertTrue(time, time.startsWith("昨天"));

        rows.getChildAt(rows.getHeaderViewsCount()).performClick();
        host.run(300);
        ListView orders = listOf(host.current());
        View order = orders.getChildAt(orders.getHeaderViewsCount());
        order.findViewById(R.id.ll_item).performClick();
        host.run(300);
        assertEquals("https://m.shop.example/order/detail?order_id=100000123", host.current().getIntent().getStringExtra("url"));
        host.pressBack();
        // A long press hides the item and shows its delete confirmation, whose tv_sure removes the
        // message on the server.
        order.findViewById(R.id.ll_item).performLongClick();
        assertEquals(View.INVISIBLE, order.findViewById(R.id.ll_item).getVisibility());
        order.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> orders.getAdapter().getCount() - orders.getHeaderViewsCount() - orders.getFooterViewsCount() == 0);
        assertTrue(server.requests.contains("message_center/del-order-msg"));
        assertEquals(0, orders.getAdapter().getCount() - orders.getHeaderViewsCount() - orders.getFooterViewsCount());
        host.pressBack();

        rows.getChildAt(rows.getHeaderViewsCount() + 1).performClick();
        host.run(300);
        ListView sales = listOf(host.current());
        View first = sales.getChildAt(sales.getHeaderViewsCount());
        first.findViewById(R.id.ll_item).performClick(); // a goods promotion
        host.run(300);
        assertEquals("DetailActivity", host.current().getClass().getSimpleName());
        assertEquals("https://m.shop.example/product/101.html", host.current().getIntent().getStringExtra("url"));
        host.pressBack();
        first.findViewById(R.id.ll_item).performLongClick();
        first.findViewById(R.id.tv_sure).performClick();
        // The count is taken right after the confirm click, so the wait expects it to fall by one.
        int salesBefore = sales.getAdapter().getCount();
        waitFor(() -> sales.getAdapter().getCount() == salesBefore - 1);
        assertTrue(server.requests.contains("message_center/del-promotion-msg"));
        assertFalse(AppHost.visibleTexts(host.current()).contains("花王纸尿裤限时特价"));
        host.pressBack();
        host.pressBack();
        assertSame(home, host.current());
        // Once the messages have been seen and the user is back on Home, the dot disappears.
        waitFor(() -> home.findViewById(R.id.tv_point).getVisibility() == View.GONE);
        assertEquals(View.GONE, home.findViewById(R.id.tv_point).getVisibility());
    }

    /** The first WebView of the screen. */
    static WebView webViewOf(View view) {
        // A depth-first search in child order. It returns the first WebView found, or null when
        // the tree has none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The points row opens the user's points page. */
    @Test
    public void pointsRowOpensThePointsPage() {
        login("ann", "13800000001");
        openProfile();
        click(R.id.rl_point);
        assertEquals("PointActivity", host.current().getClass().getSimpleName());
        WebView web = webViewOf(host.current().getWindow().getDecorView());
        assertEquals("https://m.shop.example/point/mypoint", shadowOf(web).getLastLoadedUrl());
    }

    /** A tapped advert reaches its goods page through HomeActivity's extras. */
    @Test
    public void advertTapOpensItsTargetThroughHome() {
        AdvertDao dao = new AdvertDao();
        // An advert saved in the local database with a goods type and a product page as its
        // target, for the splash screen to show.
        dao.save(new Advert(0, 7, "http://assets.shop.example/ad/7.jpg", "https://m.shop.example/product/105.html", PushUtils.TYPE_GOODS));
        // Releases the DAO's database handle before the app opens its own.
        dao.release();
        host.launch(SplashActivity.class);
        host.run(2500);
        // iv_avatar on the splash screen is the advert's view. Tapping it goes through
        // HomeActivity to the goods page.
        host.current().findViewById(R.id.iv_avatar).performClick();
        host.run(500);
        assertEquals(Arrays.asList("SplashActivity", "HomeActivity", "DetailActivity"), host.log());
        assertEquals("https://m.shop.example/product/105.html", host.current().getIntent().getStringExtra("url"));
    }

    /** The deep-link rules: the url names the screen; the user's own screens need login; others open as web pages. */
    @Test
    public void deepLinksRouteByUrlAndLogin() {
        Activity home = host.launch(HomeActivity.class);
        host.run(300);
        // The first coupon link is opened while logged out, so the app opens login instead.
        PushUtils.handleAction(home, PushUtils.TYPE_PAGE, "https://m.shop.example/coupon/index");
        host.run(300);
        assertEquals("LoginActivity", host.current().getClass().getSimpleName());
        host.pressBack();
        login("ann", "13800000001");
        String[][] cases = {
                {"https://m.shop.example/coupon/index", "CouponActivity"},
                {"https://m.shop.example/order/detail?order_id=100000123", "OrderDetailActivity"},
                {"https://m.shop.example/order/myorder", "OrderListActivity"},
                {"https://m.shop.example/cart/index", "CartActivity"},
                {"https://m.shop.example/Article/staticDetial/code/aboutUs", "WebActivity"}};
        // Each URL opens the screen named with it and is passed on as its "url" extra; back
        // returns to Home before the next.
        for (String[] c : cases) {
            PushUtils.handleAction(home, PushUtils.TYPE_PAGE, c[0]);
            host.run(300);
            assertEquals(c[1], host.current().getClass().getSimpleName());
            assertEquals(c[0], host.current().getIntent().getStringExtra("url"));
            host.pressBack();
        }
    }

    /** The last code the server sent to a phone, read the way a person reads it on the phone. */
    static String smsCodeSentTo(String phone) {
        java.util.Map<String, AccountState.Issued> sent = server.store.shared(AccountState.SMS_CODES, java.util.HashMap::new);
        // A null map entry, when no code was sent to the phone, makes the .code read throw
        // NullPointerException.
        return sent.get(phone).code;
    }

    /** Clicks the dialog's view and returns the toast it leads to. */
    String toastOf(Dialog dialog, int id) {
        ShadowToast.reset();
        dialog.findViewById(id).performClick();
        // Unlike the other toastOf, no extra run follows the toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Jobs 1 and 4: the profile asks a user without a phone to bind one (BindPhoneDialog, SMS code checked by the server); Safety shows it. */
    @Test
    public void bindPhoneDialogBindsThePhoneTheServerSentACodeTo() {
        Store.User user = login("bob", "");
        openProfile();
        // The profile shows the bind-phone dialog on its own because the user was created with an
        // empty phone.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BindPhoneDialog && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_phone_number)).setText("13900000002");
        toastOf(dialog, R.id.tv_retry);
        String code = smsCodeSentTo("13900000002");
        ((EditText) dialog.findViewById(R.id.et_phone_code)).setText(code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toastOf(dialog, R.id.tv_verify));
        // The wrong code leaves the server phone empty. The right one binds it, closes the dialog
        // and updates the app's UserInfo.
        assertEquals("", user.telephone);
        ((EditText) dialog.findViewById(R.id.et_phone_code)).setText(code);
        assertEquals("绑定成功", toastOf(dialog, R.id.tv_verify));
        assertFalse(dialog.isShowing());
        assertEquals("13900000002", user.telephone);
        assertEquals("13900000002", HtcApplication.getInstance().getUserInfo().getTelephone());
        openSafety();
        String shown = ((TextView) host.current().findViewById(R.id.bind_number)).getText().toString();
        // The safety screen shows the number masked: its last four digits, but never the whole
        // number.
        assertTrue(shown, shown.contains("0002") && !shown.contains("13900000002")); // masked
    }

    /** Profile's safety row, once the screen shows what the server answered (its rows work only then). */
    void openSafety() {
        click(R.id.rl_safety);
        // The safety rows only work once the screen has the server's answer; waiting for the phone
        // text ensures that.
        awaitScreen("SafetyActivity");
        TextView phone = (TextView) host.current().findViewById(R.id.bind_number);
        waitFor(() -> phone.getText().length() > 0);
    }

    void type(int id, String text) {
        ((EditText) host.current().findViewById(id)).setText(text);
    }

    /** Safety → verify the old phone by its code → SettingNewPhoneActivity → the new phone, checked by its own code; then the confirmed e-mail is changed. */
    @Test
    public void safetyChangesThePhoneAfterVerifyingTheOldOne() {
        Store.User user = login("ann", "13800000001");
        // The e-mail is set on both sides and confirmed, so changing the phone can also be checked
        // by e-mail, as the second part does.
        giveEmail(user, "ann@example.com");
        Security.of(server.store, user).emailConfirmed = true;
        openProfile();
        openSafety();
        click(R.id.safe_bind_phone);
        assertEquals("SafeInfoActivity", host.current().getClass().getSimpleName());
        // Sends an SMS code to the old phone; the code the server issued is typed back.
        toastOf(R.id.inspect_phone_verify);
        type(R.id.inspect_verify_num, smsCodeSentTo("13800000001"));
        click(R.id.inspect_phone_check_sure);
        waitFor(() -> "SettingNewPhoneActivity".equals(host.current().getClass().getSimpleName()));
        type(R.id.register_phone_num, "13900000003");
        toastOf(R.id.inspect_phone_verify);
        // A malformed code is refused and the phone stays unchanged until the right code is used.
        type(R.id.inspect_verify_num, "12345x");
        assertEquals("验证码错误", toastOf(R.id.bind_sure));
        type(R.id.inspect_verify_num, smsCodeSentTo("13900000003"));
        click(R.id.bind_sure);
        // After binding, the app returns to the safety screen, which reloads and shows the new
        // number masked.
        waitFor(() -> "SafetyActivity".equals(host.current().getClass().getSimpleName()));
        assertEquals("13900000003", user.telephone);
        assertEquals("13900000003", HtcApplication.getInstance().getUserInfo().getTelephone());
        TextView shown = (TextView) host.current().findViewById(R.id.bind_number);
        waitFor(() -> shown.getText().toString().contains("0003"));
        assertTrue(shown.getText().toString(), shown.getText().toString().contains("0003"));

        // With the e-mail confirmed, its row leads to SafeInfoActivity, which checks the current
        // address by a mailed code.
        click(R.id.safe_check_email); // checked by e-mail, the change sends the phone's token again
        awaitScreen("SafeInfoActivity");
        toastOf(R.id.change_email_send);
        type(R.id.register_verifycode, emailCodeSentTo("ann@example.com"));
        click(R.id.change_email_check_sure);
        bindNewEmail(user, "ann2@example.com");
    }

    /** SettingNewEmailActivity: the new e-mail, checked by its own code, is bound on the server. */
    private void bindNewEmail(Store.User user, String email) {
        awaitScreen("SettingNewEmailActivity");
        // The new address gets its own code. The wait ends once the server holds the new address.
        type(R.id.register_num, email);
        toastOf(R.id.register_verify_time);
        type(R.id.register_verifycode, emailCodeSentTo(email));
        click(R.id.bind_email_check_sure);
        waitFor(() -> email.equals(user.email));
        assertEquals(email, user.email);
    }

    /** The user's e-mail, on the server and in the app's stored user info. */
    private static void giveEmail(Store.User user, String email) {
        user.email = email;
        // The app's screens read the e-mail from the stored UserInfo and the server reads it from
        // the user, so both are set.
        UserInfo info = HtcApplication.getInstance().getUserInfo();
        info.setEmail(email);
        HtcApplication.getInstance().updateUserInfo(info);
    }

    static String emailCodeSentTo(String email) {
        java.util.Map<String, AccountState.Issued> sent = server.store.shared(AccountState.EMAIL_CODES, java.util.HashMap::new);
        return sent.get(email).code;
    }

    void awaitScreen(String name) {
        waitFor(() -> name.equals(host.current().getClass().getSimpleName()));
        // waitFor never fails, so this assert is what reports a screen that never came.
        assertEquals(name, host.current().getClass().getSimpleName());
    }

    /** A confirmed e-mail with a short local part is masked with a single '@'. */
    @Test
    public void safetyMasksAShortEmail() {
        Store.User user = login("ann", "13800000001");
        giveEmail(user, "ab@example.com");
        Security.of(server.store, user).emailConfirmed = true;
        openProfile();
        openSafety();
        // A short local part still gets the full run of asterisks before the domain.
        assertEquals("ab****@example.com", ((TextView) host.current().findViewById(R.id.bind_email)).getText().toString());
    }

    /** Safety's email row → verify the phone → bind an e-mail by the code mailed to it; then it shows as confirmed. */
    @Test
    public void safetyBindsAnEmailAfterVerifyingThePhone() {
        Store.User user = login("ann", "13800000001");
        openProfile();
        openSafety();
        // With no e-mail confirmed, the row shows the unchecked label and leads to phone
        // verification first.
        assertEquals(host.current().getString(R.string.uncheck), ((TextView) host.current().findViewById(R.id.bind_email)).getText().toString());
        click(R.id.safe_check_email);
        awaitScreen("SafeChangePWPhoneActivity");
        toastOf(R.id.inspect_phone_verify);
        type(R.id.inspect_verify_num, smsCodeSentTo("13800000001"));
        click(R.id.inspect_phone_check_sure);
        awaitScreen("SafeInfoActivity");
        type(R.id.register_num, "ann@example.com");
        toastOf(R.id.register_verify_time);
        type(R.id.register_verifycode, emailCodeSentTo("ann@example.com"));
        // Binding saves the address on the server, confirms it and copies it into the app's
        // UserInfo.
        assertEquals("绑定成功", toastOf(R.id.bind_email_check_sure));
        assertEquals("ann@example.com", user.email);
        assertTrue(Security.of(server.store, user).emailConfirmed);
        assertEquals("ann@example.com", HtcApplication.getInstance().getUserInfo().getEmail());
    }

    /** Safety's password row → verify the phone → a new password, set on the server. */
    @Test
    public void safetyChangesThePasswordAfterVerifyingThePhone() {
        Store.User user = login("ann", "13800000001");
        openProfile();
        openSafety();
        click(R.id.safe_change_password);
        awaitScreen("SafeChangePWPhoneActivity");
        toastOf(R.id.inspect_phone_verify);
        type(R.id.inspect_verify_num, smsCodeSentTo("13800000001"));
        click(R.id.inspect_phone_check_sure);
        awaitScreen("SettingNewPassWordActivity");
        type(R.id.new_password, "newpass88");
        type(R.id.new_password_confirm, "newpass88");
        // The new password is set on the server once the success toast appears.
        assertEquals(host.current().getString(R.string.new_password_success), toastOf(R.id.new_password_sure));
        assertEquals("newpass88", user.password);
    }

    /** An unconfirmed e-mail is confirmed by its code (UnBindEmailActivity); a confirmed one is changed after its code is checked; then the phone, after checking by e-mail. */
    @Test
    public void safetyConfirmsThenChangesTheEmail() {
        Store.User user = login("ann", "13800000001");
        giveEmail(user, "ann@example.com");
        openProfile();
        openSafety();
        click(R.id.safe_check_email);
        // An unconfirmed e-mail leads to UnBindEmailActivity, which confirms it by a mailed code
        // and returns to Safety.
        awaitScreen("UnBindEmailActivity");
        toastOf(R.id.register_verify_time);
        type(R.id.register_verifycode, emailCodeSentTo("ann@example.com"));
        click(R.id.change_email_check_sure);
        awaitScreen("SafetyActivity");
        assertTrue(Security.of(server.store, user).emailConfirmed);
        TextView email = (TextView) host.current().findViewById(R.id.bind_email);
        // The safety screen reloads; the label changing from unchecked shows the confirmation
        // arrived.
        waitFor(() -> !email.getText().toString().equals(host.current().getString(R.string.uncheck)));

        click(R.id.safe_check_email);
        awaitScreen("SafeInfoActivity");
        toastOf(R.id.change_email_send);
        type(R.id.register_verifycode, emailCodeSentTo("ann@example.com"));
        click(R.id.change_email_check_sure);
        bindNewEmail(user, "ann2@example.com");

        awaitScreen("SafetyActivity");
        click(R.id.safe_bind_phone);
        // From the phone screen, change_back_for_email switches to verifying by the confirmed
        // e-mail.
        click(R.id.change_back_for_email);
        awaitScreen("SafeChangePWEmailActivity");
        toastOf(R.id.register_verify_time);
        type(R.id.register_verifycode, emailCodeSentTo("ann2@example.com"));
        click(R.id.change_email_check_sure);
        awaitScreen("SettingNewPhoneActivity");
        type(R.id.register_phone_num, "13900000004");
        toastOf(R.id.inspect_phone_verify);
        type(R.id.inspect_verify_num, smsCodeSentTo("13900000004"));
        click(R.id.bind_sure);
        waitFor(() -> "13900000004".equals(user.telephone));
        assertEquals("13900000004", user.telephone);
    }

    /** The avatar's other source: the camera writes to a FileProvider Uri, and the photo goes to the cropper. */
    @Test
    public void cameraPhotoGoesThroughTheFileProviderToTheCropper() throws Exception {
        login("ann", "13800000001");
        Activity account = host.launch(com.welritor.haituncun.activity.AccountActivity.class);
        click(R.id.rl_avatar);
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_content);
        shadowOf(options).populateItems();
        options.getChildAt(0).performClick(); // camera
        // the permission answer comes back on the main thread, from a background thread
        for (int i = 0; i < 200 && shadowOf(account).peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        Intent capture = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The capture Uri comes from the app's FileProvider, whose authority is the package name.
        assertEquals("com.welritor.haituncun", output.getAuthority());
        // The photo is written under the Pictures external files directory, using the Uri's last
        // path segment as the file name.
        File photo = new File(account.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(account).receiveResult(capture, Activity.RESULT_OK, null);
        host.run(300);
        assertEquals("ClipActivity", host.current().getClass().getSimpleName());
        // The cropper receives the photo's file path in the "data" extra.
        assertEquals(photo.getPath(), host.current().getIntent().getStringExtra("data"));
    }

    /** The upload's sign is checked by the server: a changed sign is refused. */
    @Test
    public void uploadWithAWrongSignIsRefused() throws Exception {
        Store.User user = login("ann", "13800000001");
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.jpg");
        // Three bytes are enough: the test checks the sign, not the image.
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        com.welritor.haituncun.net.callback.MultipartRequest upload =
                (com.welritor.haituncun.net.callback.MultipartRequest) com.welritor.haituncun.net.ApiRequests.uploadAvatar(photo.getPath(), user.id);
        // A changed sign part makes the server refuse the upload with 401.
        upload.addPart("sign", "0123abcd");
        assertEquals(401, upload.execute(String.class).getStatus());
        // A fresh request for the same file, with its own sign, is not refused.
        assertEquals(0, com.welritor.haituncun.net.ApiRequests.uploadAvatar(photo.getPath(), user.id).execute(String.class).getStatus());
    }

    /** Safety's other routes: verifying by e-mail instead of phone (password), and by phone instead of e-mail (new e-mail). */
    @Test
    public void safetyOffersTheOtherContactForVerifying() {
        Store.User user = login("ann", "13800000001");
        giveEmail(user, "ann@example.com");
        openProfile();
        openSafety();
        click(R.id.safe_change_password);
        awaitScreen("SafeChangePWPhoneActivity");
        // The phone screen offers checking by e-mail instead; the mailed code leads to the
        // new-password screen.
        click(R.id.change_back_for_email);
        awaitScreen("SafeChangePWEmailActivity");
        toastOf(R.id.register_verify_time);
        type(R.id.register_verifycode, emailCodeSentTo("ann@example.com"));
        click(R.id.change_email_check_sure);
        awaitScreen("SettingNewPassWordActivity");
        type(R.id.new_password, "newpass99");
        type(R.id.new_password_confirm, "newpass99");
        toastOf(R.id.new_password_sure);
        assertEquals("newpass99", user.password);

        // Each screen of the password change closes itself, leaving Home on top.
        awaitScreen("HomeActivity"); // each step closed itself
        openSafety();
        click(R.id.safe_check_email); // e-mail not confirmed
        awaitScreen("UnBindEmailActivity");
        // From the unconfirmed e-mail screen, change_back_for_num switches to checking by the
        // phone. After it, the new address is bound and confirmed.
        click(R.id.change_back_for_num);
        awaitScreen("UnBindEmailPhoneCheckAct");
        toastOf(R.id.inspect_phone_verify);
        type(R.id.inspect_verify_num, smsCodeSentTo("13800000001"));
        click(R.id.inspect_phone_check_sure);
        bindNewEmail(user, "ann3@example.com");
        assertTrue(Security.of(server.store, user).emailConfirmed);
    }
}
