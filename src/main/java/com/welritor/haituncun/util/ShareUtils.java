package com.welritor.haituncun.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Sharing. The ShareSDK panel is not available here, so showShare hands the title, text and link
 * to the system share sheet (ACTION_SEND).
 */
public class ShareUtils {

    public static void initShareSdk(Context context) {
        // nothing to set up for the system share sheet
    }

    /**
     * image is the thumbnail url; the share sheet takes text only, so it is not sent.
     */
    public static void showShare(Activity activity, String image, String title, String text, String url) {
        StringBuilder content = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            content.append(text);
        }
        if (!TextUtils.isEmpty(url)) {
            if (content.length() > 0) {
                content.append('\n');
            }
            content.append(url);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_TEXT, content.toString());
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
