/*
 * Holds three int ids for a tab: an image when checked, an image when unchecked, and a text id;
 * values are stored as given with no check.
 */
package com.welritor.haituncun.entity;

public class Tab {

    private int checkedImgId;
    private int uncheckedImgId;
    private int textId;

    public Tab() {
    }

    /**
     * Takes checked before unchecked; TabInfo's constructor lists them the other way round and
     * reorders them in its super call.
     */
    public Tab(int checkedImgId, int uncheckedImgId, int textId) {
        this.checkedImgId = checkedImgId;
        this.uncheckedImgId = uncheckedImgId;
        this.textId = textId;
    }

    public int getCheckedImgId() {
        return checkedImgId;
    }

    public int getTextId() {
        return textId;
    }

    public int getUncheckedImgId() {
        return uncheckedImgId;
    }

    public void setCheckedImgId(int checkedImgId) {
        this.checkedImgId = checkedImgId;
    }

    public void setTextId(int textId) {
        this.textId = textId;
    }

    public void setUncheckedImgId(int uncheckedImgId) {
        this.uncheckedImgId = uncheckedImgId;
    }
}
