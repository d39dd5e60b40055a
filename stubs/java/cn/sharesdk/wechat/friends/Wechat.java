/*
 * Stand-in for cn.sharesdk.wechat.friends.Wechat of ShareSDK (not served here).
 * WeChat sign-in; needs the WeChat app (com.tencent.mm) installed to be valid.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context, NAME, "com.tencent.mm");
    }
}
