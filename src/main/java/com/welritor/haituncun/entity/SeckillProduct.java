/*
 * Holds one product in a sale event as Gson maps it from JSON: display names, an image and URL
 * path, three prices kept as strings, a quantity, and a from/to date pair. It is a plain mutable
 * bean with no logic.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

public class SeckillProduct {

    /**
     * name, image, price and qty carry no annotation, so Gson matches them by field name; the
     * other fields use the snake_case keys shown.
     */
    private String name;

    @SerializedName("short_title")
    private String shortTitle;

    private String image;

    @SerializedName("url_path")
    private String urlPath;

    /**
     * All three prices are strings, so any arithmetic or comparison needs parsing by the caller
     * first; unset values are null.
     */
    @SerializedName("activity_price")
    private String activityPrice;

    @SerializedName("final_price")
    private String finalPrice;

    private String price;

    private int qty;

    /**
     * fromDate and toDate are longs; a missing key leaves them at 0.
     */
    @SerializedName("from_date")
    private long fromDate;

    @SerializedName("to_date")
    private long toDate;

    public SeckillProduct() {
    }

    /**
     * Arguments go in field order: name, shortTitle, image, urlPath, activityPrice, finalPrice,
     * price, qty, fromDate, toDate. The six adjacent String parameters can be swapped without a
     * compile error.
     */
    public SeckillProduct(String name, String shortTitle, String image, String urlPath, String activityPrice, String finalPrice, String price, int qty, long fromDate, long toDate) {
        this.name = name;
        this.shortTitle = shortTitle;
        this.image = image;
        this.urlPath = urlPath;
        this.activityPrice = activityPrice;
        this.finalPrice = finalPrice;
        this.price = price;
        this.qty = qty;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public String getActivityPrice() {
        return activityPrice;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public long getFromDate() {
        return fromDate;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getQty() {
        return qty;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public long getToDate() {
        return toDate;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setActivityPrice(String activityPrice) {
        this.activityPrice = activityPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setFromDate(long fromDate) {
        this.fromDate = fromDate;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setToDate(long toDate) {
        this.toDate = toDate;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }
}
