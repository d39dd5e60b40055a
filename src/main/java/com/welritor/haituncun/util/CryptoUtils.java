/*
 * Turns request text into the server's encoded forms: Base64 AES ciphertext, an MD5 sign over the
 * text plus a fixed key, and an HMAC-SHA256 hex sign. Both digests are rendered through toHex.
 */
package com.welritor.haituncun.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's request encoding, shared with the shop server: AES-128/CBC/PKCS5 of the UTF-8 text as
 * Base64 ("content"), MD5 hex of text + sign key ("sign"), HMAC-SHA256 hex (upload sign). The keys
 * are the app's own constants.
 */
public class CryptoUtils {

    /**
     * All keys and texts are encoded as UTF-8, so non-ASCII text gives the same bytes on every
     * device, whatever the default charset.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] AES_KEY = "htcContentKey128".getBytes(UTF8);
    private static final byte[] AES_IV = "htcContentIv0128".getBytes(UTF8);
    private static final String SIGN_KEY = "htcSignKey";
    private static final byte[] HMAC_KEY = "htcUploadKey".getBytes(UTF8);

    public static String encryptAes(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(AES_IV));
            // NO_WRAP keeps the Base64 on one line, with no line breaks inside the form value.
            // Null text throws NullPointerException.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked crypto errors, such as an unavailable algorithm, surface as an unchecked
            // IllegalStateException, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    public static String md5Sign(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest((text + SIGN_KEY).getBytes(UTF8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hmacSha256(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(HMAC_KEY, "HmacSHA256"));
            return toHex(mac.doFinal(text.getBytes(UTF8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask gives 0..255 and %02x pads to two digits; for example, byte -1 prints as ff
            // and 10 as 0a. MD5 yields 32 hex chars and HMAC-SHA256 yields 64.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
