/*
 * Holds one aggregated boutique section, filled from JSON by Gson. The SerializedName annotations
 * map entity_id, image_url, target_url and product_list onto fields, while type and country bind
 * by their own names. The empty constructor lets Gson create instances. The full constructor and
 * the setters let code build or change a section directly.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 精品聚合
 */
public class Boutique {
    /** 聚合字段对应ID */
    @SerializedName("entity_id")
    private int id;
    /** 聚合字段类型 */
    private int type;
    /** 聚合字段名称(即国家名称) */
    private String country;
    /** 聚合字段海报图 */
    @SerializedName("image_url")
    private String imageUrl;
    /** 目标地址 */
    @SerializedName("target_url")
    private String targetUrl;
    /** 聚合字段产品列表 */
    @SerializedName("product_list")
    private List<Product> data;

    public Boutique() {
    }

    /**
     * The imgUrl argument fills imageUrl; the list reference is stored as given, so later changes
     * to the caller's list show up here.
     */
    public Boutique(int id, int type, String country, String imgUrl, String targetUrl, List<Product> data) {
        this.id = id;
        this.type = type;
        this.country = country;
        this.imageUrl = imgUrl;
        this.targetUrl = targetUrl;
        this.data = data;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Returns null when the JSON had no product_list key, since Gson leaves absent fields unset.
     */
    public List<Product> getData() {
        return data;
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

    public void setCountry(String country) {
        this.country = country;
    }

    public void setData(List<Product> data) {
        this.data = data;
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
