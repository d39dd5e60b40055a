package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A banner, ad or category entry: where to show it (image) and what a tap opens (type, target).
 */
public class BaseData {

    @SerializedName("entity_id")
    private int id;
    private String name;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("target_url")
    private String targetUrl;
    private int type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public int getType() {
        return type;
    }
}
