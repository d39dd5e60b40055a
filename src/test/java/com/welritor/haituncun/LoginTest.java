/*
 * Drives the app's login flows end to end, starting from the Profile tab on the Home screen,
 * against a test server whose store holds users, issued captcha, SMS and email codes, and
 * third-party links. Each test seeds the store and walks the screens with the static helpers.
 * runUntil then advances the host's clock until a screen or a store entry appears. Finally the
 * test checks the persisted user, the application's login state, toasts and server requests. The
 * code helpers read values straight out of the store's shared maps, so they only work after the
 * app has asked the server for a code.
 */
package com.welritor.haituncun;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.welritor.haituncun.activity.HomeActivity;
import com.welritor.haituncun.activity.LoginActivity;
import com.welritor.haituncun.db.UserInfoDao;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.login.view.BindHaiTunCunActivity;
import com.welritor.haituncun.interation.login.view.BindTposWayActivity;
import com.welritor.haituncun.interation.login.view.ForgetPassWordActivity;
import com.welritor.haituncun.interation.login.view.InspectEmailActivity;
import com.welritor.haituncun.interation.login.view.InspectPhoneActivity;
import com.welritor.haituncun.interation.login.view.SettingNewPassWordActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.sharesdk.framework.ShareSDK;
import de.greenrobot.event.EventBus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import shop.AccountState;
import shop.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Password login, logout, forgot password and third-party sign-in, from the Profile tab.
 */
public class LoginTest extends AppTestBase {

    /**
     * Runs after every test so that an error or cancel answer set with setAuthorizeAnswer cannot
     * carry into the next test; QQ, Sina Weibo and WeChat all go back to approving.
     */
    @After
    public void approveSignIns() {
        for (String name : new String[]{QQ.NAME, SinaWeibo.NAME, Wechat.NAME}) {
            ShareSDK.setAuthorizeAnswer(name, ShareSDK.AUTH_APPROVE);
        }
    }

    @Test
    public void passwordLoginFromTheProfileTab() {
        Store.User user = server.store.addUser("13800000001", "secret123");
        Activity login = openLogin(host);
        // The subscriber is registered just before the tap and unregistered only once Home is
        // showing, so a count of 1 proves the login event was posted exactly once for this flow.
        LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        loginWith(login, "13800000001", "secret123");
        runUntil(host, () -> host.current() instanceof HomeActivity);
        EventBus.getDefault().unregister(events);
        assertEquals(1, events.count);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Reads the persisted row rather than the in-memory state, so the id and token the store
        // issued must have been written to the database.
        UserInfo stored = new UserInfoDao().getFirst();
        assertEquals(user.id, stored.getUserId());
        assertEquals(user.token, stored.getToken());
        assertTrue(AppHost.visibleTexts(host.current()).contains("13800000001"));
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndTwoFailuresAskForACaptcha() {
        server.store.addUser("13800000001", "secret123");
        Activity login = openLogin(host);
        View captchaRow = login.findViewById(R.id.register_info_pic);
        // Each of the two wrong tries shows the server's message while the captcha row stays
        // hidden.
        for (int i = 0; i < 2; i++) {
            loginWith(login, "13800000001", "wrong-pass");
            assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, captchaRow.getVisibility());
        }
        // The third try uses the right password but is refused with the captcha prompt, and the
        // row appears, so the app stays logged out until a picture code is entered.
        loginWith(login, "13800000001", "secret123");
        assertEquals("请输入图片验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, captchaRow.getVisibility());
        assertFalse(HtcApplication.getInstance().isLoggedIn());

        // captcha waits until the store has issued exactly one picture code and returns it; here
        // that is the picture the third try caused to load.
        type(login, R.id.register_pic_num, captcha(host));
        // The picture the app loads is drawn by the stand-in and reaches the screen before the next try.
        ImageView picture = login.findViewById(R.id.register_verify_pic_num);
        runUntil(host, () -> picture.getDrawable() != null);
        assertTrue(server.requests.contains("m_customer/account/captchaImage"));
        loginWith(login, "13800000001", "secret123");
        assertTrue(HtcApplication.getInstance().isLoggedIn());
        assertTrue(login.isFinishing());
    }

    @Test
    public void logoutFromTheProfileDrawer() {
        // logIn puts a logged-in user into the application without the login screen. The cookie
        // lets the test prove later that logout clears it.
        logIn(server.store.addUser("13800000001", "secret123"));
        CookieManager.getInstance().setCookie("https://m.shop.example", "session=abc");
        // After Home settles, index 4 of the nav bar is tapped to reach the Profile tab, the same
        // step openLogin takes.
        host.launch(HomeActivity.class);
        host.run(300);
        ((ViewGroup) host.current().findViewById(R.id.nav_bar)).getChildAt(4).performClick();
        host.run(300);
        Activity home = host.current();
        // The settings icon starts the drawer opening. slideDrawer steps its scroll until it is
        // open; otherwise click would fail its isShown check on the exit row.
        click(home, R.id.iv_settings);
        slideDrawer(home.findViewById(R.id.rl_exit));
        LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        click(home, R.id.rl_exit);
        host.run(500);
        EventBus.getDefault().unregister(events);
        assertEquals(1, events.count);
        assertFalse(HtcApplication.getInstance().isLoggedIn());
        // Logout must clear every layer: the user table, the site cookie and the Profile header,
        // which switches from the logged-in block to the "log in" entry.
        assertTrue(new UserInfoDao().getAll().isEmpty());
        assertNull(CookieManager.getInstance().getCookie("https://m.shop.example"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_unlogin).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_login).getVisibility());
    }

