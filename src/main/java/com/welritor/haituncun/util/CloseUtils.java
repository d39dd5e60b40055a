/*
 * Closes any Closeable without throwing: null is skipped, and an IOException from close is printed
 * instead of passed on.
 */
package com.welritor.haituncun.util;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
