/*
 * Stand-in for cn.sharesdk.tencent.qq.QQ of ShareSDK (not served here).
 * QQ sign-in (works without the QQ app, through its web page).
 */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context, NAME, null);
    }
}
