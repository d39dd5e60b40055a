/*
 * Stand-in for cn.sharesdk.sina.weibo.SinaWeibo of ShareSDK (not served here).
 * Sina Weibo sign-in (works without the Weibo app, through its web page).
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo(Context context) {
        super(context, NAME, null);
    }
}
