package com.welritor.haituncun.util;

import android.content.Context;
import android.os.Environment;

import com.welritor.haituncun.executor.AppExecutor;

import java.io.File;

public class FileUtils {

    /**
     * The app's pictures folder on external storage (captured and clipped images), or null when
     * external storage is not available.
     */
    public static File getFilesDir() {
        Context context = AppExecutor.getInstance().getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
