/*
 * Describes one timed sale event: title, description, start, end and current times, an enabled
 * flag, an image URL, a status and a product list, mapped from JSON by Gson. The update method
 * copies another instance into this one in place. The existing object and its list keep the same
 * references while their contents change.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Seckill {

    @SerializedName("entity_id")
    private int id;

    @SerializedName("seckill_title")
    private String seckillTitle;

    @SerializedName("seckill_description")
    private String seckillDescription;

    @SerializedName("start_time")
    private long startTime;

    @SerializedName("end_time")
    private long endTime;

    /**
     * This field has no annotation, so Gson reads it from the JSON key currentTime, unlike the
     * snake_case keys around it.
     */
    private long currentTime;

    @SerializedName("is_enabled")
    private int isEnabled;

    @SerializedName("title_image_url")
    private String titleImageUrl;

    private String status;

    /**
     * Filled from the JSON key items; the getter returns this same list, not a copy.
     */
    @SerializedName("items")
    private List<SeckillProduct> data;

    public Seckill() {
    }

    public Seckill(int id, String seckillTitle, String seckillDescription, long startTime, long endTime, long currentTime, int isEnabled, String titleImageUrl, String status, List<SeckillProduct> data) {
        this.id = id;
        this.seckillTitle = seckillTitle;
        this.seckillDescription = seckillDescription;
        this.startTime = startTime;
        this.endTime = endTime;
        this.currentTime = currentTime;
        this.isEnabled = isEnabled;
        this.titleImageUrl = titleImageUrl;
        this.status = status;
        this.data = data;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public List<SeckillProduct> getData() {
        return data;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getIsEnabled() {
        return isEnabled;
    }

    public String getSeckillDescription() {
        return seckillDescription;
    }

    public String getSeckillTitle() {
        return seckillTitle;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getTitleImageUrl() {
        return titleImageUrl;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setData(List<SeckillProduct> data) {
        this.data = data;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsEnabled(int isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setSeckillDescription(String seckillDescription) {
        this.seckillDescription = seckillDescription;
    }

    public void setSeckillTitle(String seckillTitle) {
        this.seckillTitle = seckillTitle;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitleImageUrl(String titleImageUrl) {
        this.titleImageUrl = titleImageUrl;
    }

    /**
     * Overwrites every field with the values from seckill but keeps this list instance, replacing
     * its contents with clear then addAll, so anyone holding the list from getData sees the new
     * products. This.data must be non-null and mutable, and seckill.getData() must be non-null, or
     * clear or addAll throws. The scalar fields are assigned before the list changes, so if addAll
     * fails the object holds the new fields with an emptied list.
     */
    public void update(Seckill seckill) {
        this.id = seckill.getId();
        this.seckillTitle = seckill.getSeckillTitle();
        this.seckillDescription = seckill.getSeckillDescription();
        this.startTime = seckill.getStartTime();
        this.endTime = seckill.getEndTime();
        this.currentTime = seckill.getCurrentTime();
        this.isEnabled = seckill.getIsEnabled();
        this.titleImageUrl = seckill.getTitleImageUrl();
        this.status = seckill.getStatus();
        this.data.clear();
        this.data.addAll(seckill.getData());
    }
}
