package com.welritor.haituncun.chat.core;

/**
 * A callback without arguments.
 */
public interface SimpleCallback {

    void onCall();
}
