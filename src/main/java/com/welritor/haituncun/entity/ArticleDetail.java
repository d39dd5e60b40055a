/*
 * ArticleDetail is the full view of one article as Gson parses it. It holds Article's list fields
 * plus original price, description, a URL path, an image list and a nested Share. It repeats
 * Article's like/likeCount toggle but takes LIKE and DISLIKE from Article, so both classes read a
 * stored like value the same way.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleDetail {
    /**
     * Same "entity_id" key that Article uses for its id.
     */
    @SerializedName("entity_id")
    private int id;
    @SerializedName("like_count")
    private int likeCount;
    private String price;
    @SerializedName("original_price")
    private String originalPrice;
    private String title;
    private String description;
    @SerializedName("url_path")
    private String urlPath;
    /**
     * Stays null when the JSON has no image_list key, because Gson leaves absent fields at their
     * Java default.
     */
    @SerializedName("image_list")
    private List<String> images;
    @SerializedName("like")
    private int like;
    /**
     * Gson parses this from a nested "share" object matched by field name; it is null when that
     * key is absent.
     */
    private Share share;

    public ArticleDetail() {
    }

    public ArticleDetail(int id, int likeCount, String price, String originalPrice, String title, String description, String urlPath, List<String> images, int like, Share share) {
        this.id = id;
        this.likeCount = likeCount;
        this.price = price;
        this.originalPrice = originalPrice;
        this.title = title;
        this.description = description;
        this.urlPath = urlPath;
        this.images = images;
        this.like = like;
        this.share = share;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object's list.
     */
    public List<String> getImages() {
        return images;
    }

    public int getLike() {
        return like;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public Share getShare() {
        return share;
    }

    public String getTitle() {
        return title;
    }

    public String getUrlPath() {
        return urlPath;
    }

    /**
     * Compares against Article.LIKE, so any value other than 1 reads as not liked.
     */
    public boolean isLike() {
        return like == Article.LIKE;
    }

    /**
     * Same toggle as Article.like(). A liked detail becomes DISLIKE with the count one lower;
     * otherwise it becomes LIKE with the count one higher, so 0/10 turns into 1/11. Only this
     * object is changed.
     */
    public void like() {
        if (isLike()) {
            this.like = Article.DISLIKE;
            likeCount--;
        } else {
            this.like = Article.LIKE;
            likeCount++;
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }
}
