/*
 * Part of the shop server stand-in: the server's side of the app's request encoding (the
 * "content"/"sign" form fields and the upload sign), written independently of the app's
 * CryptoUtils from the protocol the two share.
 */
package shop;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

    static final byte[] CONTENT_KEY = "htcContentKey128".getBytes(StandardCharsets.US_ASCII);
    static final byte[] CONTENT_IV = "htcContentIv0128".getBytes(StandardCharsets.US_ASCII);
    static final String SIGN_KEY = "htcSignKey";
    static final byte[] UPLOAD_KEY = "htcUploadKey".getBytes(StandardCharsets.US_ASCII);

    /** Checks the sign, decrypts the content and adds its k=v&k=v fields to params. */
    static void openContent(String content, String sign, Map<String, String> params) {
        String expected = md5Hex(URLEncoder.encode(content, StandardCharsets.UTF_8) + SIGN_KEY);
        if (!expected.equalsIgnoreCase(sign)) {
            throw new ShopServer.Failure(401, "签名错误");
        }
        String plain;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CONTENT_KEY, "AES"), new IvParameterSpec(CONTENT_IV));
            plain = new String(cipher.doFinal(Base64.getDecoder().decode(content)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new ShopServer.Failure(401, "内容无法解密");
        }
        for (String pair : plain.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    /** The upload sign: HMAC-SHA256 hex of the message. */
    static String uploadSign(String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(UPLOAD_KEY, "HmacSHA256"));
            return hex(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5Hex(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) {
            b.append(String.format("%02x", x & 0xff));
        }
        return b.toString();
    }
}
