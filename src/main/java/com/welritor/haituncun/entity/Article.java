/*
 * Article is the list-level view of a post, filled by Gson from JSON. entity_id maps to id and the
 * other snake_case keys map to camelCase fields, while price and title match by their own names.
 * like holds LIKE or DISLIKE, and like() flips it together with likeCount so the two change in
 * step on the client.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

public class Article {
    /**
     * These are the two values stored in like; ArticleDetail reads these same constants.
     */
    public static final int DISLIKE = 0;
    public static final int LIKE = 1;
    @SerializedName("entity_id")
    private int id;
    @SerializedName("like_count")
    private int likeCount;
    private String price;
    private String title;
    @SerializedName("short_description")
    private String shortDesc;
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * No annotation, so Gson reads the JSON key "like"; an absent key leaves 0, which equals
     * DISLIKE.
     */
    private int like;

    public Article() {
    }

    public Article(int id, int likeCount, String price, String title, String shortDesc, String imageUrl, int like) {
        this.id = id;
        this.likeCount = likeCount;
        this.price = price;
        this.title = title;
        this.shortDesc = shortDesc;
        this.imageUrl = imageUrl;
        this.like = like;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLike() {
        return like;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getPrice() {
        return price;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only the exact value LIKE counts as liked; any other number reads as not liked.
     */
    public boolean isLike() {
        return like == LIKE;
    }

    /**
     * Flips the like state and moves likeCount by one in the same direction. For example, like 1
     * with count 5 becomes 0 with count 4, and a second call restores 1 and 5. Only this object
     * changes; no request is made here.
     */
    public void like() {
        if (isLike()) {
            this.like = DISLIKE;
            likeCount--;
        } else {
            this.like = LIKE;
            likeCount++;
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * setLike and setLikeCount bypass the pairing that like() keeps, so setting one without the
     * other can leave them out of step.
     */
    public void setLike(int like) {
        this.like = like;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
