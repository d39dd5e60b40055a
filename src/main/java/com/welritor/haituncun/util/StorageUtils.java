package com.welritor.haituncun.util;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /**
     * A named folder under the app's cache directory, created if missing.
     */
    public static File getCacheDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
