/*
 * Holds an article's share thumbnail, title and description; with no setters or constructor,
 * nothing in this class assigns them.
 */
package com.welritor.haituncun.entity;

/**
 * Share texts of an article.
 */
public class Share {

    private String thumb;
    private String title;
    private String description;

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
