package com.welritor.haituncun.chat.bean;

/**
 * Send states of a chat message.
 */
public final class Status {

    public static final int SENDING = 0;

    public static final int SUCCESS = 1;

    public static final int FAILED = -1;

    private Status() {
    }
}
