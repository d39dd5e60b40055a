/*
 * Stand-in for cn.sharesdk.framework.PlatformActionListener of ShareSDK (not served here).
 * Receives the outcome of a platform action (here: authorization).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
