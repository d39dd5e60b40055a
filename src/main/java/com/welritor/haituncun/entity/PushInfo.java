/*
 * Holds an int type and a target URL string; Gson reads target_url into targetUrl, while type
 * matches its JSON key by field name.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

public class PushInfo {

    private int type;

    @SerializedName("target_url")
    private String targetUrl;

    public PushInfo() {
    }

    public PushInfo(int type, String targetUrl) {
        this.type = type;
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public int getType() {
        return type;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
