package com.welritor.haituncun.entity;

/**
 * Where to load the captcha image from.
 */
public class Captcha {

    private String url;

    public String getUrl() {
        return url;
    }
}
