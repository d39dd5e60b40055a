/*
 * Holds one promotion of a cart item, filled by a default Gson from the item's cart_promotion
 * entries, so its field names follow the JSON keys. tag picks the row type in the cart list, and
 * DataPaserResouce sets it to 4 after parsing.
 */
package com.welritor.haituncun.interation.cart.model;

/**
 * Description: 促销会model
 */
public class ActiveModel extends BaseModel {
    // 促销活动的id
    private int promotion_id;
    // 活动信息
    private String promotion_tip;
    // 单品或者店铺
    private String promotion_type;
    // 活动链接
    private String promotion_uri;

    /**
     * The Gson parse in DataPaserResouce does not go through this constructor, which is why that
     * code sets the tag afterwards.
     */
    public ActiveModel(int promotion_id, String promotion_tip, String promotion_type, String promotion_uri, int tag) {
        this.promotion_id = promotion_id;
        this.promotion_tip = promotion_tip;
        this.promotion_type = promotion_type;
        this.promotion_uri = promotion_uri;
        this.tag = tag;
    }

    public int getPromotion_id() {
        return promotion_id;
    }

    public String getPromotion_tip() {
        return promotion_tip;
    }

    public String getPromotion_type() {
        return promotion_type;
    }

    public String getPromotion_uri() {
        return promotion_uri;
    }

    @Override
    public int getTag() {
        return tag;
    }

    public void setPromotion_id(int promotion_id) {
        this.promotion_id = promotion_id;
    }

    public void setPromotion_tip(String promotion_tip) {
        this.promotion_tip = promotion_tip;
    }

    public void setPromotion_type(String promotion_type) {
        this.promotion_type = promotion_type;
    }

    public void setPromotion_uri(String promotion_uri) {
        this.promotion_uri = promotion_uri;
    }

    @Override
    public void setTag(int tag) {
        this.tag = tag;
    }
}
