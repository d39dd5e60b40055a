/*
 * Writes a bitmap to a path as JPEG at quality 90, creating missing parent folders, and returns
 * whether compress succeeded.
 */
package com.welritor.haituncun.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

    /**
     * Writes the bitmap as a JPEG to path. True when it was written.
     */
    public static boolean save(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // If the folders cannot be made, FileOutputStream throws an IOException and the method
        // returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
            output.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs after either return, so the stream is closed on success and on failure alike.
            CloseUtils.close(output);
        }
    }
}
