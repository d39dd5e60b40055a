/*
 * Holds one product card as Gson reads it from JSON, with snake_case keys mapped to camelCase
 * fields by SerializedName. Each field has a plain getter and setter, and nothing ties one field
 * to another, so any mix of values, including null, can appear. Prices arrive as strings and must
 * be parsed before any arithmetic or comparison.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product card of a home boutique or store. Serializable so HomeBoutique can write its list to
 * a Parcel.
 */
public class Product implements Serializable {

    /**
     * entity_id maps to id, which stays 0 when the key is absent.
     */
    @SerializedName("entity_id")
    private int id;
    private int type;
    private String name;
    private String title;
    @SerializedName("sub_title")
    private String subTitle;
    private String description;
    private String country;
    @SerializedName("country_of_filter")
    private String countryOfFilter;
    @SerializedName("split_order")
    private String splitOrder;
    /**
     * msrp and originalPrice keep the text exactly as received and can be null or empty, so parse
     * them before comparing.
     */
    private String msrp;
    @SerializedName("original_price")
    private String originalPrice;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("target_url")
    private String targetUrl;
    @SerializedName("activity_icon")
    private String activityIcon;

    /**
     * Gives Gson a no-argument constructor to call before it fills the fields.
     */
    public Product() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryOfFilter() {
        return countryOfFilter;
    }

    public void setCountryOfFilter(String countryOfFilter) {
        this.countryOfFilter = countryOfFilter;
    }

    public String getSplitOrder() {
        return splitOrder;
    }

    public void setSplitOrder(String splitOrder) {
        this.splitOrder = splitOrder;
    }

    public String getMsrp() {
        return msrp;
    }

    public void setMsrp(String msrp) {
        this.msrp = msrp;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getActivityIcon() {
        return activityIcon;
    }

    public void setActivityIcon(String activityIcon) {
        this.activityIcon = activityIcon;
    }
}
