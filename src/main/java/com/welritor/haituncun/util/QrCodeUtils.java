/*
 * Renders text as a square QR code bitmap with ZXing. createQrCode fixes the format, size and
 * colors. encodeBitmap gets a character set from guessEncoding, encodes the text to a BitMatrix,
 * and copies that matrix into ARGB pixels. Empty content or a WriterException ends in a null
 * bitmap.
 */
package com.welritor.haituncun.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {
    public static Bitmap createQrCode(String content, int size) {
        Bitmap bitmap = null;
        try {
            // Set modules use an opaque color, and unset ones use 0, which is fully transparent.
            bitmap = encodeBitmap(content, BarcodeFormat.QR_CODE, size, size, 0xFF189FED, 0);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private static Bitmap encodeBitmap(String content, BarcodeFormat format, int desiredWidth, int desiredHeight, int onColor, int offColor)
            throws WriterException {
        if (content == null || "".equals(content)){
            return null;
        }
        String encoding = guessEncoding(content);
        Map<EncodeHintType, Object> hints = null;
        // guessEncoding never returns null, so the character-set hint is always set.
        if (encoding != null) {
            hints = new HashMap<EncodeHintType, Object>(2);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result = writer.encode(content, format, desiredWidth,desiredHeight, hints);
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        // All are 0, or black, by default
        for (int y = 0; y < height; y++) {
            // The layout is row-major: pixel (x, y) sits at y * width + x, matching the stride of
            // width passed to setPixels.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) == true ? onColor : offColor;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static String guessEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            // A char above 0xFF cannot fit in a single Latin-1 byte, so UTF-8 is chosen; otherwise
            // GBK.
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return "gbk";
    }
}
