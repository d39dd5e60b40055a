/*
 * Holds one advertising banner of a store category, filled from JSON by Gson. The annotations map
 * entity_id, category_id, image_url and target_url onto fields, and type binds by its own name.
 * The empty constructor is for Gson, and the other constructor and setters are for building a
 * banner in code.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 分类的广告对象
 */
public class StoreCategoryBanner {
    /** 广告对应的实体ID */
    @SerializedName("entity_id")
    private int id;
    /** 分类ID */
    @SerializedName("category_id")
    private int cid;
    /** 类型 */
    private int type;
    /** 海报图 */
    @SerializedName("image_url")
    private String imageUrl;
    /** 目标链接 */
    @SerializedName("target_url")
    private String targetUrl;

    public StoreCategoryBanner() {
    }

    /**
     * The imgUrl argument fills imageUrl; the cid argument is the category id read from
     * category_id.
     */
    public StoreCategoryBanner(int id, int cid, int type, String imgUrl, String targetUrl) {
        this.id = id;
        this.cid = cid;
        this.type = type;
        this.imageUrl = imgUrl;
        this.targetUrl = targetUrl;
    }

    /**
     * The category id from the JSON key category_id, as opposed to getId, which is the banner's
     * own entity_id.
     */
    public int getCid() {
        return cid;
    }

    public int getId() {
        return id;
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

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
