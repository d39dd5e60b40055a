package com.welritor.haituncun.entity;

/**
 * Reply to an SMS code request: a message and, when a captcha is wanted, its image url.
 */
public class SMSCodeEntity {

    private String message;
    private String url;

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
