/*
 * Describes one photo album by id, name, path, thumbnail path and photo count, as plain fields
 * with getters and setters. Nothing here fills the values or keeps them in step with the album's
 * photos.
 */
package com.welritor.haituncun.chat.bean;

/**
 * A photo album (MediaStore bucket).
 */
public class BucketBean {

    private String bucketId;
    private String bucketName;
    private String bucketPath;
    private String thumbPath;
    /**
     * Stays 0 until set, and is not recounted from any PhotoBean list.
     */
    private int photoCount;

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBucketPath() {
        return bucketPath;
    }

    public void setBucketPath(String bucketPath) {
        this.bucketPath = bucketPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }
}
