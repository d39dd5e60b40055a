package com.welritor.haituncun.net.callback;

/**
 * Receives the reply of an asynchronous request on the main thread: the envelope's status and
 * message, data parsed as T, and the tag the request was started with.
 */
public abstract class ResponseCallback<T> {

    private static volatile boolean loginChanged;

    /** Marks that the login changed since the last requests (set by ArticleDetailActivity). */
    public static void setLoginChanged(boolean changed) {
        loginChanged = changed;
    }

    /** Whether the login changed since the last requests; reading it clears the mark. */
    public static boolean isLoginChanged() {
        boolean changed = loginChanged;
        loginChanged = false;
        return changed;
    }

    public void onResponse(int code, String message, T data, Object extra) {
        onResult(code, message, data, extra);
    }

    /** The form HomeFragment overrides; onResponse hands the reply on to it. */
    public void onResult(int code, String message, T data, Object extra) {
    }
}