    @Test
    public void forgotPasswordByPhoneSetsANewPasswordThatLogsIn() {
        Store.User user = server.store.addUser("13800000001", "secret123");
        Activity login = openLogin(host);
        click(login, R.id.tv_forget_pwd);
        host.run(300);
        Activity forget = host.current();
        assertTrue(forget instanceof ForgetPassWordActivity);
        type(forget, R.id.register_phone_num, "13800000001");
        type(forget, R.id.register_pic_num, captcha(host));
        click(forget, R.id.forget_next);
        runUntil(host, () -> host.current() instanceof InspectPhoneActivity);

        Activity inspect = host.current();
        // Tapping verify makes the app request an SMS. smsCode then polls the store until a code
        // for this phone exists.
        click(inspect, R.id.inspect_phone_verify);
        host.run(300);
        type(inspect, R.id.inspect_verify_num, smsCode(host, "13800000001"));
        click(inspect, R.id.inspect_phone_check_sure);
        runUntil(host, () -> host.current() instanceof SettingNewPassWordActivity);

        Activity setting = host.current();
        type(setting, R.id.new_password, "newpass456");
        type(setting, R.id.new_password_confirm, "newpass456");
        click(setting, R.id.new_password_sure);
        runUntil(host, () -> host.current() == login);
        // The store's user object is live, so the new password is read from the record the server
        // changed.
        assertEquals("newpass456", user.password);

        loginWith(login, "13800000001", "newpass456");
        assertTrue(login.isFinishing());
        assertEquals(user.id, HtcApplication.getInstance().getUserInfo().getUserId());
        assertEquals(user.token, HtcApplication.getInstance().getToken());
    }

    @Test
    public void forgotPasswordByEmailAfterAnUnknownAccountIsRefused() {
        Store.User user = server.store.addUser("ann@mail.com", "secret123");
        Activity login = openLogin(host);
        click(login, R.id.tv_forget_pwd);
        host.run(300);
        Activity forget = host.current();
        // An unknown number is refused with a toast and the screen stays put, so the retry happens
        // on the same forget screen.
        type(forget, R.id.register_phone_num, "13800000009");
        type(forget, R.id.register_pic_num, captcha(host));
        click(forget, R.id.forget_next);
        runUntil(host, () -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.current() == forget);

        // Only the account is retyped; the captcha entered for the first try is still in its field
        // and is sent again.
        type(forget, R.id.register_phone_num, "ann@mail.com");
        click(forget, R.id.forget_next);
        runUntil(host, () -> host.current() instanceof InspectEmailActivity);
        Activity inspect = host.current();
        // Only the domain is checked, so the assertion holds however much of the address the
        // screen shows.
        assertTrue(AppHost.visibleTexts(inspect).toString().contains("@mail.com"));
        click(inspect, R.id.register_verify_time);
        // The store's EMAIL_CODES map, created empty if absent, is the same live map the server
        // fills. Polling it sees the code issued after the send tap.
        Map<String, AccountState.Issued> mailbox = server.store.shared(AccountState.EMAIL_CODES, HashMap::new);
        runUntil(host, () -> mailbox.containsKey("ann@mail.com"));
        type(inspect, R.id.register_verifycode, mailbox.get("ann@mail.com").code);
        click(inspect, R.id.bind_email_check_sure);
        runUntil(host, () -> host.current() instanceof SettingNewPassWordActivity);
        type(host.current(), R.id.new_password, "newpass456");
        type(host.current(), R.id.new_password_confirm, "newpass456");
        click(host.current(), R.id.new_password_sure);
        runUntil(host, () -> host.current() == login);
        assertEquals("newpass456", user.password);
    }

