/*
 * Holds settings read from JSON by Gson: a download URL, a rate URL, and the icon, title, content
 * and URL used when sharing. Every field is a String bound to a snake_case key, and the class has
 * no logic beyond accessors.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

public class SystemSettings {

    @SerializedName("download_url")
    private String downloadUrl;

    /**
     * The JSON key is rate_url, but the field, getter and setter all use rareUrl, so Java code
     * must call getRareUrl while the JSON carries rate_url.
     */
    @SerializedName("rate_url")
    private String rareUrl;

    @SerializedName("share_icon")
    private String shareIcon;

    @SerializedName("share_title")
    private String shareTitle;

    @SerializedName("share_content")
    private String shareContent;

    @SerializedName("share_url")
    private String shareUrl;

    public SystemSettings() {
    }

    /**
     * Parameter order matches field order; all six are Strings, so swapped arguments compile
     * silently.
     */
    public SystemSettings(String downloadUrl, String rareUrl, String shareIcon, String shareTitle, String shareContent, String shareUrl) {
        this.downloadUrl = downloadUrl;
        this.rareUrl = rareUrl;
        this.shareIcon = shareIcon;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getRareUrl() {
        return rareUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setRareUrl(String rareUrl) {
        this.rareUrl = rareUrl;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
