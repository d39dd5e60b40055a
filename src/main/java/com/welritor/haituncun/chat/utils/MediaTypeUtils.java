/*
 * Tests whether a MIME type is in the image family, ignoring case; null gives false.
 */
package com.welritor.haituncun.chat.utils;

/**
 * MIME type checks.
 */
public class MediaTypeUtils {

    public static boolean isImage(String mediaType) {
        return mediaType != null && mediaType.toLowerCase().startsWith("image/");
    }
}