    @Test
    public void thirdPartySignInBindsANewAccountThenLogsInDirectly() {
        Activity login = openLogin(host);
        // The first QQ sign-in finds no linked account and opens the bind screen, where a new
        // account is registered with a phone, an SMS code and a password.
        click(login, R.id.tv_qq);
        runUntil(host, () -> host.current() instanceof BindTposWayActivity);
        Activity bind = host.current();
        type(bind, R.id.register_phone_num, "13800000002");
        click(bind, R.id.register_sms);
        host.run(300);
        type(bind, R.id.register_verify_sms, smsCode(host, "13800000002"));
        type(bind, R.id.register_secrete, "secret123");
        click(bind, R.id.bind_sure);
        runUntil(host, () -> bind.isFinishing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        Store.User user = server.store.userByAccount("13800000002");
        assertEquals(user.id, HtcApplication.getInstance().getUserInfo().getUserId());
        assertEquals(user.token, HtcApplication.getInstance().getToken());

        // Clearing the user info logs the app out without the UI. The second QQ sign-in should
        // then log straight in, because the link now exists.
        HtcApplication.getInstance().updateUserInfo(null);
        Activity again = openLogin(host);
        click(again, R.id.tv_qq);
        runUntil(host, () -> again.isFinishing());
        assertEquals(user.id, HtcApplication.getInstance().getUserInfo().getUserId());
        // The host log must show no BindTposWayActivity start after the last LoginActivity start,
        // proving that the second sign-in skipped binding.
        assertFalse(host.log().lastIndexOf("BindTposWayActivity") > host.log().lastIndexOf("LoginActivity"));
    }

    @Test
    public void thirdPartySignInBindsAnExistingAccountByPassword() {
        Store.User user = server.store.addUser("13800000001", "secret123");
        Activity login = openLogin(host);
        click(login, R.id.tv_sina);
        runUntil(host, () -> host.current() instanceof BindTposWayActivity);
        // bind_haituncun switches from registering a new account to linking an existing one by
        // password.
        click(host.current(), R.id.bind_haituncun);
        runUntil(host, () -> host.current() instanceof BindHaiTunCunActivity);
        Activity bind = host.current();
        type(bind, R.id.register_phone_num, "13800000001");
        type(bind, R.id.register_secrete, "secret123");
        click(bind, R.id.bind_sure);
        runUntil(host, () -> bind.isFinishing());
        assertEquals(user.id, HtcApplication.getInstance().getUserInfo().getUserId());
        assertEquals(user.token, HtcApplication.getInstance().getToken());
        // Exactly one union link must exist, and its key must carry the sina prefix of the
        // platform used.
        Map<String, String> links = server.store.shared(AccountState.UNION_LINKS, HashMap::new);
        assertEquals(1, links.size());
        assertTrue(links.keySet().iterator().next().startsWith("sina:"));
    }

    @Test
    public void refusedOrUnavailableSignInStaysOnTheLoginScreen() {
        Activity login = openLogin(host);
        // The WeChat tap is refused at once with the app's own client-invalid string, before any
        // server call.
        click(login, R.id.tv_wechat);
        host.run(300);
        assertEquals(login.getString(R.string.wechat_client_invalid), ShadowToast.getTextOfLatestToast());

        ShareSDK.setAuthorizeAnswer(QQ.NAME, ShareSDK.AUTH_ERROR);
        click(login, R.id.tv_qq);
        host.run(300);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());

        // A cancelled Sina authorization stays silent: no toast is checked, the login screen
        // remains, the union callback is never requested and nobody is logged in. The @After hook
        // restores the answers changed here.
        ShareSDK.setAuthorizeAnswer(SinaWeibo.NAME, ShareSDK.AUTH_CANCEL);
        click(login, R.id.tv_sina);
        host.run(300);
        assertTrue(host.current() == login);
        assertFalse(server.requests.contains("m_customer/account/unionCallback"));
        assertFalse(HtcApplication.getInstance().isLoggedIn());
    }

