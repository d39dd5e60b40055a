/*
 * Part of the shop server stand-in: what the account routes (AccountRoutes) keep between requests:
 * the picture captchas issued per device (uuid), the SMS and e-mail codes sent per phone / address
 * (and how many since the last one was used),
 * the identity tokens handed out after a code check, login failures per account and the
 * third-party identities linked to users. Kept in Store.shared(...) under the names below, so a
 * test can read an issued code the way a person reads the picture, the phone or the mailbox.
 * The checks are public: other routes that take a captcha or a code use the same ones.
 */
package shop;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AccountState {

    /** A code sent to a phone or an address (or drawn on a captcha picture), and when. */
    public static class Issued {
        public final String code;
        /** System.currentTimeMillis() when it was issued. */
        public long issuedAt;

        Issued(String code) {
            this.code = code;
            this.issuedAt = System.currentTimeMillis();
        }
    }

    /** What a successful code check hands out: leave to change the password (or a binding) of a user. */
    public static class AuthToken {
        public final String userId;
        public final String type;
        public final String target;
        public long issuedAt = System.currentTimeMillis();

        AuthToken(String userId, String type, String target) {
            this.userId = userId;
            this.type = type;
            this.target = target;
        }
    }

    /** uuid → the captcha last drawn for that device. */
    public static final String CAPTCHAS = "captchas";
    /** phone number → the SMS code last sent to it. */
    public static final String SMS_CODES = "smsCodes";
    /** e-mail address → the code last mailed to it. */
    public static final String EMAIL_CODES = "emailCodes";
    /** token_code → AuthToken. */
    public static final String AUTH_TOKENS = "authTokens";
    /** account → failed password checks since the last success. */
    public static final String LOGIN_FAILURES = "loginFailures";
    /** phone / address → codes sent to it since the last one was used. */
    public static final String SMS_SENDS = "smsSends";
    public static final String EMAIL_SENDS = "emailSends";
    /** state + ":" + open_id (third-party identity) → user id. */
    public static final String UNION_LINKS = "unionLinks";

    /** SMS and e-mail codes are good for five minutes, identity tokens for thirty. */
    public static final long CODE_LIFETIME = 5 * 60 * 1000L;
    public static final long TOKEN_LIFETIME = 30 * 60 * 1000L;
    /** From this many failures (or sends) on, a picture captcha is required. */
    public static final int CAPTCHA_AFTER = 2;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    static <V> Map<String, V> map(Store store, String name) {
        return store.shared(name, HashMap::new);
    }

    /** Draws a new captcha for the device; the one before it is no longer valid. */
    static String issueCaptcha(Store store, String uuid) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CAPTCHA_CHARS.charAt(RANDOM.nextInt(CAPTCHA_CHARS.length())));
        }
        AccountState.<Issued>map(store, CAPTCHAS).put(key(uuid), new Issued(code.toString()));
        return code.toString();
    }

    /**
     * A captcha sent (non-empty) must be the one drawn for the device, whatever the rule; when
     * required, it must be sent. It stays valid until a new one is drawn.
     */
    public static void checkCaptcha(Store store, String uuid, String captcha, boolean required) {
        if (captcha == null || captcha.isEmpty()) {
            if (required) {
                throw new ShopServer.Failure(1060, "请输入图片验证码");
            }
            return;
        }
        Issued issued = AccountState.<Issued>map(store, CAPTCHAS).get(key(uuid));
        if (issued == null || !issued.code.equalsIgnoreCase(captcha.trim())) {
            throw new ShopServer.Failure(1061, "图片验证码错误");
        }
    }

    /** Sends a new code to the phone (or address): the one before it is no longer valid. */
    static String issueCode(Store store, String codes, String target) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        AccountState.<Issued>map(store, codes).put(target, new Issued(code));
        return code;
    }

    /**
     * The code must be the last one sent to the target and not expired; a good code is used up
     * (and the target's count of sends starts again).
     */
    public static void checkCode(Store store, String codes, String target, String code) {
        Map<String, Issued> sent = map(store, codes);
        Issued issued = sent.get(target);
        if (issued == null) {
            throw new ShopServer.Failure(1062, "请先获取验证码");
        }
        if (System.currentTimeMillis() - issued.issuedAt > CODE_LIFETIME) {
            throw new ShopServer.Failure(1063, "验证码已过期，请重新获取");
        }
        if (code == null || !issued.code.equals(code.trim())) {
            throw new ShopServer.Failure(1064, "验证码错误");
        }
        sent.remove(target);
        map(store, SMS_CODES.equals(codes) ? SMS_SENDS : EMAIL_SENDS).remove(target);
    }

    public static void checkSmsCode(Store store, String phone, String code) {
        checkCode(store, SMS_CODES, phone, code);
    }

    public static void checkEmailCode(Store store, String email, String code) {
        checkCode(store, EMAIL_CODES, email, code);
    }

    /** The codes sent to the target since its last one was used. */
    static int sendsTo(Store store, String sends, String target) {
        return AccountState.<Integer>map(store, sends).getOrDefault(target, 0);
    }

    static void countSend(Store store, String sends, String target) {
        AccountState.<Integer>map(store, sends).merge(target, 1, Integer::sum);
    }

    static String issueToken(Store store, Store.User user, String type, String target) {
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        AccountState.<AuthToken>map(store, AUTH_TOKENS).put(token, new AuthToken(user.id, type, target));
        return token;
    }

    /** The user an identity token was handed out for; it must be of the type and still good (until it expires). */
    public static Store.User takeToken(Store store, String token, String type) {
        AuthToken auth = token == null ? null : AccountState.<AuthToken>map(store, AUTH_TOKENS).get(token);
        if (auth == null || !auth.type.equals(type)
                || System.currentTimeMillis() - auth.issuedAt > TOKEN_LIFETIME) {
            throw new ShopServer.Failure(1065, "身份验证已失效，请重新验证");
        }
        return store.userById(auth.userId);
    }

    /** The user's phone: the telephone field, or the account when that is a phone number. */
    public static String phoneOf(Store.User user) {
        if (user.telephone != null && !user.telephone.isEmpty()) {
            return user.telephone;
        }
        return user.account.matches("\\d{11}") ? user.account : "";
    }

    /** The user's e-mail: the email field, or the account when that is an address. */
    public static String emailOf(Store.User user) {
        if (user.email != null && !user.email.isEmpty()) {
            return user.email;
        }
        return user.account.contains("@") ? user.account : "";
    }

    private static String key(String uuid) {
        return uuid == null ? "" : uuid;
    }
}
