package com.welritor.haituncun.interation.cart.model;

/**
 * Base of every cart row model. tag is the row's view type in CartAdapter (0 title, 1 goods,
 * 2 gift, 3 express, 4 active, 5 invalid title, 6 invalid goods, 7 tips); isEdite marks edit
 * mode; storeId is the store the row belongs to.
 */
public class BaseModel {
    public boolean isEdite;
    protected int tag;
    public int storeId;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
