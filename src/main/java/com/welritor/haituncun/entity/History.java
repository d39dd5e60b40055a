/*
 * ORMLite maps this class to the history table, with one row per saved search keyword.
 */
package com.welritor.haituncun.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One search keyword in the "history" table; update_time (seconds) orders the list.
 */
@DatabaseTable(tableName = "history")
public class History {

    /**
     * The database assigns id when a row is created, so a new object holds 0 until it is stored.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "keyword")
    private String keyword;
    /**
     * The setter stores the number as given and converts nothing, so every caller must pass
     * seconds for the order to hold.
     */
    @DatabaseField(columnName = "update_time")
    private long updateTime;

    public History() {
    }

    public int getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
