package com.welritor.haituncun.interation.info.model;

/**
 * Result of binding a phone number or e-mail: the server's message, shown to the user.
 */
public class BindEntity {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
