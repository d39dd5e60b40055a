/*
 * Models one points record read from JSON by Gson; the annotations map snake_case keys onto the
 * camel-case fields.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

public class Point {

    @SerializedName("points_current")
    private int pointsCurrent;

    @SerializedName("points_spent")
    private int pointsSpent;

    @SerializedName("date_create")
    private long dateCreate;
    /**
     * This field has no annotation, so Gson matches the JSON key description by field name; keys
     * missing from the JSON leave fields at 0 or null.
     */
    private String description;

    /**
     * The empty constructor lets Gson and callers create an instance and fill it through setters.
     */
    public Point() {
    }

    public Point(int pointsCurrent, int pointsSpent, long dateCreate, String description) {
        this.pointsCurrent = pointsCurrent;
        this.pointsSpent = pointsSpent;
        this.dateCreate = dateCreate;
        this.description = description;
    }

    public long getDateCreate() {
        return dateCreate;
    }

    public String getDescription() {
        return description;
    }

    public int getPointsCurrent() {
        return pointsCurrent;
    }

    public int getPointsSpent() {
        return pointsSpent;
    }

    public void setDateCreate(long dateCreate) {
        this.dateCreate = dateCreate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPointsCurrent(int pointsCurrent) {
        this.pointsCurrent = pointsCurrent;
    }

    public void setPointsSpent(int pointsSpent) {
        this.pointsSpent = pointsSpent;
    }
}
