/*
 * Stand-in for cn.sharesdk.framework.ShareSDK of ShareSDK (not served here).
 * Hands out the sign-in platforms by name (Wechat, QQ, SinaWeibo). setAuthorizeAnswer picks what
 * a platform's consent page answers (approve, cancel or error) for tests; approve is the default.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    public static final int AUTH_APPROVE = 0;
    public static final int AUTH_CANCEL = 1;
    public static final int AUTH_ERROR = 2;

    private static final Map<String, Integer> answers = new HashMap<String, Integer>();

    public static Platform getPlatform(Context context, String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        } else if (QQ.NAME.equals(name)) {
            return new QQ(context);
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        }
        return new Platform(context, name, null);
    }

    public static synchronized void setAuthorizeAnswer(String platformName, int answer) {
        answers.put(platformName, answer);
    }

    static synchronized int getAuthorizeAnswer(String platformName) {
        Integer answer = answers.get(platformName);
        return answer == null ? AUTH_APPROVE : answer;
    }
}
