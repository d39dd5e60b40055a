/*
 * Describes one photo by id, album id, path, name, date taken and size, as plain fields with
 * getters and setters. The values are stored as given; nothing checks the path or the size, and
 * nothing sets a unit for the numbers.
 */
package com.welritor.haituncun.chat.bean;

/**
 * One photo of an album.
 */
public class PhotoBean {

    private long photoId;
    /**
     * A String, the same type as BucketBean's bucketId.
     */
    private String bucketId;
    private String photoPath;
    private String photoName;
    private long dateTaken;
    private long photoSize;

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public long getPhotoSize() {
        return photoSize;
    }

    public void setPhotoSize(long photoSize) {
        this.photoSize = photoSize;
    }
}
