/*
 * Holds one goods row of the cart list, built from a server cart item. It keeps display strings
 * for the title, image and prices, the check flag and quantity, and the ids that link it to its
 * store, product and cart item. DataPaserResouce reads getmItemId, getStoreId and getIsCheck to
 * collect item ids by check state and by store.
 */
package com.welritor.haituncun.interation.cart.model;

/**
 * Description: 商品model
 */
public class GoodsModel extends BaseModel {
    // 商品名称
    private String goodsTitel;
    // 商品图片链接
    private String goodsUri;
    // 商品现价
    private String goodsNowPrice;
    // 商品原价
    private String goodsOldPrice;
    // 商品促销提示信息
    private String goodsTips;
    // 购买限制提示
    private String buy_limit_tips;
    // 是否选中
    private int isCheck;
    // 购买数量
    private int qty;
    // tag属性
    private int tag;
    // 所属商品id
    private String productId;
    // goods id
    private String mItemId;

    /**
     * The argument order differs from the field order: tag and storeId come between the tips and
     * productId, and isCheck comes before mItemId and qty.
     */
    public GoodsModel(String goodsTitel, String goodsUri, String goodsNowPrice, String goodsOldPrice, String goodsTips, int tag, int storeId, String productId, int isCheck, String mItemId, int qty, String buy_limit_tips) {
        this.goodsTitel = goodsTitel;
        this.goodsUri = goodsUri;
        this.goodsNowPrice = goodsNowPrice;
        this.goodsOldPrice = goodsOldPrice;
        this.goodsTips = goodsTips;
        this.tag = tag;
        // storeId is not declared here, so it comes from BaseModel; the store filter in
        // getCheckstoresGoodsId compares against it.
        this.storeId = storeId;
        this.productId = productId;
        this.isCheck = isCheck;
        this.mItemId = mItemId;
        this.qty = qty;
        this.buy_limit_tips = buy_limit_tips;
    }

    public String getBuy_limit_tips() {
        return buy_limit_tips;
    }

    public String getGoodsNowPrice() {
        return goodsNowPrice;
    }

    public String getGoodsOldPrice() {
        return goodsOldPrice;
    }

    public String getGoodsTips() {
        return goodsTips;
    }

    public String getGoodsTitel() {
        return goodsTitel;
    }

    public String getGoodsUri() {
        return goodsUri;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public String getProductId() {
        return productId;
    }

    public int getQty() {
        return qty;
    }

    public int getStoreId() {
        return storeId;
    }

    @Override
    public int getTag() {
        return tag;
    }

    public String getmItemId() {
        return mItemId;
    }

    public void setBuy_limit_tips(String buy_limit_tips) {
        this.buy_limit_tips = buy_limit_tips;
    }

    public void setGoodsNowPrice(String goodsNowPrice) {
        this.goodsNowPrice = goodsNowPrice;
    }

    public void setGoodsOldPrice(String goodsOldPrice) {
        this.goodsOldPrice = goodsOldPrice;
    }

    public void setGoodsTips(String goodsTips) {
        this.goodsTips = goodsTips;
    }

    public void setGoodsTitel(String goodsTitel) {
        this.goodsTitel = goodsTitel;
    }

    public void setGoodsUri(String goodsUri) {
        this.goodsUri = goodsUri;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    @Override
    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setmItemId(String mItemId) {
        this.mItemId = mItemId;
    }
}
