/*
 * Holds one tab of a boutique page as Gson reads it, with the keys entity_id, category_id and
 * recommend_id mapped to short field names. It is Serializable, so it can be put in an Intent or
 * Bundle.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A tab of a boutique page: its category (cid) and recommend list (rid).
 */
public class BoutiqueTab implements Serializable {

    /**
     * Any numeric field whose key is missing from the JSON stays 0.
     */
    @SerializedName("entity_id")
    private int id;
    @SerializedName("category_id")
    private int cid;
    @SerializedName("recommend_id")
    private int rid;
    private String name;

    public BoutiqueTab() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
