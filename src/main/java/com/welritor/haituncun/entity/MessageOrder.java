/*
 * Gson fills this entry of an order message. It has no setters, so only parsing sets its fields.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

/**
 * An order message of the message centre; timestamp in seconds.
 */
public class MessageOrder {

    private String id;
    @SerializedName("order_no")
    private String orderNo;
    private String title;
    private String content;
    /**
     * In seconds, so a java.util.Date needs this value times 1000.
     */
    private long timestamp;

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
