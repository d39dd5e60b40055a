/*
 * Holds one invalid-goods row: its link, title, ids and quantity, with the row tag kept in the
 * inherited tag field.
 */
package com.welritor.haituncun.interation.cart.model;

/**
 * Description: 失效商品Model
 */
public class InvalideGoodModel extends BaseModel {
    // 失效商品的链接
    private String invalidUri;
    // 失效商品的商品id
    private int invalidItemId;
    // 失效商品的title
    private String invalidTitle;
    // 失效的productId
    private int invalidProductId;
    // 失效的购买数量
    private int invalidQty;

    /**
     * Unlike in GoodsModel, the item and product ids are ints, and no storeId or check flag is
     * set. The id helpers in DataPaserResouce look only at GoodsModel, so they never pick up these
     * rows.
     */
    public InvalideGoodModel(String invalidUri, int invalidItemId, String invalidTitle, int invalidProductId, int invalidQty,int tag) {
        this.invalidUri = invalidUri;
        this.invalidItemId = invalidItemId;
        this.invalidTitle = invalidTitle;
        this.invalidProductId = invalidProductId;
        this.invalidQty = invalidQty;
        // tag is inherited from BaseModel, and getTag is not overridden here, so it behaves as
        // BaseModel defines it.
        this.tag = tag;
    }

    public int getInvalidItemId() {
        return invalidItemId;
    }

    public int getInvalidProductId() {
        return invalidProductId;
    }

    public int getInvalidQty() {
        return invalidQty;
    }

    public String getInvalidTitle() {
        return invalidTitle;
    }

    public String getInvalidUri() {
        return invalidUri;
    }

    public void setInvalidItemId(int invalidItemId) {
        this.invalidItemId = invalidItemId;
    }

    public void setInvalidProductId(int invalidProductId) {
        this.invalidProductId = invalidProductId;
    }

    public void setInvalidQty(int invalidQty) {
        this.invalidQty = invalidQty;
    }

    public void setInvalidTitle(String invalidTitle) {
        this.invalidTitle = invalidTitle;
    }

    public void setInvalidUri(String invalidUri) {
        this.invalidUri = invalidUri;
    }
}
