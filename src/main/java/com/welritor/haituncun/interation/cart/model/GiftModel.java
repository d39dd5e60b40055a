/*
 * Holds one gift row of the cart list, built by DataPaserResouce from a present's name and
 * quantity with tag 2.
 */
package com.welritor.haituncun.interation.cart.model;

/**
 * Description: 赠品model
 */
public class GiftModel extends BaseModel {
    // 赠品名称
    private String gifyName;
    // 赠品数量
    private int giftNum;
    // tag属性
    private int tag;

    public GiftModel(String gifyName, int giftNum,int tag) {
        this.gifyName = gifyName;
        this.giftNum = giftNum;
        this.tag = tag;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getGifyName() {
        return gifyName;
    }

    @Override
    public int getTag() {
        return tag;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setGifyName(String gifyName) {
        this.gifyName = gifyName;
    }

    @Override
    public void setTag(int tag) {
        this.tag = tag;
    }
}
