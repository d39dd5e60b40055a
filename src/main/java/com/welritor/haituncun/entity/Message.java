/*
 * Holds one message record read from JSON by Gson: a String id, two integer type codes, title,
 * content, image and target URLs, a long timestamp and an integer new-flag. Getters and setters
 * pass values through unchanged. hasNew() turns the flag into a boolean.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

public class Message {

    /**
     * Codes 1 and 2. Nothing in this class compares them with type or messageType, so the caller
     * decides which field they are checked against.
     */
    public static final int TYPE_ORDER = 1;
    public static final int TYPE_SALE = 2;

    /**
     * Read from message_id into a String. Gson also accepts a JSON number here and stores its
     * text.
     */
    @SerializedName("message_id")
    private String id;
    @SerializedName("message_type")
    private int messageType;
    /**
     * Has no annotation, so it is read from a key named type, separately from messageType, which
     * is read from message_type.
     */
    private int type;
    private String title;
    private String content;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("target_url")
    private String targetUrl;
    private long timestamp;
    @SerializedName("has_new")
    private int hasNew;

    public Message() {
        super();
    }

    public Message(String id, int messageType, int type, String title,
            String content, String imageUrl, String targetUrl, long timestamp,
            int hasNew) {
        super();
        this.id = id;
        this.messageType = messageType;
        this.type = type;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
        this.timestamp = timestamp;
        this.hasNew = hasNew;
    }

    public String getContent() {
        return content;
    }

    public int getHasNew() {
        return hasNew;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * Only 1 counts as new. A has_new of 1 gives true, while 0, 2, or a missing key (which leaves
     * 0) all give false.
     */
    public boolean hasNew() {
        return hasNew == 1;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHasNew(int hasNew) {
        this.hasNew = hasNew;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

}
