/*
 * Part of the shop server stand-in: the routes of one area of the app.
 * Account: m_customer/account/* for login, picture captcha, SMS and e-mail codes,
 * sign-up, password recovery (account lookup, code check, new password) and third-party sign-in
 * (union callback and the two bind routes). Users and passwords live in Store; what is issued and
 * checked (captchas, codes, identity tokens, failures, third-party links) in AccountState.
 */
package shop;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

class AccountRoutes {

    private static final String PATH = "m_customer/account/";

    static void register(ShopServer server) {
        server.route(PATH + "captcha", call -> {
            String uuid = call.param("uuid") == null ? "" : call.param("uuid");
            AccountState.issueCaptcha(server.store, uuid);
            Map<String, Object> data = new LinkedHashMap<>();
            // Each picture drawn gets an address of its own, so no cached picture stands for it.
            data.put("url", server.url() + "/" + PATH + "captchaImage?uuid="
                    + URLEncoder.encode(uuid, StandardCharsets.UTF_8) + "&n=" + UUID.randomUUID());
            return data;
        });

        // The picture of the captcha last drawn for the device.
        server.route(PATH + "captchaImage", call -> {
            AccountState.Issued issued = AccountState.<AccountState.Issued>map(server.store, AccountState.CAPTCHAS)
                    .get(call.param("uuid"));
            if (issued == null) {
                throw new ShopServer.Failure(404, "验证码不存在");
            }
            return new ShopServer.Raw("image/png", picture(issued.code));
        });

        server.route(PATH + "login", call -> {
            Store store = server.store;
            String account = call.require("email");
            Store.User user = checkPassword(store, call, account, call.param("pwd"));
            store.login(user);
            return userInfo(user);
        });

        server.route(PATH + "sendSMS", call -> {
            String phone = call.require("cellphone");
            if (!phone.matches("1\\d{10}")) {
                throw new ShopServer.Failure(400, "请输入正确的手机号");
            }
            return sendCode(server.store, call, AccountState.SMS_SENDS, AccountState.SMS_CODES, phone,
                    "验证码已发送至手机 " + phone);
        });

        server.route(PATH + "sendEmail", call -> {
            String email = call.require("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) {
                throw new ShopServer.Failure(400, "请输入正确的邮箱");
            }
            return sendCode(server.store, call, AccountState.EMAIL_SENDS, AccountState.EMAIL_CODES, email,
                    "验证码已发送至邮箱 " + email);
        });

        server.route(PATH + "signUp", call -> {
            Store store = server.store;
            String phone = call.require("cellphone");
            String password = call.param("password");
            AccountState.checkCaptcha(store, call.param("uuid"), call.param("captcha"), false);
            if (store.userByAccount(phone) != null) {
                throw new ShopServer.Failure(1058, "该手机号已注册");
            }
            checkNewPassword(password);
            AccountState.checkSmsCode(store, phone, call.param("code"));
            Store.User user = store.addUser(phone, password);
            user.telephone = phone;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("message", "注册成功");
            return data;
        });

        // Password recovery 1: the account (phone or e-mail) and the picture captcha.
        server.route(PATH + "authAccount", call -> {
            Store store = server.store;
            AccountState.checkCaptcha(store, call.param("uuid"), call.param("captcha"), true);
            Store.User user = store.userByAccount(call.require("username"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ret", user == null ? 0 : 1);
            data.put("cellphone", user == null ? "" : AccountState.phoneOf(user));
            data.put("email", user == null ? "" : AccountState.emailOf(user));
            return data;
        });

        // The code sent to a user's phone or e-mail: an identity token for the next step.
        server.route(PATH + "auth", call -> {
            Store store = server.store;
            AccountState.checkCaptcha(store, call.param("uuid"), call.param("captcha"), false);
            boolean byEmail = call.param("email") != null;
            String target = byEmail ? call.require("email") : call.require("cellphone");
            Store.User user = store.userByAccount(target);
            if (user == null) {
                throw new ShopServer.Failure(1058, "账号不存在");
            }
            AccountState.checkCode(store, byEmail ? AccountState.EMAIL_CODES : AccountState.SMS_CODES,
                    target, call.param("code"));
            String type = byEmail ? "email" : "cellphone";
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("time", (int) (AccountState.TOKEN_LIFETIME / 1000));
            data.put("token_code", AccountState.issueToken(store, user, type, target));
            data.put("type", type);
            return data;
        });

        // Password recovery 3: the new password with the identity token.
        server.route(PATH + "updatePwd", call -> {
            String password = call.param("password");
            checkNewPassword(password);
            if (!password.equals(call.param("password_confirm"))) {
                throw new ShopServer.Failure(400, "两次输入的密码不一致");
            }
            Store.User user = AccountState.takeToken(server.store, call.param("token_code"), call.param("token_type"));
            user.password = password;
            return new LinkedHashMap<String, Object>();
        });

        // Third-party sign-in: a linked identity logs its user in (ret 1); else ret 0 (bind first).
        server.route(PATH + "unionCallback", call -> {
            Store store = server.store;
            Store.User user = store.userById(AccountState.<String>map(store, AccountState.UNION_LINKS)
                    .get(unionKey(call)));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ret", user == null ? 0 : 1);
            if (user != null) {
                store.login(user);
                data.put("user_info", userInfo(user));
            }
            return data;
        });

        // Binds a third-party identity to a new account: phone, its SMS code and a password.
        server.route(PATH + "unionBind", call -> {
            Store store = server.store;
            String key = unionKey(call);
            String phone = call.require("cellphone");
            String password = call.param("password");
            AccountState.checkCaptcha(store, call.param("uuid"), call.param("captcha"), false);
            if (store.userByAccount(phone) != null) {
                throw new ShopServer.Failure(1058, "该手机号已注册，请绑定已有账号");
            }
            checkNewPassword(password);
            AccountState.checkSmsCode(store, phone, call.param("code"));
            Store.User user = store.addUser(phone, password);
            user.telephone = phone;
            String nickname = call.param("nickname");
            if (nickname != null && !nickname.isEmpty() && !"null".equals(nickname)) {
                user.nickname = nickname;
            }
            AccountState.<String>map(store, AccountState.UNION_LINKS).put(key, user.id);
            store.login(user);
            return userInfo(user);
        });

        // Binds a third-party identity to an existing account: account and password.
        server.route(PATH + "unionBindAccount", call -> {
            Store store = server.store;
            String key = unionKey(call);
            Store.User user = checkPassword(store, call, call.require("account"), call.param("password"));
            AccountState.<String>map(store, AccountState.UNION_LINKS).put(key, user.id);
            store.login(user);
            return userInfo(user);
        });
    }

    /**
     * The password check of login and bind: from two failures of the account on, the device's
     * captcha must come with it.
     */
    private static Store.User checkPassword(Store store, ShopServer.Call call, String account, String password) {
        Map<String, Integer> failures = AccountState.map(store, AccountState.LOGIN_FAILURES);
        int failed = failures.getOrDefault(account, 0);
        AccountState.checkCaptcha(store, call.param("uuid"), call.param("captcha"), failed >= AccountState.CAPTCHA_AFTER);
        Store.User user = store.userByAccount(account);
        if (user == null || !user.password.equals(password)) {
            failures.put(account, failed + 1);
            throw new ShopServer.Failure(1050, "账号或密码错误");
        }
        failures.remove(account);
        return user;
    }

    /**
     * From the third code sent to a phone (or address) without one of them being used, the
     * device's captcha must come with the request.
     */
    private static Object sendCode(Store store, ShopServer.Call call, String sends, String codes, String target, String message) {
        int sent = AccountState.sendsTo(store, sends, target);
        AccountState.checkCaptcha(store, call.param("uuid"), call.param("captcha"), sent >= AccountState.CAPTCHA_AFTER);
        AccountState.issueCode(store, codes, target);
        AccountState.countSend(store, sends, target);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("message", message);
        return data;
    }

    private static void checkNewPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 16) {
            throw new ShopServer.Failure(400, "密码为6-16个数字、字母或符号");
        }
    }

    private static String unionKey(ShopServer.Call call) {
        return call.require("state") + ":" + call.require("open_id");
    }

    /** The code in black on a white picture (PNG). */
    private static byte[] picture(String code) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(code, 14, 29);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The user as the app's UserInfo reads it (customer_id, ..., token). */
    static Map<String, Object> userInfo(Store.User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("customer_id", user.id);
        info.put("email", AccountState.emailOf(user));
        info.put("nickname", user.nickname);
        info.put("telephone", AccountState.phoneOf(user));
        info.put("headimg", user.headimg);
        info.put("token", user.token);
        return info;
    }
}
