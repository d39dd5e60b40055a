/*
 * ArticleRecommend is a small Gson-filled pointer to another article: an id plus the image URL and
 * URL path to show and open it.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

public class ArticleRecommend {
    /**
     * The key here is "article_id", unlike the "entity_id" key that Article and ArticleDetail use
     * for their ids.
     */
    @SerializedName("article_id")
    private int id;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("url_path")
    private String urlPath;

    public ArticleRecommend() {
    }

    public ArticleRecommend(int id, String imageUrl, String urlPath) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.urlPath = urlPath;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }
}
