/*
 * Drives the registration screen through a simulated host and a fake server. Each test opens
 * registration from the login screen with openRegister, then types and clicks using helpers
 * imported from LoginTest. It advances host time with host.run or runUntil, then checks toasts,
 * activity state and the server's store. Tests also edit server.store directly, to add a known
 * user or to age an issued code. sends counts the SMS requests the app made, and smsReplies counts
 * the codes the server recorded as sent.
 */
package com.welritor.haituncun;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.welritor.haituncun.activity.RegisterInfoActivity;
import com.welritor.haituncun.interation.register.view.AgreementWebAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import shop.AccountState;

import static com.welritor.haituncun.LoginTest.captcha;
import static com.welritor.haituncun.LoginTest.click;
import static com.welritor.haituncun.LoginTest.openLogin;
import static com.welritor.haituncun.LoginTest.runUntil;
import static com.welritor.haituncun.LoginTest.smsCode;
import static com.welritor.haituncun.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Registration by phone and SMS code (LoginActivity → RegisterInfoActivity).
 */
public class RegisterTest extends AppTestBase {

    @Test
    public void registerWithAnSmsCodeAfterReadingTheAgreement() {
        Activity register = openRegister();
        click(register, R.id.register_service_agreement);
        // Gives the agreement screen time to open before the current activity is checked.
        host.run(300);
        assertTrue(host.current() instanceof AgreementWebAct);
        // The agreement screen receives its page through the "url" extra, and only the page name
        // is checked.
        assertTrue(host.current().getIntent().getStringExtra("url").endsWith("fwtk.html"));
        host.pressBack();
        // Back returns to the same registration instance, not a new one.
        assertTrue(host.current() == register);

        type(register, R.id.register_phone_num, "13800000003");
        click(register, R.id.register_verify);
        String code = smsCode(host, "13800000003");
        Button send = (Button) register.findViewById(R.id.register_verify);
        // During the countdown the button shows a seconds label and ignores clicks. After 60000 ms
        // of host time it reads "重新获取" and accepts clicks again.
        assertTrue(send.getText().toString().endsWith("秒"));
        assertFalse(send.isClickable());
        host.run(60000);
        assertEquals("重新获取", send.getText().toString());
        assertTrue(send.isClickable());

        type(register, R.id.register_verify_num, code);
        type(register, R.id.register_secrete, "pass123!");
        click(register, R.id.register_sure);
        runUntil(host, register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("pass123!", server.store.userByAccount("13800000003").password);
        // A successful registration closes the screen without logging the user in.
        assertFalse(HtcApplication.getInstance().isLoggedIn());
    }

    @Test
    public void aPasswordOfLettersAndDigitsRegisters() {
        Activity register = openRegister();
        type(register, R.id.register_phone_num, "13800000003");
        click(register, R.id.register_verify);
        type(register, R.id.register_verify_num, smsCode(host, "13800000003"));
        type(register, R.id.register_secrete, "abc12345");
        click(register, R.id.register_sure);
        runUntil(host, register::isFinishing);
        assertEquals("abc12345", server.store.userByAccount("13800000003").password);
    }

    @Test
    public void theServerRefusesAWrongOrExpiredCodeAndAKnownPhone() {
        server.store.addUser("13800000001", "secret123");
        Activity register = openRegister();
        type(register, R.id.register_phone_num, "13800000003");
        click(register, R.id.register_verify);
        String code = smsCode(host, "13800000003");
        type(register, R.id.register_secrete, "pass123!");

        // Picks a code that must differ from the issued one: if the issued code is 000000, 111111
        // is typed instead.
        type(register, R.id.register_verify_num, code.equals("000000") ? "111111" : "000000");
        submitExpecting(register, "验证码错误");
        Map<String, AccountState.Issued> sent = server.store.shared(AccountState.SMS_CODES, HashMap::new);
        // Moves the issue time back by CODE_LIFETIME plus one second, so the correct code now
        // counts as expired.
        sent.get("13800000003").issuedAt -= AccountState.CODE_LIFETIME + 1000;
        type(register, R.id.register_verify_num, code);
        submitExpecting(register, "验证码已过期，请重新获取");
        // Neither refused attempt created the account.
        assertNull(server.store.userByAccount("13800000003"));

        type(register, R.id.register_phone_num, "13800000001");
        submitExpecting(register, "该手机号已注册");
        // The refused registration leaves the existing user's password unchanged.
        assertEquals("secret123", server.store.userByAccount("13800000001").password);
    }

    @Test
    public void aThirdSmsToThePhoneNeedsThePictureCaptcha() {
        Activity register = openRegister();
        View captchaRow = register.findViewById(R.id.register_info_pic);
        type(register, R.id.register_phone_num, "13800000003");
        // The first two sends need no captcha. Each pass waits until the server has counted the
        // reply, then runs out the 60000 ms countdown so the button can be clicked again.
        for (int i = 1; i <= 2; i++) {
            // The lambda can capture only an effectively final local, and i changes on each pass.
            final int sent = i;
            click(register, R.id.register_verify);
            runUntil(host, () -> smsReplies() == sent);
            host.run(60000);
        }
        assertEquals(View.GONE, captchaRow.getVisibility());
        click(register, R.id.register_verify);
        String picture = captcha(host);
        host.run(100);
        assertEquals(View.VISIBLE, captchaRow.getVisibility());
        // The third click shows the captcha row instead of sending, so the request count stays at
        // two.
        assertEquals(2, sends());

        // An answer chosen to differ from the picture's text.
        type(register, R.id.register_pic_num, picture.equals("AAAA") ? "BBBB" : "AAAA");
        click(register, R.id.register_verify);
        runUntil(host, () -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a wrong answer the app fetches a new picture, so the test waits for it before
        // typing its text.
        runUntil(host, () -> !picture.equals(captcha(host)));
        type(register, R.id.register_pic_num, captcha(host));
        click(register, R.id.register_verify);
        runUntil(host, () -> smsReplies() == 3);
    }

    private Activity openRegister() {
        click(openLogin(host), R.id.tv_register);
        host.run(300);
        assertTrue(host.current() instanceof RegisterInfoActivity);
        return host.current();
    }

    private void submitExpecting(Activity register, String message) {
        // Clearing toasts first stops a message from an earlier step from satisfying the wait
        // below.
        ShadowToast.reset();
        click(register, R.id.register_sure);
        runUntil(host, () -> message.equals(ShadowToast.getTextOfLatestToast()));
        // A refused submit keeps the screen open for another try.
        assertFalse(register.isFinishing());
    }

    /** SMS requests the app made. */
    private static int sends() {
        int n = 0;
        for (String path : server.requests) {
            n += path.equals("m_customer/account/sendSMS") ? 1 : 0;
        }
        return n;
    }

    /** SMS codes the server sent. */
    private static int smsReplies() {
        Map<String, Integer> counts = server.store.shared(AccountState.SMS_SENDS, HashMap::new);
        // Adds up the counts for every phone, not just one number.
        return counts.values().stream().mapToInt(Integer::intValue).sum();
    }
}