    /** Counts the EventLogin posts, as the app's subscribers receive them. */
    public static class LoginEvents {
        /**
         * Public so tests read it directly. EventBus 2 delivers to this onEventMainThread method
         * on the main thread, so the increments need no locking.
         */
        public int count;

        public void onEventMainThread(EventLogin event) {
            count++;
        }
    }

    // ---- helpers (RegisterTest uses them too) ----

    /** Home → Profile tab → "log in" as a person reaches the login screen. */
    static Activity openLogin(AppHost host) {
        // Each run(300) lets the launch or tap settle before the next view is looked up. The final
        // assert makes any screen other than LoginActivity fail here rather than in the caller.
        host.launch(HomeActivity.class);
        host.run(300);
        ((ViewGroup) host.current().findViewById(R.id.nav_bar)).getChildAt(4).performClick();
        host.run(300);
        click(host.current(), R.id.tv_unlogin);
        host.run(300);
        assertTrue(host.current() instanceof LoginActivity);
        return host.current();
    }

    private void loginWith(Activity login, String account, String password) {
        type(login, R.id.et_email, account);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        View button = login.findViewById(R.id.tv_login);
        // Waits until the screen is finishing after a successful login, or until the login button
        // is clickable again after an answer that kept the screen. The extra 100 ms lets the toast
        // and view changes made after the answer land.
        runUntil(host, () -> login.isFinishing() || button.isClickable());
        host.run(100);
    }

    private static void logIn(Store.User user) {
        UserInfo info = new UserInfo();
        info.setUserId(user.id);
        info.setNickname(user.nickname);
        info.setTelephone(user.account);
        // The token comes from the store's own login, so server calls made with it are accepted as
        // this user.
        info.setToken(server.store.login(user));
        info.setMark("haituncun");
        HtcApplication.getInstance().updateUserInfo(info);
    }

    /** The picture last drawn for this device, as a person reads it. */
    static String captcha(AppHost host) {
        Map<String, AccountState.Issued> captchas = server.store.shared(AccountState.CAPTCHAS, HashMap::new);
        // The wait is for exactly one issued code. If a second picture had been issued, the size
        // would be 2 and runUntil would fail after its 10 s.
        runUntil(host, () -> captchas.size() == 1);
        return captchas.values().iterator().next().code;
    }

    /** The SMS code last sent to the phone, as a person reads it. */
    static String smsCode(AppHost host, String phone) {
        Map<String, AccountState.Issued> codes = server.store.shared(AccountState.SMS_CODES, HashMap::new);
        // Codes are keyed by phone, so each phone keeps only its latest code and other phones'
        // codes are ignored.
        runUntil(host, () -> codes.containsKey(phone));
        return codes.get(phone).code;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap: only on a view that is shown and can be tapped. */
    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A hidden or disabled view fails the test here, instead of performClick firing where a
        // person could not tap.
        assertTrue(view.isShown() && view.isClickable());
        view.performClick();
    }

    /**
     * The drawer slides on animation frames, which the host doesn't draw: its scroll steps are
     * run here as the frames would, until it is open.
     */
    private void slideDrawer(View inside) {
        View view = inside;
        // The given view must sit somewhere inside a DrawerLayout; parents are walked upward until
        // one is found.
        while (!(view instanceof DrawerLayout)) {
            view = (View) view.getParent();
        }
        DrawerLayout drawer = (DrawerLayout) view;
        // At most 40 steps of 20 ms, about 800 ms of host time, each calling computeScroll as an
        // animation frame would. The assert after the loop fails if the drawer is still closed.
        for (int i = 0; i < 40 && !drawer.isDrawerOpen(Gravity.LEFT); i++) {
            drawer.computeScroll();
            host.run(20);
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
    }

    /** Lets time pass until the condition holds (the server answers in real time: at most 10 s of it). */
    static void runUntil(AppHost host, BooleanSupplier done) {
        // The deadline is 10 s of wall time because the server answers on real threads. The host
        // clock moves 50 ms per pass, and the final assert rechecks the condition, so a timeout
        // fails the test.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            host.run(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
