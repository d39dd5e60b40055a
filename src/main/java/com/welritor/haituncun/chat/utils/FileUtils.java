package com.welritor.haituncun.chat.utils;

import android.content.Context;
import android.net.Uri;

import com.welritor.haituncun.util.CommonUtils;

/**
 * File helpers of the chat.
 */
public class FileUtils {

    /**
     * The file path behind a content or file Uri, or null.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return CommonUtils.getPathFromUri(uri);
    }
}
